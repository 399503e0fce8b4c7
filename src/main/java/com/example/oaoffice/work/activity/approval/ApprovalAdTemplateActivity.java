/*
 * Shows the approval templates the user can start from in a grid and opens the chosen one in
 * WebViewApprovalActivity. onCreate calls getCustomTemplateList, and the reply in mHandler either
 * builds a new adapter and click listener from the parsed bean or shows the no-data view. When the
 * opened form returns RESULT_OK for request 100, this screen passes RESULT_OK back to its caller
 * and finishes, which makes ApprovalActivity reload its list.
 */
package com.example.oaoffice.work.activity.approval;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.CustomApprovalTemplateAdapter;
import com.example.oaoffice.work.bean.AddCustomApprovaListBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 审批添加模板
 */
public class ApprovalAdTemplateActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{
    private Context context = this;
    private LinearLayout ll_nodata;
    private TextView tv_reLoad;
    private TextView tv_back;
    private GridView grd_template;
    private CustomApprovalTemplateAdapter customApprovalTemplateAdapter;
    /**
     * Last parsed reply; the grid click listener reads it at click time, so a position always
     * indexes the data the current adapter was built from.
     */
    private AddCustomApprovaListBean addCustomApprovaListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }

        setContentView(R.layout.activity_add_custom_approval_template);
        initViews();
        getCustomTemplateList();
    }

    //初始化控件
    private void initViews() {
        tv_back= (TextView) findViewById(R.id.tv_back);
        ll_nodata= (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad= (TextView) findViewById(R.id.tv_reLoad);
        grd_template= (GridView) findViewById(R.id.grd_template);
        //监听gridview滚动
        grd_template.setOnScrollListener(this);
        grd_template.setSelector(new ColorDrawable(Color.TRANSPARENT));

        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                getCustomTemplateList();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the success before closing is what lets ApprovalActivity, which opened this
        // screen with request 100, refresh its list; any other result keeps this screen open.
        if (resultCode==RESULT_OK) {
            switch (requestCode) {
                case 100:
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(0,android.R.anim.fade_out);
                    break;
            }
        }
    }
    //---------------------------------------------------------接口---------------------------------------------------------------------
    private void getCustomTemplateList() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        //日志中不输出token
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("oa~~", logMap.toString());
        //257为模板列表请求标识
        postString("http://api.oa-service.example/Approval/GetCustomTemplateList", map, mHandler,Contants.GET_CUSTOM_TEMPLATE_LIST);
    }

    //请求后代码
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed for every reply before any branch, so the early return for "-7" also
            // leaves no progress bar showing.
            cancleProgressBar();
            switch (msg.what) {
                case SUCCESS: //请求成功
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_CUSTOM_TEMPLATE_LIST:
                            try {
                                addCustomApprovaListBean = gson.fromJson(result, AddCustomApprovaListBean.class);
                                // A new adapter and listener are created on each successful load
                                // instead of updating the old ones, so a reload through tv_reLoad
                                // fully replaces the grid.
                                if (addCustomApprovaListBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    customApprovalTemplateAdapter=new CustomApprovalTemplateAdapter(context,addCustomApprovaListBean.getData());
                                    grd_template.setAdapter(customApprovalTemplateAdapter);
                                    grd_template.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // position indexes getData() of the same bean given to
                                            // the adapter; title and numberid go to the form, and
                                            // request code 100 is the one onActivityResult checks.
                                            startActivityForResult(new Intent(context, WebViewApprovalActivity.class)
                                                            .putExtra("title", addCustomApprovaListBean.getData().get(position).getTitle())
                                                            .putExtra("numberid", addCustomApprovaListBean.getData().get(position).getNumberID())
                                                    , 100);
                                            overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);

                                        }
                                    });
                                } else if(addCustomApprovaListBean.getReturnCode().equals("-3")){
                                    ll_nodata.setVisibility(View.VISIBLE);
                                }else if (addCustomApprovaListBean.getReturnCode().equals("-7")) {
                                    Intent intent = new Intent();
                                    intent.setAction("reLogin");
                                    sendBroadcast(intent);
                                    return;
                                } else {
                                    ToastUtils.disPlayShortCenter(context, addCustomApprovaListBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ll_nodata.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                    break;
                case FAIL: //请求失败
                    cancleProgressBar();
                    ll_nodata.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso picasso=Picasso.with(context);
        // Loads under this tag pause only while the grid flings and resume when idle or dragged;
        // the tag must equal the one set when the template images are requested.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag("CustomApprovalTemplateAdapter");
        }else {
            picasso.pauseTag("CustomApprovalTemplateAdapter");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Picasso picasso=Picasso.with(context);
        // Cancels the template image loads still pending under this tag once the activity is
        // destroyed.
        picasso.cancelTag("CustomApprovalTemplateAdapter");
    }
}
