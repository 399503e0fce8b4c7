/*
 * Shows a paged, filterable list of car-use applications and routes the user to the detail, add
 * and date-search screens. The list state is shared: page, the status filter in result, the date
 * range in startTime and stopTime, and the search text all feed each getNeedCarList request, and
 * mHandler appends each returned page to listBeanList behind the adapter. Every change of filter,
 * search text or a returned screen's result resets page to 1 and clears the list before fetching,
 * while pulling up only increments page. When a page comes back empty or the network fails, page
 * steps back so the next pull-up asks for that page again.
 */
package com.example.oaoffice.work.activity.carManager.NeedCar;

import android.content.Intent;
import android.graphics.Color;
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
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.LatestReplies;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.NeedCarListAdapter;
import com.example.oaoffice.work.bean.ListBean;
import com.example.oaoffice.work.bean.NeedCarsBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NeedCarActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText edt_search;

    private ListView lsv_content;

    TextView task_add;

    TextView tv_back;

    TextView vehicle_search;

    BaseSwipeRefreshLayout bs_refresh;


    /**
     * Wraps listBeanList directly, so each clear of or addition to that list is followed by
     * notifyDataSetChanged.
     */
    private NeedCarListAdapter adapter;
    /**
     * Status filter sent as the result parameter: empty for all rows, or "0", "1", "2" or "-2" as
     * set by the tab buttons.
     */
    private String result = "";

    /**
     * One-based page number sent under the key ye; raised by pull-up loading and reset to 1 on
     * every refresh or filter change.
     */
    private int page = 1;
    /**
     * Each first-page request calls next on this, and every request's reply reaches mHandler
     * through its to wrapper.
     */
    private final LatestReplies replies = new LatestReplies();
    /**
     * Date range taken from Search2Activity; empty strings send no dates, and both are cleared
     * again after the add or detail screen returns.
     */
    private String startTime = "";
    private String stopTime = "";


    /**
     * Backing list of the adapter; pages are appended here in order, so a row's position indexes
     * it directly.
     */
    private List<ListBean> listBeanList = new ArrayList<>();

    TextView tv_all;

    TextView tv_allLine;

    TextView tv_approvaled;

    TextView tv_approvaledLine;

    TextView tv_approvalNor;

    TextView tv_approvalNorLine;

    TextView tv_Access;

    TextView tv_accessNorLine;

    TextView tv_Cancel;

    TextView tv_cancelNorLine;

    AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes listBeanList because the adapter shows that same list.
            ListBean bean = listBeanList.get(position);
            // The cast requires ListBean to be Serializable; the reply to request code 100 is
            // handled in onActivityResult.
            startActivityForResult(new Intent(NeedCarActivity.this, NeedCarDetailActivity.class).putExtra("bean", (Serializable) bean), 100);
        }
    };

    BaseSwipeRefreshLayout.OnLoadListener onload = new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            // Loading more only bumps page and appends, so earlier rows stay. For example, after
            // pages 1 and 2 are shown, this asks for page 3.
            page += 1;
            getNeedCarList();
        }
    };
    SwipeRefreshLayout.OnRefreshListener onRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //初始化标志,清空数据
            page = 1;
            // Clearing before the request keeps old rows from mixing with the new first page.
            listBeanList.clear();
            adapter.notifyDataSetChanged();
            getNeedCarList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_need_car);

        initView();
        // The first load runs with page 1, no status filter, no dates and whatever the search box
        // holds.
        getNeedCarList();
        MyApp.getInstance().addActivity(this);
    }

    private void getNeedCarList() {
        // Only a first-page request calls replies.next; load-more requests keep the current one.
        if (page == 1) {
            replies.next();
        }
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // The search text is read from the box at request time and sent as carLicense.
        map.put("carLicense", edt_search.getText().toString());
        map.put("result", result + "");
        map.put("startTime", startTime + "");
        map.put("stopTime", stopTime + "");
        map.put("ye", page + "");

        // the token is left out of the log
        Map<String, String> logMap = new HashMap<>(map);
        // A copy is edited so that map keeps its token for the post below.
        logMap.remove("token");
        LogUtil.logWrite("dev~~", logMap.toString());

        // replies.to wraps mHandler for this request; the reply's arg1 is matched against
        // Contants.NeedCarList.
        postString("http://oa-office.example:8080/api/car/apply/list", map, replies.to(mHandler), Contants.NeedCarList);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress bar and refresh spinner are stopped for every message, whether it
            // reports success or not.
            cancleProgressBar();
            bs_refresh.setRefreshing(false);

            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String s = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        // An arg1 of -1 only stops the indicators and leaves the list as it is.
                        case -1:
                            cancleProgressBar();
                            bs_refresh.setRefreshing(false);
                            break;
                        case Contants.NeedCarList:
                            NeedCarsBean bean = new Gson().fromJson(s, NeedCarsBean.class);
                            // ReturnCode is numeric in this reply, and 200 means success; any
                            // other code shows the server's msg in a toast.
                            if (bean.getReturnCode() == 200) {
                                // An empty data array means no more rows. For example, if page 4
                                // comes back empty, page drops to 3 and the next pull-up asks for
                                // 4 again; page 1 is left as it is.
                                if (bean.getData().size() == 0) {
                                    if (page != 1) {
                                        page -= 1;
                                    }
                                } else {
                                    // Only the list inside the first data entry is appended.
                                    listBeanList.addAll(bean.getData().get(0).getList());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtils.disPlayLong(NeedCarActivity.this, bean.getMsg());
                            }

                            break;
                    }
                    break;
            }

        }
    };

    @Override
    public void NetworkError() {
        if (page != 1) {
            page -= 1;
        }
    }

    private void initView() {
        edt_search = (EditText) findViewById(R.id.edt_search);
        // Every text change goes to onTextChanged, which reloads from page 1.
        edt_search.addTextChangedListener(this);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        task_add = (TextView) findViewById(R.id.task_add);
        tv_back = (TextView) findViewById(R.id.tv_back);
        vehicle_search = (TextView) findViewById(R.id.vehicle_search);
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        // Pulling up calls onload and pulling down calls onRefresh.
        bs_refresh.setOnLoadListener(onload);
        bs_refresh.setOnRefreshListener(onRefresh);
        vehicle_search.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        task_add.setOnClickListener(this);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_allLine = (TextView) findViewById(R.id.tv_allLine);
        tv_approvaled = (TextView) findViewById(R.id.tv_approvaled);
        tv_approvaledLine = (TextView) findViewById(R.id.tv_approvaledLine);
        tv_approvalNor = (TextView) findViewById(R.id.tv_approvalNor);
        tv_approvalNorLine = (TextView) findViewById(R.id.tv_approvalNorLine);
        tv_Access = (TextView) findViewById(R.id.tv_Access);
        tv_accessNorLine = (TextView) findViewById(R.id.tv_accessNorLine);
        tv_Cancel = (TextView) findViewById(R.id.tv_Cancel);
        tv_cancelNorLine = (TextView) findViewById(R.id.tv_cancelNorLine);
        tv_all.setOnClickListener(this);
        tv_approvaled.setOnClickListener(this);
        tv_approvalNor.setOnClickListener(this);
        tv_Access.setOnClickListener(this);
        tv_Cancel.setOnClickListener(this);


        lsv_content.setOnItemClickListener(itemclick);
        // The adapter is set up before the first fetch is sent, since mHandler calls
        // notifyDataSetChanged on it.
        adapter = new NeedCarListAdapter(this, listBeanList);
        lsv_content.setAdapter(adapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit, so each keystroke sends a new first-page request with the current
        // text.
        page = 1;
        listBeanList.clear();
        adapter.notifyDataSetChanged();
        getNeedCarList();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.task_add:
                // Request code 2: on RESULT_OK the list reloads with the dates cleared.
                startActivityForResult(new Intent(NeedCarActivity.this, AddNeedCarActivity.class), 2);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.vehicle_search:
                // Request code 1: Search2Activity returns starttime and endtime.
                startActivityForResult(new Intent(NeedCarActivity.this, Search2Activity.class), 1);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            // Each status tab sets result, resets to page 1, clears the list and highlights itself
            // through updateViews, using indexes 0 to 4 in tab order, then fetches.
            case R.id.tv_all:
                result = "";
                page = 1;
                listBeanList.clear();
                adapter.notifyDataSetChanged();
                updateViews(0);
                getNeedCarList();
                break;
            case R.id.tv_approvaled:
                result = 0 + "";
                page = 1;
                listBeanList.clear();
                adapter.notifyDataSetChanged();
                updateViews(1);
                getNeedCarList();
                break;
            case R.id.tv_approvalNor:
                result = 1 + "";
                page = 1;
                listBeanList.clear();
                adapter.notifyDataSetChanged();
                updateViews(2);
                getNeedCarList();
                break;
            case R.id.tv_Access:
                result = 2 + "";
                page = 1;
                listBeanList.clear();
                adapter.notifyDataSetChanged();
                updateViews(3);
                getNeedCarList();
                break;
            case R.id.tv_Cancel:
                result = -2 + "";
                page = 1;
                listBeanList.clear();
                adapter.notifyDataSetChanged();
                updateViews(4);
                getNeedCarList();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The returned dates are stored before fetching so that the request includes them;
                // the text and status filters stay as they were.
                if (resultCode == RESULT_OK) {//请求成功，获取日历控件传递过来的数据
                    page = 1;
                    listBeanList.clear();
                    adapter.notifyDataSetChanged();
                    startTime = data.getStringExtra("starttime");
                    stopTime = data.getStringExtra("endtime");
                    getNeedCarList();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    page = 1;
                    listBeanList.clear();
                    adapter.notifyDataSetChanged();
                    startTime = "";
                    stopTime = "";
                    getNeedCarList();
                }
                break;
            case 100:
                // Result code 100 from the detail screen opens the add screen; any other code,
                // RESULT_CANCELED included, reloads from page 1 with the dates cleared.
                if (resultCode == 100) {
                    startActivityForResult(new Intent(NeedCarActivity.this, AddNeedCarActivity.class), 2);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                } else {
                    page = 1;
                    listBeanList.clear();
                    adapter.notifyDataSetChanged();
                    startTime = "";
                    stopTime = "";
                    getNeedCarList();
                }
                break;
        }
    }

    /**
     * Highlights tab i, where 0 is all and 1 to 4 are the status tabs in click order: its text and
     * underline get #57afff, and the other four get #323232 text and an #efefef underline. Any
     * other value changes nothing.
     */
    private void updateViews(int i) {
        switch (i) {
            case 0:
                tv_all.setTextColor(Color.parseColor("#57afff"));
                tv_allLine.setBackgroundColor(Color.parseColor("#57afff"));
                tv_approvaled.setTextColor(Color.parseColor("#323232"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvalNor.setTextColor(Color.parseColor("#323232"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_Access.setTextColor(Color.parseColor("#323232"));
                tv_accessNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_Cancel.setTextColor(Color.parseColor("#323232"));
                tv_cancelNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                break;
            case 1:
                tv_all.setTextColor(Color.parseColor("#323232"));
                tv_allLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvaled.setTextColor(Color.parseColor("#57afff"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#57afff"));
                tv_approvalNor.setTextColor(Color.parseColor("#323232"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_Access.setTextColor(Color.parseColor("#323232"));
                tv_accessNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_Cancel.setTextColor(Color.parseColor("#323232"));
                tv_cancelNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                break;
            case 2:
                tv_all.setTextColor(Color.parseColor("#323232"));
                tv_allLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvaled.setTextColor(Color.parseColor("#323232"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvalNor.setTextColor(Color.parseColor("#57afff"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#57afff"));
                tv_Access.setTextColor(Color.parseColor("#323232"));
                tv_accessNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_Cancel.setTextColor(Color.parseColor("#323232"));
                tv_cancelNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                break;
            case 3:
                tv_all.setTextColor(Color.parseColor("#323232"));
                tv_allLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvaled.setTextColor(Color.parseColor("#323232"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvalNor.setTextColor(Color.parseColor("#323232"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_Access.setTextColor(Color.parseColor("#57afff"));
                tv_accessNorLine.setBackgroundColor(Color.parseColor("#57afff"));
                tv_Cancel.setTextColor(Color.parseColor("#323232"));
                tv_cancelNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                break;
            case 4:
                tv_all.setTextColor(Color.parseColor("#323232"));
                tv_allLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvaled.setTextColor(Color.parseColor("#323232"));
                tv_approvaledLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_approvalNor.setTextColor(Color.parseColor("#323232"));
                tv_approvalNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_Access.setTextColor(Color.parseColor("#323232"));
                tv_accessNorLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_Cancel.setTextColor(Color.parseColor("#57afff"));
                tv_cancelNorLine.setBackgroundColor(Color.parseColor("#57afff"));
                break;
        }
    }
}
