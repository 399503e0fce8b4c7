/*
 * Lists car approval records page by page and lets the user narrow them by approval state, plate
 * text, date range and applicant. Each filter change follows the same steps: page is reset to 1,
 * listBeanList is cleared and the adapter notified, then getApprovalCars posts the current filter
 * fields to the server. On a successful reply, mHandler appends the list from the first data
 * element to listBeanList. Load-more raises page before it requests, and both NetworkError and an
 * empty reply lower it again, so the same page is asked for next time.
 */
package com.example.oaoffice.work.activity.carManager.carManager2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.LatestReplies;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.carManager.VehicalApproval.VehicalApprovalDetailActivity;
import com.example.oaoffice.work.activity.carManager.VehicalApproval.VehicalSearchActivity;
import com.example.oaoffice.work.adapter.VehicalApprovalAdapter;
import com.example.oaoffice.work.bean.ListBean;
import com.example.oaoffice.work.bean.VehicalApprovalBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleApprovalActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView tv_back, vehicle_search;
    private EditText edt_search;
    private TextView tv_all;
    private TextView tv_allLine;
    private TextView tv_approvaled;
    private TextView tv_approvaledLine;
    private TextView tv_approvalNor;
    private TextView tv_approvalNorLine;
    private ListView lsv_content;
    BaseSwipeRefreshLayout bs_refresh;
    /**
     * 1-based page number, sent as the ye parameter.
     */
    private int page = 1;
    /**
     * Approval-state filter: "" for all, "1" and "0" for the other two tabs.
     */
    private String result = "";
    private String startTime = "";
    private String stopTime = "";
    private String carLicense = "";
    /**
     * Backing list shared with the adapter; each change to it is followed by notifyDataSetChanged.
     */
    private List<ListBean> listBeanList = new ArrayList<>();
    VehicalApprovalAdapter adapter;
    private String applyUserId = "";
    /**
     * Each request is routed through replies.to(mHandler), and afterTextChanged calls
     * replies.next() before it posts a new search.
     */
    private final LatestReplies replies = new LatestReplies();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_vehicle_approval);
        initView();
        getApprovalCars();
        MyApp.getInstance().addActivity(this);
    }

    private void getApprovalCars() {
        // The progress bar is dismissed in mHandler whatever the reply is.
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("carLicense", carLicense);
        params.put("result", result + "");
        params.put("startTime", startTime);
        params.put("stopTime", stopTime);
        params.put("ye", page + "");
        params.put("applyUserId", applyUserId);

        // The request id Contants.CarApprovalList comes back as msg.arg1 and selects the parsing
        // branch in mHandler.
        postString("http://oa.example:8080/api/car/approval/app/list", params, replies.to(mHandler), Contants.CarApprovalList);
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        vehicle_search = (TextView) findViewById(R.id.vehicle_search);
        edt_search = (EditText) findViewById(R.id.edt_search);
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops the date range but keeps the state, plate and applicant
                // filters.
                page = 1;
                startTime = "";
                stopTime = "";
                listBeanList.clear();
                adapter.notifyDataSetChanged();
                getApprovalCars();
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Incremented before the request and rolled back by NetworkError or an empty page;
                // for example, from page 2 a failed load of page 3 leaves page at 2.
                page++;
                getApprovalCars();
            }
        });
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_allLine = (TextView) findViewById(R.id.tv_allLine);
        tv_approvaled = (TextView) findViewById(R.id.tv_approvaled);
        tv_approvaledLine = (TextView) findViewById(R.id.tv_approvaledLine);
        tv_approvalNor = (TextView) findViewById(R.id.tv_approvalNor);
        tv_approvalNorLine = (TextView) findViewById(R.id.tv_approvalNorLine);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        // Transparent selector, so rows show no highlight when pressed.
        lsv_content.setSelector(new ColorDrawable(Color.TRANSPARENT));

        tv_back.setOnClickListener(this);
        vehicle_search.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_approvaled.setOnClickListener(this);
        tv_approvalNor.setOnClickListener(this);
        edt_search.addTextChangedListener(this);

        adapter = new VehicalApprovalAdapter(this, listBeanList);
        lsv_content.setAdapter(adapter);
        lsv_content.setOnItemClickListener(itemclick);


    }

    AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Request 101: if the detail screen returns RESULT_OK, the list reloads from page 1.
            // The cast requires the ListBean at this position to be Serializable.
            startActivityForResult(new Intent(VehicleApprovalActivity.this, VehicalApprovalDetailActivity.class).putExtra("ApprovalBean", (Serializable) listBeanList.get(position)), 101);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                page = 1;
                listBeanList.clear();
                adapter.notifyDataSetChanged();
                result = "";
                updateViews(0);
                getApprovalCars();
                break;
            case R.id.tv_approvaled:
                page = 1;
                listBeanList.clear();
                adapter.notifyDataSetChanged();
                // Each tab sets its state value, highlights its own header through updateViews and
                // restarts from page 1.
                result = "1";
                updateViews(1);
                getApprovalCars();
                break;
            case R.id.tv_approvalNor:
                result = "0";
                page = 1;
                listBeanList.clear();
                adapter.notifyDataSetChanged();
                updateViews(2);
                getApprovalCars();
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.vehicle_search:
                // Request 100: the search screen's result carries startTime, stopTime, carNumber
                // and user.
                startActivityForResult(new Intent(this, VehicalSearchActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the list and the filters untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    startTime = data.getStringExtra("startTime");
                    stopTime = data.getStringExtra("stopTime");
                    // Replaces carLicense with the search screen's value; the next edit in
                    // edt_search overwrites it again.
                    carLicense = data.getStringExtra("carNumber");
                    applyUserId = data.getStringExtra("user");
                    page = 1;
                    listBeanList.clear();
                    adapter.notifyDataSetChanged();
                    getApprovalCars();
                    break;
                case 101:
                    page = 1;
                    listBeanList.clear();
                    adapter.notifyDataSetChanged();
                    getApprovalCars();
                    break;
            }

        }

    }

    /**
     * Highlights one tab (0 all, 1 state "1", 2 state "0") with blue text and underline and greys
     * the other two.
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
                break;
            case 1:
                tv_all.setTextColor(Color.parseColor("#323232"));
                tv_allLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvaled.setTextColor(Color.parseColor("#57afff"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#57afff"));
                tv_approvalNor.setTextColor(Color.parseColor("#323232"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                break;
            case 2:
                tv_all.setTextColor(Color.parseColor("#323232"));
                tv_allLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvaled.setTextColor(Color.parseColor("#323232"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvalNor.setTextColor(Color.parseColor("#57afff"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#57afff"));
                break;
        }
    }

    @Override
    public void NetworkError() {
        // Undoes the page++ of a failed load-more; page is never lowered below 1.
        if (page != 1) {
            page--;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every text edit, so each character typed sends a new request from page 1 with
        // the whole field as carLicense; an emptied field clears the plate filter.
        replies.next();
        page = 1;
        listBeanList.clear();
        adapter.notifyDataSetChanged();
        carLicense = edt_search.getText().toString();
        getApprovalCars();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The refresh and progress indicators are dismissed first, for every message.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            // Only SUCCESS messages are parsed; any other message only ends the indicators.
            if (msg.what == SUCCESS) {
                String data = (String) msg.obj;
                switch (msg.arg1) {
                    // An arg1 of -1 only ends the indicators, which was already done above.
                    case -1:
                        cancleProgressBar();
                        if (bs_refresh != null) {
                            bs_refresh.setRefreshing(false);
                        }
                        break;
                    case Contants.CarApprovalList: //获取全部审批车辆列表
                        Gson gson = new Gson();
                        VehicalApprovalBean approvalApp = gson.fromJson(data, VehicalApprovalBean.class);
                        // A returnCode of 200 means success; any other code shows the server's msg
                        // as a long toast.
                        if (approvalApp.getReturnCode() == 200) {
                            // Empty data means the request went past the last page, so page steps
                            // back and the next load-more asks for the same page again.
                            if (approvalApp.getData().size() == 0) {
                                if (page != 1) {
                                    page--;
                                }
                            } else {
                                // Only the first data element is read, and its list is appended
                                // rather than replacing the old rows, which is why every filter
                                // change clears listBeanList first.
                                listBeanList.addAll(approvalApp.getData().get(0).getList());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.disPlayLong(VehicleApprovalActivity.this, approvalApp.getMsg());
                        }
                        break;

                }
            }
        }
    };

}
