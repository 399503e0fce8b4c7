/*
 * Lets the user pick a person and an optional date range, then hands them back to the caller
 * through setResult. The name field opens SelectFollowerActivity for request 201, and its reply
 * sets person and the name text. The two date fields each open a DatePicker and write the date as
 * year-month-day. Save checks the inputs and returns the person's user id as "name" plus the
 * "begin" and "end" texts, which CostStatisticsActivity reads under request 100.
 */
package com.example.oaoffice.approval.activity.costStatistics;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.userCenter.bean.Person;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.customerManager.followStatistics.SelectFollowerActivity;

import java.util.Calendar;

public class SelCostorActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back,tv_dateStart,tv_dateEnd,tv_name,tv_name1,tv_save;
    /**
     * Assigned only in onActivityResult for request 201. Save reads its user id and relies on the
     * name check, since tv_name gains text only where person is assigned.
     */
    private Person person;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_follower_sel);
        initViews();
    }
    private void initViews(){
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_dateStart = (TextView) findViewById(R.id.tv_dateStart);
        tv_dateEnd = (TextView) findViewById(R.id.tv_dateEnd);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_name1.setText("姓名：");
        tv_name.setHint("请选择");
        tv_back.setOnClickListener(this);
        tv_dateStart.setOnClickListener(this);
        tv_dateEnd.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_name:
                // The picked person comes back in onActivityResult under request code 201.
                startActivityForResult(new Intent(this, SelectFollowerActivity.class).putExtra("from","客户跟进人"),201);
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_dateStart:
                DatePicker picker = new DatePicker(this);
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // The picker offers ten years either side of the current year and opens on today;
                // Calendar.MONTH is zero-based, hence the +1.
                picker.setRange(year - 10, year + 10);
                picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The parts are joined with hyphens exactly as the picker supplies them,
                        // and save passes this text on unchanged.
                        tv_dateStart.setText(year+"-"+month+"-"+day);
                    }
                });
                picker.show();
                break;
            case R.id.tv_dateEnd:
                DatePicker picker1 = new DatePicker(this);
                Calendar calendar1 = Calendar.getInstance();
                int year1 = calendar1.get(Calendar.YEAR);
                picker1.setRange(year1 - 10, year1 + 10);
                picker1.setSelectedItem(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH) + 1, calendar1.get(Calendar.DAY_OF_MONTH));
                picker1.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        tv_dateEnd.setText(year+"-"+month+"-"+day);
                    }
                });
                picker1.show();
                break;
            case R.id.tv_save:
                // A person is required; the field shows only a hint, and stays empty, until one is
                // picked.
                if(tv_name.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(this,"输入选择客户跟进人");
                }else if(!TextUtils.isEmpty(tv_dateStart.getText())||!TextUtils.isEmpty(tv_dateEnd.getText())){
                    if (TextUtils.isEmpty(tv_dateStart.getText())) {
                        ToastUtils.disPlayShortCenter(this, "请选择开始时间");
                    }else if (TextUtils.isEmpty(tv_dateEnd.getText())) {
                        ToastUtils.disPlayShortCenter(this, "请选择结束时间");
                    }else {
                        setResult(RESULT_OK,new Intent().putExtra("name",person.getUserId()).putExtra("begin",tv_dateStart.getText().toString().trim()).putExtra("end",tv_dateEnd.getText().toString().trim()));
                        finish();
                    }
                }else {
                    // With no dates chosen, the result carries the person and two empty date
                    // strings, so the caller filters by person only.
                    setResult(RESULT_OK,new Intent().putExtra("name",person.getUserId()).putExtra("begin",tv_dateStart.getText().toString().trim()).putExtra("end",tv_dateEnd.getText().toString().trim()));
                    finish();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode  == 201 && null != data) {
                // The person arrives as a Serializable extra under "manager". A cancelled result
                // or null data leaves the previous choice in place.
                person = (Person) data.getSerializableExtra("manager");
                tv_name.setText(person.getName());
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with a fade; the method returns false for every key.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
