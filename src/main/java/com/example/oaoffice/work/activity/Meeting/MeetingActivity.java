/*
 * Shows the meeting hub with two counters and three entries. Each time the screen resumes, it
 * posts the user's token to the statistics endpoint. The handler then fills the participated and
 * started counts from the first data element when returnCode is "200", and otherwise shows the
 * server message as a toast. The first two entries open the same list screen with a Title and a
 * type extra ("1" for meetings the user takes part in, "0" for meetings the user started), and the
 * third opens the scheduling screen.
 */
package com.example.oaoffice.work.activity.Meeting;

import android.content.Intent;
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
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.StatisticsBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MeetingActivity extends BaseActivity implements View .OnClickListener {
    private TextView PartInCount,MyCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar with a blue tint is applied only on KitKat and later; older
        // devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_meeting);
        initView();
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the counters whenever the user comes
        // back from a list screen, where meetings may have been created or cancelled.
        StatisticSmeeting();
    }

    private void initView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.ll_item1).setOnClickListener(this);
        findViewById(R.id.ll_item2).setOnClickListener(this);
        findViewById(R.id.ll_item3).setOnClickListener(this);
        PartInCount=(TextView)findViewById(R.id.PartInCount);
        MyCount=(TextView)findViewById(R.id.MyCount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_item1://我参与的
                startActivity(new Intent(MeetingActivity.this, PartInActivity.class)
                        .putExtra("Title", "我参与的")
                        .putExtra("type", "1")
                );
                break;
            case R.id.ll_item2://我发起的
                startActivity(new Intent(MeetingActivity.this, PartInActivity.class)
                        .putExtra("Title", "我发起的")
                        .putExtra("type", "0")
                );
                break;
            case R.id.ll_item3://日程安排
                startActivity(new Intent(MeetingActivity.this, MeetSetTimeActivity.class));

                break;

        }
    }
    private void StatisticSmeeting(){
        // The progress bar shown here is dismissed at the start of handleMessage, so each request
        // must produce exactly one message on this handler.
        showProgressBar("");
        Map<String,String>map=new HashMap<>();
        // The token comes from the first element of the logged-in user's data, so a user must be
        // stored in MyApp before this screen resumes.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // The reply arrives on handler with MEETING_STATISTICS in arg1, which is how handleMessage
        // routes it.
        postString("http://oa.example:8080/api/meeting/statistics",map,handler,Contants.MEETING_STATISTICS);
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            String result = msg.obj.toString();
            // Only messages marked SUCCESS are parsed; any other message just ends the spinner.
            if (msg.what == SUCCESS) {
                switch (msg.arg1) {
                    case Contants.MEETING_STATISTICS://会议统计
                        StatisticsBean meetBean=new Gson().fromJson(result,StatisticsBean.class);
                        if(meetBean.getReturnCode().equals("200")){
                            // Both counts come from the first element of data and are passed
                            // straight to setText.
                            PartInCount.setText(meetBean.getData().get(0).getPartCount());
                            MyCount.setText(meetBean.getData().get(0).getStartCount());
                        }else{
                            ToastUtils.disPlayShort(MeetingActivity.this,meetBean.getMsg());
                        }

                        break;

                }
            }
        }
    };
}
