/*
 * Shows a paged list of payment records with three totals (total, received, arrears) above it,
 * fetched from the server using filter, sort and state values kept in fields. Every fetch goes
 * through getPaymentStatisticsList, which posts the current values and sends the reply to
 * mHandler. mHandler also receives picks from the three sort/state popups and passes them to
 * setFiler, which changes one field and fetches again. SelCustomerActivity returns a customer name
 * and date range through onActivityResult. Each page is appended to paymentList, which the adapter
 * shares, so every new query clears the list first.
 */
package com.example.oaoffice.work.activity.customerManager.paymentStatistics;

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
import com.example.oaoffice.task.bean.SortBean;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.Mypoplist;
import com.example.oaoffice.work.adapter.PaymentStatisticsAdapter;
import com.example.oaoffice.work.bean.PaymentListBean;
import com.example.oaoffice.work.bean.PaymentStatisticsListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回款相关统计
 */
public class PaymentStatisticsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_nodata,ll_create,ll_order,ll_all;
    private BaseSwipeRefreshLayout bs_refresh;
    private LinearLayout ll_ll;
    private Context context = this;
    private PaymentStatisticsAdapter adapter;
    private TextView tv_back,tv_filter,tv_totalAmount,tv_receivedAmount,
            tv_nopayAmount,tv_time,tv_order,tv_status,tv_reLoad;
    private ListView lsv_content;
    /**
     * Keyword is only ever sent as it stands here; nothing in this class assigns it.
     */
    private String Keyword="";
    /**
     * Contract state filter: 2 means all, 1 completed and 0 not completed, as set in setFiler; 2
     * matches the default "全部" label.
     */
    private int ContractState=2;
    private String BeginDate="";
    private String EndDate="";
    private String CustomerName="";
    /**
     * One-based page number. Load-more increments it, refresh and a new filter reset it to 1, and
     * the handler's failure path steps it back.
     */
    private int pageindex=1;
    /**
     * Sort field: 0 sorts by start time and 1 by end time.
     */
    private int Rank=0;
    /**
     * Sort direction: 0 ascending ("顺序") and 1 descending ("倒序"), which is the default.
     */
    private int Orderby=1;
    /**
     * Shared by reference with the adapter, so changes here need notifyDataSetChanged to show.
     */
    private List<PaymentListBean> paymentList=new ArrayList<>();
    /**
     * Options for the three popups (time field, direction, contract state); isSelect marks the
     * current pick in each.
     */
    private List<SortBean> sortBeanList1=new ArrayList<>();
    private List<SortBean> sortBeanList2=new ArrayList<>();
    private List<SortBean> sortBeanList3=new ArrayList<>();
    /**
     * Records which popup was opened last, so setFiler knows which option list and field a
     * returned pick belongs to.
     */
    private String clickType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_payment_statistics);
        initViews();
        setData();
        MyApp.getInstance().addActivity(this);
        // The first fetch uses the field defaults: all states, first page, start time, descending.
        getPaymentStatisticsList(Keyword,ContractState,BeginDate,EndDate,CustomerName,pageindex,Rank,Orderby);

    }

    private void initViews(){
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        tv_totalAmount = (TextView) findViewById(R.id.tv_totalAmount);
        tv_receivedAmount = (TextView) findViewById(R.id.tv_receivedAmount);
        tv_nopayAmount = (TextView) findViewById(R.id.tv_nopayAmount);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_status = (TextView) findViewById(R.id.tv_status);
        ll_create = (LinearLayout) findViewById(R.id.ll_create);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_ll = (LinearLayout) findViewById(R.id.ll_ll);
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);

        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        ll_create.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        ll_all.setOnClickListener(this);

        adapter = new PaymentStatisticsAdapter(PaymentStatisticsActivity.this,paymentList);
        lsv_content.setAdapter(adapter);


        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops the customer and date filter but keeps the current sort
                // and state choices.
                CustomerName="";
                BeginDate="";
                EndDate="";
                pageindex=1;
                paymentList.clear();
                adapter.notifyDataSetChanged();

                getPaymentStatisticsList(Keyword,ContractState,BeginDate,EndDate,CustomerName,pageindex,Rank,Orderby);

            }
        });

        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Advances the page before fetching; if the reply cannot be parsed, the handler
                // steps it back so the same page is tried again.
                pageindex++;
                getPaymentStatisticsList(Keyword,ContractState,BeginDate,EndDate,CustomerName,pageindex,Rank,Orderby);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){


            // Reload keeps the current pageindex and filters, and clears the list so the reply
            // fills it again.
            case R.id.tv_reLoad:
                paymentList.clear();
                adapter.notifyDataSetChanged();
                getPaymentStatisticsList(Keyword,ContractState,BeginDate,EndDate,CustomerName,pageindex,Rank,Orderby);
                break;

            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_filter:
                // Request code 100 is the only one onActivityResult acts on.
                startActivityForResult(new Intent(this,SelCustomerActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_create:
                clickType="create";
                // Mypoplist reports the pick through mHandler; the handler reads a SUCCESS message
                // with arg1 5 as the option text (obj) and its position (arg2).
                new Mypoplist(sortBeanList1,this,ll_ll,2).showWindow(mHandler);
                break;

            case R.id.ll_order:
                clickType="order";
                new Mypoplist(sortBeanList2,this,ll_ll,2).showWindow(mHandler);
                break;
            case R.id.ll_all:
                clickType="all";
                new Mypoplist(sortBeanList3,this,ll_ll,2).showWindow(mHandler);

                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is acted on only when the filter screen saved; leaving it by back gives no
        // RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // Labels and sort/state fields go back to their defaults so the header matches the new
            // query.
            tv_time.setText("开始时间");
            tv_order.setText("倒序");
            tv_status.setText("全部");

            // These may be empty strings when no dates were picked, since the filter screen allows
            // leaving both dates empty.
            CustomerName = data.getStringExtra("name");
            BeginDate = data.getStringExtra("begin");
            EndDate = data.getStringExtra("end");

            pageindex =1;
            ContractState =2;
            Rank = 0;
            Orderby = 1;

            paymentList.clear();
            adapter.notifyDataSetChanged();

            getPaymentStatisticsList(Keyword,ContractState,BeginDate,EndDate,CustomerName,pageindex,Rank,Orderby);

        }
    }

    /**
     * The order of the entries sets each option's index, which comes back as arg2 and is marked
     * selected in setFiler.
     */
    private void setData() {
        sortBeanList1.add(new SortBean("开始时间",false));
        sortBeanList1.add(new SortBean("结束时间",false));

        sortBeanList2.add(new SortBean("顺序",false));
        sortBeanList2.add(new SortBean("倒序",false));

        sortBeanList3.add(new SortBean("全部",false));
        sortBeanList3.add(new SortBean("已完成",false));
        sortBeanList3.add(new SortBean("未完成",false));
    }

    /**
     * Marks only the option at index as selected in the list named by clickType, maps the option
     * text to Rank, Orderby or ContractState, updates the label and fetches again. For example,
     * picking "已完成" at index 1 sets ContractState to 1. Text with no match leaves the field
     * unchanged but still fetches.
     */
    private void setFiler(String item,int index) {
        switch (clickType) {

            case "create":

                for (int i = 0; i < sortBeanList1.size(); i++) {
                        if(i==index){
                            sortBeanList1.get(index).setIsSelect(true);
                        }else{
                            sortBeanList1.get(i).setIsSelect(false);
                        }
                }

                switch (item) {
                    case "开始时间":
                        Rank = 0;
                        tv_time.setText("开始时间");
                        break;
                    case "结束时间":
                        Rank = 1;
                        tv_time.setText("结束时间");
                        break;
                }
                // pageindex is already 1 here, because the handler reset it before calling
                // setFiler.
                getPaymentStatisticsList(Keyword,ContractState,BeginDate,EndDate,CustomerName,pageindex,Rank,Orderby);
                break;
            case "order":
                for (int i = 0; i < sortBeanList2.size(); i++) {
                    if(i==index){
                        sortBeanList2.get(index).setIsSelect(true);
                    }else{
                        sortBeanList2.get(i).setIsSelect(false);
                    }
                }
                switch (item) {
                    case "顺序":
                        Orderby=0;
                        tv_order.setText("顺序");
                        break;
                    case "倒序":
                        Orderby=1;
                        tv_order.setText("倒序");
                        break;
                }
                getPaymentStatisticsList(Keyword,ContractState,BeginDate,EndDate,CustomerName,pageindex,Rank,Orderby);

                break;
            case "all":
                for (int i = 0; i < sortBeanList3.size(); i++) {
                    if(i==index){
                        sortBeanList3.get(index).setIsSelect(true);
                    }else{
                        sortBeanList3.get(i).setIsSelect(false);
                    }
                }
                LogUtil.logWrite("zyr~",sortBeanList3.toString());
                switch (item) {
                    case "全部":
                        ContractState=2;
                        tv_status.setText("全部");
                        break;
                    case "已完成":
                        ContractState=1;
                        tv_status.setText("已完成");
                        break;
                    case "未完成":
                        ContractState=0;
                        tv_status.setText("未完成");
                        break;
                }
                getPaymentStatisticsList(Keyword,ContractState,BeginDate,EndDate,CustomerName,pageindex,Rank,Orderby);
                break;

        }

    }



    /**
     * Handles popup picks and server replies on the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Every message first hides the progress bar and stops the refresh spinner, popup
            // picks included.
            cancleProgressBar();
            bs_refresh.setRefreshing(false);

            switch (what) {

                case SUCCESS:
                    String s = (String) msg.obj;
                        switch (msg.arg1) {

                            case 5:
                                LogUtil.logWrite("zyr~",msg.obj+"   "+msg.arg2);
                                String item = (String) msg.obj;
                                // A new sort or state pick starts over from page 1 with an empty
                                // list before setFiler fetches.
                                pageindex = 1;
                                paymentList.clear();
                                adapter.notifyDataSetChanged();
                                setFiler(item, msg.arg2);
                                break;
                            case Contants.GET_PAYMENT_STATISTICSLLIST:
                                try{

                                    // Any exception here, from bad JSON or a null data or list,
                                    // falls into the catch below.
                                    PaymentStatisticsListBean paymentStatisticsListBean = new Gson().fromJson(s, PaymentStatisticsListBean.class);

                                    // ReturnCode "1" marks success; any other code only shows the
                                    // server's message as a toast.
                                    if (paymentStatisticsListBean.getReturnCode().equals("1")) {
                                        tv_totalAmount.setText("￥"+paymentStatisticsListBean.getData().getTotalAmount());
                                        tv_receivedAmount.setText("￥"+paymentStatisticsListBean.getData().getReceivedMoney());
                                        tv_nopayAmount.setText("￥"+paymentStatisticsListBean.getData().getArrearsMoney());


                                        // Appends rather than replaces, because pages accumulate
                                        // as the user loads more.
                                        paymentList.addAll(paymentStatisticsListBean.getData().getList());
                                        ll_nodata.setVisibility(View.GONE);
                                        adapter.notifyDataSetChanged();
                                        // Scrolls to the first row of the new page. For example,
                                        // with 20 rows already shown and 10 added, size is 30 and
                                        // the selection is row 20.
                                        lsv_content.setSelection(paymentList.size() - paymentStatisticsListBean.getData().getList().size());


                                    } else {
                                        ToastUtils.disPlayShortCenter(PaymentStatisticsActivity.this, paymentStatisticsListBean.getMsg());
                                    }
                                    // An empty list, including after a server error on page 1,
                                    // swaps the refresh layout for the no-data view.
                                    if (paymentList.size() == 0) {
                                        ll_nodata.setVisibility(View.VISIBLE);
                                        bs_refresh.setVisibility(View.GONE);
                                    } else {
                                        bs_refresh.setVisibility(View.VISIBLE);
                                        ll_nodata.setVisibility(View.GONE);
                                    }

                                }catch (Exception e){
                                    // Fallback that reads only the three totals from the raw JSON
                                    // and formats each through NumberUtils.getScale with scale 2;
                                    // the list is left as it was.
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        tv_totalAmount.setText("￥"+ NumberUtils.getScale(data.getDouble("TotalAmount"), 2));
                                        tv_receivedAmount.setText("￥"+ NumberUtils.getScale(data.getDouble("ReceivedMoney"),2));
                                        tv_nopayAmount.setText("￥"+ NumberUtils.getScale(data.getDouble("ArrearsMoney"),2));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                    // Undoes the load-more increment so the next load asks for the
                                    // same page; it never goes below 1.
                                    if (pageindex > 1) {
                                        pageindex--;
                                    }
                                    if (paymentList.size() == 0) {
                                        ll_nodata.setVisibility(View.VISIBLE);
                                        bs_refresh.setVisibility(View.GONE);
                                    } else {
                                        bs_refresh.setVisibility(View.VISIBLE);
                                        ll_nodata.setVisibility(View.GONE);
                                    }
                                    break;
                                }
                        }

                break;

            }
        }

    };

    /**
     * The parameters shadow the fields of the same names, so the request uses the values passed
     * in, which every caller takes from the fields.
     */
    private void getPaymentStatisticsList(String keyword,int contractState,String beginDate,String endDate,String customerName,int pageindex,int rank, int orderby) {

        showProgressBar("");

        Map<String, String> map = new HashMap<>();
        // Identity and token come from the first entry of the logged-in user's data, which must
        // already be loaded.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");

        map.put("Keyword", keyword);
        map.put("ContractState", contractState+"");
        map.put("BeginDate", beginDate);
        map.put("EndDate", endDate);
        map.put("CustomerName", customerName);
        map.put("pageindex", pageindex + "");
        map.put("Rank", rank + "");
        map.put("Orderby", orderby + "");

        LogUtil.logWrite("zyr~~", map.toString());
        // The reply comes back to mHandler, which picks it out by msg.arg1 equal to this constant.
        postString("http://api.oaserver.example/Customer/GetPayMentStatisticsList", map, mHandler,Contants.GET_PAYMENT_STATISTICSLLIST );

    }
}
