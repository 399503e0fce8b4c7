package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.bean.ApprovalUserBean;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

/**
 * Approval-chain rows of a claim waiting for my approval: approver, time, reason and result.
 * Items must be ApprovalUserBean.
 */
public class WaitForApprovalAdapter extends MyBaseAdapter {

    public WaitForApprovalAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_expense_approval_user;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tv_approvalPeople = holder.obtainView(convertView, R.id.tv_approvalPeople);
        TextView tv_approvalTime = holder.obtainView(convertView, R.id.tv_approvalTime);
        TextView tv_approvalContent = holder.obtainView(convertView, R.id.tv_approvalContent);
        TextView tv_status = holder.obtainView(convertView, R.id.tv_status);
        View time = holder.obtainView(convertView, R.id.time);
        View content = holder.obtainView(convertView, R.id.content);

        ApprovalUserBean approvalUserBean = (ApprovalUserBean) getItem(position);
        tv_approvalPeople.setText(approvalUserBean.getUserName());
        tv_approvalTime.setText(approvalUserBean.getCreateDate());
        if (approvalUserBean.getReason() == null || approvalUserBean.getReason().equals("")) {
            tv_approvalContent.setText("无");
        } else {
            tv_approvalContent.setText(approvalUserBean.getReason());
        }
        time.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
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
}
