/*
 * Shows approvers in the finance flow, one ApprovalUserBean per row, with name, time, reason and a
 * status label. It inflates the same layout as ExpenseAccountApprovalUserAdapter. However, it
 * never changes the time or content blocks and maps result codes differently.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.bean.ApprovalUserBean;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class FinancialApprovalUserAdapter extends MyBaseAdapter {

    public FinancialApprovalUserAdapter(Context mContext, List listBean) {
        super(mContext, listBean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder mHolder) {
        TextView tv_approvalPeople = mHolder.obtainView(convertView, R.id.tv_approvalPeople);
        TextView tv_approvalTime = mHolder.obtainView(convertView, R.id.tv_approvalTime);
        TextView tv_approvalContent = mHolder.obtainView(convertView, R.id.tv_approvalContent);
        TextView tv_status = mHolder.obtainView(convertView, R.id.tv_status);


        ApprovalUserBean approvalUserBean = (ApprovalUserBean) getItem(position);
        tv_approvalPeople.setText(approvalUserBean.getUserName());
        tv_approvalTime.setText(approvalUserBean.getCreateDate());
        // Null is checked before equals so no method is called on a null reason. A missing or
        // empty reason shows "无".
        if (approvalUserBean.getReason() == null) {
            tv_approvalContent.setText("无");
        } else if (approvalUserBean.getReason().equals("")) {
            tv_approvalContent.setText("无");
        } else {
            tv_approvalContent.setText(approvalUserBean.getReason());
        }

        // Codes 0, 1 and 2 fall through to one shared pending label, and code 3 shows the
        // reimbursed label. Any other value leaves tv_status with its previous text. For example,
        // a result of 1 shows "待审核" here, whereas ExpenseAccountApprovalUserAdapter shows "已通过"
        // for the same code.
        switch (approvalUserBean.getResult()) {//0：待审核   1已审核   2审核未开始    3审核已报销
            case 0:
            case 1:
            case 2:
                tv_status.setText("待审核");
                break;
            case 3:
                tv_status.setText("审核已报销");
                break;
        }
        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_expense_approval_user;
    }


}
