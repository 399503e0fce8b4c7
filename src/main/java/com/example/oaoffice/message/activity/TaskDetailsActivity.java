/*
 * Shows one task fetched by its task number and lets the user open its execution records or start
 * executing it. onCreate reads the taskNo and optional MsgState extras, sends the detail request
 * and builds the views. MsgState decides which action controls are visible and which executor the
 * records screen is filtered by. Both requests reply to mHandler, which tells them apart by
 * msg.arg1. A detail reply fills taskDetailBean and the views, and a status reply opens
 * PerformActivity when the server returns "1". Either reply with code "-7" broadcasts "reLogin"
 * and closes the screen.
 */
package com.example.oaoffice.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.activity.ExecutionRecordsActivity;
import com.example.oaoffice.task.activity.PerformActivity;
import com.example.oaoffice.task.activity.ShowPictureActivity;
import com.example.oaoffice.task.adapter.ExeAdapter;
import com.example.oaoffice.task.adapter.PicAdapter;
import com.example.oaoffice.task.bean.TaskDetailBean;
import com.example.oaoffice.task.bean.TaskStatusBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    private TextView tv_back, tv_record, tv_perform;//返回
    private ImageView iv_publisher, iv_cancle;
    private TextView tv_publisher, tv_taskTitle, tv_content, tv_starttime, tv_endtime;
    private NoScrollGridView grd_img, grd_executor;

    private PicAdapter picAdapter;
    private ExeAdapter exeAdapter;
    private TaskDetailBean taskDetailBean;
    /**
     * Holds only the last status reply; it is read right after parsing to decide whether the
     * perform screen opens.
     */
    private TaskStatusBean taskStatusBean;

    /**
     * Bound to the main thread, and dispatches on msg.arg1, the tag each request passed to
     * postString. One Gson instance is made per message and used for whichever reply arrived.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String resultJson = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_TASK_DETAIL:
                            LogUtil.logWrite("dbg~~", resultJson);
                            try {
                                // Kept in a field because a picture tap later passes the whole
                                // bean to ShowPictureActivity.
                                taskDetailBean = gson.fromJson(resultJson, TaskDetailBean.class);
                                LogUtil.logWrite("dbg~~", taskDetailBean.toString());
                                if (taskDetailBean.getReturnCode().equals("1")) {
                                    setDatas();
                                } else if (taskDetailBean.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, taskDetailBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "数据解析失败");
                            }
                            break;
                        case Contants.GET_TASK_STATUS:
                            LogUtil.logWrite("dbg~~taskStauts=", resultJson);
                            try {
                                taskStatusBean = gson.fromJson(resultJson, TaskStatusBean.class);
                                // "1" means the task may be performed, so the perform screen opens
                                // for the same taskNo; any other code except "-7" shows the
                                // server's msg.
                                if (taskStatusBean.getReturnCode().equals("1")) {
                                    startActivity(new Intent(context, PerformActivity.class).putExtra("taskNo",taskNo));
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                } else if (taskStatusBean.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, taskStatusBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 创建状态栏的管理实例
            tintManager.setStatusBarTintEnabled(true);
            // 激活状态栏设置
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_task_detail);
        // taskNo must be read before getTaskDetail uses it on the next lines.
        taskNo = getIntent().getStringExtra("taskNo");
        if (getIntent().hasExtra("MsgState")) {
            MsgState = getIntent().getStringExtra("MsgState");
        }
        // The request goes out before initViews. Because the handler belongs to the main thread, a
        // reply delivered through its queue is handled only after onCreate returns, by which time
        // the views exist.
        getTaskDetail(taskNo);
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private String taskNo = "";
    private String MsgState = "";

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_perform = (TextView) findViewById(R.id.tv_perform);
        iv_publisher = (ImageView) findViewById(R.id.iv_publisher);
        tv_publisher = (TextView) findViewById(R.id.tv_publisher);
        tv_taskTitle = (TextView) findViewById(R.id.tv_taskTitle);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        grd_img = (NoScrollGridView) findViewById(R.id.grd_img);
        grd_executor = (NoScrollGridView) findViewById(R.id.grd_executor);

        iv_cancle = (ImageView) findViewById(R.id.iv_cancle);
        // MsgState "0" shows the cancel icon and "1" shows the perform button. With no extra, or
        // any other value, both keep their visibility from the layout.
        if (getIntent().hasExtra("MsgState") && MsgState.equals("0")) {
            iv_cancle.setVisibility(View.VISIBLE);
        } else if (getIntent().hasExtra("MsgState") && MsgState.equals("1")) {
            tv_perform.setVisibility(View.VISIBLE);
        }
        tv_back.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_perform.setOnClickListener(this);
    }

    /**
     * Fills the publisher, title, content and planned dates, then builds the picture and executor
     * grids from the detail data. A missing data object throws and is caught below, leaving the
     * views partly filled.
     */
    private void setDatas() {
        try {

            Picasso.with(this)
                    .load("http://api.workhub.example/" +taskDetailBean.getData().getHeadImgPath())
                    .resize(500, 500)
                    .centerCrop()
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .onlyScaleDown()
                    .transform(new BlurTransformation(this))
                    .into(iv_publisher);
            tv_publisher.setText(taskDetailBean.getData().getCreateUserName());
            tv_taskTitle.setText(taskDetailBean.getData().getTitle());
            tv_content.setText(taskDetailBean.getData().getContent());
            tv_starttime.setText(taskDetailBean.getData().getPlanBeginDate());
            tv_endtime.setText(taskDetailBean.getData().getPlanEndDate());

            // A null image array gives an empty list, so the picture grid shows nothing instead of
            // failing.
            String[] img = taskDetailBean.getData().getImgs();
            List<String> listImg = new ArrayList<>();
            for (int i = 0; img != null && i < img.length;i++){
                listImg.add(img[i]);
            }
            picAdapter = new PicAdapter(this, listImg);
            grd_img.setAdapter(picAdapter);
            // A picture tap opens the viewer with the full bean and the tapped position, for
            // example position 2 for the third image.
            picAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                @Override
                public void onItemBtnClick(View view, int position, String postid) {
                    startActivity(new Intent(TaskDetailsActivity.this, ShowPictureActivity.class)
                            .putExtra("taskDetailBean", taskDetailBean)
                            .putExtra("pos", position));
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                }
            });
            // The invited users list is handed to the executor grid as returned.
            exeAdapter = new ExeAdapter(this, taskDetailBean.getData().getInviteusers());
            grd_executor.setAdapter(exeAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_record:
                // "2" opens the records for all executors (ExecutorUserID "0"), while "1" or "3"
                // limits them to the current user. Any other MsgState, including the default empty
                // string, opens nothing.
                if (MsgState.equals("2")) {
                    startActivity(new Intent(this, ExecutionRecordsActivity.class)
                            .putExtra("ExecutorUserID", "0")
                            .putExtra("taskNo", taskNo));
                } else if (MsgState.equals("1") || MsgState.equals("3")) {
                    startActivity(new Intent(this, ExecutionRecordsActivity.class)
                            .putExtra("ExecutorUserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID())
                            .putExtra("taskNo", taskNo));
                }
                // This transition is applied even when no screen was started.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_perform:
                // Perform does not open directly: it asks the server for the task status first,
                // and the handler opens PerformActivity only on code "1".
                getTaskStatus(taskNo);

                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Posts the company, user, token and task number to the task details endpoint, tagged
     * GET_TASK_DETAIL. It assumes the user info list has at least one entry.
     */
    private void getTaskDetail(String taskNo) {
        showProgressBar("");
        Map<String, String> map = new HashMap<String, String>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("TaskNo", taskNo);
        // the token is kept out of the log
        Map<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("token");
        LogUtil.logWrite("dbg~~", logMap.toString());
        postString("http://api.workhub.example/" + "Task/GetTaskDetails", map, mHandler, Contants.GET_TASK_DETAIL);
    }

    /**
     * Same body as getTaskDetail plus RoleID, sent to the status endpoint with the GET_TASK_STATUS
     * tag so the handler takes the perform branch.
     */
    private void getTaskStatus(String taskNo) {
        showProgressBar("");
        Map<String, String> map = new HashMap<String, String>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("TaskNo", taskNo);
        // the token is kept out of the log
        Map<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("token");
        LogUtil.logWrite("dbg~~", logMap.toString());
        postString("http://api.workhub.example/" + "Task/GetTaskStatus", map, mHandler, Contants.GET_TASK_STATUS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key closes the screen with the same fade as the on-screen back
            // button.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
        return false;
    }
}
