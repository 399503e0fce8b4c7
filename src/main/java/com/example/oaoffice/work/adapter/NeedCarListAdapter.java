/*
 * Shows one vehicle request per row from a ListBean: licence plate, creation time, start and stop
 * addresses, a usage-status badge and an approval-result icon. The two switches run in order on
 * the same badge view. The first picks the badge image from the status. The second sets the
 * badge's visibility again from the result, so for the five handled results the result decides
 * whether the badge shows.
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

public class NeedCarListAdapter extends MyBaseAdapter {


    public NeedCarListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_vehical_approcal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView mTvName = (TextView) holder.obtainView(convertView, R.id.tv_name);
        TextView mTvType = (TextView) holder.obtainView(convertView, R.id.name);
        TextView mTvTime = (TextView) holder.obtainView(convertView, R.id.tv_time);
        TextView mTvStart = (TextView) holder.obtainView(convertView, R.id.start_area);
        TextView mTvEnd = (TextView) holder.obtainView(convertView, R.id.end_area);
        ImageView mIvIcon = (ImageView) holder.obtainView(convertView, R.id.iv_icon);
        ImageView state = (ImageView) holder.obtainView(convertView, R.id.state);
        // The label view is reused as a fixed caption for the licence plate shown in tv_name.
        mTvType.setText("车辆牌照：");
        ListBean bean = (ListBean) getItem(position);
        mTvName.setText(bean.getCarLicense());
        mTvTime.setText(bean.getCreateDate());
        mTvStart.setText(bean.getStartAddress());
        mTvEnd.setText(bean.getStopAddress());
        // Status -2 hides the badge, while -1 to 2 load a badge image from a local mipmap through
        // Picasso. Any other value leaves the badge as the recycled view had it.
        switch (bean.getStatus()) {
            case -2:
                state.setVisibility(View.GONE);
                break;
            case -1:
                Picasso.with(mContext).load(R.mipmap.closed).into(state);
                state.setVisibility(View.VISIBLE);
                break;
            case 0:
                Picasso.with(mContext).load(R.mipmap.noused).into(state);
                state.setVisibility(View.VISIBLE);
                break;
            case 1:
                Picasso.with(mContext).load(R.mipmap.having).into(state);
                state.setVisibility(View.VISIBLE);

                break;
            case 2:
                Picasso.with(mContext).load(R.mipmap.haved).into(state);
                state.setVisibility(View.VISIBLE);
                break;
        }
        // The result chooses the left icon. Results -1, 1 and 2 show the badge, and -2 and 0 hide
        // it; for example, status 1 with result 0 loads the having image but leaves it hidden.
        switch (bean.getResult()) {
            case -2:
                //已作废
                Picasso.with(mContext).load(R.mipmap.canceled).into(mIvIcon);
                state.setVisibility(View.GONE);
                break;
            case -1:
                //被拒绝
                Picasso.with(mContext).load(R.mipmap.expense7).into(mIvIcon);
                state.setVisibility(View.VISIBLE);
                break;
            case 0:
                //审批中
                Picasso.with(mContext).load(R.mipmap.expense1).into(mIvIcon);
                state.setVisibility(View.GONE);
                break;
            case 1:
                //已通过
                Picasso.with(mContext).load(R.mipmap.expense8).into(mIvIcon);
                state.setVisibility(View.VISIBLE);
                break;
            case 2:
                //已过期
                Picasso.with(mContext).load(R.mipmap.aprroval_logo2).into(mIvIcon);
                state.setVisibility(View.VISIBLE);
                break;


        }
        return convertView;
    }


}
