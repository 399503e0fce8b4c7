/*
 * Lists expense claims for financial approval, with tab filters and a local title search. onCreate
 * requests the list with Result "2" and State "2", and mHandler parses the reply into
 * expenseAccountListBean, then binds an adapter and an item click listener. The tabs rewrite
 * Result and fetch again. The search box's TextWatcher builds searchList in onTextChanged and then
 * rebinds the adapter in afterTextChanged, so both callbacks share that list and rely on running
 * in that order. A tapped item opens FinancialApprovalDetailsActivity for result 2 (request 500)
 * or ExpenseAccountDetailsActivity for result 3. A RESULT_OK return from request 100 or 500
 * refetches with the current filters.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.adapter.ExpenseAccountofFinancialAdapter;
import com.example.oaoffice.approval.bean.ExpenseAccountListBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 财务审批
 */
public class FinancialApprovalActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private Context context = this;
    private TextView tv_back, tv_title, tv_all, tv_allLine, tv_approvalNor, tv_approvalNorLine, tv_approvaled, tv_approvaledLine;
    private RelativeLayout rl_add;
    private ImageView iv_add;
    private ListView lsv_content;
    private EditText edt_search;
    private ExpenseAccountListBean expenseAccountListBean;
    private ExpenseAccountofFinancialAdapter expenseAccountAdapter;
    /**
     * Holds the items whose title contains the current search text. It is rebuilt on every text
     * change and is what the adapter and taps index into while the search box is non-empty.
     */
    private List<ExpenseAccountListBean.Data> searchList;
    /**
     * Receives postString results, with arg1 selecting the request. FAIL only hides the progress
     * bar and keeps the previous list.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String messageRetrun = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.COSY_APPROVAL_LIST:
                            LogUtil.logWrite("dev~~cosyList", messageRetrun);
                            try {
                                Gson gson = new Gson();
                                expenseAccountListBean = gson.fromJson(messageRetrun, ExpenseAccountListBean.class);
                                // A "1" reply replaces both the adapter and the click listener.
                                // The listener reads the field at tap time, so a later reload
                                // changes what a position maps to.
                                if (expenseAccountListBean.getReturnCode().equals("1")) {
                                    expenseAccountAdapter = new ExpenseAccountofFinancialAdapter(context, expenseAccountListBean.getData());
                                    lsv_content.setAdapter(expenseAccountAdapter);
                                    lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int pos, long id) {
                                            // Items whose result is neither 2 nor 3 do nothing
                                            // when tapped.
                                            switch (expenseAccountListBean.getData().get(pos).getResult()) {
                                                case 2:
                                                    startActivityForResult(new Intent(context, FinancialApprovalDetailsActivity.class).putExtra("costID", expenseAccountListBean.getData().get(pos).getCostID()), 500);
                                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                                    break;
                                                case 3:
                                                    startActivity(new Intent(context, ExpenseAccountDetailsActivity.class).putExtra("costID", expenseAccountListBean.getData().get(pos).getCostID()));
                                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                                    break;
                                            }
                                        }


                                    });
                                } else if (expenseAccountListBean.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    // Other codes still bind whatever data came back, which may be
                                    // null or empty, and then toast the server message.
                                    expenseAccountAdapter = new ExpenseAccountofFinancialAdapter(context, expenseAccountListBean.getData());
                                    lsv_content.setAdapter(expenseAccountAdapter);
                                    ToastUtils.disPlayShortCenter(context, expenseAccountListBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Clearing the bean makes both search callbacks return early until
                                // a later reply parses successfully.
                                expenseAccountListBean = null;
                                lsv_content.setAdapter(null);
                                ToastUtils.disPlayShortCenter(context, "数据解析失败");
                            }
                            break;
                    }
            }
        }
    };
    /**
     * These three values are sent as request filters. Only Result is changed, by updateViews;
     * CostType and State keep their initial values in this class.
     */
    private String CostType = "";
    private String Result = "2";
    private String State = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_expense_account);
        initViews();
        getCostApprovallist("", CostType, Result, State);
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_allLine = (TextView) findViewById(R.id.tv_allLine);
        tv_approvaled = (TextView) findViewById(R.id.tv_approvaled);
        tv_approvaledLine = (TextView) findViewById(R.id.tv_approvaledLine);
        tv_approvalNor = (TextView) findViewById(R.id.tv_approvalNor);
        tv_approvalNorLine = (TextView) findViewById(R.id.tv_approvalNorLine);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        // A fully transparent selector hides the row highlight when a row is pressed.
        lsv_content.setSelector(new ColorDrawable(0x00000000));

        tv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_approvaled.setOnClickListener(this);
        tv_approvalNor.setOnClickListener(this);
        edt_search.addTextChangedListener(this);
        tv_title.setText("财务审批");
        rl_add.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.iv_add:
                startActivityForResult(new Intent(context, AddExpenseAccountActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_all:
                // Clearing the text fires the TextWatcher first, which rebinds the full previously
                // loaded list before the new request starts.
                edt_search.setText("");
                updateViews(0);
                break;
            case R.id.tv_approvalNor:
                edt_search.setText("");
                // Tab index 2 sets Result to "0", index 1 sets "1", and index 0 restores "2". The
                // tab index is therefore not the value that gets sent.
                updateViews(2);
                break;
            case R.id.tv_approvaled:
                edt_search.setText("");
                updateViews(1);
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns keep the current list. Both request codes trigger the same reload with
        // the current filters.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    getCostApprovallist("", CostType, Result, State);
                    break;
                case 500:
                    getCostApprovallist("", CostType, Result, State);
                    break;
            }
        }
    }

    /**
     * Every shown caller passes an empty keyword, because text search is done locally on the
     * loaded list.
     */
    private void getCostApprovallist(String keyword, String costType, String result, String state) {
        showProgressBar("");

        Map<String, String> param = new HashMap<String, String>();
        param.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        param.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        param.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        param.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        param.put("Keyword", keyword);
        param.put("CostType", costType);
        param.put("Result", result);
        param.put("State", state);
        // 日志中不输出token
        Map<String, String> logParam = new HashMap<String, String>(param);
        logParam.remove("token");
        LogUtil.logWrite("dev~~", logParam.toString());
        postString("http://api.office-backend.example/Cost/GetCostApprovalList", param, mHandler, Contants.COSY_APPROVAL_LIST);
    }

    /**
     * Colours the chosen tab and its underline blue, greys the other two, and stores the matching
     * Result before fetching again.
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
                getCostApprovallist("", CostType, Result, State);
                break;
            case 1:
                tv_all.setTextColor(Color.parseColor("#323232"));
                tv_allLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvaled.setTextColor(Color.parseColor("#57afff"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#57afff"));
                tv_approvalNor.setTextColor(Color.parseColor("#323232"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                Result = "1";
                getCostApprovallist("", CostType, Result, State);
                break;
            case 2:
                tv_all.setTextColor(Color.parseColor("#323232"));
                tv_allLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvaled.setTextColor(Color.parseColor("#323232"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvalNor.setTextColor(Color.parseColor("#57afff"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#57afff"));
                Result = "0";
                getCostApprovallist("", CostType, Result, State);
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A fresh list is made on each change. When nothing is loaded the early return leaves it
        // empty, and afterTextChanged then skips its work because the bean is null.
        searchList = new ArrayList<ExpenseAccountListBean.Data>();
        // 列表尚未加载时不做筛选
        if (expenseAccountListBean == null || expenseAccountListBean.getData() == null) {
            return;
        }
        for (int i = 0; i < expenseAccountListBean.getData().size(); i++) {
            // The match is a case-sensitive substring test against the title. For example, typing
            // "差旅" keeps only titles containing exactly those characters.
            if (expenseAccountListBean.getData().get(i). getTitle().contains(s)) {
                searchList.add(expenseAccountListBean.getData().get(i));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the bean is checked here. If its data is null and the box is empty, the adapter is
        // built with a null list.
        if (expenseAccountListBean == null) {
            return;
        }
        // Empty text restores the full list. Otherwise the searchList built just before in
        // onTextChanged is shown.
        if (!edt_search.getText().toString().equals("")) {
            expenseAccountAdapter = new ExpenseAccountofFinancialAdapter(context, searchList);
        } else {
            expenseAccountAdapter = new ExpenseAccountofFinancialAdapter(context, expenseAccountListBean.getData());
        }
        lsv_content.setAdapter(expenseAccountAdapter);
        // The listener has to choose the same list as the adapter above so that pos points at the
        // row the user actually tapped.
        lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                if (!edt_search.getText().toString().equals("")) {
                    switch (searchList.get(pos).getResult()) {
                        case 2:
                            startActivityForResult(new Intent(context, FinancialApprovalDetailsActivity.class).putExtra("costID", searchList.get(pos).getCostID()), 500);
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                            break;
                        case 3:
                            startActivity(new Intent(context, ExpenseAccountDetailsActivity.class).putExtra("costID", searchList.get(pos).getCostID()));
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                            break;
                    }
                } else {
                    switch (expenseAccountListBean.getData().get(pos).getResult()) {
                        case 2:
                            startActivityForResult(new Intent(context, FinancialApprovalDetailsActivity.class).putExtra("costID", expenseAccountListBean.getData().get(pos).getCostID()), 500);
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                            break;
                        case 3:
                            startActivity(new Intent(context, ExpenseAccountDetailsActivity.class).putExtra("costID", expenseAccountListBean.getData().get(pos).getCostID()));
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                            break;
                    }
                }
            }


        });
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen with a fade-out. The method returns false for every key and
        // never calls super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
