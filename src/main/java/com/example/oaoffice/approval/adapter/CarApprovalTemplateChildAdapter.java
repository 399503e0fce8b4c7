/*
 * Renders each list item as a grid cell with a round avatar and a user name, taking each item as a
 * CarApprovalTemBean.DataBean.ListBean.UserStringrosBean. The avatar path is passed to Picasso
 * exactly as stored, with no host prefix added, unlike GridViewImageAdapter.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.bean.CarApprovalTemBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class CarApprovalTemplateChildAdapter extends MyBaseAdapter {
    public CarApprovalTemplateChildAdapter(Context mContext, List listBean) {
        super(mContext, listBean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder mHolder) {
        CircleImageView iv_img = mHolder.obtainView(convertView, R.id.iv_img);
        TextView tv_name = mHolder.obtainView(convertView, R.id.tv_name);
        // The cast throws ClassCastException if the list holds any other type, so callers must
        // fill the list with this bean only.
        CarApprovalTemBean.DataBean.ListBean.UserStringrosBean userStringrosBean = (CarApprovalTemBean.DataBean.ListBean.UserStringrosBean) getItem(position);
        String headImgPath = userStringrosBean.getHeadImgPath();
        // Picasso fits the image to 500x500 with center cropping, but onlyScaleDown stops smaller
        // images from being enlarged. The app icon shows while loading and when loading fails. The
        // class-name tag groups these requests so they can be paused or cancelled together.
        Picasso.with(mContext)
                .load(headImgPath)
                .resize(500, 500)
                .centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag(CarApprovalTemplateChildAdapter.class.getSimpleName())
                .transform(new BlurTransformation(mContext))
                .into(iv_img);
        tv_name.setText(userStringrosBean.getUserName());

        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        // Row layout that must contain the iv_img and tv_name ids getView looks up.
        return R.layout.item_child_gridview;
    }


}
