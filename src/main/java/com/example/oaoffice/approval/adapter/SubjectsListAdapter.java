/*
 * Binds rows for a list of SubjectsListBean.Data. MyBaseAdapter supplies the row view from
 * itemLayoutRes along with a ViewHolder, and getView fills that view's two text fields.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.bean.SubjectsListBean;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

/**
 * Top-level accounting subjects: number and name per row. Items must be SubjectsListBean.Data.
 */
public class SubjectsListAdapter extends MyBaseAdapter {

    public SubjectsListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        // Reuses the department row layout: tv_deptName receives the subject number and tv_name5
        // the subject name.
        return R.layout.item_dept;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tv_deptName = holder.obtainView(convertView, R.id.tv_deptName);
        TextView tv_name5 = holder.obtainView(convertView, R.id.tv_name5);
        // Raw cast: a list holding any other type fails here with ClassCastException when the row
        // is drawn.
        SubjectsListBean.Data data = (SubjectsListBean.Data) getItem(position);
        tv_deptName.setText(data.getSubjectsID());
        tv_name5.setText(data.getSubjectsName());
        return convertView;
    }
}
