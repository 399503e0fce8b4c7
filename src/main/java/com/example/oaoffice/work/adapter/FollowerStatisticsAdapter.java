/*
 * Fills one item_follower_statistics row per FollowerStatisticsListBean.Data entry with a
 * director's name and three money amounts: total, received and arrears. Each amount goes through
 * NumberUtils.getScale with a scale of 2 and is prefixed with the ￥ sign. Views are fetched
 * through the holder that MyBaseAdapter passes into getView, and the layout comes from
 * itemLayoutRes.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.OnItemBtnClickListener1;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.work.bean.FollowerStatisticsListBean;

import java.util.List;

public class FollowerStatisticsAdapter extends MyBaseAdapter {

    private OnItemBtnClickListener1 onItemBtnClickListener1;

    public FollowerStatisticsAdapter(Context context, List list) {
        super(context, list);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final TextView tv_name = holder.obtainView(convertView, R.id.tv_name);
        final TextView tv_totalMoney = holder.obtainView(convertView, R.id.tv_totalMoney);
        final TextView tv_receivedMoney = holder.obtainView(convertView, R.id.tv_receivedMoney);
        final TextView tv_nopayMoney = holder.obtainView(convertView, R.id.tv_nopayMoney);


        // The cast expects every list entry to be a FollowerStatisticsListBean.Data; any other
        // type throws ClassCastException.
        FollowerStatisticsListBean.Data data = (FollowerStatisticsListBean.Data) getItem(position);
        tv_name.setText(data.getMyDirectorName());

        // The same formatting is applied to all three amounts, so a change to the scale or the
        // currency prefix has to be made on each of these lines.
        tv_totalMoney.setText("￥" + NumberUtils.getScale(data.getSumTotalAmount(),2));
        tv_receivedMoney.setText("￥" + NumberUtils.getScale(data.getSumReceivedMoney(),2));
        tv_nopayMoney.setText("￥" + NumberUtils.getScale(data.getSumArrearsMoney(),2));

        return convertView;
    }


    public void setOnItemBtnClickListener1(OnItemBtnClickListener1 onItemBtnClickListener1) {
        this.onItemBtnClickListener1 = onItemBtnClickListener1;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_follower_statistics;
    }
}
