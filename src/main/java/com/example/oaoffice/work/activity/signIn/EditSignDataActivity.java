/*
 * Lets the user mark single calendar days as work or rest days for a sign-in schedule and edit the
 * sign-in times for each day. The intent supplies a weekly cycle and a template CustomSignBean.
 * Per-day overrides are read from the static EditSignInActivity.customsignlist into
 * customsignMap1, keyed by an unpadded year-month-day string, and getEntry writes them back to
 * that list after each edit and on back. A day is a work day when its weekday is in the cycle,
 * unless a map entry overrides it: status 0 means work and any other status means rest. The
 * decorator and the date-selection handler both apply this rule, so the highlight and the button
 * label agree.
 */
package com.example.oaoffice.work.activity.signIn;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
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
import com.example.oaoffice.utils.picker.TimePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.CustomSignBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditSignDataActivity extends BaseActivity implements View.OnClickListener {
    private MaterialCalendarView calendarView;
    private TextView data_value;
    /**
     * Today's date, filled in intView; month is zero-based as CalendarDay gives it, which is why
     * the header adds 1.
     */
    int year, month, day;
    /**
     * The day last tapped; every time-picker and save handler builds its map key from it, so those
     * handlers assume a date has been selected first.
     */
    private CalendarDay select_date;
    private TextView tv_save;//设为工作日或设为休息
    private View first_date;//第一个设置时间
    private View second_date;//第二个时间设置
    private TextView tv_starttime;//开始时间1
    private TextView tv_endtime;//结束时间1
    private TextView tv_starttime_extra;//开始时间2
    private TextView tv_endtime_extra;//结束时间2
    /**
     * Each value is a Calendar.DAY_OF_WEEK number (1 to 7) whose digit appears in the SignInCycle
     * extra, compared directly against the weekday of a calendar day.
     */
    private List<Integer> list = new ArrayList<>();//设置的开休周
    /**
     * Template taken from the intent: its type decides whether the second time row is shown, and
     * its times and type are copied into new work-day entries.
     */
    private CustomSignBean customsignbean;
    /**
     * Per-day overrides keyed by setMapKey; this map is the working copy and the source of truth
     * while the screen is open, and getEntry mirrors it into the shared static list.
     */
    private Map<String, CustomSignBean> customsignMap1=new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            //创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            //激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//设置一个颜色给系统栏
        }
        // Registers the activity with the application-wide instance.
        MyApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_edit_sign_data);
        // Must run before intView, because intView reads customsignbean, which is only assigned
        // here when the intent carries SignInCycle.
        SetSelectWeek();
        intView();
        // The result code is set up front, so the caller receives 100 however this screen
        // finishes.
        setResult(100);
    }

    private void SetSelectWeek() {
        // Only the SignInCycle extra is checked; CustomSignBean is read under the same condition
        // and is expected alongside it.
        if (getIntent().hasExtra("SignInCycle")) {
            customsignbean=(CustomSignBean) getIntent().getSerializableExtra("CustomSignBean");
            String Cycle = getIntent().getStringExtra("SignInCycle");
            // Each digit is tested once as a substring, so list is ascending with no duplicates
            // and ignores separators or other characters; for example "2,3,4,5,6" gives [2, 3, 4,
            // 5, 6], which as DAY_OF_WEEK values are Monday to Friday.
            if (Cycle.contains("1")) {
                list.add(1);
            }
            if (Cycle.contains("2")) {
                list.add(2);
            }
            if (Cycle.contains("3")) {
                list.add(3);
            }
            if (Cycle.contains("4")) {
                list.add(4);
            }
            if (Cycle.contains("5")) {
                list.add(5);
            }
            if (Cycle.contains("6")) {
                list.add(6);
            }
            if (Cycle.contains("7")) {
                list.add(7);
            }
        }
    }

    private void intView() {
        findViewById(R.id.left_image).setOnClickListener(this);
        findViewById(R.id.right_image).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        first_date=findViewById(R.id.first_date);
        second_date=findViewById(R.id.second_date);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_starttime_extra = (TextView) findViewById(R.id.tv_starttime_extra);
        tv_endtime_extra = (TextView) findViewById(R.id.tv_endtime_extra);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_starttime.setOnClickListener(this);
        tv_endtime.setOnClickListener(this);
        tv_starttime_extra.setOnClickListener(this);
        tv_endtime_extra.setOnClickListener(this);
        // Template type "1" shows the second pair of times; any other type hides it.
        if(customsignbean.getType().equals("1")){
            second_date.setVisibility(View.VISIBLE);
        }else{
            second_date.setVisibility(View.GONE);
        }
        tv_save.setOnClickListener(this);
        data_value = (TextView) findViewById(R.id.data_value);
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        calendarView.setOnMonthChangedListener(monthchangedlistener);
        calendarView.setOnDateChangedListener(dateselectedlistener);
        calendarView.setShowOtherDates(2);
        calendarView.setSelectionMode(1);
        calendarView.state().edit().setMinimumDate(new Date()).commit();//设置小于当前日期不可选
        // A no-argument CalendarDay is today; the from call rebuilds it from year, month and day
        // only.
        CalendarDay calendarday = new CalendarDay();
        calendarday = CalendarDay.from(calendarday.getYear(), calendarday.getMonth(), calendarday.getDay());
        year = calendarday.getYear();
        month = calendarday.getMonth();
        day = calendarday.getDay();
        Calendar d = Calendar.getInstance();
        d.set(year, month, 1);
        // Month is zero-based, so a month index of 2 shows as "year-3".
        data_value.setText(year + "-" + (month + 1));
        // The map has to be loaded before the decorator is added, because shouldDecorate reads
        // customsignMap1.
        setSelectDate();
        calendarView.addDecorators(new HighlightWeekendsDecorator());

    }

    //添加设置过的日期并标记
    private void setSelectDate() {
        customsignMap1.clear();
        // Rewrites every entry's SignInDate into the unpadded key form, so the shared list and the
        // map use the same date string afterwards.
        for (int i = 0; i < EditSignInActivity.customsignlist.size(); i++) {
            // parseDate accepts padded strings such as "…-03-05"; setMapKey then turns the result
            // into "…-3-5".
            CalendarDay cd = parseDate(EditSignInActivity.customsignlist.get(i).getSignInDate());
            String cd1=setMapKey(cd);
            EditSignInActivity.customsignlist.get(i).setSignInDate(cd1);
            // If two entries normalise to the same key, the later one replaces the earlier in the
            // map.
            customsignMap1.put(cd1, EditSignInActivity.customsignlist.get(i));
        }
    }

    //根据设置参数设置对应的签到时间
    private void ShowTime(CustomSignBean customsignBean) {
        // Shows the times stored in a specific override entry.
        tv_starttime.setText(customsignBean.getBeginDate1());
        tv_starttime_extra.setText(customsignBean.getBeginDate2());
        tv_endtime.setText(customsignBean.getEndDate1());
        tv_endtime_extra.setText(customsignBean.getEndDate2());
    }
    //根据设置参数设置对应的签到时间
    private void ShowTime2() {
        // Shows the template times, used for days that are work days under the weekly cycle.
        tv_starttime.setText(customsignbean.getBeginDate1());
        tv_starttime_extra.setText(customsignbean.getBeginDate2());
        tv_endtime.setText(customsignbean.getEndDate1());
        tv_endtime_extra.setText(customsignbean.getEndDate2());
    }

    private OnMonthChangedListener monthchangedlistener = new OnMonthChangedListener() {
        @Override
        public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
            // Keeps the header in step with the month the calendar is paging to, using the same
            // 1-based month as intView.
            String year_str = date.getYear() + "-" + (date.getMonth() + 1);
            data_value.setText(year_str);
        }
    };
    private OnDateSelectedListener dateselectedlistener = new OnDateSelectedListener() {
        @Override
        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
            // The toggle button only becomes visible once a day has been picked.
            tv_save.setVisibility(View.VISIBLE);
            select_date = date;
            Calendar c = date.getCalendar();
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the numbers
            // stored in list.
            int w = c.get(Calendar.DAY_OF_WEEK);
            boolean first=false;
            String key=setMapKey(select_date);
            // First applies the weekly rule; an override found next replaces both the displayed
            // times and the work or rest decision.
            if (list.contains(w)) {
                ShowTime2();
                first=true;
            }
            if(customsignMap1.containsKey(key)){
                CustomSignBean data=customsignMap1.get(key);
                ShowTime(data);
                // Status 0 marks a work day; the -1 written by addCustomSignBean2, or any other
                // value, marks a rest day even when the weekday is in the cycle.
                first=data.getStatus()==0;
            }
            // The label names the opposite action: a work day offers "set as rest", a rest day
            // offers "set as work day" and hides the time rows.
            if(first){
                tv_save.setText("设为休息");
                first_date.setVisibility(View.VISIBLE);
            }else{
                tv_save.setText("设为工作日");
                first_date.setVisibility(View.GONE);
            }

            // Adding a decorator makes the calendar apply decorations again, so the new selection
            // loses its highlight and the previous one can regain it.
            calendarView.addDecorators(new HighlightWeekendsDecorator());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                calendarView.goToPrevious();
                break;
            case R.id.right_image:
                calendarView.goToNext();
                break;
            // Copies the map back to the shared list before closing, so the caller sees the edits.
            case R.id.tv_back:
                getEntry();
                finish();
                break;
            case R.id.tv_starttime:
                TimePicker picker2=new TimePicker(EditSignDataActivity.this);
                picker2.setTopLineVisible(false);
                picker2.setOnCancel(new TimePicker.Cancel() {
                    @Override
                    public void onCancel() {

                    }
                });
                picker2.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        // The new time goes to the text view and to the selected day's entry; when
                        // the day has no entry yet, addCustomSignBean creates one from the
                        // template, and then only this field is overwritten.
                        tv_starttime.setText(hour+":"+minute);
                        if(customsignMap1.get(setMapKey(select_date)) != null){
                            CustomSignBean bean=customsignMap1.get(setMapKey(select_date));
                            bean.setBeginDate1(hour+":"+minute);
                        }else{
                            addCustomSignBean();
                            CustomSignBean bean=customsignMap1.get(setMapKey(select_date));
                            bean.setBeginDate1(hour+":"+minute);
                        }
                        // Each picked time is pushed to the shared list straight away, not only on
                        // back.
                        getEntry();
                    }
                });
                picker2.show();
                break;
            // Same flow as the start-time picker, but for the first end time.
            case R.id.tv_endtime:
                TimePicker picker=new TimePicker(EditSignDataActivity.this);
                picker.setTopLineVisible(false);
                picker.setOnCancel(new TimePicker.Cancel() {
                    @Override
                    public void onCancel() {

                    }
                });
                picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        tv_endtime.setText(hour+":"+minute);
                        if(customsignMap1.get(setMapKey(select_date)) != null){
                            CustomSignBean bean=customsignMap1.get(setMapKey(select_date));
                            bean.setEndDate1(hour+":"+minute);
                        }else{
                            addCustomSignBean();
                            CustomSignBean bean=customsignMap1.get(setMapKey(select_date));
                            bean.setEndDate1(hour+":"+minute);
                        }
                        getEntry();
                    }
                });
                picker.show();
                break;
            // Same flow, for the second start time shown only when the template type is "1".
            case R.id.tv_starttime_extra:
                TimePicker picker3=new TimePicker(EditSignDataActivity.this);
                picker3.setTopLineVisible(false);
                picker3.setOnCancel(new TimePicker.Cancel() {
                    @Override
                    public void onCancel() {

                    }
                });
                picker3.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        tv_starttime_extra.setText(hour+":"+minute);
                        if(customsignMap1.get(setMapKey(select_date)) != null){
                            CustomSignBean bean=customsignMap1.get(setMapKey(select_date));
                            bean.setBeginDate2(hour+":"+minute);
                        }else{
                            addCustomSignBean();
                            CustomSignBean bean=customsignMap1.get(setMapKey(select_date));
                            bean.setBeginDate2(hour+":"+minute);
                        }
                        getEntry();
                    }
                });
                picker3.show();
                break;
            // Same flow, for the second end time.
            case R.id.tv_endtime_extra:
                TimePicker picker4=new TimePicker(EditSignDataActivity.this);
                picker4.setTopLineVisible(false);
                picker4.setOnCancel(new TimePicker.Cancel() {
                    @Override
                    public void onCancel() {

                    }
                });
                picker4.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        tv_endtime_extra.setText(hour+":"+minute);
                        if(customsignMap1.get(setMapKey(select_date)) != null){
                            CustomSignBean bean=customsignMap1.get(setMapKey(select_date));
                            bean.setEndDate2(hour+":"+minute);
                        }else{
                            addCustomSignBean();
                            CustomSignBean bean=customsignMap1.get(setMapKey(select_date));
                            bean.setEndDate2(hour+":"+minute);
                        }
                        getEntry();
                    }
                });
                picker4.show();
                break;
            case R.id.tv_save:
                // Chooses the action by the button's current label, which onDateSelected and this
                // handler keep set to the opposite of the day's state.
                switch (tv_save.getText().toString()) {
                    case "设为工作日":
                        // Stores a work entry built from the template, replacing any earlier entry
                        // for this day, including a rest entry with status -1.
                        addCustomSignBean();
                        tv_save.setText("设为休息");
                        first_date.setVisibility(View.VISIBLE);
                        calendarView.addDecorators(new HighlightWeekendsDecorator());
                        first_date.setVisibility(View.VISIBLE);
                        tv_save.setVisibility(View.VISIBLE);
                        break;
                    case "设为休息":
                        tv_save.setText("设为工作日");
                        String key = setMapKey(select_date);
                        // Removing an override returns the day to the weekly rule, so it is done only
                        // when that rule makes the day a rest day. Otherwise an explicit rest entry
                        // with status -1 is stored instead.
                        if (customsignMap1.containsKey(key)
                                && !list.contains(select_date.getCalendar().get(Calendar.DAY_OF_WEEK))) {
                            // A cycle-off day with an override falls back to the weekly rule and
                            // becomes rest once the entry is removed.
                            customsignMap1.remove(key);
                        }else{
                            // For a cycle work day, an existing work override is replaced by a
                            // rest entry, because removing it would make the day a work day again.
                            addCustomSignBean2();
                        }
                        first_date.setVisibility(View.GONE);
                        tv_save.setVisibility(View.VISIBLE);
                        calendarView.addDecorators(new HighlightWeekendsDecorator());
                        break;
                }
                // Runs after either branch, so both toggles reach the shared list.
                getEntry();
                break;
        }
    }

    //添加设置过的工作日
    private void addCustomSignBean() {
        // ID "0" and status 0 mark a new work-day entry; the type and all four times come from the
        // template, and the views are reset to those times.
        CustomSignBean bean = new CustomSignBean();
        bean.setID("0");
        bean.setType(customsignbean.getType());
        bean.setStatus(0);
        String key = setMapKey(select_date);
        bean.setSignInDate(key);
        bean.setBeginDate1(customsignbean.getBeginDate1());
        bean.setBeginDate2(customsignbean.getBeginDate2());
        bean.setEndDate1(customsignbean.getEndDate1());
        bean.setEndDate2(customsignbean.getEndDate2());
        customsignMap1.put(key, bean);
        tv_starttime.setText(bean.getBeginDate1());
        tv_starttime_extra.setText(bean.getBeginDate2());
        tv_endtime.setText(bean.getEndDate1());
        tv_endtime_extra.setText(bean.getEndDate2());
    }

    //添加设置过的休息日
    private void addCustomSignBean2() {
        // Status -1 marks a rest day; type is fixed to "1" and the times are left empty, because
        // rest days show no time rows.
        CustomSignBean bean = new CustomSignBean();
        bean.setID("0");
        bean.setType("1");
        bean.setStatus(-1);
        String key = setMapKey(select_date);
        bean.setSignInDate(key);
        bean.setBeginDate1("");
        bean.setBeginDate2("");
        bean.setEndDate1("");
        bean.setEndDate2("");
        customsignMap1.put(key, bean);
    }


    /* 装饰一下相应的日期 设置背景色*/
    public class HighlightWeekendsDecorator implements DayViewDecorator {
        /**
         * Reused scratch Calendar, so shouldDecorate creates no object for each day cell.
         */
        private Calendar calendar = Calendar.getInstance();
        private Drawable highlightDrawable;

        public HighlightWeekendsDecorator() {
            // Every instance loads its own copy of the circular highlight drawable from resources.
            highlightDrawable = getResources().getDrawable(R.drawable.hint_circular);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {    //设置是否被装饰
            // Copies the day into the scratch calendar, so the weekday can be read with the same
            // DAY_OF_WEEK numbering as list.
            day.copyTo(calendar);
            int w = calendar.get(Calendar.DAY_OF_WEEK);
            // Same rule as onDateSelected: the weekly cycle first, then a map entry decides by
            // whether its status is 0.
            boolean first = list.contains(w);
            String key=setMapKey(day);
            if(customsignMap1.containsKey(key)) {
                CustomSignBean data=customsignMap1.get(key);
                first=data.getStatus()==0;
            }
            // The selected day is never highlighted, so the selection drawing is not hidden by the
            // work-day circle.
            if (day.equals(select_date)) {
                return false;
            }
            return first;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(highlightDrawable);     //装饰样式
        }
    }

    /**
     * 由日期生成Map的键
     */
    public String setMapKey(CalendarDay selectcd) {
        // No zero padding: month index 2 and day 5 give a key ending in "-3-5". The month is
        // shifted to 1-based to match the strings parseDate reads.
        return selectcd.getYear() + "-" + (selectcd.getMonth() + 1) + "-" + selectcd.getDay();
    }

    public void getEntry() {
        // Clears and refills the static list shared with EditSignInActivity; the order follows
        // HashMap iteration, not the order the entries were loaded in.
        EditSignInActivity.customsignlist.clear();
        for (Map.Entry<String, CustomSignBean> entry : customsignMap1.entrySet()) {
            EditSignInActivity.customsignlist.add(entry.getValue());
        }
    }

    public CalendarDay parseDate(String dateStr ) {
        // SimpleDateFormat is lenient by default, so both padded and unpadded month and day fields
        // parse; this is why keys written by setSelectDate can be read again.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar c=Calendar.getInstance();
            c.setTime(sdf.parse(dateStr));
            CalendarDay cd= CalendarDay.from(c);
            return cd;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returned only when the string cannot be parsed; the stack trace is printed and the
        // caller receives null.
        return null;
    }

}
