/*
 * Fills item_statistical rows with one user's attendance statistics: the name, an avatar and five
 * counters. Each row's data is a StatisticsBean taken from MyBaseAdapter's getItem, and child
 * views are found through the base holder. Callers can store an item-button listener through the
 * setter.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener1;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.bean.StatisticalListBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class StatisticalAdapter extends MyBaseAdapter {
    private OnItemBtnClickListener1 onItemBtnClickListener1;
    public StatisticalAdapter(Context mContext, List mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_statistical;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {

        CircleImageView iv_img = holder.obtainView(convertView, R.id.iv_imgHead);
        TextView tv_name = holder.obtainView(convertView, R.id.tv_name);
        TextView tv_count1 = holder.obtainView(convertView, R.id.count1);
        TextView tv_count2 = holder.obtainView(convertView, R.id.count2);
        TextView tv_count3 = holder.obtainView(convertView, R.id.count3);
        TextView tv_count4 = holder.obtainView(convertView, R.id.count4);
        TextView tv_count5 = holder.obtainView(convertView, R.id.count5);
        StatisticalListBean.DataBean.StatisticsBean lb= (StatisticalListBean.DataBean.StatisticsBean) getItem(position);
        // Each count is joined to "" to make a string. Passing an int straight to setText would be
        // read as a string resource id.
        tv_count1.setText(""+lb.getNormal());
        tv_count2.setText(""+lb.getBelate());
        tv_count3.setText(""+lb.getEarly());
        tv_count4.setText(""+lb.getForget());
        // Overtime is passed through NumberUtils.numberFormat1 before display. The other four
        // counts are shown unchanged.
        tv_count5.setText(""+NumberUtils.numberFormat1(lb.getOvertime()));
        tv_name.setText(lb.getUserName());
        // The bean's path is loaded as given, with no base address added. Loading uses the app
        // icon as placeholder and error image, a 500x500 size that is only ever scaled down, and a
        // blur. The "StatisticalAdapter" tag groups these loads so they can be paused or cancelled
        // together.
        Picasso.with(mContext)
                .load(lb.getHeadImgPath())
                .resize(500, 500)
                .centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag("StatisticalAdapter")
                .transform(new BlurTransformation(mContext))
                .into(iv_img);
        tv_name.setText(lb.getUserName());

        return convertView;
    }


    public void setOnItemBtnClickListener1(OnItemBtnClickListener1 onItemBtnClickListener1) {
        this.onItemBtnClickListener1 = onItemBtnClickListener1;
    }
}
