/*
 * Resets a forgotten password in two server round trips. First the user asks for an SMS code for a
 * phone number. Then the user submits the phone, code and new password together. Both requests go
 * through the base class's postString with mHandler, and the handler tells the replies apart by
 * switching msg.arg1 against the same GET_CODE and FORGET_PASSWORD constants passed here. Each
 * reply is parsed as a BaseEntity whose return code "1" means success, and only a successful reset
 * closes the screen.
 */
package com.example.oaoffice.login.Activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码界面
 */

public class ForgetActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_back;
    private EditText edt_phone, edt_code, edt_newPwd;
    private TextView tv_sendCode;
    private Button btn_sure;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar tinting is applied only from KitKat (API 19) on; older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_color);
        }
        setContentView(R.layout.activity_forget_pwd);
        // initViews must run after setContentView, because findViewById looks up views in the
        // layout that call inflates.
        initViews();
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_code = (EditText) findViewById(R.id.edt_code);
        edt_newPwd = (EditText) findViewById(R.id.edt_newPwd);
        tv_sendCode = (TextView) findViewById(R.id.tv_sendCode);
        btn_sure = (Button) findViewById(R.id.btn_sure);

        // All three controls share this activity's onClick, which dispatches on the view id.
        tv_back.setOnClickListener(this);
        tv_sendCode.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                // A 0 enter animation leaves the screen underneath unanimated while this one fades
                // out.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_sendCode:
                // Emptiness is judged on trimmed text, but the untrimmed text is sent, so " 123 "
                // is posted with its spaces.
                if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
                    ToastUtils.disPlayShortCenter(ForgetActivity.this, "请您输入手机号！");
                    return;
                }
                getCode(edt_phone.getText().toString());

                break;
            case R.id.btn_sure:
                // Fields are checked in the order phone, code, password. The first empty one shows
                // its toast and returns, so only one message appears per tap.
                if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
                    ToastUtils.disPlayShortCenter(ForgetActivity.this, "请您输入手机号！");
                    return;
                }
                if (TextUtils.isEmpty(edt_code.getText().toString().trim())) {
                    ToastUtils.disPlayShortCenter(ForgetActivity.this, "请您输入验证码！");
                    return;
                }
                if (TextUtils.isEmpty(edt_newPwd.getText().toString().trim())) {
                    ToastUtils.disPlayShortCenter(ForgetActivity.this, "请您输入新密码！");
                    return;
                }
                // Values go out untrimmed: a password of only spaces is rejected above, but one
                // with leading spaces keeps them.
                submitPassword(edt_phone.getText().toString(), edt_code.getText().toString(), edt_newPwd.getText().toString());
                break;
        }
    }

    private void getCode(String phone) {
        // The progress dialog shown here is dismissed by the handler on either FAIL or SUCCESS.
        showProgressBar("验证码发送中...");
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        postString("http://api.office-app.example/SMS/SendRegistCode", map, mHandler, Contants.GET_CODE);
    }

    private void submitPassword(String phone, String code, String pwd) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("vcode", code);
        // Key names are sent exactly as spelled, including the capital in Pwd and the vcode name
        // for the code.
        map.put("Pwd", pwd);
        postString("http://api.office-app.example/AppUser/ForgetPwd", map, mHandler, Contants.FORGET_PASSWORD);
    }

    /**
     * Holds the most recent parsed reply; each response overwrites it, and only the handler reads
     * it.
     */
    private BaseEntity baseEntity;
    /**
     * A Handler built with no Looper binds to the constructing thread, here the main thread, so
     * toasts and finish() can run directly in handleMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed request only dismisses the dialog; the user sees no message.
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    // Both request types deliver the raw response text in msg.obj.
                    String strResult = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.GET_CODE:
                            LogUtil.logWrite("zyr~~", strResult);
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(strResult, BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("1")) {

                                    ToastUtils.disPlayShortCenter(ForgetActivity.this, "发送成功");

                                } else {
                                    // On a non-"1" code the server's own message is shown as is.
                                    ToastUtils.disPlayShortCenter(ForgetActivity.this, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.FORGET_PASSWORD:
                            LogUtil.logWrite("zyr~~submitPwd=", strResult);
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(strResult, BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("1")) {

                                    ToastUtils.disPlayShortCenter(ForgetActivity.this, "您的新密码设置成功！");
                                    // Success closes this screen and returns to whichever activity
                                    // launched it.
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(ForgetActivity.this, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Unlike the code branch, a failure while handling the reset reply
                                // tells the user to retry.
                                ToastUtils.disPlayShortCenter(ForgetActivity.this, "密码设置失败，请重试！");
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen with the same fade as the back button; the method returns false
        // for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
