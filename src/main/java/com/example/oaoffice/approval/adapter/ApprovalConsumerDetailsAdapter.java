/*
 * Renders expense detail rows from a list of DataBean: a blurred logo loaded from the server path,
 * the cost type, the begin date, and the amount shown as "￥" plus the value scaled to two places.
 * MyBaseAdapter supplies the row layout named by itemLayoutRes and the holder that finds the
 * views.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.bean.DataBean;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.numberUtil.NumberUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ApprovalConsumerDetailsAdapter extends MyBaseAdapter {

    private OnItemBtnClickListener onItemBtnClickListener;
    /**
     * Same list that is given to the superclass, kept typed as DataBean so getView can read its
     * fields without casts.
     */
    private List<DataBean> data;

    public ApprovalConsumerDetailsAdapter(Context ctx, List items) {
        super(ctx, items);
        data = items;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_approval_detail;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup, MyBaseAdapter.ViewHolder holder) {
        ImageView iv_icon = holder.obtainView(view, R.id.iv_icon);
        TextView tv_name = holder.obtainView(view, R.id.tv_name);
        TextView tv_data = holder.obtainView(view, R.id.tv_data);
        TextView tv_price1 = holder.obtainView(view, R.id.tv_price1);

        // The logo URL is the server root plus the item's relative path. onlyScaleDown keeps
        // resize(500, 500) from enlarging smaller images, and the app icon stands in while loading
        // and on error.
        Picasso.with(mContext)
                .load("http://api.office-service.example/" + data.get(i).getLogoPath())
                .resize(500, 500)
                .centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .transform(new BlurTransformation(mContext))
                .into(iv_icon);
        tv_name.setText(data.get(i).getCostType());
        tv_data.setText(data.get(i).getBeginDate());
        tv_price1.setText("￥" + NumberUtils.getScale(data.get(i).getDetailMoney(), 2));
        return view;
    }

    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }
}
