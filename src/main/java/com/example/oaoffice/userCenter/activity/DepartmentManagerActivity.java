/*
 * Lists departments fetched with parent id "0" and opens screens to add or edit them. getDeptList
 * posts the request and mHandler rebuilds the adapter from the reply. Tapping a row opens the
 * editor with request code 101, and the add button opens the add screen with code 100. When either
 * returns RESULT_OK, the list reloads and isChange is set, so leaving by the back button or back
 * key reports RESULT_OK to the caller. Failed loads show the no-data panel, and its reload control
 * repeats the request.
 */
package com.example.oaoffice.userCenter.activity;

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
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.userCenter.adapter.DepartmentListAdapter;
import com.example.oaoffice.userCenter.bean.DepartMentListBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DepartmentManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ll_nodata is shown on FAIL, parse errors, return code "-3" and NetworkError, and hidden only
     * after a successful load.
     */
    private LinearLayout ll_back, ll_nodata;
    private ImageView iv_add;
    private ListView lsv_department;
    private TextView tv_reLoad;
    private DepartMentListBean departMentListBean;
    private DepartmentListAdapter departMentListAdapter;
    /**
     * Set once any child screen returns RESULT_OK and never reset, so a single change makes this
     * screen report RESULT_OK on exit.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }

        setContentView(R.layout.activity_department_manager);
        initViews();
        // Every load in this screen uses parent id "0", including reloads after add or edit.
        getDeptList("0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets MyApp's numTree value to 1 each time this screen comes to the foreground.
        MyApp.getInstance().setNumTree(1);
    }

    private void initViews() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        lsv_department = (ListView) findViewById(R.id.lsv_department);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        ll_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                if (isChange) {
                    // setResult must precede finish so that the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                }
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.iv_add:
                startActivityForResult(
                        new Intent(DepartmentManagerActivity.this, AddDepartmentActivity.class).putExtra("PID", 0), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                getDeptList("0");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Both request codes reload the same list. Any RESULT_OK, even for another code, still
            // sets isChange.
            switch (requestCode) {
                case 100:
                    getDeptList("0");
                    break;
                case 101:
                    getDeptList("0");
                    break;
            }
            isChange = true;
        }
    }

    /**
     * 获取二级部门列表
     *
     * @param pid
     */
    private void getDeptList(String pid) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // Credentials come from the first record of the logged-in user's data held in MyApp.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("PID", pid);
        // The reply reaches mHandler with the Contants.GET_DEPT_LIST tag in arg1.
        postString("http://api.oa-backend.example/Company/GetNextDeptList", map, mHandler, Contants.GET_DEPT_LIST);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL: // 请求失败
                    cancleProgressBar();
                    // A failed request leaves any previously set adapter in place and shows the
                    // no-data panel.
                    ll_nodata.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String data = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_DEPT_LIST:
                            LogUtil.logWrite("zyr~~", data);
                            try {
                                DepartMentListBean bean = gson.fromJson(data, DepartMentListBean.class);
                                if (bean.getReturnCode().equals("1")) {
                                    // The bean is stored only on success, so the row click reads
                                    // the same list the new adapter shows. Position p in the list
                                    // view maps to getData().get(p).
                                    departMentListBean = bean;
                                    ll_nodata.setVisibility(View.GONE);
                                    departMentListAdapter = new DepartmentListAdapter(DepartmentManagerActivity.this, departMentListBean.getData());
                                    lsv_department.setAdapter(departMentListAdapter);
                                    lsv_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            startActivityForResult(
                                                    new Intent(DepartmentManagerActivity.this, DepartmentManagerEditActivity.class)
                                                            .putExtra("deptment", (Serializable) departMentListBean.getData().get(position)), 101);
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                        }
                                    });
                                } else if (bean.getReturnCode().equals("-3")) {
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    lsv_department.setAdapter(null);
                                } else {
                                    ToastUtils.disPlayShortCenter(DepartmentManagerActivity.this, bean.getMsg());
                                }
                            } catch (Exception e) {
                                // A malformed or unexpected reply shows the no-data panel instead
                                // of a toast.
                                e.printStackTrace();
                                ll_nodata.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void NetworkError() {
        ll_nodata.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same path as the ll_back click. The method returns false for
        // every key, including back after finish, so the key is reported as unhandled.
        if (keyCode == event.KEYCODE_BACK) {
            if (isChange) {
                setResult(RESULT_OK);
            }
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

}
