/*
 * Lists expense claims, one ExpenseAccountListBean.Data per row. Each row shows the title, a
 * status label with a matching icon chosen by result code, the total amount, and the creation time
 * reformatted through TimeFormat.GetYMDHm. The result mapping covers the five codes named in the
 * inline comment. The row layout is the same item_expense_list that the financial and wait
 * adapters inflate.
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
import com.example.oaoffice.utils.utils.TimeFormat;

import java.text.ParseException;
import java.util.List;

public class ExpenseAccountAdapter extends MyBaseAdapter {

    public ExpenseAccountAdapter(Context mContext, List listBean) {
        super(mContext, listBean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder mHolder) {
        ImageView iv_icon = mHolder.obtainView(convertView, R.id.iv_icon);
        TextView tv_name = mHolder.obtainView(convertView, R.id.tv_name);
        TextView tv_status = mHolder.obtainView(convertView, R.id.tv_status);
        TextView tv_price = mHolder.obtainView(convertView, R.id.tv_price);
        TextView tv_data = mHolder.obtainView(convertView, R.id.tv_data);
        ExpenseAccountListBean.Data data = (ExpenseAccountListBean.Data) getItem(position);
        //标题内容：
        tv_name.setText(data.getTitle());
        //审批状态：-1未通过，0等待审批，1审批中，2已通过，3已报销
        switch (data.getResult()) {
            // Each listed code sets both the label and the icon, so the two always agree. A result
            // outside -1 to 3 sets neither, and the reused view keeps whatever it last showed.
            case -1:
                tv_status.setText("审批未通过");
                iv_icon.setImageResource(R.drawable.expense7);//未通过
                break;
            case 0:
                tv_status.setText("等待审批中");
                iv_icon.setImageResource(R.drawable.expense1);//等待审批
                break;
            case 1:
                tv_status.setText("审批中");
                iv_icon.setImageResource(R.drawable.expense8);//审批中
                break;
            case 2:
                tv_status.setText("审批已通过");
                iv_icon.setImageResource(R.drawable.expense6);//已通过
                break;
            case 3:
                tv_status.setText("审批已报销");
                iv_icon.setImageResource(R.drawable.expense2);//已报销
                break;
        }
        //总报销金额：
        tv_price.setText("￥" + NumberUtils.getScale(data.getTotalMoney(), 2));
        //申请日期
        try {
            // GetYMDHm parses the raw creation date and can throw ParseException. In that case the
            // stack trace is printed and tv_data is not updated, so one bad date does not stop the
            // rest of the row from binding.
            tv_data.setText(TimeFormat.GetYMDHm(data.getCreateDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        // Shared with the other two expense list adapters, so the five view ids looked up above
        // must exist in it.
        return R.layout.item_expense_list;
    }

    private OnItemBtnClickListener onItemBtnClickListener;

    public void setOnItemBtnClickListener(OnItemBtnClickListener mItemBtnClickListener) {
        onItemBtnClickListener = mItemBtnClickListener;
    }

}
