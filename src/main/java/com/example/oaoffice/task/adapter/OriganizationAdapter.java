/*
 * Lists positions from PositonListBean.Data, each row showing the position name and its employee
 * count.
 */
package com.example.oaoffice.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.userCenter.bean.PositonListBean;

import java.util.List;

/**
 * 职位列表适配器
 */

public class OriganizationAdapter extends MyBaseAdapter {

    public OriganizationAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_task_pos;
    }

    @Override
    public View getView(final int i, View convertView,  ViewGroup parent, ViewHolder holder) {
        TextView tv_posName =(TextView) holder.obtainView(convertView, R.id.tv_posName);
        TextView tv_num =(TextView) holder.obtainView(convertView, R.id.tv_num);
        TextView tv_line =(TextView) holder.obtainView(convertView, R.id.tv_line);
        PositonListBean.Data data=(PositonListBean.Data)getItem(i);
        tv_posName.setText(data.getPosName());
        // Concatenating with "" turns the count into text. Passing the int straight to setText
        // would make it be read as a string resource id.
        tv_num.setText(""+data.getEmployeesSum());
        return convertView;
    }
}
