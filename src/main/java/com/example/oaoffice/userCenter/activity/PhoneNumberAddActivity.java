/*
 * Collects a phone number and a name and submits them as a request to add an employee to the
 * current user's company. onClick checks the fields in a fixed order: phone present, phone
 * accepted by Regular.isMobileNO, then name present. It stops at the first failure with a centered
 * toast. Only after all three checks pass does addEmployees post the form, together with the
 * stored token, user ID and company ID, tagged Contants.ADD_EMPLOYEES. mHandler hides the progress
 * bar and parses the reply as a BaseEntity. Code "1" confirms the request and closes with
 * RESULT_OK, "-7" broadcasts "reLogin" and closes, and any other code shows the server's message.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.Regular.Regular;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加员工
 */

public class PhoneNumberAddActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back, tv_sure;
    private EditText edt_name, edt_phone;
    private LinearLayout ll_parent;
    /**
     * Holds the most recently parsed reply; only the handler writes it.
     */
    private BaseEntity baseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_phone_add);
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_phone = (EditText) findViewById(R.id.edt_phone);

        // Tapping the background layout calls closeInput to dismiss the keyboard.
        ll_parent.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.tv_sure:
                // The checks run phone first, then name. For example, phone "123" with an empty
                // name fails the format check, so the user sees the phone-number message, not the
                // name prompt.
                if (TextUtils.isEmpty(edt_phone.getText())) {
                    ToastUtils.disPlayShortCenter(this, "请输入手机号");
                    return;
                }

                if (!Regular.isMobileNO(edt_phone.getText().toString())) {
                    ToastUtils.disPlayShortCenter(this, "您的手机号码有误，请输入正确的手机号码");
                    return;
                }

                if (TextUtils.isEmpty(edt_name.getText())) {
                    ToastUtils.disPlayShortCenter(this, "请输入姓名");
                    return;
                }
                // Every request from this screen sends join type "1".
                addEmployees(edt_phone.getText().toString(),edt_name.getText().toString(),"1");
                break;
        }
    }

    /**
     * 添加员工
     *
     * * @param InvitationType:        加入方式JoinForm:1;
     */
    private void addEmployees(String Phone,String JoinName,String InvitationType) {
        // The handler's FAIL and SUCCESS branches both dismiss this progress bar.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // The token and both IDs come from the first entry of the stored user info.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        //当前登录账户
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("Phone", Phone);//手机号
        map.put("JoinName", JoinName);//姓名
        map.put("InvitationType", InvitationType);//加入方式JoinForm:1;
        LogUtil.logWrite("zyr~~", map.toString());
        postString("http://api.office-app.example/Company/AddEmployees", map, mHandler, Contants.ADD_EMPLOYEES);
    }


    /**
     * A FAIL reply only hides the progress bar and shows no message. A SUCCESS reply is routed by
     * the request tag in msg.arg1.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL:// 请求网络失败
                    cancleProgressBar();
                    break;
                case SUCCESS:// 可以回调到UI
                    cancleProgressBar();

                    String json = (String) msg.obj;

                    Gson gson = new Gson();

                    switch (msg.arg1) {
                        case Contants.ADD_EMPLOYEES:
                            LogUtil.logWrite("zyr~~apply", json);
                            // If parsing fails or the return code is missing, the exception is
                            // only printed, and the screen stays open with no message.
                            try {
                                baseEntity = gson.fromJson(json, BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("1")) {
                                    ToastUtils.disPlayShortCenter(PhoneNumberAddActivity.this, "加入申请已发送，请耐心等待");
                                    // setResult comes before finish() so that the caller receives
                                    // RESULT_OK.
                                    setResult(RESULT_OK);
                                    finish();
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    // Code "-7" sends the "reLogin" broadcast and closes without
                                    // setting a result.
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(PhoneNumberAddActivity.this, baseEntity.getMsg());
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with a fade-out and no result, so the caller sees RESULT_CANCELED.
        // The method returns false for every key.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
            return false;
        } else {
            return false;
        }

    }
}
