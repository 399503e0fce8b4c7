/*
 * Shows one task's details, fetched from the server by the "taskNo" extra, and lets the user open
 * its execution records or start performing it. onCreate sends the detail request; its reply, like
 * the task status reply, comes back on mHandler, which parses it with Gson and on return code "1"
 * fills the views through setDatas. Pressing perform asks the server for the task status first and
 * opens PerformActivity only when the reply allows it, setting taskStatus so that leaving by the
 * back button or key returns RESULT_OK. Image loads tagged "PicAdapter" pause and resume with grid
 * scrolling and are cancelled when the page is destroyed.
 */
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
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.adapter.ExeAdapter;
import com.example.oaoffice.task.adapter.PicAdapter;
import com.example.oaoffice.task.bean.TaskDetailBean;
import com.example.oaoffice.task.bean.TaskStatusBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：任务详情页
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private TextView tv_back;
    private TextView tv_record;
    private TextView tv_perform;
    private CircleImageView iv_publisher;
    private TextView tv_publisher;
    private TextView tv_taskTitle;
    private TextView tv_content;
    private TextView tv_starttime;
    private TextView tv_endtime;
    private NoScrollGridView grd_img;
    private NoScrollGridView grd_executor;
    private TaskDetailBean taskDetailBean;
    private PicAdapter picAdapter;
    private ExeAdapter exeAdapter;
    private ImageView iv_cancle;
    /**
     * Captured at construction for the toasts and intents started from mHandler, where this would
     * refer to the Handler.
     */
    private Context context = this;
    /**
     * Set once the status check lets the user perform the task; the back handlers turn it into
     * RESULT_OK and clear it.
     */
    private boolean taskStatus = false;
    /**
     * Kept from the last status reply; only the handler reads it.
     */
    private TaskStatusBean taskStatusBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //4.4以上版本可使半透明状态栏生效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//状态栏颜色
        }
        setContentView(R.layout.activity_task_detail);
        // The detail request is sent before initViews; its reply is handled later in mHandler,
        // which fills the views found there. taskNo is also forwarded to the records and perform
        // pages.
        taskNo = getIntent().getStringExtra("taskNo");
        // Without the extra, from stays "", and the records button then opens nothing.
        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }
        //获取任务详情
        getTaskDetail(taskNo);
        //初始化views
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    /**
     * Field initialisers run before onCreate, so these defaults are in place when the extras are
     * read.
     */
    private String taskNo = "";
    private String from = "";

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_perform = (TextView) findViewById(R.id.tv_perform);

        iv_publisher = (CircleImageView) findViewById(R.id.iv_publisher);
        tv_publisher = (TextView) findViewById(R.id.tv_publisher);
        tv_taskTitle = (TextView) findViewById(R.id.tv_taskTitle);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        grd_img = (NoScrollGridView) findViewById(R.id.grd_img);
        grd_img.setOnScrollListener(this);
        grd_executor = (NoScrollGridView) findViewById(R.id.grd_executor);
        grd_executor.setOnScrollListener(this);
        iv_cancle = (ImageView) findViewById(R.id.iv_cancle);
        // The cancel icon appears only when "type" is exactly "0"; a missing extra leaves it
        // hidden.
        if (getIntent().hasExtra("type")) {
            if (getIntent().getStringExtra("type").equals("0")) {
                iv_cancle.setVisibility(View.VISIBLE);
            }
        }
        tv_back.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_perform.setOnClickListener(this);
        // Any value of "perform" shows the perform button; only the extra's presence is checked.
        if (getIntent().hasExtra("perform")) {
            tv_perform.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取得任务详情后的处理
     */
    private void setDatas() {
        try {
            // Loads the publisher's head image at 500 by 500, centre-cropped, only ever scaled
            // down and blurred, with the app icon shown while loading and on error.
            Picasso.with(this)
                    .load("http://api.office.example/" + taskDetailBean.getData().getHeadImgPath())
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
            // Copied into a list for PicAdapter; a null array throws here, and the catch below
            // leaves both grids without adapters, though the text fields above are already filled.
            String[] imgs = taskDetailBean.getData().getImgs();
            List<String> strname = new ArrayList<>();
            for (int i = 0; i < imgs.length; i++) {
                strname.add(imgs[i]);
            }
            picAdapter = new PicAdapter(this, strname);
            grd_img.setAdapter(picAdapter);
            picAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                @Override
                public void onItemBtnClick(View view, int position, String btnName) {
                    // The whole bean travels as a Serializable or Parcelable extra together with
                    // the tapped position.
                    startActivity(new Intent(TaskDetailActivity.this, ShowPictureActivity.class).putExtra("taskDetailBean", taskDetailBean).putExtra("pos", position));
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                }
            });
            // Invited users from the same reply fill the executor grid.
            exeAdapter = new ExeAdapter(this, taskDetailBean.getData().getInviteusers());
            grd_executor.setAdapter(exeAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_back:
                // RESULT_OK is reported only when the perform page was opened from here, and the
                // flag is cleared so it is reported once.
                if (taskStatus) {
                    taskStatus = false;
                    setResult(RESULT_OK);
                }
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_record:
                // "0" sends "0" as ExecutorUserID and "1" sends the current user's ID; any other
                // from starts nothing, though the transition still runs.
                if (from.equals("0")) {
                    startActivity(new Intent(TaskDetailActivity.this, ExecutionRecordsActivity.class).putExtra("ExecutorUserID", "0").putExtra("taskNo", taskNo));
                } else if (from.equals("1")) {
                    startActivity(new Intent(TaskDetailActivity.this, ExecutionRecordsActivity.class).putExtra("ExecutorUserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID()).putExtra("taskNo", taskNo));
                }
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_perform:
                // Performing needs a server check first; the handler opens PerformActivity only
                // when the status reply allows it.
                getTaskStatus(taskNo);
                break;
        }
    }

    //获取任务详情
    private void getTaskDetail(String taskNo) {
        showProgressBar("");
        // Identity comes from the first entry of the logged-in user's data;
        // Contants.GET_TASK_DETAIL is how mHandler tells this reply apart, via msg.arg1.
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("TaskNo", taskNo);
        //日志中不输出token
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("oa~~", logMap.toString());
        postString("http://api.office.example/Task/GetTaskDetails", map, mHandler, Contants.GET_TASK_DETAIL);
    }

    //获取任务状态
    private void getTaskStatus(String taskNo) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // RoleID is appended to "" to turn it into a String for the map.
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("TaskNo", taskNo);
        //日志中不输出token
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("oa~~", logMap.toString());
        // Tagged with Contants.GET_TASK_STATUS, which mHandler matches against msg.arg1.
        postString("http://api.office.example/Task/GetTaskStatus", map, mHandler, Contants.GET_TASK_STATUS);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On failure only the progress bar is closed; no message is shown and taskStatus
                // is unchanged.
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    // Both replies follow one scheme: "1" is success, "-7" means the session
                    // expired, so the page sends the "reLogin" broadcast and closes, and any other
                    // code shows the server's message. Parse errors or a missing return code throw
                    // inside the try and are only printed.
                    switch (msg.arg1) {
                        case Contants.GET_TASK_DETAIL:
                            //获取任务详情
                            LogUtil.logWrite("oa~~", result);
                            try {
                                taskDetailBean = gson.fromJson(result, TaskDetailBean.class);
                                LogUtil.logWrite("oa~~", taskDetailBean.toString());
                                if (taskDetailBean.getReturnCode().equals("1")) {
                                    setDatas();
                                } else {
                                    if (taskDetailBean.getReturnCode().equals("-7")) {
                                        //身份过期，跳入登录页面
                                        sendBroadcast(new Intent().setAction("reLogin"));
                                        finish();
                                        overridePendingTransition(0, android.R.anim.fade_out);
                                    } else {
                                        ToastUtils.disPlayShortCenter(context, taskDetailBean.getMsg());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.GET_TASK_STATUS:
                            //判断任务能否执行
                            LogUtil.logWrite("oa~~taskStauts=", result);
                            try {
                                taskStatusBean = gson.fromJson(result, TaskStatusBean.class);
                                if (taskStatusBean.getReturnCode().equals("1")) {
                                    // Marks this page and the app as having started performing;
                                    // the flag later makes leaving return RESULT_OK.
                                    taskStatus = true;
                                    MyApp.getInstance().setTaskPerform(true);
                                    startActivity(new Intent(context, PerformActivity.class).putExtra("taskNo", taskNo));
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                } else {
                                    if (taskStatusBean.getReturnCode().equals("-7")) {
                                        //身份过期，跳入登录页面
                                        sendBroadcast(new Intent().setAction("reLogin"));
                                        finish();
                                        overridePendingTransition(0, android.R.anim.fade_out);
                                    } else {
                                        ToastUtils.disPlayShortCenter(context, taskStatusBean.getMsg());
                                    }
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
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Mirrors the back button: RESULT_OK once if the perform page was opened, then finish.
            if (taskStatus) {
                taskStatus = false;
                setResult(RESULT_OK);
            }
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        // Returns false for every key, including back after finishing, and never passes the key to
        // the superclass.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Requests tagged "PicAdapter" pause during a fling and resume when idle or under touch
        // scroll, so images load only while the grid is not flinging; any other state also pauses
        // them.
        final Picasso picasso = Picasso.with(this);

        switch (i) {
            case SCROLL_STATE_FLING:
                picasso.pauseTag("PicAdapter");
                break;

            case SCROLL_STATE_IDLE:
                picasso.resumeTag("PicAdapter");
                break;

            case SCROLL_STATE_TOUCH_SCROLL: {
                picasso.resumeTag("PicAdapter");
                break;

            }

            default: {
                picasso.pauseTag("PicAdapter");
                break;
            }
        }
    }

    /**
     * Empty; only scroll state changes are used.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests with the "PicAdapter" tag so none deliver into the views of
        // this finished page.
        Picasso picasso = Picasso.with(this);
        picasso.cancelTag("PicAdapter");
    }
}
