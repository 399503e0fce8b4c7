/*
 * Groups schedules by day. Each row shows the day's date with a weekday label, plus a
 * non-scrolling inner list backed by a new ScheduleItemAdapter over that day's schedules. Taps on
 * inner rows go to the ItemClick callback as the outer and inner positions. parseDate turns the
 * date string into a CalendarDay so the weekday can be read, and only the last group shows its
 * bottom view.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.example.oaoffice.work.bean.AllScheduleBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ScheduleListAdapter extends MyBaseAdapter {
    public ScheduleListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.scheduleist_item;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent, ViewHolder holder) {
        View bottom = holder.obtainView(view,R.id.bottom);
        TextView time = (TextView)holder.obtainView(view,R.id.time);
        NoScrollListview list = (NoScrollListview) holder.obtainView(view,R.id.list);

        AllScheduleBean.DataBean.ListBean listBean = (AllScheduleBean.DataBean.ListBean) getItem(position);


        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each case appends the
        // matching label after two spaces. For example, a date that falls on a Monday gives 2.
        switch (parseDate(listBean.getDate()).getCalendar().get(Calendar.DAY_OF_WEEK)){
            case 1:
                time.setText(listBean.getDate()+"  星期天");
                break;
            case 2:
                time.setText(listBean.getDate()+"  星期一");
                break;
            case 3:
                time.setText(listBean.getDate()+"  星期二");
                break;
            case 4:
                time.setText(listBean.getDate()+"  星期三");
                break;
            case 5:
                time.setText(listBean.getDate()+"  星期四");
                break;
            case 6:
                time.setText(listBean.getDate()+"  星期五");
                break;
            case 7:
                time.setText(listBean.getDate()+"  星期六");
                break;

        }

        // A fresh inner adapter is built on every bind, so the inner list always shows this day's
        // schedules and not those of the row the view was recycled from.
        ScheduleItemAdapter adapter = new ScheduleItemAdapter(mContext,listBean.getSchedules());
        list.setAdapter(adapter);

        // The outer position is captured at bind time, and the inner index i comes from the tap
        // itself.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (itemclick!=null)
                    itemclick.OnItemClick(position,i);
            }
        });


        // Only the last group, at index size-1, shows the bottom view. The else branch hides it on
        // recycled rows.
        if (position==myList.size()-1){
            bottom.setVisibility(View.VISIBLE);
        }else {
            bottom.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * string转CalendarDay
     */
    public CalendarDay parseDate(String date) {

        // The yyyy-MM-dd pattern uses the device's default locale and time zone. parse reads from
        // the start of the string, and text that does not match throws ParseException, which is
        // printed and leads to a null return.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            // The Calendar keeps the parsed day at midnight, and CalendarDay.from takes its year,
            // month and day.
            return CalendarDay.from(calendar);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This field may stay null; it is checked when a tap happens, not at bind time.
     */
    ItemClick itemclick;
    public  void setOnItemClick(ItemClick itemclick){

        this.itemclick = itemclick;
    }

    public interface ItemClick{
        void  OnItemClick(int groupPosition , int childPosition);
    }

}
