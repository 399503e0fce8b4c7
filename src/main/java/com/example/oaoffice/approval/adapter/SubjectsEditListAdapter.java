/*
 * Binds each SubjectsListBean.Data into an item_dept row showing the subject ID and name, with no
 * click handling of its own. It matches SubjectsDelListAdapter except that it has no delete icon
 * and uses a different row layout.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.bean.SubjectsListBean;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

/**
 * 科目管理适配器
 */
public class SubjectsEditListAdapter extends MyBaseAdapter {
    public SubjectsEditListAdapter(Context mContext, List listBean) {
        super(mContext, listBean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder mHolder) {
        RelativeLayout rl_dept = mHolder.obtainView(convertView, R.id.rl_dept);
        TextView tv_deptName = mHolder.obtainView(convertView, R.id.tv_deptName);
        TextView tv_name5 = mHolder.obtainView(convertView, R.id.tv_name5);

        SubjectsListBean.Data data = (SubjectsListBean.Data) getItem(position);
        // The subject ID goes into the view whose id names a department name, because the
        // department row layout is reused for subjects.
        tv_deptName.setText(data.getSubjectsID());
        tv_name5.setText(data.getSubjectsName());
        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_dept;
    }
}
