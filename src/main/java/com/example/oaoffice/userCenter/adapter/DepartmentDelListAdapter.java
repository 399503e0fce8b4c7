/*
 * Shows departments as rows with the department name and manager name, and reports taps on each
 * row's delete icon. MyBaseAdapter supplies the row layout and the view lookup. getView fills a
 * row from the DepartMentListBean.Data at that position, and the listener given to
 * setOnItemBtnClickListern receives each tap with the row position.
 */
package com.example.oaoffice.userCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.userCenter.bean.DepartMentListBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;

import java.util.List;

public class DepartmentDelListAdapter extends MyBaseAdapter {
    /**
     * Null until setOnItemBtnClickListern is called; taps are ignored while it is null.
     */
    private OnItemBtnClickListener onItemBtnClickListener;

    public DepartmentDelListAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_dept_next;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        RelativeLayout rlDel = viewHolder.obtainView(convertView,R.id.rl_dept);
        ImageView ivDel = viewHolder.obtainView(convertView,R.id.iv_del1);
        TextView tvTitle = viewHolder.obtainView(convertView,R.id.tv_deptName);
        TextView tvOwner = viewHolder.obtainView(convertView,R.id.tv_name5);
        // The list must hold DepartMentListBean.Data items, or this cast throws
        // ClassCastException.
        DepartMentListBean.Data data = (DepartMentListBean.Data) getItem(position);
        tvTitle.setText(data.getDeptName());
        tvOwner.setText(data.getManagerName());
        //点击事件
        ivDel .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is read when the icon is tapped, not when the row is bound, so a
                // listener set after the rows are drawn still receives taps; the tag passed is an
                // empty string.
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
