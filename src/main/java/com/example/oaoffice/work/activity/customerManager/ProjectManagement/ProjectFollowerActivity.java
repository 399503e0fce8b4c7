/*
 * Edits the project-list filter held in the static fields of
 * ProjectManagementActivity.GetProjectList: start date, end date, customer name and customer ID.
 * The screen opens with the current values. Tapping a date runs a date picker and then a time
 * picker. Tapping the name opens a customer selector, and its result is written straight into the
 * static fields. Save copies the two dates back and returns result 100. Back discards edited
 * dates, but a customer already picked stays stored.
 */
package com.example.oaoffice.work.activity.customerManager.ProjectManagement;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.picker.TimePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.customerManager.ContractCustomerSelActivity;

import java.util.Calendar;

public class ProjectFollowerActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_dateStart;
    private TextView tv_dateEnd;
    private TextView tv_name;
    private TextView tv_back;
    private TextView tv_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_follower_project);
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_dateStart = (TextView) findViewById(R.id.tv_dateStart);//开始日期
        tv_dateEnd = (TextView) findViewById(R.id.tv_dateEnd);//结束日期
        tv_name = (TextView) findViewById(R.id.tv_name);//姓名
        tv_save = (TextView) findViewById(R.id.tv_save);//保存
        tv_back.setOnClickListener(this);
        tv_dateStart.setOnClickListener(this);
        tv_dateEnd.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // The fields are read from shared static state, so the screen shows the filter as the list
        // last left it.
        tv_dateStart.setText(ProjectManagementActivity.GetProjectList.StartDate);
        tv_dateEnd.setText(ProjectManagementActivity.GetProjectList.EndDate);
        tv_name.setText(ProjectManagementActivity.GetProjectList.CustomerName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_dateStart:
                setTime(tv_dateStart);
                break;
            case R.id.tv_dateEnd:
                setTime(tv_dateEnd);
                break;
            case R.id.tv_name:
                Intent intent = new Intent(this, ContractCustomerSelActivity.class)
                        .putExtra("from", "客户");
                // Request code 201 is the only code handled in onActivityResult.
                startActivityForResult(intent, 201);
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_save:
                // Only the dates are written on save. The customer was stored already when it was
                // selected.
                ProjectManagementActivity.GetProjectList.StartDate = tv_dateStart.getText().toString();
                ProjectManagementActivity.GetProjectList.EndDate = tv_dateEnd.getText().toString();
                // Result 100 lets the calling screen tell that the filter was saved rather than
                // abandoned.
                setResult(100);
                finish();
                break;
        }
    }

    /**
     * Offers years from ten before to ten after the current year, with today preselected.
     * Calendar.MONTH counts from 0, so 1 is added to get a month from 1 to 12. Cancelling clears
     * the field, which leaves an empty string for that date if the filter is then saved.
     */
    public void setTime(final TextView time) {
        DatePicker picker = new DatePicker(this);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);//上下十年
        picker.setRange(currentYear - 10, currentYear + 10);
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        picker.setOnDatePickListener(new YearMonthDayPickListener(time));
        picker.setOnCancel(new DatePicker.Cancel() {
            @Override
            public void onCancel() {
                time.setText("");
            }
        });
        picker.show();
    }

    class YearMonthDayPickListener implements DatePicker.OnYearMonthDayPickListener {
        private final TextView time;

        public YearMonthDayPickListener(TextView time) {
            this.time = time;
        }

        /**
         * Chains a time picker after the date. The field ends up as "year-month-day hour:minute",
         * built from the pickers' own strings. Cancelling the time picker clears the field, so the
         * chosen date is dropped too.
         */
        @Override
        public void onDatePicked(String year, String month, String day) {
            final String date = year + "-" + month + "-" + day;
            TimePicker picker = new TimePicker(ProjectFollowerActivity.this);
            picker.setTopLineVisible(false);
            picker.setOnCancel(new TimePicker.Cancel() {
                @Override
                public void onCancel() {
                    time.setText("");
                }
            });
            picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {

                @Override
                public void onTimePicked(String hour, String minute) {
                    time.setText(date + " " + hour + ":" + minute);
                }
            });
            picker.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the selector, leaves the label
        // and the stored customer unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    // A null name keeps the old label, yet the next line still stores that null as
                    // the customer name.
                    if (data.getStringExtra("name") != null) {
                        tv_name.setText(data.getStringExtra("name"));//客户
                    }
                    ProjectManagementActivity.GetProjectList.CustomerName = data.getStringExtra("name");
                    ProjectManagementActivity.GetProjectList.CustomerID = data.getStringExtra("customerId");
                    break;
            }
        }
    }
}
