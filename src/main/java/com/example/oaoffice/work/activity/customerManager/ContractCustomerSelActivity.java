/*
 * Lets the user pick a customer, and in one mode then a contract of that customer. The customer
 * list is fetched on start, after each edit of the search box, on reload and after a contract pick
 * returns. The Handler refills searchList, which the adapter shares, and notifies it. The "from"
 * extra picks the flow: "客户" returns the tapped customer directly, while any other value opens
 * ContractSelActivity for that customer with request code 100. Scroll state pauses and resumes
 * Picasso loads tagged "ContractCustomerSelAdapter", and onDestroy cancels them and drops pending
 * Handler messages.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.example.oaoffice.work.adapter.ContractCustomerSelAdapter;
import com.example.oaoffice.work.bean.CustomerListBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择合同/选择合同客户
 */

public class ContractCustomerSelActivity extends BaseActivity implements View.OnClickListener, TextWatcher, AbsListView.OnScrollListener {

    private Context context = this;
    private TextView tv_back, tv_title, tv_reLoad;
    private EditText edt_search;
    private LinearLayout ll_parent;
    private ListView lsv_customer;
    private ContractCustomerSelAdapter contractCustomerSelAdapter;
    /**
     * Replaced in onCreate by the "from" extra. getStringExtra yields null when the extra is
     * absent, and the item click calls equals on it, so callers are expected to pass it.
     */
    private String from = "";
    /**
     * These filters never change here, so every request sends State "0" with empty Status and
     * Level.
     */
    private String state = "0";
    private String Status = "";
    private String Level = "";
    /**
     * The adapter is given this same list object. It is therefore changed in place with clear and
     * addAll rather than reassigned, because a new list would leave the adapter showing the old
     * one.
     */
    private List<CustomerListBean.Data> searchList = new ArrayList<>(); //客户列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 4.4及以上版本修改状态栏颜色 添加以下代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);  //透明状态栏
            SystemBarTintManager tintManager = new SystemBarTintManager(this);  //创建系统栏的管理类
            tintManager.setStatusBarTintEnabled(true); //显示管理类
            tintManager.setStatusBarTintResource(R.color.blue); //设置背景颜色
        }
        from = getIntent().getStringExtra("from");
        setContentView(R.layout.activity_sel_contract_customer);
        initViews();
        // The progress bar is shown by callers rather than inside getCustomerList, so requests
        // started by typing run without it; the Handler hides it on every reply.
        showProgressBar("");
        getCustomerList(state, Status, Level);
    }

    private void initViews() {
        ll_parent = findViewById(R.id.ll_parent);
        tv_back = findViewById(R.id.tv_back);
        tv_title = findViewById(R.id.tv_title);
        edt_search = findViewById(R.id.edt_search);
        lsv_customer = findViewById(R.id.lsv_customer);
        lsv_customer.setOnScrollListener(this);
        tv_reLoad = findViewById(R.id.tv_reLoad);
        // The no-data view appears whenever searchList is empty, including the gap between a
        // search clearing the list and the reply.
        lsv_customer.setEmptyView(findViewById(R.id.ll_nodata));

        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        edt_search.addTextChangedListener(this);
        contractCustomerSelAdapter = new ContractCustomerSelAdapter(context, searchList);
        lsv_customer.setAdapter(contractCustomerSelAdapter);
        lsv_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (from.equals("客户")) {
                    // Customer mode returns the ID, name and logo, plus the whole record as
                    // "manager"; the Serializable cast selects that putExtra overload.
                    setResult(RESULT_OK, new Intent().putExtra("customerId", searchList.get(position).getCustomerID()).putExtra("name", searchList.get(position).getCustomerName()).putExtra("image", searchList.get(position).getLogo()).putExtra("manager",(Serializable)searchList.get(position)));
                    finish();
                } else {
                    // Contract mode hands the customer to the contract picker and stays open
                    // underneath it.
                    startActivityForResult(new Intent(context, ContractSelActivity.class).putExtra("customerId", searchList.get(position).getCustomerID()).putExtra("name", searchList.get(position).getCustomerName()).putExtra("image", searchList.get(position).getLogo()), 100);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit clears the list at once and sends a new request whose Keyword is the box's
        // current text, so typing "abc" sends three requests.
        searchList.clear();
        contractCustomerSelAdapter.notifyDataSetChanged();
        getCustomerList(state, Status, Level);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                showProgressBar("");
                getCustomerList(state, Status, Level);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned data is not read; a successful contract pick only refreshes the customer
        // list, and this picker stays open.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                showProgressBar("");
                getCustomerList(state, Status, Level);
            }
        }
    }

    /**
     * A reply with code "1" replaces the list contents, any other code toasts the server message,
     * and parse failures toast "数据解析失败". FAIL only hides the progress bar.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.GET_CUSTOMER_LIST:
                            try {
                                Gson gson = new Gson();
                                CustomerListBean customerListBean = gson.fromJson(result, CustomerListBean.class);
                                if (customerListBean.getReturnCode().equals("1")) {
                                    // Clearing before addAll makes each reply replace the rows
                                    // instead of appending to them.
                                    searchList.clear();
                                    searchList.addAll(customerListBean.getData());
                                    contractCustomerSelAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.disPlayShortCenter(context,customerListBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "数据解析失败");
                            }
                            break;
                    }
                    break;
            }
        }
    };

    private void getCustomerList(String state, String status, String level) {
        HashMap<String, String> params = new HashMap<>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        params.put("State", state);
        // The keyword is read from the box at send time, so reloads and post-pick refreshes keep
        // the current search.
        params.put("Keyword", edt_search.getText().toString());
        params.put("Level", level);
        params.put("Status", status);
        // 日志中不输出token
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        LogUtil.logWrite("zyr~~", logParams.toString());
        postString("http://api.office-service.example/Customer/GetCustomerList", params, mHandler, Contants.GET_CUSTOMER_LIST);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fling pauses image requests with this tag so rows that pass quickly do not load images,
        // while idle and touch scrolling resume them.
        Picasso picasso = Picasso.with(context);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                picasso.resumeTag("ContractCustomerSelAdapter");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                picasso.resumeTag("ContractCustomerSelAdapter");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                picasso.pauseTag("ContractCustomerSelAdapter");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops a late reply from touching views after destruction, and
        // cancelTag stops this screen's pending image loads.
        mHandler.removeCallbacksAndMessages(null);
        Picasso.with(context).cancelTag("ContractCustomerSelAdapter");
    }
}
