/*
 * Renders bill rows: the month-day part of the creation date, the subject name, the voucher
 * number, and the amount scaled to two places, signed and coloured by the bill's status.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.bean.BillListBean;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.numberUtil.NumberUtils;

import java.util.List;

public class BillListAdapter extends MyBaseAdapter {
    public BillListAdapter(Context ctx, List items) {
        super(ctx, items);
    }


    @Override
    public int itemLayoutRes() {
        return R.layout.item_bill_listview;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup, MyBaseAdapter.ViewHolder holder) {
        TextView tv_icon = holder.obtainView(view, R.id.tv_icon);
        TextView tv_name = holder.obtainView(view, R.id.tv_name);
        TextView tv_no = holder.obtainView(view, R.id.tv_no);
        TextView tv_money = holder.obtainView(view, R.id.tv_money);

        BillListBean.Data data = (BillListBean.Data) getItem(i);
        // Characters 5 to 9 of a "yyyy-MM-dd..." date give "MM-dd". A date shorter than ten
        // characters throws StringIndexOutOfBoundsException.
        tv_icon.setText(data.getCreateDate().substring(5, 10));
        tv_name.setText(data.getSubjectsName());
        tv_no.setText("凭证号：" + data.getNumberID());
        // Status 0 is shown as income, with "+" in blue. Every other status is shown as expense,
        // with "-" in red.
        if (data.getStatus() == 0) {
            tv_money.setText("+" + NumberUtils.getScale(data.getMoneys(), 2));
            tv_money.setTextColor(Color.parseColor("#57afff"));
        } else {
            tv_money.setText("-" + NumberUtils.getScale(data.getMoneys(), 2));
            tv_money.setTextColor(Color.parseColor("#ff0000"));
        }

        return view;
    }
}
