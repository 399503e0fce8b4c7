/*
 * Shows the top-level subject list fetched from the subjects-list endpoint and opens the add and
 * edit screens from it. Each fetch uses status -1 and parent 0. It runs on create, on the reload
 * button, and whenever the add screen (request 100) or the edit screen (request 101) finishes with
 * RESULT_OK. mHandler parses the reply into subjectsListBean, rebuilds the adapter and wires item
 * taps to the edit screen. Before launching the add screen the code sets MyApp's from-add flag,
 * which SeletorActivity reads to allow either subject type, and each resume resets MyApp's tree
 * level to 1.
 */
package com.example.oaoffice.approval.activity.subjects;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.adapter.SubjectsListAdapter;
import com.example.oaoffice.approval.bean.SubjectsListBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SubjectsListActivity extends BaseActivity implements View.OnClickListener{
    private Context context = this;
    private ListView lsv_subjects;
    private LinearLayout ll_nodata;
    private TextView tv_back;
    private TextView tv_reLoad;
    private ImageView iv_add;
    private SubjectsListAdapter subjectsListAdapter;
    /**
     * Latest parsed reply. The item-click listener reads this field at tap time, so taps index
     * into the data of the most recent reply.
     */
    private SubjectsListBean subjectsListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_subjects_list);
        initViews();
        getSubjectsList("-1","0");
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared level counter to 1 whenever this first-level list becomes visible
        // again; AddSubjectsActivity uses that counter in its title only when it is opened with a
        // nonzero parent.
        MyApp.getInstance().setNumTree(1);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        lsv_subjects = (ListView) findViewById(R.id.lsv_subjects);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        iv_add = (ImageView) findViewById(R.id.iv_add);

        tv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.iv_add:
                // No parent id or type extra is passed, so the add screen creates a first-level
                // subject and lets the selector offer any type.
                startActivityForResult(new Intent(SubjectsListActivity.this,AddSubjectsActivity.class),100);
                // The flag is set right after the launch call; AddSubjectsActivity clears it in
                // onDestroy.
                MyApp.getInstance().setFromAdd(true);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                getSubjectsList("-1","0");
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add (100) and edit (101) screens trigger a full reload, but only when they
        // report RESULT_OK; cancelling leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100://刷新科目列表
                    getSubjectsList("-1","0");
                    break;
                case 101://刷新科目列表
                    getSubjectsList("-1","0");
                    break;
            }

        }
    }
    /**
     * Handles replies from getSubjectsList. FAIL only hides the progress bar and leaves the
     * previous list and the no-data state unchanged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL:// 请求错误
                    cancleProgressBar();
                    break;
                case SUCCESS:// 请求成功
                    cancleProgressBar();
                    if (msg.arg1==Contants.GET_SUBJECTS_LIST) {
                        String json = (String) msg.obj;
                        Gson gson = new Gson();
                        LogUtil.logWrite("oa~~", json);
                        try {
                            subjectsListBean = gson.fromJson(json, SubjectsListBean.class);
                            // Code -3 shows the no-data view and every other code hides it, so a
                            // successful reload after an empty one removes the placeholder.
                            if (subjectsListBean.getReturnCode().equals("-3")){
                                ll_nodata.setVisibility(View.VISIBLE);
                            }else{
                                ll_nodata.setVisibility(View.GONE);
                            }
                            // On code 1 the adapter is rebuilt from the new data and the click
                            // listener is attached again.
                            if (subjectsListBean.getReturnCode().equals("1")) {
                                subjectsListAdapter = new SubjectsListAdapter(SubjectsListActivity.this,subjectsListBean.getData());
                                lsv_subjects.setAdapter(subjectsListAdapter);
                                lsv_subjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The tapped entry is passed as a Serializable extra under
                                        // request code 101, so a successful edit reloads the list.
                                        startActivityForResult(new Intent(SubjectsListActivity.this, SubjectsManagerEditActivity.class).putExtra("subjects", (Serializable) subjectsListBean.getData().get(position)),101);
                                        overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                    }
                                });

                            }else if(subjectsListBean.getReturnCode().equals("-7")){
                                sendBroadcast(new Intent().setAction("reLogin"));
                                finish();
                                overridePendingTransition(0, android.R.anim.fade_out);
                            }else{
                                // Code -3 also reaches this branch, so an empty list shows the
                                // server's message as well.
                                ToastUtils.disPlayShortCenter(context,
                                        subjectsListBean.getMsg());
                            }
                            // For -3 the adapter is still replaced with the reply's data, which
                            // drops rows left over from an earlier load.
                            if (subjectsListBean.getReturnCode().equals("-3")){
                                subjectsListAdapter = new SubjectsListAdapter(SubjectsListActivity.this,subjectsListBean.getData());
                                lsv_subjects.setAdapter(subjectsListAdapter);
                            }
                        } catch (Exception e) {
                            // Parse errors or a null return code are only printed, and the list
                            // stays as it was.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * 获取科目列表
     *
     * @param status 状态
     * @param pid 上一级id
     */
    private void getSubjectsList(String status,String pid) {
        // mHandler hides the progress bar on FAIL or SUCCESS.
        showProgressBar("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
         //PID
        params.put("PID",pid);
        //状态
        params.put("Status",status);

        //日志中不输出token
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        LogUtil.logWrite("oa~",logParams.toString());
        // mHandler checks arg1 against the GET_SUBJECTS_LIST tag passed here before it accepts the
        // reply.
        postString("http://api.office.example/Company/GetSubjectsList", params, mHandler, Contants.GET_SUBJECTS_LIST);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键关闭当前页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the list with the fade-out animation.
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }

        return false;
    }
}
