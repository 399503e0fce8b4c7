/*
 * Shows the logged-in user's approvals in one of three tabs, lets the user narrow them with a
 * search box, and opens detail or new-approval screens. Each tab click sets the Status and Result
 * pair, clears the lists and calls getCustomApprovalList, which posts the request. The reply
 * arrives in mHandler, which stores the full result in list2, copies it into list1 and runs
 * selectData to apply the current search text. Returning with RESULT_OK from the template screen
 * (request 100) or the detail screen (request 200) reloads the same tab.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.ApprovalAdapter;
import com.example.oaoffice.work.bean.ApprovalListBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批
 */
public class ApprovalActivity extends BaseActivity implements View.OnClickListener, TextWatcher,AbsListView.OnScrollListener{
    private Context context = this;
    private LinearLayout ll_parent,ll_nav,ll_nodata;
    private TextView tv_reLoad;
    private TextView tv_waitformen,tv_mycheck,tv_myappoval,tv_back;
    private EditText edt_search;

    //审批列表
    private ListView lsv_approval;
    private ApprovalAdapter approvalAdapter;
    /**
     * Rows currently shown; the adapter is built with this list, which is changed in place and
     * followed by notifyDataSetChanged, so ListView positions index it directly.
     */
    List<ApprovalListBean.Data> list1=new ArrayList<>();
    /**
     * Unfiltered result of the last successful load, kept so that each edit of the search text can
     * rebuild list1 without a new request.
     */
    List<ApprovalListBean.Data> list2=new ArrayList<>();


    private ImageView iv_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tinted translucent status bar is only applied from KitKat on; older versions keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }

        setContentView(R.layout.activity_work_approval);
        initViews();
        // Status and Result are field initialisers, which run before onCreate, so the first load
        // uses "1" and "0", the same pair the tv_waitformen tab sets.
        getCustomApprovalList(Status,Result);
        MyApp.getInstance().addActivity(this);
    }

    //初始化控件
    private void initViews() {
        ll_parent= (LinearLayout) findViewById(R.id.ll_parent);
        ll_nav= (LinearLayout) findViewById(R.id.ll_nav);
        ll_nodata= (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad= (TextView) findViewById(R.id.tv_reLoad);
        tv_back= (TextView) findViewById(R.id.tv_back);
        tv_waitformen= (TextView) findViewById(R.id.tv_waitformen);
        tv_mycheck= (TextView) findViewById(R.id.tv_mycheck);
        tv_myappoval= (TextView) findViewById(R.id.tv_myappoval);
        iv_add= (ImageView) findViewById(R.id.iv_add);
        edt_search= (EditText) findViewById(R.id.edt_search);
        //审批列表
        lsv_approval= (ListView) findViewById(R.id.lsv_approval);
        //监听listview滚动
        lsv_approval.setOnScrollListener(this);
        lsv_approval.setSelector(new ColorDrawable(Color.TRANSPARENT));

        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_waitformen.setOnClickListener(this);
        tv_mycheck.setOnClickListener(this);
        tv_myappoval.setOnClickListener(this);
        edt_search.addTextChangedListener(this);
        approvalAdapter=new ApprovalAdapter(context,list1);
        lsv_approval.setAdapter(approvalAdapter);

        lsv_approval.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position refers to the filtered list1, so after a search it still picks the
                // tapped row; the current Status goes along as "from", and request code 200 lets
                // onActivityResult reload on RESULT_OK.
                startActivityForResult(new Intent(context, ApprovalDetailsActivity.class).
                        putExtra("from",Status).putExtra("NumberID",list1.get(position).getNumberID()),200);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                getCustomApprovalList(Status,Result);
                break;
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.iv_add:
                startActivityForResult(new Intent(this, ApprovalAdTemplateActivity.class),100);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_waitformen:
                // Clearing both lists and notifying before the request removes the previous tab's
                // rows while the new ones load; the pair set here is reused by reloads, searches
                // and the detail screen.
                Status="1";
                Result="0";
                list1.clear();
                list2.clear();
                approvalAdapter.notifyDataSetChanged();
                tv_waitformen.setTextColor(Color.parseColor("#ffffff"));
                tv_mycheck.setTextColor(Color.parseColor("#57afff"));
                tv_myappoval.setTextColor(Color.parseColor("#57afff"));
                getCustomApprovalList(Status,Result);
                ll_nav.setBackgroundResource(R.drawable.approval_1);
                break;
            case R.id.tv_mycheck:
                Status="1";
                Result="1";
                list1.clear();
                list2.clear();
                approvalAdapter.notifyDataSetChanged();
                tv_waitformen.setTextColor(Color.parseColor("#57afff"));
                tv_mycheck.setTextColor(Color.parseColor("#ffffff"));
                tv_myappoval.setTextColor(Color.parseColor("#57afff"));
                getCustomApprovalList(Status,Result);
                ll_nav.setBackgroundResource(R.drawable.approval_2);
                break;
            case R.id.tv_myappoval:
                Status="0";
                Result="2";
                list1.clear();
                list2.clear();
                approvalAdapter.notifyDataSetChanged();
                tv_myappoval.setTextColor(Color.parseColor("#ffffff"));
                tv_mycheck.setTextColor(Color.parseColor("#57afff"));
                tv_waitformen.setTextColor(Color.parseColor("#57afff"));
                getCustomApprovalList(Status,Result);
                ll_nav.setBackgroundResource(R.drawable.approval_3);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return from either screen leaves the list untouched; only RESULT_OK triggers
        // a reload with the current tab's pair.
        if (resultCode==RESULT_OK) {
            switch (requestCode) {
                case 100:
                case 200:
                    getCustomApprovalList(Status,Result);
                    break;
            }
        }
    }
    //---------------------------------------------------------接口---------------------------------------------------------------------
    private String Status="1",Result="0";
    /**
     * The parameters shadow the fields of the same name, and every caller passes those fields. The
     * first entry of the user info data is read, so it must hold at least one entry or get(0)
     * throws before any request is sent.
     */
    private void getCustomApprovalList(String Status,String Result) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("Status", Status);
        map.put("Result",Result);
        //日志中不输出token
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("oa~~", logMap.toString());
        //153为审批列表请求标识
        postString("http://api.oa-service.example/Approval/GetCustomApprovalList", map, mHandler,Contants.GET_CUSTOM_APPROVAL_LIST);
    }

    //请求后代码
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what separates success from failure, and arg1 is matched against the identifier
            // handed to postString, so only GET_CUSTOM_APPROVAL_LIST replies are handled here.
            switch (msg.what) {
                case SUCCESS: //请求成功
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.GET_CUSTOM_APPROVAL_LIST:
                            LogUtil.logWrite("oa~~", result);
                            try {
                                ApprovalListBean approvalListBean = new Gson().fromJson(result, ApprovalListBean.class);
                                // Only ReturnCode "1" replaces the data; any other code shows the
                                // server message and keeps the old rows. Unparsable JSON or a null
                                // ReturnCode throws into the catch below, which empties both
                                // lists.
                                if (approvalListBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    lsv_approval.setVisibility(View.VISIBLE);
                                    list1.clear();
                                    list2.clear();
                                    list1.addAll(approvalListBean.getData());
                                    list2.addAll(approvalListBean.getData());
                                    approvalAdapter.notifyDataSetChanged();

                                    if (list1.size() == 0) {
                                        lsv_approval.setVisibility(View.GONE);
                                        ll_nodata.setVisibility(View.VISIBLE);
                                    }
                                    //列表查询
                                    selectData();
                                } else {
                                    ToastUtils.disPlayShortCenter(context, approvalListBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                list1.clear();
                                list2.clear();
                                approvalAdapter.notifyDataSetChanged();
                                lsv_approval.setVisibility(View.GONE);
                                ll_nodata.setVisibility(View.VISIBLE);
                                ToastUtils.disPlayShortCenter(context, "数据解析失败");
                            }
                            break;
                    }
                    break;
                // A failed request hides the list but leaves list1 and list2 as they were, so
                // editing the search text afterwards shows the earlier rows again.
                case FAIL: //请求失败
                    cancleProgressBar();
                    int code = msg.arg1;
                    switch (code) {
                        case Contants.GET_CUSTOM_APPROVAL_LIST:
                            lsv_approval.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                            ToastUtils.disPlayShortCenter(context, "数据解析失败");
                            break;
                    }
                    break;
            }
        }
    };

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each edit restarts from the full list2 instead of narrowing list1 further, so deleting
     * characters brings rows back. An empty box keeps every row, since any string contains "".
     */
    public void afterTextChanged(Editable s) {
        list1.clear();
        list1.addAll(list2);
        selectData();
    }
    /**
     * Walks backwards so that removing index i does not shift entries not yet checked. A row stays
     * when its user name and title joined together contain the search text, so a match may span
     * both: user "Ann" and title "Leave" give "AnnLeave", which matches "nLe". String.contains
     * compares case-sensitively.
     */
    private void selectData(){
        for (int i = list1.size() - 1; i >= 0; i--) {
            if(!(list1.get(i).getUserName()+list1.get(i).getTitle()).contains(edt_search.getText().toString())){
                list1.remove(i);
            }
        }
        approvalAdapter.notifyDataSetChanged();
        // Also restores the list after an earlier empty result, because the handler may have
        // hidden it.
        if (list1.size() == 0) {
            lsv_approval.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
        } else {
            lsv_approval.setVisibility(View.VISIBLE);
            ll_nodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso picasso=Picasso.with(context);
        // Loads under this tag keep running while idle or while a finger drags the list and pause
        // only during a fling; the tag has to equal the one set when the images are requested, or
        // nothing is paused.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag("ApprovalAdapter");
        }else {
            picasso.pauseTag("ApprovalAdapter");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Picasso picasso=Picasso.with(context);
        // Cancels pending loads under the same tag so none complete into views of the destroyed
        // activity.
        picasso.cancelTag("ApprovalAdapter");
    }
}
