package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.OnItemBtnClickListener1;
import com.example.oaoffice.work.bean.TodoListBean;

import java.util.List;

public class TodoAdapter extends MyBaseAdapter {
    private OnItemBtnClickListener1 onItemBtnClickListener1;
    public TodoAdapter(Context mContext, List mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_todo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tv_title = holder.obtainView(convertView, R.id.tv_title);
        TextView tv_time = holder.obtainView(convertView, R.id.tv_time);

        TodoListBean.Data bean = (TodoListBean.Data) getItem(position);

        tv_title.setText(bean.getTitle());
        // The remind date is shown as stored, without the reformatting SignInAdapter applies to
        // its dates.
        tv_time.setText(bean.getRemindDate());

        return convertView;
    }


    public void setOnItemBtnClickListener1(OnItemBtnClickListener1 onItemBtnClickListener1) {
        this.onItemBtnClickListener1 = onItemBtnClickListener1;
    }
}
