/*
 * Registers a new account from a phone number, a password and an SMS verification code. Clicks on
 * the four bound views go through CustomListener, which checks the phone with Regular.isMobile
 * before calling getCode or regiset. Both post a request with mHandler as the reply target and a
 * Contants tag, and mHandler reads that tag from msg.arg1 to choose its branch. A successful
 * registration closes the screen; any other reply shows the server's message. The agreement toggle
 * enables or disables the register button, so a registration click needs isAgree to be true.
 */
package com.example.oaoffice.login.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.RegisterBean;
import com.example.oaoffice.utils.Regular.Regular;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.WebActivity;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    /**
     * edName is read as the phone number, edPWD as the password and edVerification as the SMS
     * code.
     */
    EditText edName, edPWD,edVerification;
    Button forget;
    /**
     * Filled by the register click for its checks; regiset reads the EditTexts again rather than
     * these fields.
     */
    String phone,pwd,verification;
    TextView forgetReturn,sendVerification;
    ImageView agree;
    LinearLayout llAgree;
    Context context = this;
    /**
     * Starts true, matching an enabled register button; each click on llAgree flips it.
     */
    boolean isAgree = true;

    /**
     * Holds the most recent reply parsed by mHandler, whichever of the two requests it came from.
     */
    private BaseEntity baseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and above the status bar is made translucent and tinted with main_color; older
        // versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //使用SystemBarTint库使状态栏变色
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_color);
        }

        setContentView(R.layout.activity_register);
        initView();

        // Each view gets its own listener instance, but all of them dispatch on the view id, so
        // one class serves them all.
        forget.setOnClickListener(new CustomListener());
        forgetReturn.setOnClickListener(new CustomListener());
        sendVerification.setOnClickListener(new CustomListener());
        llAgree.setOnClickListener(new CustomListener());
    }

    void initView(){
        edName = (EditText) findViewById(R.id.forget_edPhone);
        edPWD = (EditText) findViewById(R.id.forget_pwd);
        edVerification = (EditText) findViewById(R.id.forget_edVerification);
        forget = (Button) findViewById(R.id.forget);
        forgetReturn = (TextView) findViewById(R.id.forget_return);
        sendVerification = (TextView) findViewById(R.id.forget_sendVerification);
        agree = (ImageView) findViewById(R.id.forget_agree);
        llAgree = (LinearLayout) findViewById(R.id.forget_llagree);

        findViewById(R.id.takeImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebActivity with the page passed under the "ImgUrl" extra.
                startActivity(new Intent(RegisterActivity.this, WebActivity.class).putExtra("ImgUrl", "http://office.example/"));
            }
        });
    }

    private void getCode(String phone) {
        // The progress bar opened here is dismissed by mHandler on either SUCCESS or FAIL.
        showProgressBar("验证码发送中...");
        Map<String, String> par = new HashMap<String, String>();
        par.put("phone", phone);
        // The reply returns tagged GET_CODE and is handled in mHandler's first branch.
        postString("http://api.office.example/SMS/SendRegistCode", par, mHandler, Contants.GET_CODE);

    }

    private void regiset() {
        showProgressBar("注册中...");
        Map<String, String> par = new HashMap<String, String>();
        // The values are sent exactly as typed; only the code-send path trims the phone.
        par.put("phone", edName.getText().toString());
        par.put("pwd", edPWD.getText().toString());
        par.put("vcode", edVerification.getText().toString());
        LogUtil.logWrite("app~~",par.get("phone"));
        postString("http://api.office.example//JZDUser/Regist", par, mHandler, Contants.REGIST);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
        // Returns false for every key, so the event is reported as not consumed even after Back
        // has finished the screen.
        return false;

    }


    /**
     * Handles SUCCESS by reading returnCode and msg from JSON, and messages with what 2 by parsing
     * them as a RegisterBean; errors in the SUCCESS branch are only logged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS: {
                    LogUtil.logWrite("app~~register", msg.obj.toString());
                    String result = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(result);
                        String returnCode = object.getString("returnCode");
                        String message = object.getString("msg");
                        if (returnCode.equals("1")) {
                            Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                            finish();
                            overridePendingTransition(0, android.R.anim.fade_out);
                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2: {
                    LogUtil.logWrite("app~~code", msg.obj.toString());
                    // The Gson parse here sits outside any try, so a malformed payload throws out
                    // of handleMessage.
                    RegisterBean bean = new Gson().fromJson((String) msg.obj, RegisterBean.class);
                    if (bean.getReturnCode().equals("1")) {
                        ToastUtils.disPlayShortCenter(RegisterActivity.this, "验证码发送成功");
                    } else {
                        ToastUtils.disPlayShortCenter(RegisterActivity.this, bean.getMsg());
                    }
                    break;
                }
            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // Both SUCCESS and FAIL dismiss the progress bar; FAIL does nothing else, so
                    // no message is shown.
                    cancleProgressBar();
                    String ms = (String) msg.obj;
                    int tag = msg.arg1;
                    switch (tag) {
//                        发送验证码
                        case Contants.GET_CODE:
                            LogUtil.logWrite("app~~", ms);
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(ms, BaseEntity.class);
                                // returnCode "1" shows a success toast, any other code shows the
                                // server's msg, and a parse error is only logged.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    ToastUtils.disPlayShortCenter(RegisterActivity.this,"发送成功");
                                } else {
                                    ToastUtils.disPlayShortCenter(RegisterActivity.this,baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.REGIST:
                            LogUtil.logWrite("app~~regist", ms);
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(ms, BaseEntity.class);
                                // Success toasts and closes the screen without a transition; a
                                // parse error shows a generic failure toast instead.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    ToastUtils.disPlayShortCenter(RegisterActivity.this,"注册成功");
                                    finish();
                                } else {
                                    ToastUtils.disPlayShortCenter(RegisterActivity.this,baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(RegisterActivity.this,"注册失败");
                            }
                            break;
                        default:
                            break;

                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };

    class CustomListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.forget_return:
                    finish();
                    overridePendingTransition(0, android.R.anim.fade_out);
                    break;
                case R.id.forget_llagree:
                    // Each click flips the agreement icon together with the button's enabled state
                    // and background, so the three always change together.
                    if (isAgree) {
                        isAgree = false;
                        agree.setBackgroundResource(R.drawable.forget_unagree);
                        forget.setEnabled(false);
                        forget.setBackgroundResource(R.drawable.login_unbtnbj);
                    } else {
                        isAgree = true;
                        agree.setBackgroundResource(R.drawable.login_agree);
                        forget.setEnabled(true);
                        forget.setBackgroundResource(R.drawable.login_btnbj);
                    }
                    break;
                case R.id.forget_sendVerification:
                    // The phone is trimmed and validated first; an invalid number only shows a
                    // toast and sends no request.
                    phone = edName.getText().toString().trim();
                    if (Regular.isMobile(phone)) {
                        getCode(phone);
                    } else {
                        Toast.makeText(context, "手机号输入有误", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.forget:
                    phone = edName.getText().toString();
                    pwd = edPWD.getText().toString();
                    verification = edVerification.getText().toString();
                    // Any empty field stops here. isEmpty doesn't trim, so a password made only of
                    // spaces counts as filled. The phone format is checked only after all three
                    // fields are non-empty.
                    if (phone.isEmpty() || pwd.isEmpty() || verification.isEmpty()) {
                        Toast.makeText(context, "信息填写不完整", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        phone = edName.getText().toString();
                        if (Regular.isMobile(phone)) {
                            regiset();
                        } else {
                            Toast.makeText(context, "手机号输入有误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }
}
