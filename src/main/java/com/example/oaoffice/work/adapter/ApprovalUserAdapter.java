/*
 * Binds the approvers of a vehicle request detail, showing each approver's name, result name,
 * approval time and reason. The result code decides whether the time and reason rows are visible
 * and whether the status turns red. The status colour is reset to the layout colour on every bind,
 * so red from a previous item does not carry over to a recycled row.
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
import com.example.oaoffice.work.bean.NeedCarDetailBean;

import java.util.List;

public class ApprovalUserAdapter extends MyBaseAdapter {
    public ApprovalUserAdapter(Context context, List list) {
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

        // The item is cast to the nested approver bean type, so a list holding any other type
        // fails here with a ClassCastException.
        NeedCarDetailBean.DataBean.CarApprovalDetailBean.CarApprovalUsersBean bean =
                (NeedCarDetailBean.DataBean.CarApprovalDetailBean.CarApprovalUsersBean) getItem(position);

        tvApprovalPeople.setText(bean.getUserName());
        tvStatus.setText(bean.getResultName());
        tvApprovalTime.setText(bean.getCreateDate());
        tvApprovalContent.setText(bean.getReason());
        // Remember the layout's own status colour the first time this row is bound, and restore it on every bind.
        if (tvStatus.getTag(R.id.tv_status) == null) {
            tvStatus.setTag(R.id.tv_status, tvStatus.getTextColors());
        }
        // Restoring the colour before the switch means only case -2 ends up red.
        tvStatus.setTextColor((ColorStateList) tvStatus.getTag(R.id.tv_status));

        // Result 1 shows the reason and time rows; 0 and -1 hide them; -2 hides them and shows the
        // status in red. Other values keep whatever visibility the recycled row had.
        switch (bean.getResult()) {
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
