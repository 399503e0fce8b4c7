/*
 * Binds Schedule items to the smaller row layout that ScheduleListAdapter places inside each day
 * group, showing title, begin and end. It does the same as ScheduleAdapter except for the layout
 * and the view ids.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.bean.Schedule;

import java.util.List;

public class ScheduleItemAdapter extends MyBaseAdapter {
    public ScheduleItemAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.schedule_listitem;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent, ViewHolder holder) {
        TextView endTime = (TextView)holder.obtainView(view,R.id.end_time);
        TextView startTime = (TextView)holder.obtainView(view,R.id.start_time);
        TextView title = (TextView)holder.obtainView(view,R.id.title);
        // The item must be a Schedule; ScheduleListAdapter builds this adapter from each day's
        // schedule list.
        Schedule scheduleBean = (Schedule) getItem(position);

        title.setText(scheduleBean.getTitle());
        // Both times are set on every bind so recycled inner rows do not keep stale values.
        startTime.setText(scheduleBean.getBeginDate());endTime.setText(scheduleBean.getEndDate());

        return view;
    }

}
