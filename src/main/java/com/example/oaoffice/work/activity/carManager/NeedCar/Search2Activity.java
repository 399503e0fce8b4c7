/*
 * Lets the user pick a start and end date and returns them to the caller. Each date field opens
 * its own date picker, and the chosen date is written into that field as year-month-day. Save
 * returns both fields' texts as starttime and endtime with RESULT_OK, and back returns
 * RESULT_CANCELED.
 */
package com.example.oaoffice.work.activity.carManager.NeedCar;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

import java.util.Calendar;

public class Search2Activity extends BaseActivity implements View.OnClickListener {


    TextView tv_save;

    TextView tv_dateStart;

    TextView tv_dateEnd;


    TextView tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_search2);

        MyApp.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        tv_dateStart = (TextView) findViewById(R.id.tv_dateStart);
        tv_dateStart.setOnClickListener(this);
        tv_dateEnd = (TextView) findViewById(R.id.tv_dateEnd);
        tv_dateEnd.setOnClickListener(this);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dateStart:
                DatePicker picker = new DatePicker(this);
                Calendar cal = Calendar.getInstance();// 当前日期
                int yearNow = cal.get(Calendar.YEAR);
                // The selectable years span ten before to ten after the current year, so
                // twenty-one years in all.
                picker.setRange(yearNow - 10, yearNow + 10);
                // Calendar.MONTH is zero-based, so 1 is added before the picker opens on today's
                // date; for example, a MONTH value of 2 becomes month 3.
                picker.setSelectedItem(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The picker's strings are joined as given, so any zero padding comes from
                        // DatePicker.
                        tv_dateStart.setText(year + "-" + month + "-" + day);
                    }
                });
                picker.show();
                break;
            case R.id.tv_dateEnd:
                DatePicker picker2 = new DatePicker(this);
                Calendar cal2 = Calendar.getInstance();// 当前日期
                int yearNow2 = cal2.get(Calendar.YEAR);
                picker2.setRange(yearNow2 - 10, yearNow2 + 10);
                picker2.setSelectedItem(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH) + 1, cal2.get(Calendar.DAY_OF_MONTH));
                picker2.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Uses the same year-month-day format as the start field.
                        tv_dateEnd.setText(year + "-" + month + "-" + day + "");
                    }
                });
                picker2.show();
                break;
            case R.id.tv_save:
                // Both field texts are returned as they stand, whether or not a date was picked.
                setResult(RESULT_OK, new Intent().putExtra("starttime", tv_dateStart.getText().toString()).putExtra("endtime", tv_dateEnd.getText().toString()));
                finish();
                break;
            case R.id.tv_back:
                // RESULT_CANCELED makes the caller skip reloading its list.
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);

        }
    }
}
