/*
 * Lists expense claims for the finance view, one ExpenseAccountListBean.Data per row. Each row
 * shows the title, the submitter's name placed in the status text view, the total amount, and the
 * creation date exactly as received. Only result codes 2 and 3 set an icon.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.bean.ExpenseAccountListBean;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.numberUtil.NumberUtils;

import java.util.List;

public class ExpenseAccountofFinancialAdapter extends MyBaseAdapter {

    public ExpenseAccountofFinancialAdapter(Context mContext, List listBean) {
        super(mContext, listBean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder mHolder) {
        ImageView iv_icon = mHolder.obtainView(convertView, R.id.iv_icon);
        TextView tv_name = mHolder.obtainView(convertView, R.id.tv_name);
        TextView tv_status = mHolder.obtainView(convertView, R.id.tv_status);
        TextView tv_price = mHolder.obtainView(convertView, R.id.tv_price);
        TextView tv_data = mHolder.obtainView(convertView, R.id.tv_data);

        ExpenseAccountListBean.Data mData = (ExpenseAccountListBean.Data) getItem(position);
        //标题内容：
        tv_name.setText(mData.getTitle());
        // Here the status view holds the submitter's name rather than a status label as in
        // ExpenseAccountAdapter, although both inflate item_expense_list.
        tv_status.setText(mData.getUserName());
        //审批状态：-1未通过，0等待审批，1审批中，2已通过，3已报销
        switch (mData.getResult()) {
            case 2:
                iv_icon.setImageResource(R.drawable.expense3);//待报销
                break;
            case 3:
                iv_icon.setImageResource(R.drawable.expense2);//已报销
                break;
        }
        //总报销金额：
        tv_price.setText("￥" + NumberUtils.getScale(mData.getTotalMoney(), 2));
        // The date is shown raw, without the GetYMDHm reformatting that ExpenseAccountAdapter
        // applies.
        tv_data.setText(mData.getCreateDate());


        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_expense_list;
    }

    private OnItemBtnClickListener onItemBtnClickListener;

    public void setOnItemBtnClickListener(OnItemBtnClickListener mItemBtnClickListener) {
        onItemBtnClickListener = mItemBtnClickListener;
    }

}
