/*
 * Binds log entries to loglist_item rows: a title, an optional author name, an icon for the period
 * kind and a time text. The mode set through setType decides whether the author name is shown, and
 * each entry's type picks the icon and how much of the time period string is shown.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.bean.LogListBean;

import java.util.List;

public class LogListAdapter extends MyBaseAdapter {
    /**
     * Starts empty, which matches neither case in getView, so the name view keeps whatever
     * visibility it had until setType is called.
     */
    private String listType = "";

    public LogListAdapter(Context context, List list) {
        super(context, list);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ImageView iv_type = holder.obtainView(convertView, R.id.iv_type);
        TextView name = holder.obtainView(convertView, R.id.name);
        TextView title = holder.obtainView(convertView, R.id.title);
        TextView time = holder.obtainView(convertView, R.id.tv_time);

        LogListBean.DataBean.ListBean listBean = (LogListBean.DataBean.ListBean) getItem(position);
        title.setText(listBean.getTitle());

        // Mode "0" hides the name and "1" shows it; any other value leaves the name view
        // unchanged.
        switch (listType) {
            case "0":
                name.setText(listBean.getUserName());
                name.setVisibility(View.GONE);
                break;
            case "1":
                name.setVisibility(View.VISIBLE);
                name.setText(listBean.getUserName());
                break;
        }

        // Types "0" to "4" are day, week, month, quarter and year. Any other type leaves iv_type
        // and time as they were, which on a reused row means the values of an earlier entry.
        switch (listBean.getType()) {
            case "0"://日
                iv_type.setImageResource(R.mipmap.daypic);
                time.setText(listBean.getTimePeriod());
                break;
            case "1"://周
                iv_type.setImageResource(R.mipmap.weekpic);
                // Weekly periods show only their first 9 characters and monthly ones their first
                // 7. A period shorter than that throws StringIndexOutOfBoundsException.
                time.setText(listBean.getTimePeriod().substring(0, 9));
                break;
            case "2"://月
                iv_type.setImageResource(R.mipmap.monthpic);
                time.setText(listBean.getTimePeriod().substring(0, 7));
                break;
            case "3"://季度
                iv_type.setImageResource(R.mipmap.seasonpic);
                time.setText(listBean.getTimePeriod());
                break;
            case "4"://年
                iv_type.setImageResource(R.mipmap.yearpic);
                time.setText(listBean.getTimePeriod());
                break;
        }

        return convertView;
    }

    /**
     * Call this before the rows are drawn, or refresh the list afterwards, because getView reads
     * listType on each bind.
     */
    public void setType(String type) {
        this.listType = type;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.loglist_item;
    }
}
