/*
 * Shows the companies the signed-in user belongs to and lets the user pick one as the default
 * company. onCreate posts a request for the company list. The shared handler parses the JSON
 * reply, builds the adapter with the stored company highlighted, and wires up item clicks.
 * Clicking an active company highlights it and posts an update-default request. When that update
 * succeeds, the reply replaces the app-wide user info, a preference flag is written and the main
 * screen opens. Creating or joining a company opens another screen for a result, and any return
 * from it reloads the list.
 */
package com.example.oaoffice.login.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.userCenter.activity.AddCompanyActivity;
import com.example.oaoffice.userCenter.activity.SearchCompanyActivity;
import com.example.oaoffice.userCenter.adapter.MyCompanyAdapter;
import com.example.oaoffice.userCenter.bean.MyCompanyListBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择公司
 */
public class SelCompanyActivity extends BaseActivity implements View.OnClickListener {

    private ListView lsv_company;

    private TextView tv_create_team;
    private TextView tv_join_team;
    private UserInfoBean userInfoBean;

    private MyCompanyListBean myCompanyListBean;

    private MyCompanyAdapter myCompanyAdapter;

    /**
     * Receives the replies to both POST requests. msg.what tells success from failure, and
     * msg.arg1 is matched against the same request constants this activity passes to postString,
     * which picks the parsing branch.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // The progress bar is hidden before any parsing, so it closes even when the
                    // reply later fails to parse.
                    cancleProgressBar();

                    String result = (String) msg.obj;

                    switch (msg.arg1) {
                        case Contants.GET_ALL_COMPANYlIST:// 获取用户所在所有公司列表
                            try {
                                Gson gson = new Gson();
                                // Any parse error or missing field inside this try ends in the
                                // generic failure toast instead of propagating.
                                myCompanyListBean = gson.fromJson(result, MyCompanyListBean.class);

                                // A returnCode of "1" is treated as success; any other value shows
                                // the server's msg text.
                                if (myCompanyListBean.getReturnCode().equals("1")) {

                                    myCompanyAdapter = new MyCompanyAdapter(
                                            SelCompanyActivity.this,
                                            myCompanyListBean.getData());

                                    // The initial highlight is the company ID held in the first
                                    // entry of the stored user info.
                                    myCompanyAdapter.setCompanyId(MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());

                                    lsv_company.setAdapter(myCompanyAdapter);
                                    // The listener reads myCompanyListBean when the click happens,
                                    // so after a reload it indexes the newest list.
                                    lsv_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            // Status 0 rejects the click with a toast, and both
                                            // the highlight and the server-side default stay
                                            // unchanged.
                                            if (myCompanyListBean.getData().get(position).getStatus() == 0) {
                                                ToastUtils.disPlayShortCenter(SelCompanyActivity.this, "该公司已过期");
                                                return;
                                            }

                                            // The highlight moves locally before the server
                                            // answers, so the new choice shows while the update
                                            // request is pending.
                                            myCompanyAdapter.setCompanyId(myCompanyListBean.getData().get(position).getCompanyID());

                                            myCompanyAdapter.notifyDataSetChanged();

                                            // The ID is turned into a String by appending "",
                                            // because the request parameters are a String map.
                                            upDateDefaultCompany(myCompanyListBean.getData().get(position).getCompanyID() + "");

                                        }
                                    });

                                } else {
                                    ToastUtils.disPlayShortCenter(SelCompanyActivity.this, myCompanyListBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(SelCompanyActivity.this, "获取公司列表失败");
                            }
                            break;

                        case Contants.UPDATE_DEFAULT_COMPANY: // 设置默认公司
                            Gson gson = new Gson();
                            // The update reply is parsed as a full user-info object, not as a
                            // plain status.
                            userInfoBean = gson.fromJson(result, UserInfoBean.class);

                            if (userInfoBean.getReturnCode().equals("1")) {
                                SharedPreferences preference = getSharedPreferences(
                                        "saveLoginInformation", 0);
                                SharedPreferences.Editor editor = preference.edit();
                                // isFirst is set to false and written with commit, which is
                                // synchronous, before the screen switches.
                                editor.putBoolean("isFirst", false);
                                editor.commit();


                                // Later requests read their token and IDs from this object, so
                                // they use the values returned by this reply.
                                MyApp.getInstance().setUserInfoBean(userInfoBean);

                                startActivity(new Intent(
                                        SelCompanyActivity.this,
                                        MainActivity.class));

                                // finish() after startActivity takes this screen off the back
                                // stack, so Back from the main screen does not return here.
                                finish();
                                overridePendingTransition(
                                        R.anim.activity_in,
                                        android.R.anim.fade_out);

                            } else {
                                ToastUtils.disPlayShortCenter(
                                        SelCompanyActivity.this,
                                        userInfoBean.getMsg());
                            }

                            break;
                        default:
                            break;
                    }

                    break;
                // On failure only the progress bar is closed and no message is shown.
                case FAIL:
                    cancleProgressBar();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      /*版本兼容*/
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }

        setContentView(R.layout.activity_company_sel);

        // The list request is sent before initViews runs, and the ListView is filled only when the
        // reply is handled.
        getAllCompanyList();

        initViews();
    }

    private void initViews() {
        lsv_company = (ListView) findViewById(R.id.lsv_company);
        tv_create_team = (TextView) findViewById(R.id.tv_create_team);
        tv_join_team = (TextView) findViewById(R.id.tv_join_team);

        tv_create_team.setOnClickListener(this);
        tv_join_team.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_create_team:

                // Request codes 100 (create) and 101 (join) are not checked when the result comes
                // back.
                startActivityForResult(new Intent(
                        SelCompanyActivity.this,
                        AddCompanyActivity.class), 100);

                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_join_team:

                startActivityForResult(new Intent(
                        SelCompanyActivity.this,
                        SearchCompanyActivity.class), 101);

                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list reloads for every requestCode and resultCode, including a cancelled create or
        // join.
        getAllCompanyList();
    }

    /**
     * 获取用户所在所有公司列表
     */
    private void getAllCompanyList() {

        showProgressBar("");
        Map<String, String> param = new HashMap<String, String>();

        // Token and user ID are always taken from element 0 of the stored user data, so that list
        // must not be empty here.
        param.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        param.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        postString("http://api.office.example/Company/GetAllCompanyList/GetAllCompanyList",
                param, mHandler, Contants.GET_ALL_COMPANYlIST);
    }

    /**
     * 设置默认公司
     */
    private void upDateDefaultCompany(String companyId) {

        showProgressBar("");
        Map<String, String> param = new HashMap<String, String>();

        param.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        param.put("CompanyID", companyId);
        param.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());

        // Logs the company ID that is about to be sent.
        LogUtil.logWrite("tag~~~2", companyId);

        postString("http://api.office.example/Company/UpdDefaultCompany",
                param, mHandler, Contants.UPDATE_DEFAULT_COMPANY);
    }
}
