/*
 * Fills one grid cell per approval template detail: the person's image is loaded from the server
 * path into a round image view with a blur transform, and the user name is shown below it. Items
 * must be ApprovalTemplateListBean.Detail, because getView casts each one.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.bean.ApprovalTemplateListBean;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.view.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class ApprovalTemplateChildAdapter extends MyBaseAdapter {
    private String type = "";

    public ApprovalTemplateChildAdapter(Context ctx, List items) {
        super(ctx, items);
    }

    public ApprovalTemplateChildAdapter(Context ctx, List items, String type) {
        super(ctx, items);
        this.type = type;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_child_gridview;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup, MyBaseAdapter.ViewHolder holder) {
        CircleImageView iv_img = holder.obtainView(view, R.id.iv_img);
        TextView tv_name = holder.obtainView(view, R.id.tv_name);
        // A non-Detail item in the list causes a ClassCastException here.
        ApprovalTemplateListBean.Detail detail = (ApprovalTemplateListBean.Detail) getItem(i);

            // The "ApprovalTemplateChildAdapter" tag groups these Picasso requests, so they can be
            // paused or cancelled together by tag.
            Picasso.with(mContext)
                    .load("http://api.office-service.example/" + detail.getImgPath())
                    .resize(500, 500)
                    .centerCrop()
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .onlyScaleDown()
                    .tag("ApprovalTemplateChildAdapter")
                    .transform(new BlurTransformation(mContext))
                    .into(iv_img);
            tv_name.setText(detail.getUserName());

        return view;
    }
}
