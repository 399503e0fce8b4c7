/*
 * Shows a month calendar of the user's schedule and the entries for one chosen day. On start and
 * on each month change, ScheduleallDay posts the month shown in data_value, and the handler turns
 * the returned day numbers into the dates list, which EventDecorator marks with a dot. Selecting a
 * day that is in dates stores it in date and selectDate and calls listSchedule, whose reply
 * refills schedulelist behind the adapter. Adding, listing or opening an entry starts another
 * screen with request code 100, and a result of 100 or 101 reopens this screen on the selected
 * month.
 */
package com.example.oaoffice.work.activity.Schedule;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.LatestReplies;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.ScheduleAdapter;
import com.example.oaoffice.work.bean.Schedule;
import com.example.oaoffice.work.bean.ScheduleListBean;
import com.example.oaoffice.work.bean.ScheduleallDayBean;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleActivity extends BaseActivity implements
        View.OnClickListener {
    private MaterialCalendarView calendarView;
    /**
     * data_value holds the shown month as yyyy-MM text; it is read back both as the request month
     * and as the prefix for parsing returned day numbers.
     */
    private TextView data_value, tv_selectDate;
    /**
     * today is fixed in intView, while selectDate stays null until the user taps a day.
     */
    private CalendarDay today, selectDate;
    /**
     * The yyyy-MM-dd value sent by listSchedule; it is rewritten on day selection and after each
     * month reply.
     */
    private String date = "";
    /**
     * Days of the shown month that have entries, rebuilt from each ScheduleallDay reply and read
     * by EventDecorator and the day-selection listener.
     */
    private List<CalendarDay> dates = new ArrayList<>();

    private ListView SthingToDos;
    /**
     * Backing list shared with the adapter, so each change here is followed by
     * notifyDataSetChanged.
     */
    List<Schedule> schedulelist = new ArrayList<>();
    private ScheduleAdapter adapter;
    /**
     * Optional yyyy-MM month passed in when onActivityResult restarts this screen; empty means
     * start on the current month.
     */
    private String SelectDay = "";
    private final LatestReplies replies = new LatestReplies();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }

        MyApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_schedule);
        // SelectDay must be read before intView, which uses it to choose the starting month.
        if (getIntent().hasExtra("SelectDay")) {
            SelectDay = getIntent().getStringExtra("SelectDay");
        }
        intView();
        // Runs after intView because the request reads its month from data_value, which intView
        // fills.
        ScheduleallDay();
    }


    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.Openlist).setOnClickListener(this);
        SthingToDos = (ListView) findViewById(R.id.SthingToDos);
        findViewById(R.id.left_image).setOnClickListener(this);
        findViewById(R.id.right_image).setOnClickListener(this);
        data_value = (TextView) findViewById(R.id.data_value);
        tv_selectDate = (TextView) findViewById(R.id.tv_selectDate);
        calendarView = (MaterialCalendarView) findViewById(
                R.id.calendarView);
        calendarView.setOnMonthChangedListener(monthchangedlistener);
        calendarView.setOnDateChangedListener(dateselectedlistener);
        calendarView.setShowOtherDates(2);
        calendarView.setSelectionMode(1);
        today = CalendarDay.from(new Date());
        date = setCalendarDayToString(today);
        if (SelectDay.equals("")) {
            data_value.setText(setCalendarMonthToString(today));
        } else {
            data_value.setText(SelectDay);
        }
        calendarView.addDecorators(new EventDecorator(), new HighlightWeekendsDecorator());
        // CalendarDay months count from zero here, so 1 is added for display: month index 2 and
        // day 7 show as 3月7日.
        tv_selectDate.setText((today.getMonth() + 1) + "月" + today.getDay() + "日");
        adapter = new ScheduleAdapter(ScheduleActivity.this, schedulelist);
        SthingToDos.setAdapter(adapter);
        SthingToDos.setOnItemClickListener(itemclick);
        // Appending "-01" turns the shown yyyy-MM into a full date, so the calendar opens on that
        // month: Y-03 becomes Y-03-01.
        calendarView.setCurrentDate(parseDate(data_value.getText() + "-01"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_add:
                // Request code 100 routes the add screen's result to onActivityResult.
                startActivityForResult(new Intent(ScheduleActivity.this, AddScheduleActivity.class), 100);
                break;
            case R.id.left_image:
                calendarView.goToPrevious();
                break;
            case R.id.right_image:
                calendarView.goToNext();
                break;
            case R.id.Openlist:
                startActivityForResult(new Intent(ScheduleActivity.this, ScheduleListActivity.class), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results 100 and 101 (101 is sent by ScheduleDetailActivity after a delete) both restart
        // this screen on the month of selectDate and close this instance, so dots and lists are
        // fetched fresh.
        if (requestCode == 100) {
            switch (resultCode) {
                case 100:
                    startActivity(new Intent(ScheduleActivity.this, ScheduleActivity.class).putExtra("SelectDay", setCalendarMonthToString(selectDate)));
                    finish();
                    break;
                case 101://删除
                    startActivity(new Intent(ScheduleActivity.this, ScheduleActivity.class).putExtra("SelectDay", setCalendarMonthToString(selectDate)));
                    finish();
                    break;
            }
        }
    }

    /**
     * The month label must be set before ScheduleallDay because that request reads data_value; the
     * entry list is emptied since it belonged to the old month.
     */
    OnMonthChangedListener monthchangedlistener = new OnMonthChangedListener() {

        @Override
        public void onMonthChanged(MaterialCalendarView widget,
                                   CalendarDay calendardateTime) {
            data_value.setText(setCalendarMonthToString(calendardateTime));
            ScheduleallDay();
            tv_selectDate.setText((calendardateTime.getMonth() + 1) + "月" + calendardateTime.getDay() + "日");
            schedulelist.clear();
            adapter.notifyDataSetChanged();
        }
    };


    OnDateSelectedListener dateselectedlistener = new OnDateSelectedListener() {

        @Override
        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
            data_value.setText(setCalendarMonthToString(date));
            tv_selectDate.setText((date.getMonth() + 1) + "月" + date.getDay() + "日");
            selectDate = date;
            // The no-data view is hidden up front; the listSchedule reply shows it again if the
            // day turns out empty.
            findViewById(R.id.no_data).setVisibility(View.GONE);
            findViewById(R.id.value).setVisibility(View.VISIBLE);
            // Only days known to have entries trigger a fetch; any other day just clears the list.
            if (dates.contains(selectDate)) {
                schedulelist.clear();
                // Qualified with ScheduleActivity.this because the parameter named date shadows
                // the field.
                ScheduleActivity.this.date = setCalendarDayToString(selectDate);
                adapter.notifyDataSetChanged();
                listSchedule();
            } else {
                schedulelist.clear();
                adapter.notifyDataSetChanged();
            }

        }
    };

    AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes schedulelist directly because the adapter is built on that
            // list; request code 100 brings edit and delete results back here.
            startActivityForResult(new Intent(ScheduleActivity.this, ScheduleDetailActivity.class).putExtra("ID", schedulelist.get(position).getId()), 100);
        }
    };


    /**
     * Zero-pads month and day: year Y, month index 8 and day 5 give Y-09-05, while index 9 and day
     * 12 give Y-10-12. A null day gives "".
     */
    public String setCalendarDayToString(CalendarDay calendardateTime) {
        if (calendardateTime == null)
            return "";
        return calendardateTime.getYear() + "-" + ((calendardateTime
                .getMonth() + 1) > 9 ? "" : "0")
                + (calendardateTime.getMonth() + 1) + "-"
                + (calendardateTime.getDay() > 9 ? "" : "0")
                + (calendardateTime.getDay());
    }

    /**
     * Same padding without the day, so month index 0 gives Y-01.
     */
    public String setCalendarMonthToString(CalendarDay calendardateTime) {
        if (calendardateTime == null)
            return "";
        return calendardateTime.getYear()
                + "-"
                + ((calendardateTime.getMonth() + 1) > 9 ? "" : "0")
                + (calendardateTime.getMonth() + 1);

    }

    /**
     * Parses yyyy-MM-dd and returns null after printing the stack trace if parsing fails. A
     * one-digit day such as Y-03-7 still parses, which the raw day numbers from ScheduleallDay
     * rely on.
     */
    public CalendarDay parseDate(String dateStr) {
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = formatter.parse(dateStr);
            Calendar calendardateTime = Calendar.getInstance();
            calendardateTime.setTime(date);
            return CalendarDay.from(calendardateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds a dot to each day found in dates when the calendar evaluates it.
     */
    public class EventDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(getResources().getColor(R.color.blue)));
        }
    }

    /**
     * Marks only the day whose yyyy-MM-dd text matches today, drawing the circular background on
     * it.
     */
    public class HighlightWeekendsDecorator implements DayViewDecorator {


        private Calendar calendar = Calendar.getInstance();
        private Drawable highlightDrawable = getResources().getDrawable(
                R.drawable.circular);

        public HighlightWeekendsDecorator() {

        }

        @Override
        public boolean shouldDecorate(CalendarDay calendardateTime) {
            calendardateTime.copyTo(calendar);
            // Compares the formatted strings, so only year, month and day count.
            return setCalendarDayToString(calendardateTime).equals(setCalendarDayToString(today));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(highlightDrawable);
        }
    }

    /**
     * Sends the token and the yyyy-MM text from data_value; the reply is handled under
     * Contants.ScheduleallDay.
     */
    private void ScheduleallDay() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("yearAndMonth", data_value.getText().toString());
        postString("http://oa.example:8080/api/schedule/allDay", map, handler, Contants.ScheduleallDay);
    }

    /**
     * Shows a progress bar that the handler cancels, and sends the token with the current date
     * field.
     */
    private void listSchedule() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("date", date);
        replies.next();
        postString("http://oa.example:8080/api/schedule/listSchedule", map, replies.to(handler), Contants.listSchedule);
    }


    /**
     * Serves both requests, telling them apart by matching msg.arg1 against the Contants tag given
     * to postString. The progress bar is cancelled for every message, and non-success messages get
     * no further handling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            String result = msg.obj.toString();
            if (msg.what == SUCCESS) {
                Gson gson = new Gson();
                switch (msg.arg1) {
                    case Contants.ScheduleallDay:
                        ScheduleallDayBean scheduleallDayBean = gson.fromJson(result, ScheduleallDayBean.class);
                        if (scheduleallDayBean.getReturnCode().equals("200")) {
                            String allDay = scheduleallDayBean.getData().get(0).getAllDay();
                            // When allDay is empty, dates is left as it was.
                            if (allDay.length() > 0) {
                                dates.clear();
                                // allDay holds day numbers separated by ';'. For example, "3;15"
                                // in month Y-03 puts Y-03-3 and Y-03-15 into dates, and date
                                // becomes Y-03-03 from the first entry.
                                String[] dateList = allDay.split(";");
                                for (int i = 0; i < dateList.length; i++) {
                                    dates.add(parseDate(data_value.getText().toString() + "-" + dateList[i]));
                                }
                                date = data_value.getText().toString() + "-" + (Integer.parseInt(dateList[0]) > 9 ? dateList[0] : "0" + dateList[0]);
                                // If today is among the returned days, today's list is loaded
                                // instead of the first day's.
                                if (dates.contains(today)) {  //今天有日程时加载今天的列表
                                    date = setCalendarDayToString(today);
                                    listSchedule();
                                }
                                // Decorators are added again so the calendar redraws with the new
                                // dates.
                                calendarView.addDecorators(new EventDecorator(), new HighlightWeekendsDecorator());
                            }
                        } else {
                            ToastUtils.disPlayShort(ScheduleActivity.this, scheduleallDayBean
                                    .getMsg());
                        }
                        break;
                    case Contants.listSchedule:
                        ScheduleListBean scheduleListBean = gson.fromJson(result, ScheduleListBean.class);
                        if (scheduleListBean.getReturnCode().equals("200")) {
                            schedulelist.clear();
                            schedulelist.addAll(scheduleListBean.getData().get(0).getListSchedule());
                            // An empty reply swaps the list area for the no-data view.
                            if (schedulelist.size() == 0) {
                                findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                                findViewById(R.id.value).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.no_data).setVisibility(View.GONE);
                                findViewById(R.id.value).setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.disPlayShort(ScheduleActivity.this, scheduleListBean
                                    .getMsg());
                        }
                        break;
                }
            }
        }
    };
}
