/*
 * Read-only department list: each row shows a DepartMentListBean.Data's department name and
 * manager name in the item_dept layout, and the adapter adds no click handling of its own.
 */
package com.example.oaoffice.userCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.userCenter.bean.DepartMentListBean;

import java.util.List;

public class DepartmentListAdapter extends MyBaseAdapter {

    public DepartmentListAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_dept;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        RelativeLayout rlDel = viewHolder.obtainView(convertView,R.id.rl_dept);
        TextView tvTitle = viewHolder.obtainView(convertView,R.id.tv_deptName);
        TextView tvOwner = viewHolder.obtainView(convertView,R.id.tv_name5);
        // Items must be DepartMentListBean.Data; any other type in the list fails this cast.
        DepartMentListBean.Data data = (DepartMentListBean.Data) getItem(position);
        tvTitle.setText(data.getDeptName());
        // A null manager name leaves the row's owner text empty, since TextView shows null text as
        // empty.
        tvOwner.setText(data.getManagerName());
        return convertView;
    }


}
