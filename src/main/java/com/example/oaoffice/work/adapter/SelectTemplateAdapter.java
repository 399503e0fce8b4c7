/*
 * Shows the title of each car approval template item in a single text view, with no selection
 * state and no click handling.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.bean.CarApprovalTemBean;

import java.util.List;

public class SelectTemplateAdapter extends MyBaseAdapter {

    public SelectTemplateAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.selecttemplate;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent, MyBaseAdapter.ViewHolder holder) {
        TextView tv_title = (TextView)holder.obtainView(view,R.id.tv_title);
        // Items must be CarApprovalTemBean.DataBean.ListBean; any other type fails the cast.
        tv_title.setText(((CarApprovalTemBean.DataBean.ListBean)getItem(position)).getTitle());
        return view;
    }
}
