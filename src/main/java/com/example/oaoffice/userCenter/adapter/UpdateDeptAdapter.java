/*
 * Lets the user pick a department from a list that shows each department's name and its count of
 * sub-departments. getView marks the department whose name equals the one stored in MyApp. Taps on
 * the selection icon go to the listener from setOnItemBtnClickListern with the row position.
 */
package com.example.oaoffice.userCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.userCenter.bean.DepartMentListBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;

import java.util.List;

public class UpdateDeptAdapter extends MyBaseAdapter {

    private OnItemBtnClickListener onItemBtnClickListener;

    public UpdateDeptAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_update_dept;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        ImageView ivSel = viewHolder.obtainView(convertView,R.id.iv_sel);
        TextView tvDept = (TextView) viewHolder.obtainView(convertView,R.id.tv_dept);
        TextView tvNum = viewHolder.obtainView(convertView,R.id.tv_num);
        DepartMentListBean.Data data = (DepartMentListBean.Data) getItem(position);
        tvDept.setText(data.getDeptName());
        // For example, a getNextCount of 3 shows "3", and 0 hides the count view entirely.
        if (data.getNextCount() == 0) {
            tvNum.setVisibility(View.GONE);
        } else {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(data.getNextCount() + "");
        }
        // The icon is reset to unselected first, so a reused row does not keep a mark from another
        // department.
        ivSel.setImageResource(R.mipmap.my_nosel);
        //选中当前部门
        if (MyApp.getInstance().getDeptName() != null) {
            // Matching is by department name, not ID, so two departments with the same name are
            // both marked.
            if (MyApp.getInstance().getDeptName().equals(data.getDeptName())) {
                ivSel.setImageResource(R.drawable.my_sel);
            }
        }
        //点击事件
        ivSel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap only calls the listener; the mark changes only when MyApp's department
                // name changes and the list is drawn again.
                if (onItemBtnClickListener != null) {
                    onItemBtnClickListener.onItemBtnClick(v, position, "");
                }
            }
        });
        return convertView;
    }


    public void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }
}
