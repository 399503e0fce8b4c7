/*
 * Shows and edits six salary settings for the current user, sending each change to the server. A
 * tap on a row opens InputDialogActivity for a result, with request codes 101 to 106. When a value
 * comes back, onActivityResult reads all six values from the screen, swaps in the new one and
 * posts the full set. The handler then reads the response and writes the new value into the right
 * row. The fields from and content carry that row and value from onActivityResult to the handler,
 * so they must be set before the post is sent.
 */
package com.example.oaoffice.work.activity.salary;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.userCenter.activity.InputDialogActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.WageParamter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：用户工资条基本设置
 */
public class UserSalaryParamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code (101–106) of the most recent edit returned from the dialog; the handler uses it
     * to pick which row to update after the server accepts the change. It is 0 until the first
     * result, which matches no case.
     */
    private int from;
    private LinearLayout ll_item1, ll_item2, ll_item3, ll_item4, ll_item5, ll_item6;
    private TextView tv_item1, tv_item2, tv_item3, tv_item4, tv_item5, tv_item6, my_back;
    /**
     * These six fields are overwritten on every onActivityResult from the text views, so they only
     * hold the screen's current values plus the one new value.
     */
    private String ChargeStandard;//计费标准
    private String Deduction;//抵扣
    private String AccumulationFund;//公积金
    private String Insurance;//保险
    private String Other;//其他
    private String WorkDays;//工作日
    /**
     * Value returned by the dialog, kept here so it is shown only after the server accepts it, not
     * when the dialog closes.
     */
    private String content;
    private WageParamter wageParamter;
    private BaseEntity baseEntity;
    /**
     * Receives the outcome of postString: what is SUCCESS or FAIL, obj is the response text, and
     * arg1 is the tag passed to postString.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // The progress bar shown by updateWageParameters is dismissed on both the
                    // success and the failure path.
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    // arg1 echoes the tag given to postString, so only the wage-update response is
                    // handled; any other tag does nothing beyond hiding the progress bar.
                    switch (msg.arg1) {
                        //设置员工工资参数
                        case Contants.WAGE_PARAMETERS_UPDATE:
                            LogUtil.logWrite("dev~~userList", result);
                            try {
                                // A response that fails to parse, or that gives a null return
                                // code, throws into the catch below and shows the failure toast.
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("1")) {
                                    // Only return code "1" changes a row, so a rejected edit
                                    // leaves the old value on screen, and the next edit reads that
                                    // old value back and sends it.
                                    switch (from) {
                                        case 101:
                                            tv_item1.setText(content);
                                            break;
                                        case 102:
                                            tv_item2.setText(content);
                                            break;
                                        case 103:
                                            tv_item3.setText(content);
                                            break;
                                        case 104:
                                            tv_item4.setText(content);
                                            break;
                                        case 105:
                                            tv_item5.setText(content);
                                            break;
                                        case 106:
                                            tv_item6.setText(content);
                                            break;
                                    }
                                    ToastUtils.disPlayShortCenter(UserSalaryParamActivity.this, "数据更改成功");
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    // On "-7" a "reLogin" broadcast is sent and this screen closes
                                    // without a toast; the return skips the rest of the handler.
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                    return;
                                } else {
                                    ToastUtils.disPlayShortCenter(UserSalaryParamActivity.this, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(UserSalaryParamActivity.this, "数据更改失败");
                            }
                            break;
                    }
                    break;
                // A failed request leaves every row unchanged.
                case FAIL:
                    cancleProgressBar();
                    ToastUtils.disPlayShortCenter(UserSalaryParamActivity.this, "数据更改失败");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tinted status bar is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_wage_param_update);
        // If the "data" extra is absent, setData skips filling and the rows keep the text from the
        // layout.
        wageParamter = (WageParamter) getIntent().getSerializableExtra("data");
        initViews();
        setData();
        MyApp.getInstance().addActivity(this);
    }


    //初始化布局
    private void initViews() {
        ll_item1 = (LinearLayout) findViewById(R.id.ll_item1);
        ll_item2 = (LinearLayout) findViewById(R.id.ll_item2);
        ll_item3 = (LinearLayout) findViewById(R.id.ll_item3);
        ll_item4 = (LinearLayout) findViewById(R.id.ll_item4);
        ll_item5 = (LinearLayout) findViewById(R.id.ll_item5);
        ll_item6 = (LinearLayout) findViewById(R.id.ll_item6);

        my_back = (TextView) findViewById(R.id.my_back);
        tv_item1 = (TextView) findViewById(R.id.tv_item1);
        tv_item2 = (TextView) findViewById(R.id.tv_item2);
        tv_item3 = (TextView) findViewById(R.id.tv_item3);
        tv_item4 = (TextView) findViewById(R.id.tv_item4);
        tv_item5 = (TextView) findViewById(R.id.tv_item5);
        tv_item6 = (TextView) findViewById(R.id.tv_item6);

        my_back.setOnClickListener(this);
        ll_item1.setOnClickListener(this);
        ll_item2.setOnClickListener(this);
        ll_item3.setOnClickListener(this);
        ll_item4.setOnClickListener(this);
        ll_item5.setOnClickListener(this);
        ll_item6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row passes a "from" extra naming it ("item1" to "item6") and its own request code,
        // which onActivityResult maps back to the matching field. The back button sets RESULT_OK
        // before finishing.
        switch (v.getId()) {
            case R.id.my_back:
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_item1:
                startActivityForResult(new Intent(this, InputDialogActivity.class).putExtra("from", "item1"), 101);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item2:
                startActivityForResult(new Intent(this, InputDialogActivity.class).putExtra("from", "item2"), 102);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item3:
                startActivityForResult(new Intent(this, InputDialogActivity.class).putExtra("from", "item3"), 103);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item4:
                startActivityForResult(new Intent(this, InputDialogActivity.class).putExtra("from", "item4"), 104);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item5:
                startActivityForResult(new Intent(this, InputDialogActivity.class).putExtra("from", "item5"), 105);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item6:
                startActivityForResult(new Intent(this, InputDialogActivity.class).putExtra("from", "item6"), 106);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All six values are read from the screen before the switch, so the request always carries
        // the full set with only the returned one replaced. For example, code 104 returning "350"
        // sets Insurance to "350", and the other five are sent as currently shown.
        ChargeStandard = tv_item1.getText().toString();
        Deduction = tv_item2.getText().toString();
        AccumulationFund = tv_item3.getText().toString();
        Insurance = tv_item4.getText().toString();
        Other = tv_item5.getText().toString();
        WorkDays = tv_item6.getText().toString();

        // A cancelled dialog sends nothing; the server is called only when the dialog returns
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    from = 101;
                    content = data.getStringExtra("content");
                    ChargeStandard = content;
                    break;
                case 102:
                    from = 102;
                    content = data.getStringExtra("content");
                    Deduction = content;
                    break;
                case 103:
                    from = 103;
                    content = data.getStringExtra("content");
                    AccumulationFund = content;
                    break;
                case 104:
                    from = 104;
                    content = data.getStringExtra("content");
                    Insurance = content;
                    break;
                case 105:
                    from = 105;
                    content = data.getStringExtra("content");
                    Other = content;
                    break;
                case 106:
                    from = 106;
                    content = data.getStringExtra("content");
                    WorkDays = content;
                    break;
            }
            updateWageParameters(ChargeStandard, Deduction, AccumulationFund, Insurance, Other, WorkDays);
        }
        // The superclass call runs whether or not an update was posted.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Values are run through NumberUtils.getScale with scale 2 for the five money fields and scale
     * 1 for WorkDays.
     */
    private void setData() {
        if (wageParamter != null) {
            tv_item1.setText(NumberUtils.getScale(wageParamter.getData().getChargeStandard(), 2));
            tv_item2.setText(NumberUtils.getScale(wageParamter.getData().getDeduction(), 2));
            tv_item3.setText(NumberUtils.getScale(wageParamter.getData().getAccumulationFund(), 2));
            tv_item4.setText(NumberUtils.getScale(wageParamter.getData().getInsurance(), 2));
            tv_item5.setText(NumberUtils.getScale(wageParamter.getData().getOther(), 2));
            tv_item6.setText(NumberUtils.getScale(wageParamter.getData().getWorkDays(), 1));
        }
    }

    /**
     * The parameters shadow the fields of the same name, and only the parameters are sent. The
     * user's identity comes from the first entry of the logged-in user's data list in MyApp.
     */
    private void updateWageParameters(String ChargeStandard, String Deduction, String AccumulationFund, String Insurance, String Other, String WorkDays) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        // Appending "" turns RoleID into a String for the map.
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("ChargeStandard", ChargeStandard);
        map.put("Deduction", Deduction);
        map.put("AccumulationFund", AccumulationFund);
        map.put("Insurance", Insurance);
        map.put("Other", Other);
        map.put("WorkDays", WorkDays);
        // The tag Contants.WAGE_PARAMETERS_UPDATE comes back as msg.arg1, which the handler
        // switches on.
        postString("http://api.office-service.example/Company/WageParametersUpdate", map, mHandler, Contants.WAGE_PARAMETERS_UPDATE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as my_back: it sets RESULT_OK, finishes and fades out. The
        // method returns false for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
