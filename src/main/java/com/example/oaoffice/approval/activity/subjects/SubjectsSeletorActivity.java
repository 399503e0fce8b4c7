/*
 * Runs one level of a subject picker: it fetches the subjects under a parent id (pid) and a Status
 * filter, lists them, and hands the chosen subject's name, id and status back to its caller.
 * onCreate reads the extras and calls getSubjectsList, whose reply arrives in mHandler. The
 * handler parses the JSON, builds the adapter, marks the row whose name matches the incoming
 * subjects, and only then attaches the row listeners. A row with children opens another instance
 * of this activity for request code 100 with that row's ID as pid. When a deeper level returns
 * RESULT_OK, onActivityResult forwards its extras and finishes, so every open level closes in
 * turn.
 */
package com.example.oaoffice.approval.activity.subjects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.adapter.SubjectsSelectorAdapter;
import com.example.oaoffice.approval.bean.SubjectsListBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SubjectsSeletorActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;


    /**
     * Receives the outcome of the post made in getSubjectsList; msg.arg1 is matched against the
     * same Contants.GET_SUBJECTS_LIST code that getSubjectsList passes to postString.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = "";
            switch (msg.what) {
                // On failure only the progress bar is hidden, and the list keeps whatever it
                // showed before.
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    result = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.GET_SUBJECTS_LIST:
                            LogUtil.logWrite("zyr~~ssss", result);
                            try {
                                Gson gson = new Gson();
                                subjectsListBean = gson.fromJson(result, SubjectsListBean.class);
                                // Return code "1" means the list came back; "-7", "-3" and any
                                // other code are handled in the else branch below.
                                if (subjectsListBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    subjectsSelectorAdapter = new SubjectsSelectorAdapter(context, subjectsListBean.getData());
                                    // The loop does not stop at the first match, so the last row
                                    // with a matching name wins: for names [A, B, A] and subjects
                                    // "A", setPos is called with 0 and then 2, which leaves 2.
                                    if(!subjects.equals("")){
                                        for(int i=0;i<subjectsListBean.getData().size();i++){
                                            if(subjects.equals(subjectsListBean.getData().get(i).getSubjectsName())){
                                                subjectsSelectorAdapter.setPos(i);
                                            }
                                        }
                                    }
                                    lsv_uint.setAdapter(subjectsSelectorAdapter);
                                    // The row button returns that subject at once, even if it has
                                    // child subjects; it uses the same three extras as the leaf
                                    // case below.
                                    subjectsSelectorAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                                        @Override
                                        public void onItemBtnClick(View view, int position, String name) {

                                            setResult(Activity.RESULT_OK, new Intent().putExtra("subjects", subjectsListBean.getData().get(position).getSubjectsName()).putExtra("subjectsId", subjectsListBean.getData().get(position).getSubjectsID()).putExtra("status", subjectsListBean.getData().get(position).getStatus()));
                                            finish();
                                            SubjectsSeletorActivity.this.overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);

                                        }
                                    });
                                    lsv_uint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // NextCount 0 marks a leaf, so it is returned to the
                                            // caller. Otherwise the next level is opened with this
                                            // row's ID as pid, and the current subjects and Status
                                            // are passed on so the child keeps the same
                                            // preselection and filter.
                                            if (subjectsListBean.getData().get(position).getNextCount() == 0) {
                                                setResult(Activity.RESULT_OK, new Intent().putExtra("subjects", subjectsListBean.getData().get(position).getSubjectsName()).putExtra("subjectsId", subjectsListBean.getData().get(position).getSubjectsID()).putExtra("status", subjectsListBean.getData().get(position).getStatus()));
                                                finish();
                                                SubjectsSeletorActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
                                            } else {
                                                // Request code 100 must stay in step with the check
                                                // in onActivityResult, or the chosen subject never
                                                // reaches the first caller.
                                                startActivityForResult(new Intent(context, SubjectsSeletorActivity.class).putExtra("subjects", subjects).putExtra("Status", Status).putExtra("pid", subjectsListBean.getData().get(position).getID()), 100);
                                                SubjectsSeletorActivity.this.overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                            }
                                        }
                                    });

                                } else {
                                    // "-7" asks the app to log in again through the "reLogin"
                                    // broadcast and closes this level. "-3" shows the empty-list
                                    // layout. Any other code shows the server's message as a
                                    // toast.
                                    if (subjectsListBean.getReturnCode().equals("-7")) {
                                        sendBroadcast(new Intent().setAction("reLogin"));
                                        finish();
                                        SubjectsSeletorActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
                                    }else if(subjectsListBean.getReturnCode().equals("-3")){
                                        ll_nodata.setVisibility(View.VISIBLE);

                                    } else {
                                        ToastUtils.disPlayShortCenter(context, subjectsListBean.getMsg());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private ListView lsv_uint;
    private SubjectsSelectorAdapter subjectsSelectorAdapter;
    private SubjectsListBean subjectsListBean;
    private TextView tv_back;
    private TextView tv_nav;
    private TextView tv_reLoad;
    /**
     * Name of the subject chosen earlier; it selects the matching row and is passed on to deeper
     * levels.
     */
    private String subjects = "";
    private LinearLayout ll_nodata;
    private LinearLayout ll_all;
    /**
     * "0" asks for the top level; deeper levels get the parent row's ID through the "pid" extra.
     */
    private String pid = "0";
    /**
     * Status filter sent with the request: "1", "0" or "-1". It is replaced in onCreate when the
     * "Status" extra holds a known label or code.
     */
    private String Status = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the status bar is made translucent and tinted blue to match the title
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_category_sel);
        initViews();
        subjects = getIntent().getStringExtra("subjects");
        if (getIntent().hasExtra("Status")){
            // Maps the display label, or the code a parent level passes on, to the Status code sent
            // with the request: 支出 is 1, 收入 is 0, 全部 is -1. Any other label keeps the current value.
            switch (getIntent().getStringExtra("Status")){
                case "支出":
                case "1":
                    Status = "1";
                    break;
                case "收入":
                case "0":
                    Status = "0";
                    break;
                case "全部":
                case "-1":
                    Status = "-1";
                    break;
            }
        }
        // The pid extra is read as an int and sent as text, for example 12 becomes "12". The
        // hasExtra check keeps "0" at the top level.
        if (getIntent().hasExtra("pid")) {
            pid = getIntent().getIntExtra("pid", 0) + "";
        }
        getSubjectsList(Status, pid);
        // Registers this instance with the application object.
        MyApp.getInstance().addActivity(SubjectsSeletorActivity.this);
    }


    private void initViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        lsv_uint = (ListView) findViewById(R.id.lsv_uint);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_nav = (TextView) findViewById(R.id.tv_nav);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        ll_all.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                //返回
                finish();
                this.overridePendingTransition(0, android.R.anim.fade_out);
                break;
            // Returns RESULT_OK with no data, which the caller receives as a null Intent. A parent
            // level forwards it the same way in onActivityResult.
            case R.id.ll_all:
                setResult(Activity.RESULT_OK);
                finish();
                this.overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                //刷新
                getSubjectsList(Status, pid);
                break;
        }
    }

    /**
     * 获取科目列表
     */
    private void getSubjectsList(String status, String pid) {
        // The progress bar shown here is hidden by mHandler on both the FAIL and SUCCESS paths.
        showProgressBar("");
        Map<String, String> paramsMap = new HashMap<>();
        // All user fields come from the first entry of the logged-in user's data.
        paramsMap.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        paramsMap.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        paramsMap.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        paramsMap.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        paramsMap.put("PID", pid);
        paramsMap.put("Status", status);
        // the token is left out of the log
        Map<String, String> logMap = new HashMap<>(paramsMap);
        logMap.remove("token");
        LogUtil.logWrite("zyr~", logMap.toString());
        postString("https://api.office-service.example/Company/GetSubjectsList", paramsMap, mHandler, Contants.GET_SUBJECTS_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A deeper level finished with a choice: forward its subjects, subjectsId and status and
        // close, so the whole chain unwinds to the first caller.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // A null Intent comes from the "all" choice; it is forwarded as a bare RESULT_OK.
            if (data == null) {
                setResult(Activity.RESULT_OK);
            } else {
                // subjectsId is read as a String and status as an int with default 0. The leaf
                // level must put them with those types, or they arrive as null and 0.
                setResult(Activity.RESULT_OK, new Intent().putExtra("subjects", data.getStringExtra("subjects")).putExtra("subjectsId", data.getStringExtra("subjectsId")).putExtra("status", data.getIntExtra("status", 0)));
            }
            finish();
            this.overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    /**
     * 监听返回键,在Activity中重写该方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this level without a result, so a parent level's onActivityResult does
        // nothing and the user steps back one level.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果返回键按下
            finish();
            SubjectsSeletorActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
        }
        // Returns false for every key. The back press is already handled by finishing above.
        return false;
    }
}
