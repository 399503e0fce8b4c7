/*
 * Shows one schedule entry fetched by the ID passed in the intent, and lets the user edit or
 * delete it. onCreate reads the ID and calls scheduleDetails, and the handler fills the text views
 * and the picture grid from the reply. A delete posts the same ID and, on return code 200, closes
 * with result 101. A finished edit that returns 100 is passed up as 100, and ScheduleActivity
 * reopens itself on either result.
 */
package com.example.oaoffice.work.activity.Schedule;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.adapter.NoScrollGridAdapter;
import com.example.oaoffice.work.bean.ScheduleDetailsBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_add, tv_time, Title, content, startTime, endTime;
    private NoScrollGridView pictures;
    /**
     * Image paths from the last details reply; both the grid adapter and its click listener read
     * this list.
     */
    private List<String> FileList = new ArrayList<>();
    /**
     * Stays empty unless set from the intent; the edit and delete actions both send this value.
     */
    private String ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_scheduledetail);
        intView();
        // Without an ID extra no request is made and the views stay empty.
        if (getIntent().hasExtra("ID")) {
            ID = getIntent().getStringExtra("ID");
            showProgressBar("");
            scheduleDetails(ID);
        }
    }

    private void scheduleDetails(String ID) {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("id", ID);
        // The reply arrives in handler tagged Contants.scheduledetails.
        postString("http://oa.example:8080/api/schedule/details", map, handler, Contants.scheduledetails);
    }

    /**
     * Posts the token and ID; the handler sets result 101 and closes only when the reply's
     * returnCode is 200.
     */
    private void scheduleDelete(String ID) {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("id", ID);
        postString("http://oa.example:8080/api/schedule/delete", map, handler, Contants.scheduledelete);
    }


    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        Title = (TextView) findViewById(R.id.Title);
        content = (TextView) findViewById(R.id.content);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        pictures = (NoScrollGridView) findViewById(R.id.pictures);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_time = (TextView) findViewById(R.id.tv_time);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                // Opens AddScheduleActivity with the same ID and request code 100, so its result
                // returns to onActivityResult.
                startActivityForResult(new Intent(ScheduleDetailActivity.this, AddScheduleActivity.class).putExtra("ID", ID), 100);
                break;
            case R.id.tv_delete:
                scheduleDelete(ID);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 100 from the edit screen is forwarded, closing this screen so the calendar
        // reloads; any other result keeps it open.
        if (requestCode == 100) {
            switch (resultCode) {
                case 100:
                    setResult(100);
                    finish();
                    break;
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress bar from onCreate is cancelled for each reply, successful or not.
            cancleProgressBar();
            String result = (String) msg.obj;
            if (msg.what == SUCCESS) {
                Gson gson = new Gson();
                switch (msg.arg1) {
                    case Contants.scheduledetails:
                        // All displayed fields come from the first element of the reply's data
                        // list.
                        ScheduleDetailsBean scheduleDetailsBean = gson.fromJson(result, ScheduleDetailsBean.class);
                        if (scheduleDetailsBean.getReturnCode().equals("200")) {
                            Title.setText(scheduleDetailsBean.getData().get(0)
                                    .getSchedule().getTitle());
                            content.setText(scheduleDetailsBean.getData().get(0)
                                    .getSchedule().getContent());
                            startTime.setText(scheduleDetailsBean.getData().get(0)
                                    .getSchedule().getBeginDate());
                            endTime.setText(scheduleDetailsBean.getData().get(0)
                                    .getSchedule().getEndDate());
                            tv_time.setText(scheduleDetailsBean.getData().get(0)
                                    .getSchedule().getEarlyMinutes() + "分钟");
                            // imgPath holds paths joined by ';', so "a.jpg;b.jpg" gives two grid
                            // entries.
                            String[] pic = scheduleDetailsBean.getData().get(0)
                                    .getSchedule().getImgPath().split(";");
                            // Cleared first so a repeated reply does not append the same paths
                            // twice.
                            FileList.clear();
                            // Splitting "" by ';' yields one empty string, so an empty imgPath is
                            // skipped to avoid a grid cell with no path.
                            if (!scheduleDetailsBean.getData().get(0)
                                    .getSchedule().getImgPath().equals("")) {
                                for (int i = 0; i < pic.length; i++) {
                                    FileList.add(pic[i]);
                                }
                                NoScrollGridAdapter adapter = new NoScrollGridAdapter(
                                        mContext, FileList);
                                pictures.setAdapter(adapter);
                                pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The position indexes FileList because the adapter was
                                        // built on that list.
                                        startActivity(new Intent(ScheduleDetailActivity.this, ImageActivity.class).putExtra("picURL", FileList.get(position)));
                                    }
                                });
                            }
                        } else {
                            ToastUtils.disPlayShort(ScheduleDetailActivity.this, scheduleDetailsBean
                                    .getMsg());
                        }
                        break;
                    case Contants.scheduledelete:
                        try {
                            // The delete reply is read as plain JSON, using only returnCode and
                            // msg.
                            JSONObject jsonobject = new JSONObject(result);

                            if (jsonobject.getString("returnCode").equals("200")) {
                                // Result 101 tells ScheduleActivity an entry was deleted.
                                setResult(101);
                                finish();

                            } else {
                                ToastUtils.disPlayShort(ScheduleDetailActivity.this, jsonobject
                                        .getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparsable reply shows the same failure message as a failed
                            // request.
                            ToastUtils.disPlayShort(ScheduleDetailActivity.this, "删除失败");
                        }
                        break;
                }
            } else if (msg.arg1 == Contants.scheduledelete) {
                ToastUtils.disPlayShort(ScheduleDetailActivity.this, "删除失败");
            }
        }
    };
}
