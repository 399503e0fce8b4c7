/*
 * Collects a follow-up note for one contract, a follow-up date and an optional reminder time, then
 * posts them as a new follow-up record and closes with RESULT_OK when the server accepts it.
 * onCreate reads contractId from the Intent, and initViews relabels the customer follow-up layout
 * for contracts and fills in today's date. The reminder switch only shows or hides the reminder
 * row, and that visibility is what the save branch uses to decide whether to check and send a
 * reminder. The reply returns on mHandler, tagged CONTRACT_FOLLOW_UP_ADD, and either closes the
 * page or shows the server's message.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.picker.TimePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.timeUtils.TimeUtil;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加合同跟进记录页面
 */

public class AddContractTrackRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field so the anonymous Handler can show toasts and build Intents, since `this`
     * there means the Handler.
     */
    private Context context = this;
    private TextView tv_back, tv_save, tv_dateTime, tv_dateSel, tv_title,tv_1;
    private LinearLayout ll_parent, ll_remindTime;
    private ImageView iv_remindBtn;
    private EditText edt_trackContent;
    /**
     * trackTime holds the reminder date picked in the first picker until the time picker that
     * follows completes the full reminder text.
     */
    private String contractId, trackTime;
    private Date date;
    private BaseEntity baseEntity;
    /**
     * Default values sent when the reminder row is hidden: IfRemind "0" and an empty RemindTime.
     */
    private String IfRemind = "0";
    ///是否提醒（0：否，1：是）
    private String RemindTime = "";
    ///提醒时间（yyyy-MM-dd HH:mm）
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ////设置状态栏背景透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(
                    AddContractTrackRecordActivity.this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
        }
        // Uses the customer follow-up layout; initViews replaces its title, label and hint with
        // contract wording.
        setContentView(R.layout.activity_add_customer_track_record);
        contractId = (String) getIntent().getSerializableExtra("contractId");
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = findViewById(R.id.tv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_1 = findViewById(R.id.tv_1);
        ll_parent = findViewById(R.id.ll_parent);
        ll_remindTime = findViewById(R.id.ll_remindTime);
        edt_trackContent = findViewById(R.id.edt_trackContent);
        tv_dateSel = findViewById(R.id.tv_dateSel);
        tv_dateTime = findViewById(R.id.tv_dateTime);
        iv_remindBtn = findViewById(R.id.iv_remindBtn);
        tv_save = findViewById(R.id.tv_save);
        date = new Date();
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        // Starts the follow-up date at today, so the empty-date check on save passes unless the
        // text is cleared.
        tv_dateSel.setText(simpleDateFormat.format(new Date()));
        tv_title.setText("添加合同跟进记录");
        tv_1.setText("跟进说明：");
        edt_trackContent.setHint("请输入跟进说明（必填）");
        tv_back.setOnClickListener(this);
        tv_dateSel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        iv_remindBtn.setOnClickListener(this);
        // The reminder field opens a date picker and then a time picker; it starts empty, so save
        // rejects an enabled reminder until a time has been chosen.
        tv_dateTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;

            case R.id.ll_parent:
                closeInput();
                break;

            case R.id.iv_remindBtn:
                // Whether ll_remindTime is visible is the only record of the reminder on/off
                // state; save reads this visibility, and no separate flag exists.
                if (ll_remindTime.getVisibility() == View.VISIBLE) {
                    ll_remindTime.setVisibility(View.GONE);
                    iv_remindBtn.setImageResource(R.drawable.my_off);
                } else {
                    ll_remindTime.setVisibility(View.VISIBLE);
                    iv_remindBtn.setImageResource(R.drawable.my_on);
                }
                break;

            case R.id.tv_dateSel:
                DatePicker picker = new DatePicker(this);
                Calendar ca = Calendar.getInstance();
                int year = ca.get(Calendar.YEAR);
                picker.setRange(year - 10, year + 10);
                // Offers years from ten before to ten after the current year; Calendar.MONTH
                // counts from zero, so +1 pre-selects the correct month.
                picker.setSelectedItem(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH) + 1, ca.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // This text is checked for emptiness on save and sent as FollowUpDate.
                        tv_dateSel.setText(year + "-" + month + "-" + day);
                    }
                });
                picker.show();
                break;

            case R.id.tv_dateTime:
                // Reuses the picker, ca and year variables declared in the tv_dateSel case,
                // because all cases of one switch share a single scope.
                picker = new DatePicker(this);
                ca = Calendar.getInstance();
                year = ca.get(Calendar.YEAR);
                picker.setRange(year - 10, year + 10);
                picker.setSelectedItem(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH) + 1, ca.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The date is stored first because the time picker opens only from inside
                        // this callback; the field text is written after the time is also chosen.
                        trackTime = year + "-" + month + "-" + day;
                        TimePicker timePicker = new TimePicker(AddContractTrackRecordActivity.this);
                        timePicker.setTopLineVisible(false);
                        timePicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                            @Override
                            public void onTimePicked(String hour, String minute) {
                                // Joins the reminder as date, a space, then hour:minute; save
                                // parses this text and sends it as RemindTime.
                                tv_dateTime.setText(trackTime + " "+hour+":"+minute);
                            }
                        });
                        timePicker.show();
                    }
                });
                picker.show();
                break;

            case R.id.tv_save:
                //判断跟进说明
                if (edt_trackContent.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "请填写跟进说明");
                    return;
                }
                //判断跟进时间
                if (tv_dateSel.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "请选择跟进时间");
                    return;
                }
                //判断是否开启提醒
                if (ll_remindTime.getVisibility() == View.VISIBLE) {
                    if (tv_dateTime.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(this, "请选择提醒时间");
                        return;
                    } else {
                        if (TimeUtil.calendarToMilliSecond3(tv_dateTime.getText().toString()) < new Date().getTime()) {
                            ToastUtils.disPlayShortCenter(this, "请选择当前时间之后的某个时间");
                            return;
                        } else {
                            contractrFollowUpAdd(contractId, edt_trackContent.getText().toString(),
                                    tv_dateSel.getText().toString(), "",
                                    "1", tv_dateTime.getText().toString());
                        }
                    }
                } else {
                    // With the reminder off, IfRemind "0" and an empty RemindTime are sent, even
                    // if a reminder time was picked earlier and the row was then hidden.
                    contractrFollowUpAdd(contractId, edt_trackContent.getText().toString(),
                            tv_dateSel.getText().toString(), "",
                            IfRemind, RemindTime);
                }
                break;
        }
    }

    /**
     * Only the CONTRACT_FOLLOW_UP_ADD tag is handled; msg.what separates success from failure, and
     * both paths dismiss the progress bar.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String strResult = (String) msg.obj;
                    Gson gson = new Gson();

                    switch (msg.arg1){
                        case Contants.CONTRACT_FOLLOW_UP_ADD:
                            LogUtil.logWrite("zyr~~",strResult);
                            try {
                                baseEntity = gson.fromJson(strResult, BaseEntity.class);
                                // "1" closes the page with RESULT_OK; "-7" broadcasts reLogin and
                                // closes; any other code shows the server's msg and keeps the form
                                // open.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0,android.R.anim.fade_out);
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0,android.R.anim.fade_out);
                                    return;
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;

                // A failed request only dismisses the progress bar and shows no message.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }

        ;
    };

    ///合同跟进记录新增接口
    private void contractrFollowUpAdd(String contractId, String followUpRemark, String followUpDate, String path,
                                      String ifRemind, String remindTime) {
        // The progress bar stays up until mHandler receives SUCCESS or FAIL.
        showProgressBar("");
        Map<String, String> map = new HashMap<String, String>();
        // User fields come from the first entry of the logged-in user's data, so an empty list or
        // missing bean throws here before posting.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());///公司ID
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());///用户ID
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());///token
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");///权限
        map.put("ContractID", contractId);///合同ID
        map.put("FollowUpRemark", followUpRemark);///跟进说明
        // The follower is always the logged-in user's ID; this page offers no way to choose anyone
        // else.
        map.put("FollowUpUser", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());///跟进人，用户ID
        map.put("FollowUpDate", followUpDate);///跟进日期
        // The save branch always passes an empty path, so no attachment path is sent.
        map.put("FollowUpPath", path);
        map.put("IfRemind", ifRemind);///是否提醒（0：否，1：是）
        map.put("RemindTime", remindTime);///提醒时间（yyyy-MM-dd HH:mm）

        //日志中不输出token
        Map<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~", logMap.toString());
        // The reply arrives later on mHandler, tagged CONTRACT_FOLLOW_UP_ADD.
        postString("http://api.office-service.example/Customer/ContractFollowUpADD", map, this.mHandler, Contants.CONTRACT_FOLLOW_UP_ADD);
    }

    //监听点击返回键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes the page with the same fade-out as the on-screen back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
