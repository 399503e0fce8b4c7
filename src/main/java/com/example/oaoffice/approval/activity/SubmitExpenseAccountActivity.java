/*
 * Lists the user's expense claims, filtered by approval result and a search keyword, and lets the
 * user add claims or delete unapproved ones. Every fetch goes through getCostApprovallist, which
 * reads the shared filter fields and the search box and posts to the server; responses come back
 * on mHandler, dispatched by the request tag in arg1. Reloads are triggered by the filter tabs,
 * the reload button, every search text change, returning from the add screen, and a successful
 * delete. Deleting is a chain: a long press on an unapproved row stores CostID and opens a dialog,
 * and that dialog's result sends the delete request.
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
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.adapter.ExpenseAccountAdapter;
import com.example.oaoffice.approval.bean.ExpenseAccountListBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.message.activity.LongClickDialogActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交报销记录
 * 添加报销、查看详情
 */
public class SubmitExpenseAccountActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private Context context = this;
    private TextView tv_back;
    private TextView tv_reLoad;
    private TextView tv_title;
    private ImageView iv_add;
    private EditText edt_search;
    private TextView tv_all;
    private TextView tv_allLine;
    private TextView tv_approvaled;
    private TextView tv_approvaledLine;
    private TextView tv_approvalNor;
    private TextView tv_approvalNorLine;
    private LinearLayout ll_nodata;
    private ListView lsv_content;
    /**
     * Latest parsed list response; the row click listeners index into its data, so it is replaced
     * together with the adapter in mHandler.
     */
    private ExpenseAccountListBean expenseAccountListBean;
    private ExpenseAccountAdapter expenseAccountAdapter;
    /**
     * Neither CostType nor State is reassigned in this class, so every list request sends these
     * initial values.
     */
    private String CostType = "";//报销类型
    /**
     * Set on a long press before the dialog opens, and read in onActivityResult when the dialog
     * returns.
     */
    private String CostID = "";//报销ID  仅供删除
    /**
     * Changed only by updateViews when a filter tab is tapped.
     */
    private String Result = "2";//审批结果 0未审批  1同意  2全部 默认2
    private String State = "0";//获取报销记录列表类型
    private List<ExpenseAccountListBean.Data> searchList;
    private BaseEntity baseEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上透明状态栏
            this.setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_expense_account);
        initViews();
        // The first load uses the default filters, which means all results and an empty keyword.
        getCostApprovallist(CostType, Result, State);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_allLine = (TextView) findViewById(R.id.tv_allLine);
        tv_approvaled = (TextView) findViewById(R.id.tv_approvaled);
        tv_approvaledLine = (TextView) findViewById(R.id.tv_approvaledLine);
        tv_approvalNor = (TextView) findViewById(R.id.tv_approvalNor);
        tv_approvalNorLine = (TextView) findViewById(R.id.tv_approvalNorLine);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        // A fully transparent selector, so pressed rows show no highlight.
        lsv_content.setSelector(new ColorDrawable(0));
        /*监听*/
        tv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        tv_approvaled.setOnClickListener(this);
        tv_approvalNor.setOnClickListener(this);
        // This activity is its own watcher; afterTextChanged reloads the list on every edit.
        edt_search.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.iv_add:
                // Request code 100 is matched in onActivityResult, which reloads the list when the
                // add screen reports RESULT_OK.
                startActivityForResult(new Intent(context, AddExpenseAccountActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);

                break;
            case R.id.tv_all:
                updateViews(0);
                break;
            case R.id.tv_approvaled:
                updateViews(1);
                break;
            case R.id.tv_approvalNor:
                updateViews(2);
                break;
            case R.id.tv_reLoad:
                // Refetches with the current tab filter and the current search text.
                getCostApprovallist(CostType, Result, State);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled add screen or dialog changes nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 100:
                        getCostApprovallist(CostType, Result, State);
                        break;
                    case 300:
                        // The dialog must return an intent with a "data" extra; a null string here
                        // would make the string switch throw.
                        String re = data.getStringExtra("data");
                        switch (re) {
                            // A "readAll" answer sends the delete request for the CostID saved at
                            // the long press, while a "delete" answer takes no action.
                            case "readAll":
                                getCostApprovaDel(CostID);
                                break;
                            case "delete":
                                break;
                        }
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * The parameters shadow the fields of the same names. Identity values come from the first
     * entry of the stored user info, so a logged-in user with at least one entry is required.
     * Keyword is read from the search box on every call, so each request matches the text shown.
     */
    private void getCostApprovallist(String CostType, String Result, String State) {
        showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        params.put("Keyword", edt_search.getText().toString());
        params.put("CostType",  CostType);
        params.put("Result",  Result);
        params.put("State",  State);
        // 日志中不输出token
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        LogUtil.logWrite("zyr~~", logParams.toString());
        // The response arrives on mHandler with COSY_APPROVAL_LIST as its tag, which selects the
        // list parsing branch.
        postString("https://api.oa-server.example/Cost/GetCostApprovalList", params, mHandler, Contants.COSY_APPROVAL_LIST);

    }

    /**
     * Sends the delete request for one claim, using the same identity parameters as the list
     * request plus CostID.
     */
    private void getCostApprovaDel(String CostID) {
        showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        params.put("CostID", CostID );
        // 日志中不输出token
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        LogUtil.logWrite("zyr~~", logParams.toString());
        // On success the handler reloads the list with the current filters.
        postString("https://api.oa-server.example/Cost/CostApprovalDel", params, mHandler, Contants.COSY_APPROVAL_DEL);
    }


    /**
     * Runs on the main thread for both requests: SUCCESS and FAIL both hide the progress bar, and
     * arg1 picks which response type to parse. Any parse or field exception is caught and printed,
     * which leaves the screen as it was.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.COSY_APPROVAL_DEL:
                            LogUtil.logWrite("zyr~~del", result);
                            try {
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                // Return code "1" means the delete succeeded.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    getCostApprovallist(CostType, Result, State);
                                } else if (baseEntity.getReturnCode().equals("-7")){
                                    Intent intent = new Intent().setAction("reLogin");
                                    sendBroadcast(intent);
                                }else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.COSY_APPROVAL_LIST:
                            LogUtil.logWrite("zyr~~cosyList", result);
                            try {
                                expenseAccountListBean = gson.fromJson(result, ExpenseAccountListBean.class);
                                if (expenseAccountListBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    // A new adapter is built for every response rather than
                                    // updating the existing one in place.
                                    expenseAccountAdapter=new ExpenseAccountAdapter(context,expenseAccountListBean.getData());
                                    lsv_content.setAdapter(expenseAccountAdapter);
                                    lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Position i indexes the data of the same bean the
                                            // adapter was built from, so rows and detail IDs stay
                                            // aligned.
                                            startActivity(new Intent(context,ExpenseAccountDetailsActivity.class)
                                                    .putExtra("costID",expenseAccountListBean.getData().get(i).getCostID()));
                                            overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);

                                        }
                                    });
                                    lsv_content.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                        @Override
                                        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // 仅未审批的记录可长按删除
                                            if(  expenseAccountListBean.getData().get(i).getResult()==0){
                                            startActivityForResult(new Intent(context, LongClickDialogActivity.class).putExtra("tag", "del"), 300);
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                            // Stored after the dialog starts; this is safe to rely
                                            // on because the dialog's result is delivered later on
                                            // the same thread.
                                            CostID= expenseAccountListBean.getData().get(i).getCostID();
                                        }
                                          // The long press is always consumed, so a normal item
                                          // click does not also fire, even when the row is not
                                          // deletable.
                                          return true;
                                        }

                                    });
                                } else if (expenseAccountListBean.getReturnCode().equals("-7")){
                                    Intent intent = new Intent().setAction("reLogin");
                                    sendBroadcast(intent);
                                } else if (expenseAccountListBean.getReturnCode().equals("-3")) {
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    expenseAccountAdapter=new ExpenseAccountAdapter(context,expenseAccountListBean.getData());
                                    lsv_content.setAdapter(expenseAccountAdapter);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, expenseAccountListBean.getMsg());
                                    expenseAccountAdapter=new ExpenseAccountAdapter(context,expenseAccountListBean.getData());
                                    lsv_content.setAdapter(expenseAccountAdapter);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                // On failure only the progress bar is hidden, so the list keeps its previous
                // contents.
                case FAIL:
                    cancleProgressBar();
                    break;
            }

        }
    };

    /**
     * Maps the tab index to Result: 0 gives "2" for all, 1 gives "1" for approved, and 2 gives "0"
     * for not approved. It highlights the chosen tab and its underline, resets the other two, then
     * reloads. For example, tapping tv_approvalNor calls updateViews(2), which sets Result to "0"
     * and fetches only unapproved claims.
     */
    private void updateViews(int index) {
        switch (index) {
            case 0:
                tv_all.setTextColor(Color.parseColor("#57afff"));
                tv_allLine.setBackgroundColor(Color.parseColor("#57afff"));
                tv_approvaled.setTextColor(Color.parseColor("#323232"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvalNor.setTextColor(Color.parseColor("#323232"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                Result = "2";
                getCostApprovallist(CostType, Result, State);
                break;
            case 1:
                tv_all.setTextColor(Color.parseColor("#323232"));
                tv_allLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvaled.setTextColor(Color.parseColor("#57afff"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#57afff"));
                tv_approvalNor.setTextColor(Color.parseColor("#323232"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                Result = "1";
                getCostApprovallist(CostType, Result, State);

                break;
            case 2:
                tv_all.setTextColor(Color.parseColor("#323232"));
                tv_allLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvaled.setTextColor(Color.parseColor("#323232"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvalNor.setTextColor(Color.parseColor("#57afff"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#57afff"));
                Result = "0";
                getCostApprovallist(CostType, Result, State);
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, so typing "abc" one character at a time sends three list requests.
        getCostApprovallist(CostType, Result, State);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        // Returns false even after finishing on the back key.
        return false;
    }

}
