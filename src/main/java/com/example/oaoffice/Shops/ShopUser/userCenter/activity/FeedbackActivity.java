/*
 * Collects a name, a phone-or-email contact and feedback text, checks them in a fixed order, and
 * posts them as one JSON string to the feedback endpoint. setView wires the back and submit
 * buttons to onClick. On submit, onClick builds the JSON from the logged-in user's ID and the
 * three fields, then hands it to AddFeedBackInfo. AddFeedBackInfo shows a progress bar and posts
 * through the base class with tag 8246. The handler hides the progress bar on every reply and
 * closes the screen only when returnCode is "200".
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.Regular.Regular;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity  extends BaseActivity implements View.OnClickListener  {
    private EditText ed_infor, ed_phone,ed_name;
    private View  tv_back;
    /**
     * Must run after setContentView, because findViewById searches the inflated layout; called
     * earlier, every field would stay null and the listener calls would throw.
     */
    private void setView() {
        ed_infor = (EditText) findViewById(R.id.ed_infor);
        ed_phone=(EditText)findViewById(R.id.ed_phone);
        ed_name=(EditText)findViewById(R.id.ed_name);
        tv_back=findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the status bar is made translucent and tinted with mainColor;
            // older versions keep the default bar.
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);// 使用颜色管理器
            tintManager.setStatusBarTintResource(R.color.mainColor);// 设置背景颜色
        }

        setContentView(R.layout.activity_feedback_shop);
        setView();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.submit:
               // The keyboard is hidden before validation so any toast below is not covered by it.
               closeInput();
                // The rules run in the order name, contact, content, then contact format, so only
                // the first failure is reported: an empty name together with empty content shows
                // just the name prompt. Only the exact empty string counts as missing, so a field
                // holding spaces passes.
                if (ed_name.getText().toString().equals("")){
                    ToastUtils.disPlayShort(FeedbackActivity.this,"请输入姓名");
                }else {
                    if (ed_phone.getText().toString().equals("")){
                        ToastUtils.disPlayShort(FeedbackActivity.this,"请输入手机号码或邮箱");
                    }else if (ed_infor.getText().toString().equals("")){
                        ToastUtils.disPlayShort(FeedbackActivity.this,"请输入反馈内容");
                    }else if(!Regular.isMobile(ed_phone.getText().toString()) && !Regular.isEmail(ed_phone.getText().toString())) {
                        ToastUtils.disPlayShort(FeedbackActivity.this,"请输入正确的手机号或邮箱");
                    }else{
                        JSONObject object = new JSONObject();
                        try {
                            // Reads the user ID from the first entry of the logged-in user's data
                            // list, so user info with at least one entry must already be loaded.
                            object.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
                            object.put("UserName", ed_name.getText().toString());
                            object.put("Contact", ed_phone.getText().toString());
                            object.put("Suggest", ed_infor.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AddFeedBackInfo(object.toString());
                    }
                }
                break;

        }
    }
    private void AddFeedBackInfo(String model){
        showProgressBar("");
        Map<String,String> params = new HashMap<>();
        // The whole JSON text travels as a single form field named modelStr.
        params.put("modelStr",model);
        // 8246 is the request tag that the handler compares against msg.arg1 to recognise this
        // reply.
        postString("http://api.shop.example/HomePage/AddFeedBackInfo",params,handler,8246);
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress bar is dismissed for every message, but only what == 0 is parsed, with
            // the reply text taken from obj.
            int code = msg.what;
            cancleProgressBar();
            if (code==0){
                String json= (String) msg.obj;
                if (msg.arg1==8246){
                    try {
                        JSONObject object = new JSONObject(json);
                        // On "200" it shows a success toast and closes the screen; any other code
                        // shows the server's msg text and keeps the form open.
                        if (object.getString("returnCode").equals("200")) {
                            ToastUtils.disPlayShort(FeedbackActivity.this, "反馈成功");
                            finish();
                        }else {
                            ToastUtils.disPlayShort(FeedbackActivity.this,object.getString("msg"));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
