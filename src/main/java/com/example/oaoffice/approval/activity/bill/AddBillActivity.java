/*
 * Form for adding one account-book entry: voucher number, amount, note, date and a subject chosen
 * on another screen. The subject picker returns through onActivityResult, which stores the subject
 * name, its id and an income or expense type in fields that the save button reads later. Save
 * checks the voucher number and amount, maps the type to "0" or "1", and calls addBill, which
 * posts the form with the session fields. mHandler then closes the screen with RESULT_OK on
 * success, broadcasts "reLogin" on "-7", or toasts the server message.
 */
package com.example.oaoffice.approval.activity.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.activity.subjects.SubjectsSeletorActivity;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * @activity 记账本之     added 添加条目界面
 */

public class AddBillActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    private EditText edt_billNo, edt_billMoney, edt_note;
    private TextView tv_back, tv_subjects, tv_subjectsType,  tv_date, tv_save;

    /**
     * Holds the parsed response of the last save.
     */
    private BaseEntity baseEntity;   //实体类

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgId = msg.what;
            switch (msgId) {
                case SUCCESS:
                    // The progress bar opened in addBill is closed before the body is parsed.
                    cancleProgressBar();
                    String strResult = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.ADD_LAUNDRY:
                            LogUtil.logWrite("zyr~~", strResult);
                            try {
                                baseEntity = gson.fromJson(strResult, BaseEntity.class);
                                // RESULT_OK is set before finish so the opening screen receives it
                                // in its onActivityResult.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    ToastUtils.disPlayShortCenter(context, "添加成功");
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else if (baseEntity.getReturnCode().equals("-7")) {//重新登录
                                    // After the "reLogin" broadcast the screen closes without
                                    // setResult, so the caller gets RESULT_CANCELED and the form
                                    // input is discarded.
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                // A parse failure or missing return code shows the failure toast
                                // and keeps the form open for another try.
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "添加失败");
                            }
                            break;

                    }
                    break;
                case FAIL:
                    // On FAIL only the progress bar closes. No message is shown and the form stays
                    // filled.
                    cancleProgressBar();
                    break;
            }
        }
    };

    /**
     * Set from the picker's "status" extra, where 0 means income and 1 means expense.
     */
    private int status;
    /**
     * These stay empty until a subject is picked, so saving without one sends empty SubjectsID and
     * SubjectsName.
     */
    private String subjects = "", subjectsId = "";
    /**
     * Null until a picker result arrives. A null type maps to "1" on save.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_add_bill);
        initViews();
        MyApp.getInstance().addActivity(this);

    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        edt_billNo = (EditText) findViewById(R.id.edt_billNo);
        edt_billMoney = (EditText) findViewById(R.id.edt_billMoney);
        edt_note = (EditText) findViewById(R.id.edt_note);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_subjects = (TextView) findViewById(R.id.tv_subjects);
        tv_subjectsType = (TextView) findViewById(R.id.tv_subjectsType);
        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_back.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_subjects.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_date:
                onYearMonthDayPicker();
                break;
            case R.id.tv_subjects:
                // Opens the subject picker with request code 101, passing "全部" as Status and the
                // current type label. The result is handled in onActivityResult.
                startActivityForResult(new Intent(AddBillActivity.this, SubjectsSeletorActivity.class).putExtra("Status", "全部").putExtra("subjects", tv_subjectsType.getText().toString()), 101);  //添加科目界面
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_save:
                //保存数据
                if (edt_billNo.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(AddBillActivity.this, "请填写凭证号");
                } else if (edt_billMoney.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(AddBillActivity.this, "请填写金额");
                } else {
                    String intoType = "";
                    // Only "收入" maps to "0". Anything else, including "支出" or null, maps to "1".
                    // For example, a subject returned with status 1 sets type to "支出" and sends
                    // Status "1".
                    if ("收入".equals(type)) {
                        intoType = "0";
                    } else {
                        intoType = "1";
                    }
                    addBill(subjectsId, subjects, intoType, edt_billMoney.getText().toString(), edt_note.getText().toString(), edt_billNo.getText().toString(), tv_date.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. For RESULT_OK, data is read without a null
        // check.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 100:
                        // Request 100 takes the type string directly from the "type" extra and
                        // shows it.
                        type = data.getStringExtra("type");
                        tv_subjectsType.setText(type);
                        break;
                    case 101:
                        subjects = data.getStringExtra("subjects");
                        subjectsId = data.getStringExtra("subjectsId");
                        // A missing status extra defaults to 0 and is treated as income. Values
                        // other than 0 or 1 leave the label and type unchanged.
                        status = data.getIntExtra("status", 0);
                        tv_subjects.setText(subjects);
                        switch (status) {
                            case 0:
                                tv_subjectsType.setText("收入");
                                type = "收入";
                                break;
                            case 1:
                                tv_subjectsType.setText("支出");
                                type = "支出";
                                break;
                        }
                        LogUtil.logWrite("zyr~~subjects", subjects + "  " + subjectsId);
                        break;
                }
        }
    }


    /**
     * 日期选择器
     */
    public void onYearMonthDayPicker() {
        // For current year Y the picker offers years Y-10 to Y+10 and starts on today.
        // Calendar.MONTH counts from 0, so it is raised by 1 for the picker.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        DatePicker picker = new DatePicker(this);
        picker.setRange(year - 10, year + 10);//年份范围
        picker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The date is stored as year-month-day text and sent unchanged as CreateDate.
                tv_date.setText(year + "-" + month + "-" + day);
            }
        });
        picker.show();
    }


    /**
     * 返回键监听方法
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen without setting a result. Every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();//关闭本Activity
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

    //记账接口
    private void addBill(String SubjectsID, String SubjectsName, String Status, String Moneys, String Remark, String NumberID, String CreateDate) {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        // Session fields come from element 0 of the stored user data, which must exist.
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());

        params.put("SubjectsID", SubjectsID);
        params.put("SubjectsName", SubjectsName);
        params.put("Status", Status);
        params.put("Moneys", Moneys);
        params.put("Remark", Remark);
        params.put("NumberID", NumberID);
        params.put("CreateDate", CreateDate);

        // 日志中不输出token
        Map<String, Object> logParams = new HashMap<>(params);
        logParams.remove("token");
        LogUtil.logWrite("zyr~", logParams.toString());
        // Contants.ADD_LAUNDRY comes back as msg.arg1 and selects the save branch in mHandler.
        postString("http://api.oa-demo.example/Company/LaundryAdd", params, mHandler, Contants.ADD_LAUNDRY);
    }
}
