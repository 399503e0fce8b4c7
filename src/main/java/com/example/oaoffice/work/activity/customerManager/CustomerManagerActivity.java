/*
 * Shows a customer-management hub: on creation it requests the user's money statistics and a
 * parameter list, and each tile opens a sub-screen. Both requests go through postString with the
 * shared mHandler. The handler picks the reply by arg1 using the Contants codes and parses the
 * JSON with Gson. It then either fills the target, finished and percentage labels or stores
 * customer levels app-wide. initViews must run before the requests, because the handler writes to
 * the labels it binds, and returning from the customer or project screens requests the statistics
 * again.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.bean.SortBean;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.ProjectManagementActivity;
import com.example.oaoffice.work.activity.customerManager.chart.ChartActivity;
import com.example.oaoffice.work.activity.customerManager.followStatistics.FollowerStatisticsActivity;
import com.example.oaoffice.work.activity.customerManager.paymentStatistics.PaymentStatisticsActivity;
import com.example.oaoffice.work.bean.CustomerMoneyBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户管理
 */
public class CustomerManagerActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout ll_item1, ll_item2, ll_item3, ll_item4,ll_item5, ll_parent,ll_item6, ll_item7,ll_item8;
    private TextView tv_back, tv_target, tv_finish;
    private TextView tv_percentage;
    /**
     * Last parsed statistics reply; it is replaced on each CUSTOMER_MONEY_STATISTICS response and
     * read only inside the handler.
     */
    private CustomerMoneyBean customerMoneyBean;
    /**
     * Last parsed parameter reply; only the GET_PARAMS branch of the handler sets it.
     */
    public ParamsBean paramsBean;
    private Context context = this;
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so replies
     * for both requests are handled on the UI thread where the labels can be updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Any successful reply dismisses the progress bar, including the parameter reply,
                // even though getParams never shows one.
                case SUCCESS:
                    cancleProgressBar();
                    String json = (String) msg.obj;
                    // arg1 says which request answered and matches the code passed as the last
                    // argument of postString.
                    switch (msg.arg1) {
                        case Contants.GET_PARAMS:
                            LogUtil.logWrite("zyr~~", json);
                            try {
                                Gson gson = new Gson();
                                paramsBean = gson.fromJson(json, ParamsBean.class);
                                // Return code "1" is success. An exception from a malformed body
                                // or a null field is caught below and only printed, so earlier
                                // labels and levels stay as they were.
                                if (paramsBean.getReturnCode().equals("1")) {
                                    // The first entry is a fixed catch-all level, so n returned
                                    // parameters give a list of n+1 items, each created
                                    // unselected.
                                    List<SortBean> customerLeveList = new ArrayList<SortBean>();
                                    customerLeveList.add(new SortBean("全部等级", false));
                                    for (int i = 0; i < paramsBean.getData().size(); i++) {
                                        customerLeveList.add(new SortBean(paramsBean.getData().get(i).getParaName(), false));
                                    }
                                    MyApp.getInstance().setCustomerLevel(customerLeveList);
                                } else if (paramsBean.getReturnCode().equals("-7")){
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0,android.R.anim.fade_out);
                                }else {
                                    ToastUtils.disPlayShortCenter(context,paramsBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.CUSTOMER_MONEY_STATISTICS:
                            LogUtil.logWrite("zyr~~", json);
                            try {
                                Gson gson = new Gson();
                                customerMoneyBean = gson.fromJson(json, CustomerMoneyBean.class);
                                if (customerMoneyBean.getReturnCode().equals("1")) {
                                    // A zero total is handled apart so the percentage is never
                                    // computed as received/0, which for doubles would give NaN or
                                    // Infinity instead of a number.
                                    if (customerMoneyBean.getData().getTotalAmount() == 0) {
                                        tv_target.setText("￥" + "0.0");
                                        tv_finish.setText("￥" + "0.0");
                                        tv_percentage.setText("0.0%");

                                    } else {
                                        tv_target.setText("￥" + NumberUtils.getScale(customerMoneyBean.getData().getTotalAmount(), 2));
                                        tv_finish.setText("￥" + NumberUtils.getScale(customerMoneyBean.getData().getReceivedMoney(), 2));
                                        // Percent of the target received: for example, received
                                        // 2500 and total 10000 give 2500/10000*100 = 25.0, which
                                        // getScale formats with scale 2 before the % sign is
                                        // appended.
                                        double d = (customerMoneyBean.getData().getReceivedMoney() / customerMoneyBean.getData().getTotalAmount()) * 100.00;
                                        String a = NumberUtils.getScale(d, 2);
                                        tv_percentage.setText(a + "%");
                                    }
                                } else {
                                    // Unlike the parameter reply, a non-success code here, "-7"
                                    // included, only shows the server's message.
                                    ToastUtils.disPlayShortCenter(CustomerManagerActivity.this, customerMoneyBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                    }
                    break;
                // A failed request only hides the progress bar; the labels keep their previous
                // text.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tinted translucent status bar is applied only on API 19 (KitKat) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_customer_manager);
        // Views must be bound before the two requests below, because their replies write to
        // tv_target, tv_finish and tv_percentage.
        initViews();
        customerMoneyStatistics();
        // Both requests run at the same time, so whichever reply comes first dismisses the
        // progress bar shown by customerMoneyStatistics; "5" is sent as the PID.
        getParams("5");
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        ll_item1 = (LinearLayout) findViewById(R.id.ll_item1);
        ll_item2 = (LinearLayout) findViewById(R.id.ll_item2);
        ll_item3 = (LinearLayout) findViewById(R.id.ll_item3);
        ll_item4 = (LinearLayout) findViewById(R.id.ll_item4);
        ll_item6 = (LinearLayout) findViewById(R.id.ll_item6);
        ll_item7 = (LinearLayout) findViewById(R.id.ll_item7);
        ll_item8 = (LinearLayout) findViewById(R.id.ll_item8);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_target = (TextView) findViewById(R.id.tv_target);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_percentage = (TextView) findViewById(R.id.tv_percentage);
        tv_back.setOnClickListener(this);
        ll_item1.setOnClickListener(this);
        ll_item2.setOnClickListener(this);
        ll_item3.setOnClickListener(this);
        ll_item4.setOnClickListener(this);
        ll_item6.setOnClickListener(this);
        ll_item7.setOnClickListener(this);
        ll_item8.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // Each tile opens its screen with the same slide-in and fade-out transition. The customer
        // and project tiles use request code 100 so that returning from them refreshes the
        // statistics, while the others use plain startActivity.
        switch (v.getId()) {
            case R.id.ll_item1:
                //我的客户
                startActivityForResult(new Intent(this, CustomerSelActivity.class), 100);
                this.overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item2:
                //项目管理
                startActivityForResult(new Intent(this, ProjectManagementActivity.class), 100);
                this.overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item3:
                //收款统计
                startActivity(new Intent(this, PaymentStatisticsActivity.class));
                this.overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);

                break;
            case R.id.ll_item4:
                startActivity(new Intent(this, FollowerStatisticsActivity.class));
                this.overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                //跟进统计
                break;

            case R.id.ll_item6:
                //商品管理
                startActivity(new Intent(context,ProductManagerActivity.class));
                this.overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item7:
                //销售统计
                startActivity(new Intent(context,ChartActivity.class));
                this.overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item8:
                //商品分析
                startActivity(new Intent(context,CategoryActivity.class));
                this.overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            // The back label closes the screen with a fade-out and no enter animation.
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh runs for any result code, cancel included, since only requestCode is
        // checked.
        switch (requestCode) {
            case 100:
                customerMoneyStatistics();
                break;
        }
    }

    //获取拓展字段属性值
    private void getParams(String pid) {
        // Builds the parameter-list request from the first user-info entry; getData() must hold at
        // least one item or get(0) throws. No progress bar is shown for this request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("PID", pid);
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        postString("http://api.office-service.example/Parameter/GetParameterList/GetParameterList", params, mHandler, Contants.GET_PARAMS);
    }


    /**
     * Requests totals for the current company, user and role, and shows the progress bar that the
     * handler's SUCCESS or FAIL branch dismisses.
     */
    private void customerMoneyStatistics() {
        showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        // 日志中不输出token
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        LogUtil.logWrite("zyr~~", logParams.toString());
        postString("http://api.office-service.example/Customer/CustomerMoneyStatistics", params, mHandler, Contants.CUSTOMER_MONEY_STATISTICS);
    }

    /**
     * Posts a task progress update with SUBMIT_TASK_PROGRESS as the reply code. The handler has no
     * branch for that code, so a successful reply only dismisses the progress bar.
     */
    private void submitTaskProgress(String taskNO, String content, String imgs, String percent) {
        showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("TaskNo", taskNO);
        params.put("content", content);
        params.put("imgs", imgs);
        params.put("currentPercentage", percent + "");
        // 日志中不输出token
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        LogUtil.logWrite("zyr~~", logParams.toString());
        postString("http://api.office-service.example/Task/SubmitTaskProgress", params, mHandler, Contants.SUBMIT_TASK_PROGRESS);
    }


    /**
     * The back key finishes with the same fade-out as the back label; false is returned for every
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }


}
