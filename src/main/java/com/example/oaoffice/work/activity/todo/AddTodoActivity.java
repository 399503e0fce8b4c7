package com.example.oaoffice.work.activity.todo;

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
import com.example.oaoffice.utils.picker.TimePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.TodoDetailsBean;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class AddTodoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field so the anonymous handler and listeners can pass this activity to toasts.
     */
    private Context context = this;

    private BaseEntity baseEntity;
    /**
     * Accumulates the picked date and then the time; it is replaced on each tap of the time field,
     * so an earlier pick never leaks into a new one.
     */
    private StringBuilder stringBuilder;
    private Date date;
    /**
     * Present only in edit mode; initViews and the release handler then read its getData() result
     * directly, so it must be non-null whenever the extra exists.
     */
    private TodoDetailsBean todoDetailsBean;

    // View
    private LinearLayout ll_parent;
    private TextView tv_back;
    private TextView tv_title;
    private EditText edt_title;
    private EditText edt_content;
    private TextView tv_time;
    private TextView tv_release;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);//状态栏透明
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }

        setContentView(R.layout.activity_add_todo);

        // The presence of this extra is what selects edit mode throughout the class; it is read
        // before initViews because that method fills the form from the bean.
        if (getIntent().hasExtra("todoDetailsBean")) {
            todoDetailsBean = (TodoDetailsBean) getIntent().getSerializableExtra("todoDetailsBean");
        }

        initViews();

        // 把此activity添加到application中
        MyApp.getInstance().addActivity(this);
    }

    /**
     * Receives the outcome of postString; the request is told apart by msg.arg1, which matches the
     * constant passed with the post. Both branches act alike: return code "1" sets RESULT_OK and
     * closes, "-7" broadcasts reLogin and closes, and any other code toasts the server message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Dismiss the progress bar started by addRemind or updateRemind in both outcomes
                // so the form becomes usable again.
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String content = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.ADD_REMIND:
                            LogUtil.logWrite("zyr~~", content);
                            try {
                                // A parse failure or a reply without a return code lands in the
                                // catch below, which only prints the trace, so the screen stays
                                // open with no message.
                                baseEntity = gson.fromJson(content, BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    // Code "-7" is passed on as the reLogin broadcast for its
                                    // receivers to handle; this screen just closes.
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.UPDATE_REMIND:
                            LogUtil.logWrite("zyr~~", content);
                            try {
                                baseEntity = gson.fromJson(content, BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;

            }
        }
    };
    /**
     * Same pattern as the text built from the pickers (date, a space, hour:minute, seconds fixed
     * at 00), so the default and picked times share one format.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * 初始化view
     */
    private void initViews() {

        // All views come from activity_add_todo; the form is prefilled and relabelled only in edit
        // mode.
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_content = (EditText) findViewById(R.id.edt_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_release = (TextView) findViewById(R.id.tv_release);

        if (getIntent().hasExtra("todoDetailsBean")) {
            tv_title.setText("修改待办事项");
            edt_title.setText(todoDetailsBean.getData().getTitle());
            edt_content.setText(todoDetailsBean.getData().getContent());
            tv_time.setText(todoDetailsBean.getData().getRemindDate());
            tv_release.setText("修改");
        }

        ll_parent.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_release.setOnClickListener(this);

        date = new Date();
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);

        // 新建时默认显示当前时间，修改时保留原提醒时间
        if (!getIntent().hasExtra("todoDetailsBean")) {
            tv_time.setText(simpleDateFormat.format(new Date()));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the parent layout hides the soft keyboard through closeInput.
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_time:
                // Picking is two-stage: the date callback opens a TimePicker, and only its
                // callback writes tv_time, so cancelling the second picker leaves the shown time
                // unchanged.
                stringBuilder = new StringBuilder("");
                DatePicker picker = new DatePicker(this);
                Calendar calendar = Calendar.getInstance();
                // 获取当前的年份
                int year = calendar.get(Calendar.YEAR);
                // 设置显示的最大值和最小值(现在的时间上下10年)
                picker.setRange(year - 10, year + 10);
                // Calendar.MONTH is zero-based while the picker takes 1 to 12, hence the +1; for
                // example, March is 2 in Calendar and is selected as 3.
                picker.setSelectedItem(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        stringBuilder.append(year + "-" + month + "-" + day);
                        TimePicker tPicker = new TimePicker(AddTodoActivity.this);
                        tPicker.setTopLineVisible(false);
                        tPicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {

                            @Override
                            public void onTimePicked(String hour, String minute) {
                                // Seconds are fixed at 00 so the text matches simpleDateFormat's
                                // pattern.
                                stringBuilder.append(" " + hour + ":" + minute + ":00");
                                tv_time.setText(stringBuilder.toString());
                            }
                        });
                        tPicker.show();
                    }
                });
                picker.show();
                break;
            case R.id.tv_release:
                // In edit mode the fields go straight to updateRemind; in create mode time, title
                // and content are checked in that order and only the first empty one is toasted,
                // so an empty title together with empty content reports just the title.
                if (getIntent().hasExtra("todoDetailsBean")) {
                    updateRemind(todoDetailsBean.getData().getNumberID(), edt_title.getText().toString(), edt_content.getText().toString(), tv_time.getText().toString());
                } else {
                    if (tv_time.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(context, "请选择时间");
                    } else if (edt_title.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(context, "请填写标题");
                    } else if (edt_content.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(context, "请填写内容");
                    } else {
                        addRemind(edt_title.getText().toString(), edt_content.getText().toString(), tv_time.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * 添加待办提醒
     */
    private void addRemind(String title, String content, String time) {
        showProgressBar("");

        // Identity fields come from the first entry of the logged-in user's data; RoleID becomes a
        // string by concatenation with an empty string.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        maps.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        maps.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        maps.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        maps.put("Title", title);
        maps.put("Contents", content);
        maps.put("RemindDate", time);

        // 日志中不输出token
        Map<String, String> logMaps = new HashMap<String, String>(maps);
        logMaps.remove("token");
        LogUtil.logWrite("zyr~~", logMaps.toString());

        // The reply goes to mHandler tagged with ADD_REMIND, which selects the parsing branch
        // there.
        postString("http://api.oaoffice.example/OAUser/RemindADD", maps, mHandler, Contants.ADD_REMIND);

    }

    /**
     * 修改待办提醒
     */
    private void updateRemind(String numberId, String title, String content, String time) {
        showProgressBar("");

        // Same payload as addRemind plus NumberID, which identifies the reminder taken from the
        // bean being edited.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        maps.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        maps.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        maps.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        maps.put("NumberID", numberId);
        maps.put("Title", title);
        maps.put("Contents", content);
        maps.put("RemindDate", time);

        // 日志中不输出token
        Map<String, String> logMaps = new HashMap<String, String>(maps);
        logMaps.remove("token");
        LogUtil.logWrite("zyr~~", logMaps.toString());

        // Tagged with UPDATE_REMIND so mHandler takes its update branch.
        postString("http://api.oaoffice.example/OAUser/RemindUpdate", maps, mHandler, Contants.UPDATE_REMIND);

    }

    /**
     * Back closes with the same fade-out as tv_back; the method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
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
