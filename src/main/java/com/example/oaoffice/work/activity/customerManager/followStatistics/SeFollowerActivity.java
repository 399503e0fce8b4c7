/*
 * Lets the user pick a follower and an optional start and end date, and returns them to the
 * calling list screen. Tapping the name field opens SelectFollowerActivity with request code 201,
 * whose result fills person and the name label. Each date field opens its own DatePicker that
 * writes year-month-day text into the field. Save checks the inputs and returns RESULT_OK with the
 * person's user id and both date strings. Back finishes without setting a result.
 */
package com.example.oaoffice.work.activity.customerManager.followStatistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.userCenter.bean.Person;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 和跟进人选择，时间选择
 */

public class SeFollowerActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back, tv_dateStart, tv_dateEnd, tv_name, tv_save;
    private Person person;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Date date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 透明状态栏

            setTranslucentStatus(true);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);

            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource(R.color.blue);

        }
        setContentView(R.layout.activity_follower_sel);
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_dateStart = (TextView) findViewById(R.id.tv_dateStart);
        tv_dateEnd = (TextView) findViewById(R.id.tv_dateEnd);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_back.setOnClickListener(this);
        tv_dateStart.setOnClickListener(this);
        tv_dateEnd.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_dateStart://开始日期
                DatePicker picker = new DatePicker(this);
                //设置可选择日期区间
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int yeare = cal.get(Calendar.YEAR);
                // Years can be picked within ten years either side of the current one. For
                // example, with the current year 2030 the range would be 2020 to 2040.
                picker.setRange(year - 10, yeare + 10);
                //设置默认选中日期
                picker.setSelectedItem(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The text is built from the picker's year, month and day strings joined
                        // by "-". Save then sends this text as it is.
                        tv_dateStart.setText(year + "-" + month + "-" + day);
                    }
                });
                picker.show();
                break;
            case R.id.tv_dateEnd://选择结束时间
                DatePicker picker1 = new DatePicker(this);
                //设置可选择日期区间
                Calendar cal1 = Calendar.getInstance();
                int year1 = cal1.get(Calendar.YEAR);
                int year1e = cal1.get(Calendar.YEAR);
                // The end picker is built the same way, with the same range and default, as the
                // start picker. Nothing here checks that the end date falls after the start date.
                picker1.setRange(year1 - 10, year1e + 10);
                //设置默认选中日期
                picker1.setSelectedItem(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 1, cal1.get(Calendar.DAY_OF_MONTH));
                picker1.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        tv_dateEnd.setText(year + "-" + month + "-" + day);
                    }
                });
                picker1.show();
                break;

            case R.id.tv_name://选择人
                Intent intent1 = new Intent(SeFollowerActivity.this, SelectFollowerActivity.class);
                // The "from" extra tells SelectFollowerActivity which kind of person is being
                // picked.
                intent1.putExtra("from", "客户跟进人");
                startActivityForResult(intent1, 201);
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_save://保存
                // A follower is required. Since tv_name only gets text when a person is returned,
                // a non-empty name also means person has been set.
                if (tv_name.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "输入选择客户跟进人");
                    return;
                } else {
                    // Dates are optional but must come as a pair. If neither is set, both extras
                    // are empty strings. If only the start is set, the user is told to pick an end
                    // time and nothing is returned.
                    if (!TextUtils.isEmpty(tv_dateStart.getText()) || !TextUtils.isEmpty(tv_dateEnd.getText())) {
                        if (TextUtils.isEmpty(tv_dateStart.getText())) {
                            ToastUtils.disPlayShortCenter(this, "请选择开始时间");
                            return;
                        } else if (TextUtils.isEmpty(tv_dateEnd.getText())) {
                            ToastUtils.disPlayShortCenter(this, "请选择结束时间");
                            return;
                        }
                    }
                }
                // The "name" extra holds the user id, not the display name.
                // FollowerStatisticsActivity reads it into its MyDirector filter.
                setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("name", person.getUserId())
                        .putExtra("begin", tv_dateStart.getText().toString().trim())
                        .putExtra("end", tv_dateEnd.getText().toString().trim()));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            //选择人
            if (requestCode == 201) {
                // A RESULT_OK without data is ignored, and any earlier selection stays in place.
                if (data != null) {
                    person = (Person) data.getSerializableExtra("manager");
                    tv_name.setText(person.getName());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the screen with the same fade as the back button. No result is set,
                // so the caller's resultCode check fails and its filters stay unchanged.
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
        return false;
    }

}
