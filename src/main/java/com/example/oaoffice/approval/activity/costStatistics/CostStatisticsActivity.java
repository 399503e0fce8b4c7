/*
 * Shows a paged, filterable list of cost statistics records fetched from a server. Every load goes
 * through getPaymentStatisticsList, which posts the current filter fields and page number. The
 * reply arrives on mHandler, and setFollowerStatisticsListData appends that page to costList and
 * rebinds the ListView. Pull-to-refresh, reload, the status and order popups, and the filter
 * screen each reset pageindex to 1 and clear costList before requesting, while scrolling to the
 * end increments pageindex and appends. The loadMore flag tells the reply handler whether an empty
 * result came from paging or from a fresh load.
 */
package com.example.oaoffice.approval.activity.costStatistics;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.adapter.CostStatisticsAdapter;
import com.example.oaoffice.approval.bean.CostListBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.bean.SortBean;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.Mypoplist;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CostStatisticsActivity extends BaseActivity implements View.OnClickListener {
    private BaseSwipeRefreshLayout bs_refresh;
    private LinearLayout ll_nodata;
    private TextView tv_reLoad;
    private TextView tv_back;
    private TextView tv_title,tv_Amount,tv_filter,tv_order;
    private LinearLayout ll_status,ll_order,ll_ll;
    private ListView lsv_content;
    private Context context = this;
    private CostStatisticsAdapter costStatisticsAdapter;
    /**
     * Filter fields sent with every request. onRefresh resets the user and dates to empty strings,
     * and Keyword is never reassigned in this class, so it always goes out empty.
     */
    private String Keyword = "",BeginDate = "",EndDate = "",ApprovalUserID = "";
    /**
     * pageindex is 1-based and grows by one per load-more. Rank 0/1/2 selects all, approved or
     * unapproved, and Orderby 0/1 selects ascending ("顺序") or descending ("倒序"), as mapped in
     * setFiler. The defaults give page 1, all statuses, descending.
     */
    private int pageindex = 1,Rank = 0,Orderby = 1;
    /**
     * Holds every page loaded since the last reset; the adapter is rebuilt over this same list on
     * each successful reply.
     */
    private List<CostListBean.Data> costList = new ArrayList<>();
    private CostListBean CostListBean;
    /**
     * Receives both network replies and popup picks. On SUCCESS it hides the progress bar and
     * stops the refresh spinner, then dispatches on arg1. On FAIL it does only those two things,
     * leaving costList and pageindex as they were.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    if (bs_refresh != null)
                        bs_refresh.setRefreshing(false);
                    switch (msg.arg1) {
                        case Contants.GET_DIRECTOR_STATISTICS_LIST:
                            LogUtil.logWrite("zyr~~",result);
                            // A runtime exception from Gson, or a null return code in the reply,
                            // is printed here rather than escaping handleMessage on the UI thread.
                            try {
                                setFollowerStatisticsListData(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // arg1 5 is a popup pick, with obj as the chosen text and arg2 as its
                        // index. The list restarts at page 1 and is cleared first because setFiler
                        // immediately requests fresh data under the new Rank or Orderby.
                        case 5:
                            LogUtil.logWrite("zyr~",msg.obj+"   "+msg.arg2);
                            result = (String) msg.obj;
                            pageindex = 1;
                            costList.clear();
                            setFiler(result,msg.arg2);
                            break;
                    }
                    break;
                case FAIL:
                    if (bs_refresh != null)
                        bs_refresh.setRefreshing(false);
                    cancleProgressBar();
                    break;
            }
        }
    };

    private BaseSwipeRefreshLayout.OnLoadListener onLoadListener = new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            // While the empty view is shown there is nothing to page past, so load-more does
            // nothing.
            if (ll_nodata.getVisibility() == View.VISIBLE)
                return;
            // Marks the next reply as a paging request, so a "-3" reply keeps the list and shows a
            // toast instead of switching to the empty view.
            loadMore = true;
            pageindex++;
            getPaymentStatisticsList(Keyword,BeginDate,EndDate,ApprovalUserID,pageindex,Rank,Orderby);
        }
    };
    private boolean loadMore = false;
    private boolean noData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_follower_statistics);
        initViews();
        setData();
        MyApp.getInstance().addActivity(this);
       // Initial load uses the defaults: page 1, no user or date filter, all statuses, descending
       // order.
       getPaymentStatisticsList(Keyword,BeginDate,EndDate,ApprovalUserID,pageindex,Rank,Orderby);
    }
    private void initViews(){
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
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
        tv_title.setText("费用统计");
        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        ll_status.setOnClickListener(this);
        ll_order.setOnClickListener(this);

        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh drops the user and date filter chosen on the filter screen but keeps the
                // current Rank and Orderby, then restarts at page 1.
                ApprovalUserID = "";
                BeginDate = "";
                EndDate = "";
                pageindex = 1;
                costList.clear();
                getPaymentStatisticsList(Keyword,BeginDate,EndDate,ApprovalUserID,pageindex,Rank,Orderby);
            }
        });
        bs_refresh.setOnLoadListener(onLoadListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reLoad:
                pageindex = 1;
                costList.clear();
                getPaymentStatisticsList(Keyword,BeginDate,EndDate,ApprovalUserID,pageindex,Rank,Orderby);
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
            case R.id.tv_filter:
                // The chosen filter comes back in onActivityResult under request code 100.
                startActivityForResult(new Intent(CostStatisticsActivity.this,SelCostorActivity.class),100);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.ll_status:
                clickType = "status";
                // clickType records which popup is open, because both popups report through the
                // same handler and setFiler needs it to decide between Rank and Orderby.
                new Mypoplist(sortBeanList1,this,ll_ll,2).showWindow(mHandler);
                break;
            case R.id.ll_order:
                clickType = "order";
                new Mypoplist(sortBeanList2,this,ll_ll,2).showWindow(mHandler);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A new user/date filter resets status and order to their defaults and updates both
            // labels to match before loading page 1. The "name" extra carries the user id chosen
            // in SelCostorActivity; "begin" and "end" carry the date texts, which may be empty.
            if (requestCode == 100) {
                tv_Amount.setText("全部");
                tv_order.setText("倒序");
                pageindex = 1;
                Rank = 0;
                Orderby = 1;
                costList.clear();
                ApprovalUserID = data.getStringExtra("name");
                BeginDate = data.getStringExtra("begin");
                EndDate = data.getStringExtra("end");
                getPaymentStatisticsList(Keyword,BeginDate,EndDate,ApprovalUserID,pageindex,Rank,Orderby);
            }
        }
    }

    /**
     * The order of these popup entries matches the index that comes back as arg2, which setFiler
     * uses to mark the selected item.
     */
    private List<SortBean> sortBeanList1 = new ArrayList<>();//筛选
    private List<SortBean> sortBeanList2 = new ArrayList<>();//排序
    private void setData() {
        sortBeanList1.add(new SortBean("全部", false));
        sortBeanList1.add(new SortBean("已审批", false));
        sortBeanList1.add(new SortBean("未审批", false));
        sortBeanList2.add(new SortBean("顺序", false));
        sortBeanList2.add(new SortBean("倒序", false));
    }

    private void setFollowerStatisticsListData(final String result) {
        try {
            // 校验返回内容是否为合法JSON
            new JSONObject(result);
            CostListBean = new Gson().fromJson(result, com.example.oaoffice.approval.bean.CostListBean.class);
            // Return code "1" appends the page and shows the list.
            if (CostListBean.getReturnCode().equals("1")) {
                loadMore = false;
                costList.addAll(CostListBean.getData());
                if (CostListBean.getReturnCode().equals("1")) {
                    ll_nodata.setVisibility(View.GONE);
                    //使用ListView绑定Adapter
                    costStatisticsAdapter = new CostStatisticsAdapter(this, costList);
                    lsv_content.setAdapter(costStatisticsAdapter);
                    // Keeps the viewport near the old end of the list. For example, with 20 rows
                    // already shown and 10 new ones, the count is 30 and the selection is
                    // 30-1-10=19, the last row of the previous page.
                    lsv_content.setSelection(costStatisticsAdapter.getCount()-1 - CostListBean.getData().size());
                }
            } else if (CostListBean.getReturnCode().equals("-3")) {
                if(loadMore){
                    loadMore = false;
                    ToastUtils.disPlayShortCenter(this, "没有更多数据了");
                    //使用ListView绑定Adapter
                    costStatisticsAdapter = new CostStatisticsAdapter(this, costList);
                    lsv_content.setAdapter(costStatisticsAdapter);
                    lsv_content.setSelection(costStatisticsAdapter.getCount()-1);
                }else
                    ll_nodata.setVisibility(View.VISIBLE);
            }else if(CostListBean.getReturnCode().equals("-7")){
                sendBroadcast(new Intent().setAction("reLogin"));
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
            }else if (CostListBean.getReturnCode().equals("-100")) {// 没有内容
                costList.clear();
                ll_nodata.setVisibility(View.VISIBLE);
                //使用ListView绑定Adapter
                costStatisticsAdapter = new CostStatisticsAdapter(this, costList);
                lsv_content.setAdapter(costStatisticsAdapter);
                lsv_content.setSelection(costStatisticsAdapter.getCount()-1);

            }  else {
                costList.clear();
                ll_nodata.setVisibility(View.VISIBLE);
                ToastUtils.disPlayShortCenter(context, CostListBean.getMsg());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.disPlayShortCenter(context, "数据解析失败");
        }
    }


    /**
     * 获取当前选择类型，用于判断选择了哪个筛选或排序
     */
    private String clickType = "";
    /**
     * Marks only the item at pos as selected, maps the chosen text to Rank or Orderby and its
     * label, then requests page 1; the handler has already reset pageindex and cleared the list.
     * Text matching no case leaves the value unchanged but still reloads. An empty clickType does
     * nothing.
     */
    private void setFiler(String selectedText,int pos) {
        switch (clickType) {
            case "status":
                for(int i = 0;i<sortBeanList1.size();i++){
                    if(i == pos){
                        sortBeanList1.get(pos).setIsSelect(true);
                    }else
                        sortBeanList1.get(i).setIsSelect(false);
                }
                switch (selectedText) {
                    case "全部":
                        Rank = 0;
                        tv_Amount.setText("全部");
                        break;
                    case "已审批":
                        Rank = 1;
                        tv_Amount.setText("已审批");
                        break;
                    case "未审批":
                        Rank = 2;
                        tv_Amount.setText("未审批");
                        break;
                }
                getPaymentStatisticsList(Keyword,BeginDate,EndDate,ApprovalUserID,pageindex,Rank,Orderby);
                break;
            case "order":
                for(int i = 0;i<sortBeanList2.size();i++){
                    if(i == pos){
                        sortBeanList2.get(pos).setIsSelect(true);
                    }else
                        sortBeanList2.get(i).setIsSelect(false);
                }
                switch (selectedText) {
                    case "顺序":
                        Orderby = 0;
                        tv_order.setText("顺序");
                        break;
                    case "倒序":
                        Orderby = 1;
                        tv_order.setText("倒序");
                        break;
                }
                getPaymentStatisticsList(Keyword,BeginDate,EndDate,ApprovalUserID,pageindex,Rank,Orderby);
                break;
        }
    }

    /**
     * Builds the form for one page: identity fields from the first entry of the logged-in user's
     * data, plus the filter arguments, all converted to strings. The request is tagged with
     * GET_DIRECTOR_STATISTICS_LIST, which the handler's arg1 switch matches.
     */
    private void getPaymentStatisticsList(String Keyword,String BeginDate,String EndDate,String ApprovalUserID,int pageIndex,int Rank,int Orderby) {
        // mHandler hides the progress bar on either SUCCESS or FAIL.
        showProgressBar("");
        Map<String, String> paramsOk = new HashMap<>();
        paramsOk.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        paramsOk.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        paramsOk.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        paramsOk.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        paramsOk.put("Keyword", Keyword);
        paramsOk.put("BeginDate", BeginDate);
        paramsOk.put("EndDate", EndDate);
        paramsOk.put("ApprovalUserID", ApprovalUserID);
        paramsOk.put("pageindex", pageIndex + "");
        paramsOk.put("Rank", Rank + "");
        paramsOk.put("Orderby", Orderby + "");
        // 日志中不输出token
        Map<String, String> logParams = new HashMap<>(paramsOk);
        logParams.remove("token");
        LogUtil.logWrite("zyr~~",logParams.toString());
        postString("https://api.office.example/Cost/GetCostStatisticsList", paramsOk, mHandler, Contants.GET_DIRECTOR_STATISTICS_LIST);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with a fade; the method returns false for every key.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0,android.R.anim.fade_out);
        }
        return false;
    }
}
