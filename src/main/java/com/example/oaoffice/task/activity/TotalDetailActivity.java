package com.example.oaoffice.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.adapter.TotalDetailsAdapter;
import com.example.oaoffice.task.bean.TaskTotalDetailBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TotalDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private Context context = this;
    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_content;
    private TaskTotalDetailBean taskTotalDetailBean;
    private TotalDetailsAdapter totalDetailsAdapter;
    private boolean taskStatus = false;
    private int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_total_detail);
        taskNo = getIntent().getStringExtra("taskNo");
        type = getIntent().getStringExtra("type");
        getTaskInfo(taskNo);
        initViews();
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        lsv_executor = (NoScrollListview) findViewById(R.id.lsv_executor);
        lsv_executor.setOnScrollListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            if (taskStatus) {
                taskStatus = false;
                setResult(RESULT_OK);
            }
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 300) {
                switch (data.getStringExtra("status")) {
                    case "pass":
                        reviewTask(taskNo, "1", taskTotalDetailBean.getData().getInviteusers().get(pos).getUserID());
                        break;
                    case "refuse":
                        reviewTask(taskNo, "-1", taskTotalDetailBean.getData().getInviteusers().get(pos).getUserID());
                        break;
                }
            }
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String str = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_TASK_INFO:
                            LogUtil.logWrite("zyr~~", str);
                            try {
                                taskTotalDetailBean = gson.fromJson(str, TaskTotalDetailBean.class);
                                if (taskTotalDetailBean.getReturnCode().equals("1")) {
                                    tv_title.setText(taskTotalDetailBean.getData().getTitle());
                                    tv_content.setText(taskTotalDetailBean.getData().getContent());
                                    totalDetailsAdapter = new TotalDetailsAdapter(context, taskTotalDetailBean.getData().getInviteusers(), type);
                                    lsv_executor.setAdapter(totalDetailsAdapter);
                                    totalDetailsAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                                        @Override
                                        public void onItemBtnClick(View v, int position, String str) {
                                            pos = position;
                                            switch (str) {
                                                case "操作":
                                                    startActivityForResult(new Intent(context, TaskDialogActivity.class), 300);
                                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                                    break;
                                                case "执行详情":
                                                    startActivity(new Intent(context, ExecutionRecordsActivity.class)
                                                            .putExtra("ExecutorUserID", taskTotalDetailBean.getData().getInviteusers().get(position).getUserID())
                                                            .putExtra("taskNo", taskTotalDetailBean.getData().getInviteusers().get(position).getTaskNo()));
                                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                                    break;
                                            }
                                        }
                                    });
                                } else {
                                    ToastUtils.disPlayShortCenter(context, taskTotalDetailBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.REVIEW_TASK:
                            LogUtil.logWrite("zyr~~", str);
                            try {
                                JSONObject object = new JSONObject(str);
                                String returnCode = object.getString("returnCode");
                                String msgStr = object.getString("msg");
                                if (returnCode.equals("1")) {
                                    taskStatus = true;
                                    getTaskInfo(taskNo);
                                } else if (returnCode.equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, msgStr);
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
    private String taskNo = "";
    private ListView lsv_executor;
    private String type = "";

    /**
     * 获取任务详情
     *
     * @param TaskNo 　任务编号
     */
    private void getTaskInfo(String TaskNo) {
        showProgressBar("");
        String url = "https://api.taskhub.example/Task/GetTaskInfo";
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        parmas.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        parmas.put("TaskNo", TaskNo);
        LogUtil.logWrite("zyr~~", parmas.toString());
        // token is added after logging so it never reaches the log
        parmas.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString(url, parmas, mHandler, Contants.GET_TASK_INFO);
    }

    /**
     * 评审任务
     *
     * @param TaskNo         任务编号
     * @param Status         状态：1通过，-1拒绝
     * @param ExecutorUserID 任务执行者ID
     */
    private void reviewTask(String TaskNo, String Status, String ExecutorUserID) {
        showProgressBar("");
        String url = "https://api.taskhub.example/Task/ReviewTask";
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        parmas.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        parmas.put("TaskNo", TaskNo);
        parmas.put("Status", Status);
        parmas.put("ExecutorUserID", ExecutorUserID);
        LogUtil.logWrite("zyr~~", parmas.toString());
        // token is added after logging so it never reaches the log
        parmas.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString(url, parmas, mHandler, Contants.REVIEW_TASK);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (taskStatus) setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso picasso = Picasso.with(this);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                picasso.resumeTag("TotalDetailsAdapter");
                break;
            default:
                picasso.pauseTag("TotalDetailsAdapter");
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Picasso.with(this).cancelTag("TotalDetailsAdapter");
    }
}
