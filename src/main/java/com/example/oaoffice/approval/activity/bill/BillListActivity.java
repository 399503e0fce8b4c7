/*
 * Shows a paged list of bill entries from the server, with pull-to-refresh, load-more, local
 * filtering by subject name, a search screen, an add screen and deletion through a long-press
 * dialog. Every request goes through getBillList or deleteBill into postString, and the shared
 * mHandler tells the replies apart by msg.arg1. List replies are appended to billList, so each
 * fresh query must clear billList and reset pageindex to 1 before it runs. A successful delete
 * reloads from page 1. numberID carries the long-pressed entry across the trip to
 * LongClickDialogActivity and back.
 */
package com.example.oaoffice.approval.activity.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.adapter.BillListAdapter;
import com.example.oaoffice.approval.bean.BillListBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.message.activity.LongClickDialogActivity;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillListActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private TextView tv_back;
    private EditText edt_search;
    private TextView tv_query;
    private TextView tv_reLoad;
    private RelativeLayout rl_add;

    private LinearLayout ll_nodata;
    private ListView lsv_content;
    private BaseSwipeRefreshLayout bs_refresh;
    private BillListAdapter billListAdapter;
    private String numberID;

    /**
     * Used to turn today's date into yyyy-MM-dd for the default end of the date range; the default
     * start is 1970-01-01.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds every entry loaded so far across pages; the adapter is rebuilt over this same list
     * after each page arrives.
     */
    private List<BillListBean.Data> billList = new ArrayList<BillListBean.Data>();
    /**
     * Rebuilt on every text change with the entries whose subject name contains the search text;
     * it stays null until the first keystroke.
     */
    private List<BillListBean.Data> billList_search;
    /**
     * 1-based page number sent to the server; load-more raises it, and refresh, reload, add,
     * search and delete all reset it to 1.
     */
    private int pageindex = 1;

    private BillListBean billListBean;
    /**
     * Parsed reply of the delete request; only its return code and message are read.
     */
    private BaseEntity baseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_bill_list);
        initViews();
        // getBillList does not show the progress bar itself, so callers that want it, like this
        // first load, show it beforehand.
        showProgressBar("");
        // Default query: no NumberID or SubjectsID filter, 1970-01-01 up to today, Status "2",
        // page 1 and Orderby "0".
        getBillList("", "1970-01-01", format.format(new Date()), "", "2",
                "" + pageindex, "0");
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_query = (TextView) findViewById(R.id.tv_query);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        edt_search = (EditText) findViewById(R.id.edt_search);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);

        tv_back.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        tv_query.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);

        setListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.rl_add:
                startActivityForResult(new Intent(this, AddBillActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_query:
                startActivityForResult(new Intent(this, BillSearchActivity.class), 101);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                // The reload button clears the list before fetching, because the reply handler
                // appends to billList rather than replacing it.
                pageindex = 1;
                billList.clear();
                getBillList("", "1970-01-01", format.format(new Date()), "", "2",
                        "" + pageindex, "0");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // After an entry is added, the list reloads from page 1 with the default filters.
                case 100: // 新增流水
                    billList.clear();
                    pageindex = 1;
                    getBillList("", "1970-01-01", format.format(new Date()), "", "2",
                            "" + pageindex, "0");
                    break;
                case 101: // 查询
                    billList.clear();
                    pageindex = 1;
                    // Empty begin or end dates from the search screen fall back to the defaults;
                    // for example, BeginDate "" with EndDate "" becomes 1970-01-01 through today.
                    getBillList(data.getStringExtra("NumberID"),
                            data.getStringExtra("BeginDate").equals("") ? "1970-01-01" : data.getStringExtra("BeginDate"),
                            data.getStringExtra("EndDate").equals("") ? format.format(new Date()) : data.getStringExtra("EndDate"),
                            data.getStringExtra("SubjectsID"), "2",
                            "" + pageindex, "0");
                    break;
                // Result of the long-press dialog. Only the "readAll" answer triggers deleteBill,
                // using the numberID stored at long press; "delete" and other answers do nothing.
                case 300: // 删除流水
                    switch (data.getStringExtra("data")) {
                        case "readAll":
                            deleteBill(numberID);
                            break;
                        case "delete":
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setListeners() {
        //设置下拉刷新和上拉加载
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 with the default filters; the swipe spinner,
                // not the progress bar, shows the wait.
                pageindex = 1;
                billList.clear();
                getBillList("", "1970-01-01", format.format(new Date()), "", "2",
                        "" + pageindex, "0");
            }
        });

        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more asks for the next page, and its reply is appended after the entries
                // already held.
                pageindex++;
                showProgressBar("");
                getBillList("", "1970-01-01", format.format(new Date()), "", "2",
                        "" + pageindex, "0");
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               //拿编辑框的值去匹配实体里的值，匹配得上就保留
                billList_search = new ArrayList<BillListBean.Data>();
                for (int i = 0; i < billList.size(); i++) {
                    if (billList.get(i).getSubjectsName().contains(edt_search.getText().toString()))
                        billList_search.add(billList.get(i));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter and both item listeners are replaced together, so a tapped position
                // always indexes the list the adapter is showing, full or filtered.
                if (edt_search.getText().toString().equals("")) {
                    billListAdapter = new BillListAdapter(context, billList);
                } else {
                    billListAdapter = new BillListAdapter(context, billList_search);
                }
                lsv_content.setAdapter(billListAdapter);
                lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list is chosen by the same empty-text test used when the adapter was
                        // built.
                        if (edt_search.getText().toString().equals("")) {
                            startActivity(new Intent(context, BillDetailActivity.class).putExtra("numberID",
                                    billList.get(position).getNumberID()));
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        } else {
                            startActivity(new Intent(context, BillDetailActivity.class).putExtra("numberID",
                                    billList_search.get(position).getNumberID()));
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        }
                    }
                });

                lsv_content.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        if (edt_search.getText().toString().equals("")) {
                            // Stored so the delete can run after LongClickDialogActivity returns
                            // with request code 300.
                            numberID = billList.get(position).getNumberID();
                        } else {
                            numberID = billList_search.get(position).getNumberID();
                        }
                        // Returning true consumes the long press, so it is not also delivered as
                        // an item click.
                        startActivityForResult(new Intent(context, LongClickDialogActivity.class).putExtra("tag", "del"), 300);
                        overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        return true;
                    }
                });
            }
        });
    }

    //获取流水列表
    private void getBillList(String numberID, String beginDate, String endDate, String subjectsID,
                             String status, String pageindex, String orderBy) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());

        params.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        params.put("NumberID", numberID);
        params.put("BeginDate", beginDate);
        params.put("EndDate", endDate);
        params.put("SubjectsID", subjectsID);
        // The current search box text is also sent as the server keyword, so the server results
        // are narrowed by it too.
        params.put("Keyword", edt_search.getText().toString());
        params.put("Status", status);
        params.put("pageindex", pageindex);
        params.put("Orderby", orderBy);

        // 日志中不输出token
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        LogUtil.logWrite("dev~", logParams.toString());

        postString("http://api.office-server.example/Company/GetLaundryList", params, mHandler, Contants.GET_LAUNDRY_LIST);
    }

    //删除流水
    private void deleteBill(String numberID) {
        // Unlike getBillList, deleteBill shows the progress bar itself.
        showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());

        params.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        params.put("NumberID", numberID);

        // 日志中不输出token
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        LogUtil.logWrite("dev~", logParams.toString());

        postString("http://api.office-server.example/Company/LaundryDelete", params, mHandler, Contants.DELETE_LAUNDRY);
    }

    /**
     * One handler serves both the list and the delete requests; msg.arg1 holds the Contants tag
     * given to postString.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String content = null;
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    // Stops the swipe spinner on both success and failure, so a refresh or
                    // load-more never stays spinning.
                    if (bs_refresh != null) {
                        bs_refresh.setRefreshing(false);
                    }
                    content = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.DELETE_LAUNDRY:
                            LogUtil.logWrite("dev~~del", content);
                            try {
                                baseEntity = gson.fromJson(content, BaseEntity.class);
                                // A successful delete reloads from page 1 instead of removing the
                                // row locally, so any search filters in use are dropped.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    //重新拉取数据
                                    pageindex = 1;
                                    billList.clear();
                                    showProgressBar("");
                                    getBillList("", "1970-01-01", format.format(new Date()), "", "2",
                                            "" + pageindex, "0");
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                // Parse failures of the delete reply are only printed, with no
                                // toast.
                                e.printStackTrace();
                            }
                            break;
                        case Contants.GET_LAUNDRY_LIST: // 流水列表请求成功
                            LogUtil.logWrite("dev~~bill", content);
                            try {
                                billListBean = gson.fromJson(content, BillListBean.class);
                                if (billListBean.getReturnCode().equals("1")) {
                                    // The new page is appended, and a fresh adapter over the whole
                                    // billList replaces the old one.
                                    billList.addAll(billListBean.getData());
                                    ll_nodata.setVisibility(View.GONE);
                                    billListAdapter = new BillListAdapter(context, billList);
                                    lsv_content.setAdapter(billListAdapter);
                                    // These listeners always index billList, replacing any
                                    // filtered listeners set earlier by afterTextChanged.
                                    lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            startActivity(new Intent(context, BillDetailActivity.class).putExtra("numberID",
                                                    billList.get(position).getNumberID()));
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                        }
                                    });

                                    lsv_content.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                                        @Override
                                        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                                       int position, long id) {
                                            startActivityForResult(new Intent(context, LongClickDialogActivity.class).
                                                    putExtra("tag", "del"), 300);
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                            numberID = billList.get(position).getNumberID();
                                            return true;
                                        }
                                    });
                                } else if (billListBean.getReturnCode().equals("-7")) {
                                    //后台退出，登录凭证过期
                                    Intent intent = new Intent();
                                    intent.setAction("reLogin");
                                    sendBroadcast(intent);
                                } else if (billListBean.getReturnCode().equals("-3")) {
                                    if (billList.size() == 0) {
                                        ll_nodata.setVisibility(View.VISIBLE);
                                        billListAdapter = new BillListAdapter(context, billList);
                                        lsv_content.setAdapter(billListAdapter);
                                    } else {
                                        ToastUtils.disPlayShortCenter(context, billListBean.getMsg());
                                    }
                                } else {
                                    ToastUtils.disPlayShortCenter(context, billListBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // A failed request only hides the progress bar and the spinner; pageindex is not
                // rolled back.
                case FAIL:
                    cancleProgressBar();
                    if (bs_refresh != null) {
                        bs_refresh.setRefreshing(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish is called here so the fade-out animation applies; false is returned for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
