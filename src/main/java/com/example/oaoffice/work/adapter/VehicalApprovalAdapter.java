/*
 * Fills rows with vehicle approval entries (ListBean): the applicant, creation time, start and end
 * addresses, a result icon and a status stamp. Icons are drawable resources loaded into the
 * ImageViews through com.squareup's Picasso, while other adapters in this package import the
 * it.sephiroth build.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.bean.ListBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VehicalApprovalAdapter extends MyBaseAdapter {
    public VehicalApprovalAdapter(Context mContext, List mDatas) {

        super(mContext, mDatas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_vehical_approcal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tv_applicant = holder.obtainView(convertView, R.id.tv_name);
        TextView tv_name = holder.obtainView(convertView, R.id.name);
        TextView tv_time = holder.obtainView(convertView, R.id.tv_time);
        TextView tv_start_area = holder.obtainView(convertView, R.id.start_area);
        TextView tv_end_area = holder.obtainView(convertView, R.id.end_area);
        ImageView iv_icon = holder.obtainView(convertView, R.id.iv_icon);
        ImageView iv_isend = holder.obtainView(convertView, R.id.state);
        // The fixed label "申请人:" (applicant) is written again on every bind.
        tv_name.setText("申请人:");
        ListBean listBean = (ListBean) getItem(position);
        tv_applicant.setText(listBean.getApplyUserName());
        // createDate is shown raw, without the formatting SignInAdapter applies.
        tv_time.setText(listBean.getCreateDate());
        tv_start_area.setText(listBean.getStartAddress());
        tv_end_area.setText(listBean.getStopAddress());
        // Result 0 and result 1 each load their own icon. Any other value leaves iv_icon showing
        // whatever it had before.
        switch (listBean.getResult()) {
            case 0:
                Picasso.with(mContext).load(R.mipmap.expense3).into(iv_icon);
                break;
            case 1:
                Picasso.with(mContext).load(R.mipmap.expense5).into(iv_icon);
                break;
        }
        // Status codes -2 through 2 each load a stamp (deleted, closed, noused, having, haved) and
        // make it visible. Any other status neither loads a stamp nor changes visibility, and
        // nothing here ever hides the stamp again.
        switch (listBean.getStatus()) {
            case -2:
                Picasso.with(mContext).load(R.mipmap.deleted).into(iv_isend);
                iv_isend.setVisibility(View.VISIBLE);
                break;
            case -1:
                Picasso.with(mContext).load(R.mipmap.closed).into(iv_isend);
                iv_isend.setVisibility(View.VISIBLE);
                break;
            case 0:
                Picasso.with(mContext).load(R.mipmap.noused).into(iv_isend);
                iv_isend.setVisibility(View.VISIBLE);
                break;
            case 1:
                Picasso.with(mContext).load(R.mipmap.having).into(iv_isend);
                iv_isend.setVisibility(View.VISIBLE);
                break;
            case 2:
                Picasso.with(mContext).load(R.mipmap.haved).into(iv_isend);
                iv_isend.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }


}
