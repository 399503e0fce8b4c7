/*
 * Shows the approvers of an expense claim, one ApprovalUserBean per row, with name, time, reason
 * text and a status label taken from the result code. Rows in the unreviewed state hide the time
 * and content blocks. For that reason getView first makes both blocks visible and then hides them
 * only for that state.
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

public class ExpenseAccountApprovalUserAdapter extends MyBaseAdapter {

    public ExpenseAccountApprovalUserAdapter(Context mContext, List listBean) {
        super(mContext, listBean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder mHolder) {
        TextView tv_approvalPeople = mHolder.obtainView(convertView, R.id.tv_approvalPeople);
        TextView tv_approvalTime = mHolder.obtainView(convertView, R.id.tv_approvalTime);
        TextView tv_approvalContent = mHolder.obtainView(convertView, R.id.tv_approvalContent);
        TextView tv_status = mHolder.obtainView(convertView, R.id.tv_status);
        View time = mHolder.obtainView(convertView, R.id.time);
        View content = mHolder.obtainView(convertView, R.id.content);

        ApprovalUserBean approvalUserBean = (ApprovalUserBean) getItem(position);
        tv_approvalPeople.setText(approvalUserBean.getUserName());
        tv_approvalTime.setText(approvalUserBean.getCreateDate());
        // The null test runs first so equals is never called on a null reason. Both null and empty
        // reasons show the fixed placeholder "无".
        if (approvalUserBean.getReason() == null) {
            tv_approvalContent.setText("无");
        } else if (approvalUserBean.getReason().equals("")) {
            tv_approvalContent.setText("无");
        } else {
            tv_approvalContent.setText(approvalUserBean.getReason());
        }

        // Visibility must be reset on every bind because convertView is reused. Without this, a
        // row that once showed result 0 would keep its time and content hidden for a later
        // approved or rejected entry.
        time.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        // Codes -1, 1 and 2 change only the label, while code 0 also hides the time and content
        // blocks. Any other code leaves the label as it was.
        switch (approvalUserBean.getResult()) {
            case -1:
                tv_status.setText("未通过");
                break;
            case 0:
                tv_status.setText("未审核");
                time.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                break;
            case 1:
                tv_status.setText("已通过");
                break;
            case 2:
                tv_status.setText("审核未开始");
                break;
        }
        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_expense_approval_user;
    }


}
