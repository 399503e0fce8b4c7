/*
 * Lists the companies the user belongs to and lets them switch the default one. getAllCompanyList
 * posts the user's token and id, and mHandler fills the list with a MyCompanyAdapter built from
 * the reply. Tapping a company that is not expired marks it in the adapter and posts
 * UpdDefaultCompany. A successful reply replaces the app-wide UserInfoBean, sets result 100 and
 * closes. The create and join buttons open other screens with request codes 100 and 101, and any
 * return from them reloads the list. Image loads tagged "MyCompanyAdapter" pause while the list
 * flings and are cancelled on destroy.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.userCenter.adapter.MyCompanyAdapter;
import com.example.oaoffice.userCenter.bean.MyCompanyListBean;
import com.example.oaoffice.utils.configCacheUtils.ACache;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class MyCompanyActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener
{
    private MyCompanyAdapter myCompanyAdapter;
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // 透明状态栏
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_my_team);
        // The cache instance is stored in mACache.
        mACache = ACache.get(this);
        getAllCompanyList();
        initViews();
    }

    private LinearLayout ll_back;
    private TextView tv_create_team, tv_join_team;
    private ListView lsv_company;

    private void initViews()
    {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_create_team = (TextView) findViewById(R.id.tv_create_team);
        tv_join_team = (TextView) findViewById(R.id.tv_join_team);
        lsv_company = (ListView) findViewById(R.id.lsv_company);
        lsv_company.setOnScrollListener(this);
        ll_back.setOnClickListener(this);
        tv_create_team.setOnClickListener(this);
        tv_join_team.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_create_team:
                // The request codes 100 and 101 are not checked on return, because
                // onActivityResult reloads the list for any result.
                startActivityForResult(new Intent(this, AddCompanyActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_join_team:
                startActivityForResult(new Intent(this, SearchCompanyActivity.class), 101);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is fetched again after every returning activity, whatever the request or result
        // code, including a cancel, so a newly created or joined company appears.
        getAllCompanyList();
    }

    private MyCompanyListBean myCompanyListBean;

    private void getAllCompanyList()
    {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // Both requests read credentials from the first data entry of the app-wide user info,
        // which must exist.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        postString("http://api.office-service.example/Company/GetAllCompanyList/GetAllCompanyList", map, mHandler, Contants.GET_ALL_COMPANYlIST);
    }

    private boolean isUpdateDefaultCompany = false;

    /**
     * The progress bar is shown again for this request and is removed by mHandler, which cancels
     * it on every message it receives.
     */
    private void upDateDefaultCompany(String companyId)
    {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID", companyId);
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        // 日志中不输出token
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~~2", logMap.toString());
        postString("http://api.office-service.example/Company/UpdDefaultCompany", map, mHandler, Contants.UPDATE_DEFAULT_COMPANY);
    }

    private ACache mACache;
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            // The progress bar is cancelled first for every message, so each branch below runs
            // with it already hidden.
            cancleProgressBar();
            switch (msg.what)
            {
                case SUCCESS:
                    String responseStr = (String) msg.obj;
                    switch (msg.arg1)
                    {
                        case Contants.GET_ALL_COMPANYlIST:
                            try
                            {
                                Gson gson = new Gson();
                                // The parsed bean is kept in a field because the item-click
                                // listener below reads the list from it later by position.
                                myCompanyListBean = gson.fromJson(responseStr, MyCompanyListBean.class);
                                if (myCompanyListBean.getReturnCode().equals("1"))
                                {
                                    myCompanyAdapter = new MyCompanyAdapter(MyCompanyActivity.this, myCompanyListBean
                                            .getData());
                                    // The adapter starts with the company id currently held in the
                                    // app-wide user info, which is the present default.
                                    myCompanyAdapter.setCompanyId(MyApp.getInstance().getUserInfoBean().getData().get(0)
                                            .getCompanyID());
                                    lsv_company.setAdapter(myCompanyAdapter);
                                    lsv_company.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                    {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                        {
                                            // Status 0 marks an expired company. Tapping it shows
                                            // a toast and sends no request.
                                            if (myCompanyListBean.getData().get(position).getStatus() == 0)
                                            {
                                                ToastUtils.disPlayShortCenter(MyCompanyActivity.this, "该公司已过期");
                                            }
                                            else
                                            {
                                                // The tapped company is marked in the adapter and
                                                // the list is redrawn before the server answers.
                                                myCompanyAdapter.setCompanyId(myCompanyListBean.getData().get
                                                        (position).getCompanyID());
                                                myCompanyAdapter.notifyDataSetChanged();
                                                // Prepending "" turns the company id into the String
                                                // that the request map needs.
                                                upDateDefaultCompany("" + myCompanyListBean.getData().get
                                                        (position).getCompanyID());
                                            }
                                        }
                                    });
                                }
                                else
                                {
                                    ToastUtils.disPlayShortCenter(MyCompanyActivity.this, myCompanyListBean.getMsg());
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.UPDATE_DEFAULT_COMPANY:
                            LogUtil.logWrite("zyr~~~3", responseStr);
                            try
                            {
                            Gson gson = new Gson();
                            // The update reply is parsed as a full UserInfoBean, not as a separate
                            // result type.
                            userInfoBean = gson.fromJson(responseStr, UserInfoBean.class);
                            if (userInfoBean.getReturnCode().equals("1"))
                            {
                                // Replacing the global user info means later requests from
                                // anywhere in the app read the new company id from it.
                                MyApp.getInstance().setUserInfoBean(userInfoBean);
                                isUpdateDefaultCompany = true;
                                // Result code 100 is returned to the caller, which can then
                                // refresh its company-dependent data.
                                setResult(100);
                                finish();
                                MyCompanyActivity.this.overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                            }
                            else
                            {
                                ToastUtils.disPlayShortCenter(MyCompanyActivity.this, userInfoBean.getMsg());
                            }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                // The progress bar was already cancelled at the top, so a failure only ends here.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes with a fade and sets no result, so the caller does not see a company change.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

    /**
     * Pauses image loading while the list is flinging and resumes it otherwise.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Every call here uses the tag "MyCompanyAdapter". Only image requests tagged with that
        // exact string are paused or resumed.
        Picasso picasso = Picasso.with(MyCompanyActivity.this);
        switch (scrollState)
        {
            case SCROLL_STATE_IDLE:
                // 重新加载
                picasso.resumeTag("MyCompanyAdapter");
                break;
            // Loading resumes while the finger drags the list, so images appear during slow
            // scrolling. Only a fling, or any other state, pauses it.
            case SCROLL_STATE_TOUCH_SCROLL:
                picasso.resumeTag("MyCompanyAdapter");
                break;
            case SCROLL_STATE_FLING:
            default:
                picasso.pauseTag("MyCompanyAdapter");
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling the tagged requests stops image loads that were still pending when the screen
        // is destroyed.
        Picasso.with(this).cancelTag("MyCompanyAdapter");
    }
}
