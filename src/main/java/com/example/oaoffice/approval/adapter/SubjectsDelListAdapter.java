/*
 * Binds each SubjectsListBean.Data into a row showing the subject ID and name, plus a delete icon
 * whose taps go to an OnItemBtnClickListener. The listener is set through setOnItemBtnClickListern
 * and read only when a tap happens. Rows drawn before it is set therefore still report taps once
 * it exists.
 */
package com.example.oaoffice.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.bean.SubjectsListBean;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.OnItemBtnClickListener;

import java.util.List;

/**
 * 科目管理适配器
 */
public class SubjectsDelListAdapter extends MyBaseAdapter {
    public SubjectsDelListAdapter(Context mContext, List listBean) {
        super(mContext, listBean);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder mHolder) {
        RelativeLayout rl_dept = mHolder.obtainView(convertView, R.id.rl_dept);
        ImageView iv_del1 = mHolder.obtainView(convertView, R.id.iv_del1);
        TextView tv_deptName = mHolder.obtainView(convertView, R.id.tv_deptName);
        TextView tv_name5 = mHolder.obtainView(convertView, R.id.tv_name5);

        SubjectsListBean.Data data = (SubjectsListBean.Data) getItem(position);
        tv_deptName.setText(data.getSubjectsID());
        tv_name5.setText(data.getSubjectsName());
        // A new click listener replaces the earlier one on every bind, so a reused row reports its
        // current position. The clicked icon view and an empty string are passed along with the
        // position.
        iv_del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickListener != null) {
                    onItemBtnClickListener.onItemBtnClick(v, position, "");
                }
            }
        });
        return convertView;
    }

    /**
     * Null until set; taps before that do nothing.
     */
    private OnItemBtnClickListener onItemBtnClickListener;

    public void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListern) {
        this.onItemBtnClickListener = onItemBtnClickListern;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_dept_next;
    }
}
