/*
 * Lists expense claims, one ExpenseAccountListBean.Data per row. Each row shows the title, the
 * submitter as "来自" followed by the name, the total amount and the raw creation date. The icon is
 * set only for result codes 0, 1 and -1, and the row layout is shared with the other expense list
 * adapters.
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

public class ExpenseAccountofWaitAdapter extends MyBaseAdapter {

    public ExpenseAccountofWaitAdapter(Context mContext, List listBean) {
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
        // String concatenation turns a null user name into the literal text null after the prefix.
        tv_status.setText("来自" + mData.getUserName());
        //审批状态：-1未通过，0等待审批，1审批中，2已通过，3已报销
        switch (mData.getResult()) {
            case 0:
                iv_icon.setImageResource(R.drawable.approve00);//待审批
                break;
            case 1:
                iv_icon.setImageResource(R.drawable.approve01);//审批中
                break;
            case -1:
                iv_icon.setImageResource(R.drawable.approve01);//未通过
                break;
        }
        //总报销金额：
        tv_price.setText("￥" + NumberUtils.getScale(mData.getTotalMoney(), 2));
        // The creation date is displayed unformatted.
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
