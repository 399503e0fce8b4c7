/*
 * Shows and changes how many minutes before a meeting its reminder fires. On start it fetches the
 * saved value, shows it and makes it the picker's preselected item. The picker offers 5 to 60
 * minutes in steps of 5. Save sends the shown value as a bare number, and one Handler routes both
 * replies by msg.arg1.
 */
package com.example.oaoffice.work.activity.Meeting;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.CustomPicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.RemindBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetSetTimeActivity extends BaseActivity implements View.OnClickListener {
    private TextView setTime;
    private CustomPicker picker;
    private List<String> TimeList = new ArrayList<>();
    /**
     * The picker's preselected item, which defaults to 10 minutes until the server reply replaces
     * it. A picker choice changes only the label, not this field, so reopening the picker
     * preselects the saved value.
     */
    private String selectTime="10分钟";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            // set a custom tint color for status bar
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_meet_set_time);
        MyApp.getInstance().addActivity(this);
        initView();
        MeetingRemind();
    }

    private void initView() {
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        setTime = (TextView) findViewById(R.id.setTime);
        setTime.setOnClickListener(this);
        // Builds 12 entries: i=0 gives "5分钟" and i=11 gives "60分钟".
        for (int i = 0; i < 12; i++) {
            TimeList.add((i + 1) * 5 + "分钟");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.setTime:
                selectTime();
                break;
            case R.id.tv_save:
                // The label is empty only if neither the server reply nor a picker choice has set
                // it yet.
                if (setTime.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(this, "请选择提醒时间");
                    return;
                }
                SetMeetingRemind();
                break;

        }
    }

    private void selectTime() {
        // The picker is created once and reused. The list, title, selection and listener are
        // applied again each time it opens.
        if (picker == null) {
            picker = new CustomPicker(MeetSetTimeActivity.this);
        }
        picker.SetDate(TimeList);
        picker.SetTitle("会议开始前");
        picker.setSelectedItem(selectTime);
        picker.setOnContentListener(new CustomPicker.OnContentListener() {
            @Override
            public void onContentListener(String Time) {
                setTime.setText(Time);
            }
        });
        picker.show();
    }

    private void SetMeetingRemind() {
        showProgressBar("");//会议提醒
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // Strips the unit suffix so the server gets a number: "15分钟" becomes "15".
        params.put("time", setTime.getText().toString().replace("分钟", "").trim());
        postString("http://oa.example:8080/api/meeting/setRemind", params, handler, Contants.SetMeetingRemind);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            cancleProgressBar();
            // msg.obj is converted before what is checked, so every message must carry a non-null
            // obj.
            String result = msg.obj.toString();
            if (msg.what == SUCCESS) {
                int flag = msg.arg1;
                RemindBean remindBean;
                JSONObject jsonObject;
                switch (flag) {
                    case Contants.SetMeetingRemind:
                        try {
                            jsonObject = new JSONObject(result);
                            if (jsonObject.getString("returnCode").equals("200")) {
                                ToastUtils.disPlayShort(MeetSetTimeActivity.this, jsonObject.getString("msg"));
                                // The screen closes only on success. On failure it shows the
                                // server message and stays open.
                                finish();
                            } else
                                ToastUtils.disPlayShort(MeetSetTimeActivity.this, jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case Contants.MEETING_REMIND:
                        remindBean = new Gson().fromJson(result, RemindBean.class);
                        if (remindBean.getReturnCode().equals("200")) {
                            // The returned number gets the same suffix as the picker items, so the
                            // selection and label have the same form, for example 20 becomes
                            // "20分钟".
                            selectTime = remindBean.getData().get(0).getTime() + "分钟";
                            setTime.setText(selectTime);
                        } else
                            ToastUtils.disPlayShort(MeetSetTimeActivity.this, remindBean.getMsg());
                        break;
                }

            }
        }
    };

    //获取会议提醒时间
    private void MeetingRemind() {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://oa.example:8080/api/meeting/remind", params, handler, Contants.MEETING_REMIND);
    }
}
