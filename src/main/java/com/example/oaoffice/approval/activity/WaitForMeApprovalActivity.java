/*
 * Shows the expense approvals waiting on the current user, fetched from a server and filtered by
 * the search box text and one of three tabs. Every fetch goes through getCostApprovallist, which
 * posts the session fields plus CostType, Result and State, and mHandler receives the reply.
 * mHandler parses the JSON and refills listbean, the list shared with the adapter, then shows
 * either the list or the no-data panel. Tab taps, typing, the reload button and successful returns
 * from child screens each start a new fetch. Tapping a row opens the detail screen with request
 * code 500.
 */
package com.example.oaoffice.approval.activity;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.adapter.ExpenseAccountofWaitAdapter;
import com.example.oaoffice.approval.bean.ExpenseAccountListBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待我审批的费用审批列表界面
 */
public class WaitForMeApprovalActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
    /**
     * Holds the activity itself so the anonymous handler and item listener can pass it to toasts,
     * intents and the adapter.
     */
    private Context context = this;

    private EditText edt_search;
    private TextView tv_back, tv_title, tv_allLine, tv_approvaledLine, tv_approvalNorLine, tv_all, tv_approvaled, tv_approvalNor, tv_reLoad;
    private RelativeLayout rl_add;
    private ImageView iv_add;
    private LinearLayout ll_nodata;
    /**
     * Only changed in place with clear and addAll, never reassigned, so it stays the same instance
     * that initViews hands to the adapter.
     */
    private List<ExpenseAccountListBean.Data> listbean = new ArrayList<>();
    private ListView lsv_content;
    private List<ExpenseAccountListBean.Data> searchList;
    private ExpenseAccountofWaitAdapter expenseAccountAdapter;

    private ExpenseAccountListBean expenseAccountListBean;

    /**
     * Runs on the thread that built the activity: msg.what is SUCCESS or FAIL, msg.arg1 is the tag
     * passed to postString, and msg.obj is the response text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgId = msg.what;
            // The progress bar is closed before branching, so both SUCCESS and FAIL dismiss the
            // one opened in getCostApprovallist.
            cancleProgressBar();
            switch (msgId) {
                case SUCCESS:
                    cancleProgressBar();
                    switch (msg.arg1) {
                        case Contants.COSY_APPROVAL_LIST://获取费用审批列表
                            String cosyList = (String) msg.obj;
                            LogUtil.logWrite("zyr~~cosyList", cosyList);
                            try {
                                Gson gson = new Gson();
                                expenseAccountListBean = gson.fromJson(cosyList, ExpenseAccountListBean.class);
                                // The list is cleared once parsing succeeds and before the code is
                                // checked. A "-3" or any other code then leaves no rows from a
                                // previous tab or keyword.
                                listbean.clear();
                                expenseAccountAdapter.notifyDataSetChanged();
                                // Only "1" fills the list. Any other code leaves it empty. If
                                // getReturnCode returns null, equals throws and the catch below
                                // handles it.
                                if (expenseAccountListBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    lsv_content.setVisibility(View.VISIBLE);
                                    listbean.addAll(expenseAccountListBean.getData());
                                    expenseAccountAdapter.notifyDataSetChanged();
                                } else if (expenseAccountListBean.getReturnCode().equals("-3")) {//没有数据的情况
                                    // Only the no-data panel is shown here. lsv_content keeps its
                                    // current visibility and now holds no rows.
                                    ll_nodata.setVisibility(View.VISIBLE);
                                } else {
                                    // For other codes the server's message is toasted and both
                                    // panels keep their current visibility.
                                    ToastUtils.disPlayShortCenter(context, expenseAccountListBean.getMsg());
                                }
                            } catch (Exception e) {
                                // Malformed JSON, a null return code or null data all land here:
                                // the list is hidden and the no-data panel shown.
                                e.printStackTrace();
                                ll_nodata.setVisibility(View.VISIBLE);
                                lsv_content.setVisibility(View.GONE);
                            }
                            break;
                    }
                    break;
                case FAIL:
                    // On FAIL the panels switch but listbean is not cleared, so its earlier rows
                    // remain in the hidden list.
                    ll_nodata.setVisibility(View.VISIBLE);
                    lsv_content.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * CostType is never reassigned in this class and is always sent empty. State always stays "1".
     * Only Result changes, through updateViews.
     */
    private String CostType = "";
    private String Result = "2";//Approval 全部:2     已完结:1    进行中:0
    private String State ="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar and its blue tint are applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }

        // The layout must be set before initViews calls findViewById. initViews must run before
        // the first fetch, because the fetch reads edt_search and the reply needs the adapter.
        setContentView(R.layout.activity_expense_account);
        initViews();
        getCostApprovallist(CostType, Result,State);
        MyApp.getInstance().addActivity(this);
    }

    //初始化控件
    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_allLine = (TextView) findViewById(R.id.tv_allLine);
        tv_approvaled = (TextView) findViewById(R.id.tv_approvaled);
        tv_approvaledLine = (TextView) findViewById(R.id.tv_approvaledLine);
        tv_approvalNor = (TextView) findViewById(R.id.tv_approvalNor);
        tv_approvalNorLine = (TextView) findViewById(R.id.tv_approvalNorLine);
        lsv_content = (ListView) findViewById(R.id.lsv_content);

        lsv_content.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置listView的selector背景透明
        tv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        tv_approvaled.setOnClickListener(this);
        tv_approvalNor.setOnClickListener(this);
        // With this class as the watcher, every edit, including deletions, fires afterTextChanged
        // and posts a new request.
        edt_search.addTextChangedListener(this);

        tv_title.setText("待我审批");
        // The add-button row is hidden on this screen.
        rl_add.setVisibility(View.GONE);

        expenseAccountAdapter = new ExpenseAccountofWaitAdapter(context, listbean);
        lsv_content.setAdapter(expenseAccountAdapter);
        lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listbean directly, the list the adapter was built from.
                // Request code 500 makes onActivityResult clear the list and reload.
                startActivityForResult(new Intent(context, WaitForApprovalDetailsActivity.class)
                        .putExtra("costID", listbean.get(position).getCostID()),500); //待审批
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad://重新加载按钮
                getCostApprovallist(CostType, Result,State);//获取费用审批列表
                break;
            case R.id.iv_add://添加新条目
                startActivityForResult(new Intent(context, AddExpenseAccountActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_all://在切换Tab前要先清空list数据
                // Each tab clears the rows first so the previous tab's items are not shown while
                // updateViews fetches the new one.
                listbean.clear();
                expenseAccountAdapter.notifyDataSetChanged();
                updateViews(0);
                break;
            case R.id.tv_approvaled:
                listbean.clear();
                expenseAccountAdapter.notifyDataSetChanged();
                updateViews(1);
                break;
            case R.id.tv_approvalNor:
                listbean.clear();
                expenseAccountAdapter.notifyDataSetChanged();
                updateViews(2);
                break;
        }

    }

    //搜索框的搜索方法
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Sends the whole current text as Keyword. An emptied box sends an empty Keyword.
        getCostApprovallist(CostType, Result,State);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 返回键监听方法
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen with a fade-out. Every key, back included, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();//关闭本Activity
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode
            , int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only RESULT_OK reloads. A cancelled child screen leaves the list as it is.
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    // Reloads without clearing first. The old rows stay visible until the reply,
                    // which clears them itself.
                    case 100:    //新增报销
                        getCostApprovallist(CostType, Result,State);//获取费用审批列表
                        break;
                    case 500://从待我审批Activity返回时
                        listbean.clear();
                        expenseAccountAdapter.notifyDataSetChanged();
                        getCostApprovallist(CostType, Result,State);//获取费用审批列表
                        break;

                }
                break;
            }
            case RESULT_CANCELED:
                break;
            default:
                break;
        }
    }


    // 获取费用审批列表
    private void getCostApprovallist(String CostType, String Result, String State) {
        // The progress bar shown here is closed in mHandler for both SUCCESS and FAIL.
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        // Session fields come from element 0 of the stored user data, so a logged-in user with a
        // non-empty data list must be present.
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // Concatenating with "" turns the role ID into a String for the map, whatever its type.
        params.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        // The keyword is read live from the search box, so tab changes and reloads also keep the
        // current search filter.
        params.put("Keyword", edt_search.getText().toString());
        params.put("CostType", CostType);
        params.put("Result", Result);
        params.put("State", State);
        // 日志中不输出token
        Map<String, Object> logParams = new HashMap<>(params);
        logParams.remove("token");
        LogUtil.logWrite("zyr~~", logParams.toString());
        // Contants.COSY_APPROVAL_LIST comes back as msg.arg1, which is the case mHandler matches.
        postString("http://api.oa-demo.example/Cost/GetCostApprovalList", params, mHandler, Contants.COSY_APPROVAL_LIST);
    }



    /**
     * 更改选中的view，该功能实现名字及下面的线颜色改变
     */
    private void updateViews(int which) {
        // Index 0, 1 or 2 selects All, Approved or In-progress. The chosen tab gets the highlight
        // color on its text and underline, and the other two get the plain pair. For example,
        // tapping tv_approvaled calls updateViews(1), which sets Result to "1" and fetches. Any
        // other index changes nothing and sends no request.
        switch (which) {
            case 0:
                tv_all.setTextColor(Color.parseColor("#57afff"));
                tv_allLine.setBackgroundColor(Color.parseColor("#57afff"));
                tv_approvaled.setTextColor(Color.parseColor("#323232"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvalNor.setTextColor(Color.parseColor("#323232"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                Result = "2";//Approval 全部:2     已完结:1    进行中:0
                getCostApprovallist(CostType, Result,State);
                break;
            case 1:
                tv_all.setTextColor(Color.parseColor("#323232"));
                tv_allLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvaled.setTextColor(Color.parseColor("#57afff"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#57afff"));
                tv_approvalNor.setTextColor(Color.parseColor("#323232"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                Result = "1";//Approval 全部:2     已完结:1    进行中:0
                getCostApprovallist(CostType, Result,State);
                break;
            case 2:
                tv_all.setTextColor(Color.parseColor("#323232"));
                tv_allLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvaled.setTextColor(Color.parseColor("#323232"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvalNor.setTextColor(Color.parseColor("#57afff"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#57afff"));
                Result = "0";//Approval 全部:2     已完结:1    进行中:0
                getCostApprovallist(CostType, Result,State);
                break;
        }

    }

}
