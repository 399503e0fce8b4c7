/*
 * Screen that collects a new customer contract and submits it to the server. initViews wires the
 * inputs and fills the three date fields with today's date in yyyy-MM-dd form, and setDate lets
 * the user replace any of them through a picker. When the user saves, onClick checks the required
 * fields and passes every field to addCutomerContract, which posts a form map and shows a progress
 * bar. mHandler receives the reply under the CUSTOMER_CONTRACT_ADD request code, hides the
 * progress bar, and either closes with RESULT_OK, broadcasts a re-login request, or shows the
 * server's message.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class AddCustomerContractActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_parent;
    private TextView tv_save, tv_back, tv_startTime, tv_endTime, tv_signTime;
    private EditText edt_contractNo, edt_title, edt_totalAmount, edt_customerSign, edt_mySign, edt_contractNote, edt_remark;
    private Context context = this;
    /**
     * Holds the last parsed server reply; it is reassigned on every successful response and read
     * only inside the handler.
     */
    private BaseEntity baseEntity;
    private Date date;
    /**
     * Runs on the thread whose looper created this handler, so view updates and finish() calls
     * here happen on that thread once the POST completes.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    // arg1 carries the request code passed to postString, so only replies tagged
                    // CUSTOMER_CONTRACT_ADD are parsed here.
                    switch (msg.arg1) {
                        case Contants.CUSTOMER_CONTRACT_ADD:
                            LogUtil.logWrite("zyr~~", result);
                            // Any parse failure, including a reply with no return code that makes
                            // getReturnCode() null, lands in the catch and shows the generic
                            // save-failed toast.
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                // Return code "1" means the contract was stored, and RESULT_OK
                                // lets the calling screen know it should refresh.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(Activity.RESULT_OK);
                                    AddCustomerContractActivity.this.finish();
                                    AddCustomerContractActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    // Return code "-7" sends a "reLogin" broadcast and closes this
                                    // screen without setting a result.
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    AddCustomerContractActivity.this.finish();
                                    AddCustomerContractActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    // Any other return code keeps the screen open so the user can
                                    // fix the input, and shows the server's own message.
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "保存失败");
                            }
                            break;
                    }
                    break;
                case FAIL:
                    // Network failure only removes the progress bar, so the form stays filled and
                    // the user can press save again.
                    cancleProgressBar();
                    break;
            }
        }

        ;
    };
    /**
     * Taken from the launching intent's "customerId" extra and sent unchanged, so a missing extra
     * is posted as null.
     */
    private String customerId = "";
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_add_contract);
        // The extra is read before initViews so the id is in place before the save button can be
        // pressed.
        customerId = getIntent().getStringExtra("customerId");
        initViews();
        MyApp.getInstance().addActivity(AddCustomerContractActivity.this);
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        tv_signTime = (TextView) findViewById(R.id.tv_signTime);
        edt_contractNo = (EditText) findViewById(R.id.edt_contractNo);
        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_totalAmount = (EditText) findViewById(R.id.edt_totalAmount);
        edt_customerSign = (EditText) findViewById(R.id.edt_customerSign);
        edt_mySign = (EditText) findViewById(R.id.edt_mySign);
        edt_contractNote = (EditText) findViewById(R.id.edt_contractNote);
        edt_remark = (EditText) findViewById(R.id.edt_remark);
        ll_parent.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        tv_signTime.setOnClickListener(this);
        date = new Date();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Prefilling all three dates makes them valid from the start, so a user who never opens
        // the picker submits today's date for start, end and signing.
        tv_startTime.setText(simpleDateFormat.format(new Date()));
        tv_endTime.setText(simpleDateFormat.format(new Date()));
        tv_signTime.setText(simpleDateFormat.format(new Date()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_parent:
                // A tap on the background hides the soft keyboard.
                closeInput();
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_save:
                // Checks run in screen order and stop at the first empty field, which is the one
                // named in the toast. Contract number, both signatories and remark are optional
                // and may be sent empty.
                if (edt_title.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请输入项目标题");
                    return;
                } else if (edt_totalAmount.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请输入项目总金额");
                    return;
                } else if (edt_contractNote.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请输入项目说明");
                    return;
                } else if (tv_startTime.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请输选择项目开始时间");
                    return;
                }else if (tv_endTime.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请输选择项目结束时间");
                    return;
                }else if (tv_signTime.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请输选择项目签约时间");
                    return;
                } else {
                    // The argument order must match the addCutomerContract parameters, since all
                    // of them are plain strings and the compiler cannot catch a swap.
                    addCutomerContract(customerId, edt_contractNo.getText().toString(), edt_title.getText().toString(), tv_startTime.getText().toString(),
                            tv_endTime.getText().toString(), edt_totalAmount.getText().toString(), edt_customerSign.getText().toString(), edt_mySign.getText().toString(),
                            tv_signTime.getText().toString(), edt_contractNote.getText().toString(), edt_remark.getText().toString());
                }
                break;
            case R.id.tv_startTime:
                // The argument chooses which date field gets the picked value: 0 is start, 1 is
                // end, 2 is signing.
                setDate(0);
                break;
            case R.id.tv_endTime:
                setDate(1);
                break;
            case R.id.tv_signTime:
                setDate(2);
                break;
        }
    }

    private void setDate(int num) {
        DatePicker picker = new DatePicker(this);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // The picker covers ten years either side of the current year, so a current year Y allows
        // Y-10 through Y+10.
        picker.setRange(year - 10, year + 10);
        // The picker always opens on today, not on the date already shown in the field. One is
        // added to the month because Calendar.MONTH counts from zero, so January is 0.
        picker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String y, String m, String d) {
                switch (num) {
                    case 0:
                        // The text is built from the picker's strings joined with dashes, so its
                        // padding is whatever the picker supplies.
                        tv_startTime.setText(y + "-" + m + "-" + d);
                        break;
                    case 1:
                        tv_endTime.setText(y + "-" + m + "-" + d);
                        break;
                    case 2:
                        tv_signTime.setText(y + "-" + m + "-" + d);
                        break;
                }
            }
        });
        picker.show();
    }

    private void addCutomerContract(String customerID, String contractID, String title, String beginDate, String endData, String totalamount, String customerSign, String mySign,
                                    String signDate, String instructions, String remark) {
        // This progress bar is hidden by mHandler on either SUCCESS or FAIL.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // Company, user, token and role all come from the first entry of the logged-in user's
        // data, so a user info bean must be present before this screen saves.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // Appending "" turns the role id into a string, since the map holds only strings.
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("CustomerID", customerID);
        map.put("ContractID", contractID);
        map.put("Title", title);
        map.put("BeginDate", beginDate);
        map.put("EndDate", endData);
        map.put("TotalAmount", totalamount);
        map.put("CustomerSign", customerSign);
        map.put("MySign", mySign);
        map.put("SignDate", signDate);
        map.put("Instructions", instructions);
        map.put("Remark", remark);
        // the session token is kept out of the log
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~", logMap.toString());
        // The request code given here comes back in msg.arg1, and the handler uses it to pick the
        // branch that parses the reply.
        postString("http://api.office.example/Customer/ContractADD", map, mHandler, Contants.CUSTOMER_CONTRACT_ADD);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the screen with the same fade used by the back button. The method
            // returns false for every key, so the event is always reported as not consumed.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                break;
        }
        return false;
    }
}
