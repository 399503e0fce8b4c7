/*
 * Shows one row per CostListBean.Data with the user's name and three money figures read from
 * getTotalAmount, getApprovalMoney and getNoApprovalMoney. Each figure gets a "￥" prefix and goes
 * through NumberUtils.getScale with scale 2.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.bean.CostListBean;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.OnItemBtnClickListener1;
import com.example.oaoffice.utils.numberUtil.NumberUtils;

import java.util.List;

public class CostStatisticsAdapter extends MyBaseAdapter {

    public CostStatisticsAdapter(Context mContext, List listBean) {
        super(mContext, listBean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder mHolder) {
        TextView tv_name = mHolder.obtainView(convertView, R.id.tv_name);
        TextView tv_totalMoney = mHolder.obtainView(convertView, R.id.tv_totalMoney);
        TextView tv_receivedMoney = mHolder.obtainView(convertView, R.id.tv_receivedMoney);
        TextView tv_nopayMoney = mHolder.obtainView(convertView, R.id.tv_nopayMoney);

        // Items must be CostListBean.Data; any other element type makes this cast throw
        // ClassCastException.
        CostListBean.Data mData = (CostListBean.Data) getItem(position);
        tv_name.setText(mData.getUserName());
        // All three amounts use the same prefix and scale so the columns share one format. Every
        // text view is rewritten on each bind, so a reused row carries none of its earlier values.
        tv_totalMoney.setText("￥" + NumberUtils.getScale(mData.getTotalAmount(), 2));
        tv_receivedMoney.setText("￥" + NumberUtils.getScale(mData.getApprovalMoney(), 2));
        tv_nopayMoney.setText("￥" + NumberUtils.getScale(mData.getNoApprovalMoney(), 2));

        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_cost_statistics;
    }

    private OnItemBtnClickListener1 onItemBtnClickListener1;

    public void setOnItemBtnClickListener1(OnItemBtnClickListener1 mItemBtnClickListener1) {
        onItemBtnClickListener1 = mItemBtnClickListener1;
    }

}
