/*
 * Shows a paged list of customer follow-up statistics and lets the user narrow it by follower and
 * date range, by payment status, or by sort direction. Query state lives in fields (the filter
 * strings, page number, Rank, Orderby). Each change rebuilds the state and calls
 * getFollowerStatisticsList, which posts the request. The shared mHandler gets both the network
 * responses and the popup selections. Filters come back from SeFollowerActivity through
 * onActivityResult with request code 100. Status or order choices come from a Mypoplist popup,
 * whose message is routed by clickType into setFiler.
 */
package com.example.oaoffice.work.activity.customerManager.followStatistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.bean.SortBean;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.Mypoplist;
import com.example.oaoffice.work.adapter.FollowerStatisticsAdapter;
import com.example.oaoffice.work.bean.FollowerStatisticsListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户跟进人统计
 */

public class FollowerStatisticsActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private TextView tv_back, tv_filter, tv_Amount, tv_order, tv_reLoad;
    private LinearLayout ll_status, ll_order, ll_nodata, ll_ll;
    private BaseSwipeRefreshLayout bs_refresh;
    private ListView lsv_content;
    private FollowerStatisticsAdapter followerStatisticsAdapter;
    private String Keyword = "";
    private String BeginDate = "";
    private String EndDate = "";
    private String MyDirector = "";
    /**
     * One-based page number sent to the server. It is reset to 1 whenever the list is rebuilt,
     * raised by load-more, and stepped back after a failed load-more.
     */
    private int pageindex = 1;
    /**
     * Payment status filter sent as "Rank". The values 0, 1 and 2 match the three entries of
     * sortBeanList1 that setFiler maps by name.
     */
    private int Rank = 0;
    private int Orderby = 1;//1倒序，0升序
    private FollowerStatisticsListBean followerStatisticsListBean;
    /**
     * Rows accumulated across pages. The adapter holds this same list, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<FollowerStatisticsListBean.Data> followerList = new ArrayList<>();

    private List<SortBean> sortBeanList1 = new ArrayList<>();//状态
    private List<SortBean> sortBeanList2 = new ArrayList<>();//排序
    /**
     * Records which popup was opened last, "status" or "order". Both popups report through the
     * same handler message, and this field lets setFiler tell them apart. While it is empty,
     * setFiler does nothing.
     */
    private String clickType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar and the blue tint are only applied from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 透明状态栏

            setTranslucentStatus(true);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);

            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource(R.color.blue);

        }
        setContentView(R.layout.activity_follower_statistics);
        // initViews must run before the first request, because the request's response handler uses
        // the adapter, list view and refresh layout that initViews creates.
        initViews();
        setData();
        MyApp.getInstance().addActivity(this);
        getFollowerStatisticsList(Keyword, BeginDate, EndDate, MyDirector, pageindex, Rank, Orderby);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        tv_Amount = (TextView) findViewById(R.id.tv_Amount);
        tv_order = (TextView) findViewById(R.id.tv_order);
        ll_status = (LinearLayout) findViewById(R.id.ll_status);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        ll_ll = (LinearLayout) findViewById(R.id.ll_ll);
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);


        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        ll_status.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        // The adapter is built on followerList itself rather than a copy, so rows added in the
        // handler show up after notifyDataSetChanged.
        followerStatisticsAdapter = new FollowerStatisticsAdapter(FollowerStatisticsActivity.this, followerList);
        lsv_content.setAdapter(followerStatisticsAdapter);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops the follower and date filters and starts again from page
                // 1, but keeps the current Rank and Orderby.
                MyDirector = "";
                BeginDate = "";
                EndDate = "";
                pageindex = 1;
                followerList.clear();
                followerStatisticsAdapter.notifyDataSetChanged();
                getFollowerStatisticsList(Keyword, BeginDate, EndDate, MyDirector, pageindex, Rank, Orderby);
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more asks for the next page and appends its rows in the handler. If the
                // load fails with arg1 308, the handler steps pageindex back so the same page is
                // requested again next time.
                pageindex++;
                getFollowerStatisticsList(Keyword, BeginDate, EndDate, MyDirector, pageindex, Rank, Orderby);
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;

            case R.id.tv_reLoad://重新加载
                // Reload reuses the current pageindex without resetting it to 1.
                followerList.clear();
                followerStatisticsAdapter.notifyDataSetChanged();
                getFollowerStatisticsList(Keyword, BeginDate, EndDate, MyDirector, pageindex, Rank, Orderby);
                break;
            case R.id.tv_filter://筛选
                Intent intent = new Intent(FollowerStatisticsActivity.this, SeFollowerActivity.class);
                // Request code 100 is the one onActivityResult checks for the filter screen's
                // result.
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_status://状态
                clickType = "status";
                // Mypoplist is given mHandler, so the chosen entry comes back as a message with
                // what SUCCESS, arg1 5, the entry text in obj and its index in arg2.
                new Mypoplist(sortBeanList1, this, ll_ll, 2).showWindow(mHandler);
                break;
            case R.id.ll_order://排序
                clickType = "order";
                new Mypoplist(sortBeanList2, this, ll_ll, 2).showWindow(mHandler);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new filter resets status and order to their defaults (total, descending), both in the
        // fields and the header labels, and then reloads from page 1.
        if (resultCode == Activity.RESULT_OK) {//筛选
            if (requestCode == 100) {

                tv_Amount.setText("总款项");
                tv_order.setText("倒序");
                pageindex = 1;
                Rank = 0;
                Orderby = 1;
                followerList.clear();
                followerStatisticsAdapter.notifyDataSetChanged();
                // The "name" extra holds the selected person's user id, because SeFollowerActivity
                // fills it from getUserId.
                MyDirector = data.getStringExtra("name");
                BeginDate = data.getStringExtra("begin");
                EndDate = data.getStringExtra("end");
                getFollowerStatisticsList(Keyword, BeginDate, EndDate, MyDirector, pageindex, Rank, Orderby);
            }
        }
    }

    /**
     * Handles both network replies and popup selections. Every message first hides the progress
     * bar and stops the refresh spinner, including popup messages, before the switch on what and
     * then on arg1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int responseCode = msg.what;
            cancleProgressBar();
            bs_refresh.setRefreshing(false);
            switch (responseCode) {
                case SUCCESS:
                    String resultValue = (String) msg.obj;
                    int resultCode = msg.arg1;
                    switch (resultCode) {
                        case Contants.GET_DIRECTORE_STATISTISCLIST://客户跟进人统计列表
                            // A reply is accepted only when its return code is the string "1".
                            // Otherwise the server's message is shown as a toast and the list
                            // stays as it was.
                            followerStatisticsListBean = new Gson().fromJson(resultValue, FollowerStatisticsListBean.class);
                            if (followerStatisticsListBean.getReturnCode().equals("1")) {
                                followerList.addAll(followerStatisticsListBean.getData());
                                followerStatisticsAdapter.notifyDataSetChanged();
                                // This scrolls to the first row of the page just added. For
                                // example, with 20 rows already shown and 10 new ones, the size
                                // becomes 30 and the selection is 30 − 10 = 20.
                                lsv_content.setSelection(followerList.size() - followerStatisticsListBean.getData().size());
                            } else {
                                ToastUtils.disPlayShortCenter(context, followerStatisticsListBean.getMsg());
                            }
                            // When the list is empty the empty-state layout replaces the refresh
                            // layout. Since that layout then holds the reload button, a failed
                            // first load can still be retried.
                            if (followerList.size() == 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                                bs_refresh.setVisibility(View.GONE);
                            } else {
                                bs_refresh.setVisibility(View.VISIBLE);
                                ll_nodata.setVisibility(View.GONE);
                            }
                            break;
                        // Case 5 carries a popup choice, not a server reply. obj is the entry text
                        // and arg2 its index in the list that was shown.
                        case 5:
                            LogUtil.logWrite("zyr~", msg.obj + "   " + msg.arg2);
                            String string = (String) msg.obj;
                            // The list is rebuilt from page 1 under the new status or order. This
                            // has to happen before setFiler, because setFiler sends the request
                            // with the current pageindex.
                            pageindex = 1;
                            followerList.clear();
                            followerStatisticsAdapter.notifyDataSetChanged();
                            setFiler(string, msg.arg2);
                            break;
                    }
                    break;
                case FAIL:
                    int errorCode = msg.arg1;
                    // Only errors whose arg1 is 308 undo the page increment and update the
                    // empty-state view. Any other failure code leaves the views as they are.
                    if (errorCode == 308) {
                        if (pageindex > 1) {//如果是下啦加载更多，报错的话，pageindex返回上一页
                            pageindex--;
                        }
                        if (followerList.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            bs_refresh.setVisibility(View.GONE);
                        } else {
                            bs_refresh.setVisibility(View.VISIBLE);
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void NetworkError() {
        // A network error is fed into the same handler as a FAIL message, with the list request
        // code in arg1 and 0 in arg2.
        mHandler.obtainMessage(FAIL, Contants.GET_DIRECTORE_STATISTISCLIST, 0).sendToTarget();
    }

    /**
     * The entry texts are the exact strings that setFiler switches on. Renaming one here without
     * changing it there would stop that entry from changing Rank or Orderby.
     */
    private void setData() {
        sortBeanList1.add(new SortBean("总款项", false));
        sortBeanList1.add(new SortBean("已付款", false));
        sortBeanList1.add(new SortBean("未付款", false));
        sortBeanList2.add(new SortBean("顺序", false));
        sortBeanList2.add(new SortBean("倒序", false));

    }

    /**
     * Marks only the entry at selectedId as selected, maps the entry text to Rank (0, 1 or 2) or
     * to Orderby (0 ascending, 1 descending), updates the header label, and then requests the list
     * again. A name that matches no case leaves the value unchanged but still sends the request.
     */
    private void setFiler(String name, int selectedId) {
        switch (clickType) {
            case "status":
                // This keeps a single selection. For example, with selectedId 1 in a list of
                // three, only index 1 ends up true.
                for (int i = 0; i < sortBeanList1.size(); i++) {
                    if (i == selectedId) {
                        sortBeanList1.get(selectedId).setIsSelect(true);
                    } else {
                        sortBeanList1.get(i).setIsSelect(false);
                    }
                }
                switch (name) {
                    case "总款项":
                        Rank = 0;
                        tv_Amount.setText("总款项");
                        break;
                    case "已付款":
                        Rank = 1;
                        tv_Amount.setText("已付款");
                        break;
                    case "未付款":
                        Rank = 2;
                        tv_Amount.setText("未付款");
                        break;
                }
                getFollowerStatisticsList(Keyword, BeginDate, EndDate, MyDirector, pageindex, Rank, Orderby);
                break;
            case "order":
                for (int i = 0; i < sortBeanList2.size(); i++) {
                    if (i == selectedId) {
                        sortBeanList2.get(selectedId).setIsSelect(true);
                    } else {
                        sortBeanList2.get(i).setIsSelect(false);
                    }
                }
                switch (name) {
                    case "顺序":
                        Orderby = 0;
                        tv_order.setText("顺序");
                        break;
                    case "倒序":
                        Orderby = 1;
                        tv_order.setText("倒序");
                        break;
                }
                getFollowerStatisticsList(Keyword, BeginDate, EndDate, MyDirector, pageindex, Rank, Orderby);
                break;
        }
    }

    /**
     * @param Keyword    关键字查询
     * @param BeginDate  开始日期
     * @param EndDate    结束日期
     * @param MyDirector 我的跟进人
     * @param pageindex  分页数
     * @param Rank       状态:0总款项 1已付款，2未付款
     * @param Orderby    排序方式 ：0顺序；1倒序

     */
    // 客户跟进人统计列表
    private void getFollowerStatisticsList(String Keyword, String BeginDate, String EndDate, String MyDirector, int pageindex,
                                          int Rank, int Orderby) {
        // The parameters shadow the fields of the same name, so the request uses exactly the
        // values passed in.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // The company, user, token and role are taken from the first entry of the stored login
        // data, which is expected to be present before this screen opens.
        map.put("CompanyID", (MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()));
        map.put("UserID", (MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID()));
        map.put("token", (MyApp.getInstance().getUserInfoBean().getData().get(0).getToken()));
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("Keyword", Keyword);
        map.put("BeginDate", BeginDate);
        map.put("EndDate", EndDate);
        map.put("MyDirector", MyDirector);
        // Every value is sent as a string. Numbers are turned into text by concatenating them with
        // "". The empty filter strings are sent as empty values.
        map.put("pageindex", pageindex + "");
        map.put("Rank", Rank + "");
        map.put("Orderby", Orderby + "");
        LogUtil.logWrite("zyr~~", map.toString());
        // The request code passed here comes back in the reply message's arg1, which is how the
        // handler tells this reply apart from popup messages.
        postString("http://api.oa.example/Customer/GetDirectorStatisticsList", map, mHandler, Contants.GET_DIRECTORE_STATISTISCLIST);
    }


}
