/*
 * Shows one Schedule per row: its title, its begin date and its end date, taken straight from the
 * item's getters. It only binds text and has no click handling.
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

public class ScheduleAdapter extends MyBaseAdapter {
    public ScheduleAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.schedule_item;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent, ViewHolder holder) {
        TextView endDate = (TextView)holder.obtainView(view,R.id.endDate);
        TextView startDate = (TextView)holder.obtainView(view,R.id.startDate);
        TextView title = (TextView)holder.obtainView(view,R.id.title);
        // The item must be a Schedule; any other type fails this cast.
        Schedule scheduleBean = (Schedule) getItem(position);

        title.setText(scheduleBean.getTitle());
        // Both dates are set on every bind, so a recycled row never shows the previous schedule's
        // range.
        startDate.setText(scheduleBean.getBeginDate());endDate.setText(scheduleBean.getEndDate());

        return view;
    }

}
