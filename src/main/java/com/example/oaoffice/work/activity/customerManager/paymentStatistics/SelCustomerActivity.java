/*
 * Filter screen for the payment statistics list. It collects a customer name and an optional start
 * and end date and returns them to the caller as "name", "begin" and "end" extras with RESULT_OK.
 * The dates are filled in through DatePicker dialogs. Saving requires a name and either both dates
 * or neither. Leaving by the back button or back key finishes with no result, so the caller keeps
 * its current filter.
 */
package com.example.oaoffice.work.activity.customerManager.paymentStatistics;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 回款相关统计筛选条件
 */

public class SelCustomerActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private TextView tv_dateStart,tv_dateEnd,tv_save;
    private EditText tv_name;
    private Date date;
    private SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_customer_sel);

        initViews();

        MyApp.getInstance().addActivity(this);

    }

    private void initViews(){
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_dateStart = (TextView) findViewById(R.id.tv_dateStart);
        tv_dateEnd = (TextView) findViewById(R.id.tv_dateEnd);
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_back.setOnClickListener(this);
        tv_dateStart.setOnClickListener(this);
        tv_dateEnd.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_save:

                // An empty name blocks saving, so the caller always receives a non-empty customer
                // name check.
                if (tv_name.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(SelCustomerActivity.this, "请输入客户名称");
                    return;
                }

                // This block runs only when at least one date is set, and then requires both. For
                // example, a start date with no end date asks for the end date, while two empty
                // dates pass and return empty strings.
                if(!(TextUtils.isEmpty(tv_dateStart.getText())&&TextUtils.isEmpty(tv_dateEnd.getText()))){

                    if (TextUtils.isEmpty(tv_dateStart.getText())) {
                        ToastUtils.disPlayShortCenter(SelCustomerActivity.this, "请选择开始时间");
                        return;
                    }

                    if (TextUtils.isEmpty(tv_dateEnd.getText())) {
                        ToastUtils.disPlayShortCenter(SelCustomerActivity.this, "请选择结束时间");
                        return;
                    }

                }

                // The values are trimmed before they are returned; the dates are in the
                // year-month-day text that the pickers wrote.
                setResult(RESULT_OK, new Intent()
                        .putExtra("name", tv_name.getText().toString().trim())
                        .putExtra("begin", tv_dateStart.getText().toString().trim())
                        .putExtra("end", tv_dateEnd.getText().toString().trim()));
                finish();
                break;
            case R.id.tv_dateStart:
                DatePicker picker1 = new DatePicker(this);
                Calendar calendar1 = Calendar.getInstance();
                int year = calendar1.get(Calendar.YEAR);
                // Offers ten years either side of the current year and preselects today.
                // Calendar.MONTH is zero-based, hence the +1.
                picker1.setRange(year - 10, year + 10);
                picker1.setSelectedItem(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH) + 1, calendar1.get(Calendar.DAY_OF_MONTH));
                picker1.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        tv_dateStart.setText(year+"-"+month+"-"+day);
                    }
                });
                picker1.show();

                break;
            case R.id.tv_dateEnd:
                DatePicker picker = new DatePicker(this);
                Calendar calendar2 = Calendar.getInstance();
                int year1 = calendar2.get(Calendar.YEAR);
                // Same range and preselection as the start picker; the two dates are not checked
                // against each other.
                picker.setRange(year1 - 10, year1 + 10);
                picker.setSelectedItem(calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH) + 1, calendar2.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        tv_dateEnd.setText(year+"-"+month+"-"+day);
                    }
                });
                picker.show();

                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {

        // Back finishes with the same fade as the back button, so no result is set.
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        // Returns false for every key, so each event is reported as not handled.
        return false;
    }
}
