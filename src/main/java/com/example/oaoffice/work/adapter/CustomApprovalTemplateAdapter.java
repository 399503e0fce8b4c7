/*
 * Shows custom approval templates from AddCustomApprovaListBean.Data, one icon and title per row.
 * The icon is loaded through Picasso from the fixed host plus the template's logo path.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener1;
import com.example.oaoffice.work.bean.AddCustomApprovaListBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class CustomApprovalTemplateAdapter extends MyBaseAdapter {
    private OnItemBtnClickListener1 onItemBtnClickListener1;

    public CustomApprovalTemplateAdapter(Context context, List myList) {
        super(context, myList);

    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        ImageView iv_icon = (ImageView) viewHolder.obtainView(view, R.id.iv_icon);
        TextView tv_title = (TextView) viewHolder.obtainView(view, R.id.tv_title);

        AddCustomApprovaListBean.Data data = (AddCustomApprovaListBean.Data)getItem(i);
        // Images are fitted into a 500 by 500 box with center crop and never enlarged. The app
        // icon covers the loading and error states, and the tag groups these requests for Picasso.
        Picasso.with(mContext)
                .load("http://api.oa.example/" + data.getLogo())
                .resize(500, 500).centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag("CustomApprovalTemplateAdapter")
                .transform(new BlurTransformation(mContext))
                .into(iv_icon);

        tv_title.setText(data.getTitle());


        return view;
    }


    /**
     * Takes an OnItemBtnClickListener1, a different listener type from the one the other adapters
     * here use, and keeps it in the field.
     */
    public void setOnItemBtnClickListener1(OnItemBtnClickListener1 onItemBtnClickListener1) {
        this.onItemBtnClickListener1 = onItemBtnClickListener1;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_custom_approval_template;
    }
}
