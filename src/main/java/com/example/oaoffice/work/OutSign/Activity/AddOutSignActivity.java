/*
 * Form for filing an out-of-office work request. The user picks start and end times and a
 * province/city/district, types a detailed address and an optional reason, then saves. onClick
 * checks that the first four fields are filled, and addoutWork posts all of them with the user's
 * token. handler reads the JSON reply: it closes the screen with result 100 when the return code
 * is "200" and shows the server message either way. The activity registers itself with MyApp on
 * creation.
 */
package com.example.oaoffice.work.OutSign.Activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.utils.CitysSelectView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOutSignActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_startTime, tv_endTime, tv_address;
    private EditText ed_address, ed_reason;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//android4.4以上沉浸处理
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_add_out_sign);
        MyApp.getInstance().addActivity(this);
        intView();
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before any click is handled, so it does not cover the pickers.
        closeInput();
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.startTime:
                // The TextView passed in here is the one whose text the save checks and addoutWork
                // later read.
                setTime(tv_startTime, "\u5f00\u59cb\u65f6\u95f4");
                break;
            case R.id.endTime:
                setTime(tv_endTime, "\u7ed3\u675f\u65f6\u95f4");
                break;
            case R.id.address:
                CitysSelectView.Show(this, tv_address, "\u9009\u62e9\u7701\u5e02\u533a");
                break;
            case R.id.save:
                // The checks run in order and stop at the first empty field with a toast; the
                // reason field is not checked, so it may be sent empty.
                if (tv_startTime.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(this, "\u8bf7\u9009\u62e9\u5f00\u59cb\u65f6\u95f4");
                    return;
                }
                if (tv_endTime.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(this, "\u8bf7\u9009\u62e9\u7ed3\u675f\u65f6\u95f4");
                    return;
                }
                if (tv_address.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(this, "\u8bf7\u9009\u9009\u62e9\u7701\u5e02\u533a");
                    return;
                }
                if (ed_address.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(this, "\u8bf7\u8f93\u5165\u8be6\u7ec6\u5730\u5740");
                    return;
                }
                addoutWork();
                break;
        }

    }

    /*
        外勤申请
     */
    private void addoutWork() {
        // The progress indicator is dismissed in handler when the reply arrives.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // The token comes from the first data entry of the logged-in user; the times and address
        // are sent exactly as displayed.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("startDate", tv_startTime.getText().toString());
        map.put("endDate", tv_endTime.getText().toString());
        map.put("address", tv_address.getText().toString());
        map.put("addressDetail", ed_address.getText().toString());
        map.put("reason", ed_reason.getText().toString());
        // Contants.addoutWork tags the request, so handler can recognise this reply by msg.arg1.
        postString("http://oa.example:8080/api/outWork/add", map, handler, Contants.addoutWork);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            cancleProgressBar();
            String response = msg.obj.toString();
            switch (msg.what) {
                // Failure and success share one path. Both are parsed as JSON, so a failure body
                // that is not JSON ends in the catch and its toast.
                case FAIL:
                case SUCCESS:
                    if (msg.arg1 == Contants.addoutWork) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only return code "200" closes the screen, with result 100 for the
                            // caller; any other code leaves the form open for another try.
                            if (json.getString("returnCode").equals("200")) {
                                setResult(100);
                                finish();
                            }
                            // The server's msg is shown whether or not the save succeeded.
                            ToastUtils.disPlayShort(AddOutSignActivity.this, json.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.disPlayShort(AddOutSignActivity.this, "\u63d0\u4ea4\u5931\u8d25");
                        }
                    }
                    break;
            }
        }

    };

    /*
        初始化控件
     */
    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.startTime).setOnClickListener(this);
        findViewById(R.id.endTime).setOnClickListener(this);
        findViewById(R.id.address).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        tv_startTime=findViewById(R.id.tv_startTime);
        tv_endTime=findViewById(R.id.tv_endTime);
        tv_address=findViewById(R.id.tv_address);
        ed_address=findViewById(R.id.ed_address);
        ed_reason=findViewById(R.id.ed_reason);
    }
}
