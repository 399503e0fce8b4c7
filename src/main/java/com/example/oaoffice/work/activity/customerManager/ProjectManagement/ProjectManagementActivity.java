/*
 * Shows a searchable, paged list of customer projects fetched from a server, with pull-to-refresh
 * and load-more. The search text, page number and filters live in static fields of the nested
 * GetProjectList class. Every reload path sets those fields and then calls GetProjectList(), which
 * builds the POST parameters from them and from the logged-in user's first data record. Replies
 * arrive in mHandler, which appends the returned page to prjects, the list the adapter displays,
 * and switches between the list and the no-data view. Tapping a row opens project details, the add
 * and follower screens report back through onActivityResult, and onDestroy resets the static query
 * state.
 */
package com.example.oaoffice.work.activity.customerManager.ProjectManagement;

import android.content.Intent;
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
import com.example.oaoffice.message.bean.ProjectBean;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.LatestReplies;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.ProductManagerAdapter;
import com.example.oaoffice.work.bean.CustomerProjectsBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectManagementActivity extends BaseActivity implements TextWatcher, View.OnClickListener  {

    private ListView lsv_content;
    private EditText edt_search;
    private TextView task_add,tv_back;
    private TextView vehicle_search;
    private View ll_nodata;
    /**
     * Backing list handed to the adapter in initView; code that clears or extends it calls
     * notifyDataSetChanged so the ListView stays in step.
     */
    private List<CustomerProjectsBean.DataBean> prjects=new ArrayList<CustomerProjectsBean.DataBean>();
    private ProductManagerAdapter adapter;
    private BaseSwipeRefreshLayout bs_refresh;
    /**
     * Wraps mHandler for each request; afterTextChanged calls next() on it before sending a new
     * search.
     */
    private final LatestReplies replies = new LatestReplies();

    AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Copies the tapped row's ids, title, logo and customer name into a ProjectBean;
            // position indexes prjects directly, relying on the adapter showing that list in
            // order.
            ProjectBean bean=new ProjectBean();
            bean.setContractId(prjects.get(position).getContractID());
            bean.setCustomerId(prjects.get(position).getCustomerID());
            bean.setName(prjects.get(position).getTitle());
            bean.setLogo(prjects.get(position).getCustomerLogo());
            bean.setCustomername(prjects.get(position).getCustomerName());
            // Request code 10 has no case in onActivityResult, so coming back from details leaves
            // the list as it was.
            startActivityForResult(new Intent(ProjectManagementActivity.this,ProjectDetailActivity.class).putExtra("Project",bean),10);
        }
    };

    SwipeRefreshLayout.OnRefreshListener onrefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts from page 1 with the current search text, and the cleared
            // list means the reply replaces the rows rather than adding to them. No progress bar
            // is shown here because the swipe spinner is already visible, and mHandler stops it.
            prjects.clear();
            adapter.notifyDataSetChanged();
            GetProjectList.Keyword=edt_search.getText().toString();
            GetProjectList.pageindex=1;
            GetProjectList();
        }
    };

    BaseSwipeRefreshLayout.OnLoadListener onload = new BaseSwipeRefreshLayout.OnLoadListener() {

        @Override
        public void onLoad() {
            showProgressBar("");
            // Advances to the next page before requesting; for example, after page 2 has loaded
            // this asks for page 3, and mHandler appends its rows after the existing ones.
            GetProjectList.pageindex++;
            GetProjectList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
            setTranslucentStatus(true);//获取顶部灰色
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 自定义颜色
        }
        setContentView(R.layout.activity_project_management);
        initView();
        MyApp.getInstance().addActivity(this);
        showProgressBar("");
        GetProjectList();
    }

    private void GetProjectList(){
        Map<String, String> params = new HashMap<>();
        // Each user field comes from the first element of the user info data and is concatenated
        // with "" so the map holds strings; a null field would be sent as the text "null".
        params.put("CompanyID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID","" + MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token","" + MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        // The query fields are read from the static GetProjectList state, so callers must set them
        // before calling; CustomerName is kept there but not sent.
        params.put("Keyword", GetProjectList.Keyword);
        params.put("pageindex", "" + GetProjectList.pageindex);
        params.put("CustomerID", GetProjectList.CustomerID);
        params.put("StartDate", GetProjectList.StartDate);
        params.put("EndDate", GetProjectList.EndDate);
        LogUtil.logWrite("GetProjectList",params.toString());
        // handleMessage recognizes the reply by checking msg.arg1 against the same
        // Contants.GetCustomerProjectList value passed here.
        postString("http://api.office-server.example/Customer/GetCustomerProjectList", params, replies.to(mHandler), Contants.GetCustomerProjectList);
    }

    private void initView() {
        ll_nodata = findViewById(R.id.ll_nodata);
        edt_search = (EditText) findViewById(R.id.edt_search);
        // The activity is its own TextWatcher; only afterTextChanged does any work.
        edt_search.addTextChangedListener(this);
        lsv_content = (ListView) findViewById(R.id.lsv_content);

        task_add = (TextView) findViewById(R.id.task_add);
        tv_back = (TextView) findViewById(R.id.tv_back);
        vehicle_search = (TextView) findViewById(R.id.vehicle_search);
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(onrefresh);
        bs_refresh.setOnLoadListener(onload);

        vehicle_search.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        task_add.setOnClickListener(this);

        adapter = new ProductManagerAdapter(this, prjects);
        lsv_content.setAdapter(adapter);
        lsv_content.setOnItemClickListener(itemclick);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, so each keystroke clears the list and starts a new page-1 search
        // with the full current text.
        replies.next();
        prjects.clear();
        adapter.notifyDataSetChanged();
        GetProjectList.Keyword = edt_search.getText().toString();
        GetProjectList.pageindex = 1;
        GetProjectList();
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String string = "";

            //异步消息处理
            cancleProgressBar();
            // Both the progress bar and the swipe spinner are stopped for any message, including
            // ones the switch below does not handle.
            bs_refresh.setRefreshing(false);
            switch (msg.what) {
                case SUCCESS:
                    string = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.GetCustomerProjectList:
                            LogUtil.logWrite("GetCustomerProjectList", string);
                            Gson gson = new Gson();
                            CustomerProjectsBean bean = gson.fromJson(string, CustomerProjectsBean.class);
                            // ReturnCode is compared as a string; any other value shows the
                            // server's message and leaves prjects unchanged.
                            if (bean.getReturnCode().equals("200")) {
                                if (bean.getData().size() > 0){
                                    prjects.addAll(bean.getData());
                                }else if (GetProjectList.pageindex > 1){
                                    GetProjectList.pageindex--;
                                }

                                // The no-data view replaces the whole refresh layout only when
                                // nothing has loaded at all; an empty later page keeps the rows
                                // already shown.
                                if (prjects.size()==0){
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    bs_refresh.setVisibility(View.GONE);
                                }else{
                                    bs_refresh.setVisibility(View.VISIBLE);
                                    ll_nodata.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                ToastUtils.disPlayShort(ProjectManagementActivity.this,bean.getMsg());
                            }
                            break;
                    }

                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        // Request codes 101 and 100 choose the reload behavior in onActivityResult; back closes
        // with a fade-out.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.task_add:
                startActivityForResult(new Intent(ProjectManagementActivity.this, AddProjectManagementActivity.class), 101);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.vehicle_search:
                startActivityForResult(new Intent(ProjectManagementActivity.this, ProjectFollowerActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
            default:
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The query fields are static and outlive this activity, so they are reset here to make
        // the next instance start with an unfiltered first page.
        GetProjectList.Keyword = "";
        GetProjectList.pageindex = 1;
        GetProjectList.CustomerID = "";
        GetProjectList.CustomerName = "";
        GetProjectList.StartDate = "";
        GetProjectList.EndDate = "";
    }

    /**
     * Shared query state read by GetProjectList(); because it is public and static, any class that
     * references it can read or change it.
     */
    public static class GetProjectList{
        public static int pageindex = 1;
        public static String Keyword = "";
        public static String CustomerID = "";
        public static String CustomerName = "";
        public static String StartDate = "";
        public static String EndDate = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // When the follower screen returns result 100, reloads from page 1 and keeps the
                // current keyword and filters.
                if (resultCode == 100) {
                    showProgressBar("");
                    prjects.clear();
                    adapter.notifyDataSetChanged();
                    GetProjectList.pageindex = 1;
                    GetProjectList();
                }
                break;

            case 101:
                // After adding a project, all filters are cleared before reloading. The progress
                // bar is shown here because the reload comes from afterTextChanged, which doesn't
                // show one.
                if (resultCode == 100) {
                    prjects.clear();
                    adapter.notifyDataSetChanged();
                    showProgressBar("");
                    GetProjectList.pageindex = 1;
                    GetProjectList.Keyword = "";
                    GetProjectList.CustomerID = "";
                    GetProjectList.CustomerName = "";
                    GetProjectList.StartDate = "";
                    GetProjectList.EndDate = "";
                    // clearing the search text triggers afterTextChanged, which reloads the list
                    edt_search.setText("");
                }
                break;
        }

    }
}
