/*
 * Shows and edits three wage values for the user whose id arrives in the "id" extra. onCreate
 * loads them through getUserWageParameters. Tapping a row opens InputDialogActivity with request
 * code 101, 102 or 103, and onActivityResult posts all three values, with the edited one replaced,
 * through updateUserWageParameters. mHandler parses both replies: return code 1 fills the rows, -7
 * broadcasts reLogin and closes the screen, and any other code shows the server message. The
 * fields from and content carry the edited row and its new text from onActivityResult to the
 * update reply.
 */
package com.example.oaoffice.work.activity.salary;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.activity.InputDialogActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.UserWageParamter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 基数工资参数
 */

public class BaseSalaryParamActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_item1, ll_item2, ll_item3;
    private TextView tv_title, my_back, tv_item1, tv_item2, tv_item3;

    private UserWageParamter userWageParamter;
    private BaseEntity baseEntity;
    /**
     * The three values sent in an update, rebuilt from the rows on each activity result.
     */
    private String BasicSalary, MeritPay, Other;
    /**
     * The request code of the row being edited (101, 102 or 103). The update reply reads it to
     * pick which row to overwrite.
     */
    private int from;
    /**
     * The text returned by the input dialog, shown in the chosen row once the update succeeds.
     */
    private String content;

    /**
     * Handles both requests on the main thread, and every FAIL or SUCCESS message hides the
     * progress bar.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Gson gson = new Gson();
            switch (msg.what) {
                case FAIL:
                    cancleProgressBar();
                    // arg1 tells which request failed, so the toast reports either a failed change
                    // or a failed load.
                    ToastUtils.disPlayShortCenter(BaseSalaryParamActivity.this, msg.arg1 == Contants.USER_WAGE_PARAMETER_UPDATE ? "数据更改失败" : "获取数据失败");
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String data = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.USER_WAGE_PARAMETER_UPDATE://修改工资参数
                            LogUtil.logWrite("dev~~userList", data);
                            try {
                                baseEntity = gson.fromJson(data, BaseEntity.class);
                                // Return code 1 means success. Only the edited row is rewritten,
                                // so the screen shows the new value without loading again.
                                if (baseEntity.getReturnCode().equals("1")) {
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
                                    }
                                    ToastUtils.disPlayShortCenter(BaseSalaryParamActivity.this, "数据更改成功");
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else
                                    ToastUtils.disPlayShortCenter(BaseSalaryParamActivity.this, baseEntity.getMsg());
                            } catch (Exception e) {
                                // A parse error or a missing return code lands here and is
                                // reported as a failed change.
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(BaseSalaryParamActivity.this, "数据更改失败");
                            }
                            break;
                        case Contants.GET_USER_WAGE_PARAMETERS://获取工资参数
                            LogUtil.logWrite("dev~~userparameter", data);
                            try {
                                userWageParamter = gson.fromJson(data, UserWageParamter.class);
                                if (userWageParamter.getReturnCode().equals("1")) {
                                    // Each value from the server is shown through
                                    // NumberUtils.getScale with a scale of 2.
                                    tv_item1.setText(NumberUtils.getScale(userWageParamter.getData().getBasicSalary(), 2));
                                    tv_item2.setText(NumberUtils.getScale(userWageParamter.getData().getMeritPay(), 2));
                                    tv_item3.setText(NumberUtils.getScale(userWageParamter.getData().getOther(), 2));
                                } else if (userWageParamter.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else
                                    ToastUtils.disPlayShortCenter(BaseSalaryParamActivity.this, userWageParamter.getMsg());
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(BaseSalaryParamActivity.this, "获取数据失败");
                            }
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * Comes from the "data" extra and is used only in the title.
     */
    private String name = "";
    /**
     * Comes from the "id" extra and names the user whose parameters are read and written. It is
     * sent as sUserID.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
        }
        setContentView(R.layout.activity_user_wage_param);
        name = getIntent().getStringExtra("data");
        id = getIntent().getStringExtra("id");
        initViews();
        getUserWageParameters(id);
        // Registers this screen with the application object.
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        ll_item1 = (LinearLayout) findViewById(R.id.ll_item1);
        ll_item2 = (LinearLayout) findViewById(R.id.ll_item2);
        ll_item3 = (LinearLayout) findViewById(R.id.ll_item3);

        tv_title = (TextView) findViewById(R.id.tv_title);
        my_back = (TextView) findViewById(R.id.my_back);
        tv_item1 = (TextView) findViewById(R.id.tv_item1);
        tv_item2 = (TextView) findViewById(R.id.tv_item2);
        tv_item3 = (TextView) findViewById(R.id.tv_item3);

        tv_title.setText(name + "工资参数");

        my_back.setOnClickListener(this);
        ll_item1.setOnClickListener(this);
        ll_item2.setOnClickListener(this);
        ll_item3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item1:
                // The from extra tells InputDialogActivity which field is being edited, and
                // request code 101 comes back in onActivityResult.
                startActivityForResult(new Intent(this, InputDialogActivity.class).putExtra("from", "item7"), 101);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item2:
                startActivityForResult(new Intent(this, InputDialogActivity.class).putExtra("from", "item8"), 102);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item3:
                startActivityForResult(new Intent(this, InputDialogActivity.class).putExtra("from", "item9"), 103);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.my_back:
                // Back always reports RESULT_OK to the caller, whether or not anything was
                // changed.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts from what the rows show now, so the update carries all three values and not only
        // the edited one. For example, editing row 2 to 3000 sends row 1's text, then 3000, then
        // row 3's text.
        BasicSalary = tv_item1.getText().toString();
        MeritPay = tv_item2.getText().toString();
        Other = tv_item3.getText().toString();
        // A cancelled dialog sends nothing.
        if (resultCode == RESULT_OK) {
            // Any other request code with RESULT_OK still posts the three current values, and from
            // and content keep their earlier values.
            switch (requestCode) {
                case 101:
                    from = 101;
                    content = data.getStringExtra("content");
                    BasicSalary = content;
                    break;
                case 102:
                    from = 102;
                    content = data.getStringExtra("content");
                    MeritPay = content;
                    break;
                case 103:
                    from = 103;
                    content = data.getStringExtra("content");
                    Other = content;
                    break;
            }
            updateUserWageParameters(BasicSalary, MeritPay, Other);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置用户工资参数
     */
    private void updateUserWageParameters(String basicSalary, String meritPay, String other) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // The caller's identity comes from the first entry of the logged-in user's data, while
        // sUserID names the user being edited.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("sUserID", id);
        map.put("BasicSalary", basicSalary);
        map.put("MeritPay", meritPay);
        map.put("Other", other);
        postString("http://api.office.example/Company/UserWageParametersUpdate", map, mHandler, Contants.USER_WAGE_PARAMETER_UPDATE);
    }

    private void getUserWageParameters(String userId) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("sUserID", userId);
        // The token is kept out of the log
        Map<String, String> logged = new HashMap<>(map);
        logged.remove("token");
        LogUtil.logWrite("dev~~", logged.toString());
        postString("http://api.office.example/Company/GetUserWageParameters", map, mHandler, Contants.GET_USER_WAGE_PARAMETERS);
    }
}
