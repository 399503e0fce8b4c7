/*
 * Binds ApprovalUser entries into the same approver row layout used for vehicle requests: name,
 * approval time and reason. The result code decides whether the time and reason rows are visible
 * and whether the status is painted red.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.bean.ApprovalUser;

import java.util.List;

public class ApprovalUsersAdapter extends MyBaseAdapter {
    /**
     * Default status colours, captured from the first status view this adapter binds and then
     * applied to every row. This relies on all rows inflating the same layout, so every status
     * view starts with the same colours.
     */
    private ColorStateList defaultStatusColors;
    public ApprovalUsersAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_expense_approval_user;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tvApprovalPeople = (TextView) holder.obtainView(convertView, R.id.tv_approvalPeople);
        TextView tvStatus = (TextView) holder.obtainView(convertView, R.id.tv_status);
        TextView tvApprovalTime = (TextView) holder.obtainView(convertView, R.id.tv_approvalTime);
        TextView tvApprovalContent = (TextView) holder.obtainView(convertView, R.id.tv_approvalContent);
        LinearLayout layout = (LinearLayout) holder.obtainView(convertView, R.id.content);
        LinearLayout layoutTime = (LinearLayout) holder.obtainView(convertView, R.id.time);

        ApprovalUser approvalUser = (ApprovalUser) getItem(position);

        tvApprovalPeople.setText(approvalUser.getUserName());
        tvApprovalTime.setText(approvalUser.getCreateDate());
        tvApprovalContent.setText(approvalUser.getReason());

        if (defaultStatusColors == null) {
            defaultStatusColors = tvStatus.getTextColors();
        }
        // Resetting before the switch keeps red from a previous -2 item off a recycled row.
        tvStatus.setTextColor(defaultStatusColors);

        // 1 shows the time and reason rows, 0 and -1 hide them, and -2 hides them and paints the
        // status red. Other values leave the recycled row's visibility unchanged.
        switch (approvalUser.getResult()) {
            case 1:
                layout.setVisibility(View.VISIBLE);
                layoutTime.setVisibility(View.VISIBLE);
                break;
            case 0:
            case -1:
                layout.setVisibility(View.GONE);
                layoutTime.setVisibility(View.GONE);
                break;
            case -2:
                tvStatus.setTextColor(Color.parseColor("#ff0000"));
                layout.setVisibility(View.GONE);
                layoutTime.setVisibility(View.GONE);
                break;
        }


        return convertView;
    }
}
