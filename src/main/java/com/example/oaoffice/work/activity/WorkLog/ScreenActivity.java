/*
 * Lets the user pick a report period and a set of reporters to filter work logs, then returns both
 * to the caller. onCreate reads the "Type" extra ("0" to "4": day, week, month, quarter, year) and
 * fills the shared days list with the choices for that type, which ShowPicker later shows.
 * Reporter selection goes through QueryActivity and the person list held by MyApp;
 * onActivityResult turns that list into reporterId. The search button sends the chosen period text
 * and reporterId back with result code 100.
 */
package com.example.oaoffice.work.activity.WorkLog;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.example.oaoffice.utils.picker.CustomPicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.OutSign.Activity.QueryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScreenActivity extends BaseActivity implements View.OnClickListener{

    /**
     * range shows the chosen reporter names and opens reporter selection when tapped.
     */
    private TextView tv_dateStart,tv_time1,tv_search,range;
    private CustomPicker picker;
    /**
     * Picker choices for the current report type, filled once in onCreate and never cleared; it
     * stays empty for day reports.
     */
    private List<String> days = new ArrayList<>();
    private String type,from;
    private TextView tv_back;

    /**
     * Semicolon-joined user ids of the chosen reporters; empty means the whole company.
     */
    private String reporterId = "";

    private View ll_range;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }

        setContentView(R.layout.activity_screen);

        MyApp.getInstance().addActivity(this);
        initView();
        // Without a "Type" extra, type stays null, days stays empty and no label is set.
        if(getIntent().hasExtra("Type")){
            type = getIntent().getStringExtra("Type");

            switch (type){
                case "0":
                    //日报
                    tv_time1.setText("日报日期：");
                    break;
                case "1":
                    tv_time1.setText("周报日期：");
                    getWeekDate();
                    break;
                case "2":
                    tv_time1.setText("月报日期：");
                    getMonthsDate();
                    break;
                case "3":
                    tv_time1.setText("季报日期：");
                    getSeasonDate();
                    break;
                case "4":
                    tv_time1.setText("年报日期：");
                    getYearDate();
                    break;
            }
            // "CanEdit" hides the reporter range row, so only the period can be chosen.
            from = getIntent().getStringExtra("From");

            if (from.equals("CanEdit")) {
                ll_range.setVisibility(View.GONE);
            }else {
                ll_range.setVisibility(View.VISIBLE);
            }
        }
    }

//年报日期
    private void getYearDate(){
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        for (int i =year-9;i <= year;i++){
            days.add(i+"");
        }

    }
//季报日期
    private void getSeasonDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        days.add((year - 1) + "年01季度(" + (year - 1) + "-01一" + (year - 1) + "-03)");
        days.add((year - 1) + "年02季度(" + (year - 1) + "-04一" + (year - 1) + "-06)");
        days.add((year - 1) + "年03季度(" + (year - 1) + "-07一" + (year - 1) + "-09)");
        days.add((year - 1) + "年04季度(" + (year - 1) + "-10一" + (year - 1) + "-12)");

        if (month >= 10){
            days.add(year + "年01季度(" + year + "-01一" + year + "-03)");
            days.add(year + "年02季度(" + year + "-04一" + year + "-06)");
            days.add(year + "年03季度(" + year + "-07一" + year + "-09)");
            days.add(year + "年04季度(" + year + "-10一" + year + "-12)");
        }else if (month >= 7){
            days.add(year + "年01季度(" + year + "-01一" + year + "-03)");
            days.add(year + "年02季度(" + year + "-04一" + year + "-06)");
            days.add(year + "年03季度(" + year + "-07一" + year + "-09)");
        }else if (month >= 4){
            days.add(year + "年01季度(" + year + "-01一" + year + "-03)");
            days.add(year + "年02季度(" + year + "-04一" + year + "-06)");
        }else {
            days.add(year + "年01季度(" + year + "-01一" + year + "-03)");
        }

    }

    //    months
    private void getMonthsDate() {

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;

        for (int i = year - 1; i <= year; i++){
            for (int j = 1;j < 13; j++){
                if (i >= year){
                    if (j <= month){
                        // 0+""+j builds the string "0" followed by the digit, so month 3 becomes
                        // "03".
                        days.add(i+"-"+(j > 9 ? j : 0+""+j));
                    }
                }else {
                    days.add(i+"-"+(j > 9 ? j : 0+""+j));
                }

            }
        }

    }
//周报日期
    private void getWeekDate() {
        Calendar now = Calendar.getInstance();
        Calendar cal = parseDate((now.get(Calendar.YEAR) - 1)+"-01-01");
        // With Sunday as the first day of the week, WEEK_OF_YEAR counts weeks from Sunday to
        // Saturday.
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        while(now.getTime().after(cal.getTime())){
            if(Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)){
                // The week number is read on the Sunday, before cal moves forward.
                int weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
                String startTime = setCalendarDayToString(CalendarDay.from(cal));
                // Jumps to that week's Saturday. On the next pass Saturday is not a Sunday, so the
                // else branch moves one day to the next Sunday.
                cal.add(Calendar.DAY_OF_WEEK, 6);
                String endTime = setCalendarDayToString(CalendarDay.from(cal));
                // The year in the label comes from the Saturday, so a week that crosses New Year
                // is labelled with the new year.
                days.add((CalendarDay.from(cal).getYear()) + "年第" + (weekOfYear > 9 ? weekOfYear : "0" +weekOfYear) + "周(" + startTime + "-" + endTime + ")");
            }else {
                cal.add(Calendar.DAY_OF_WEEK, 1);
            }
        }


    }

    /**
     * Parses "yyyy-MM-dd" into a Calendar at midnight local time, or returns null if the text does
     * not parse.
     */
    public Calendar parseDate(String str){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(str));
            return  calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Formats as yyyy年MM月dd日 with zero padding. getMonth() is treated as zero-based, so month 0,
     * day 5 gives "…年01月05日". A null day gives "".
     */
    public String setCalendarDayToString(CalendarDay calendarDay){
        if (calendarDay == null) {
            return "";
        }
        String date = "";
        date += calendarDay.getYear() + "年";
        date += ((calendarDay.getMonth() + 1) > 9 ? "" : "0" ) + (calendarDay.getMonth() + 1) + "月";
        date += (calendarDay.getDay() > 9? "" :"0") + calendarDay.getDay() + "日";
        return date;
    }

    private void initView(){
        ll_range = findViewById(R.id.ll_range);
        tv_back = (TextView)findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_dateStart = (TextView)findViewById(R.id.tv_dateStart);
        tv_time1 = (TextView)findViewById(R.id.tv_time1);
        tv_dateStart.setOnClickListener(this);
        tv_search = (TextView)findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        range = (TextView)findViewById(R.id.range);
        range.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_dateStart:
                setTimeValue();
                break;
            case R.id.range:
                // Clears the shared person list before opening QueryActivity, so onActivityResult
                // only joins the people picked this time.
                MyApp.getInstance().getPersonList().clear();
                startActivityForResult(new Intent(ScreenActivity.this, QueryActivity.class),100);
                break;
            case R.id.tv_search:
                Intent intent = new Intent();
                // Returns whatever text the date field shows, which may still be its layout
                // default if nothing was picked.
                intent.putExtra("timePeriod",tv_dateStart.getText().toString());
                intent.putExtra("reporterId",reporterId);
                setResult(100,intent);
                finish();
                break;
        }
    }

    private void setTimeValue() {
        switch (type){
            //日报
            case "0":
                // Day reports do not use the days list and go through setTime2 instead.
                setTime2(tv_dateStart,"日报日期");
                break;
            case "1":
                ShowPicker("周报日期");
                break;
            case "2":
                ShowPicker("月报日期");
                break;
            case "3":
                ShowPicker("季报日期");
                break;
            case "4":
                ShowPicker("年报日期");
                break;
        }

    }

    /**
     * Creates the picker on first use, then reloads it with days each time; the picker's text is
     * written into tv_dateStart.
     */
    private void ShowPicker(String title) {
        if (picker == null){
            picker = new CustomPicker(ScreenActivity.this);
        }

        picker.SetDate(days);
        picker.SetTitle(title);
        // Preselects the third entry, so days must hold at least three items.
        picker.setSelectedItem(days.get(2));
        picker.setTextSize(15);

        picker.setOnContentListener(new CustomPicker.OnContentListener() {
            @Override
            public void onContentListener(String pickers) {
                tv_dateStart.setText(pickers);
            }
        });
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100){
            switch (resultCode){
                // Result code 100 from QueryActivity means the whole company, so the reporter
                // filter is reset.
                case 100:
                    range.setText("查询全公司");
                    reporterId = "";
                    break;
                case Activity.RESULT_OK:
                    // Joins ids and names in list order with ";", so picking A then B gives
                    // reporterId "idA;idB". The first item replaces the old value rather than
                    // appending to it.
                    String names = "";
                    for (int i = 0;i<MyApp.getInstance().getPersonList().size();i++){
                        if (i != 0){
                            reporterId +=  ";" + MyApp.getInstance().getPersonList().get(i).getUserId();
                            names +=  ";" + MyApp.getInstance().getPersonList().get(i).getName();
                        }else {
                            names =  MyApp.getInstance().getPersonList().get(i).getName();
                            reporterId = MyApp.getInstance().getPersonList().get(i).getUserId();
                        }
                    }

                    range.setText(names);
                    break;
            }
        }
    }

}
