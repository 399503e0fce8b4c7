/*
 * Shows the current user's customer list and lets the user filter, open, call, add and delete
 * customers. Every list request goes through getCustomerList, which posts the stored state, Status
 * and Level filters plus the search box text. Every reply comes back to mHandler, which refills
 * searchList in place so the adapter built on it sees the change. Tapping the level or status bar
 * first fetches that parameter list and shows it in a Mypoplist popup given mHandler; a choice
 * coming back through the same handler is stored by setNavData, and then the list is fetched
 * again. Calls, deletes and detail views run through child activities whose results
 * onActivityResult handles.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.message.activity.LongClickDialogActivity;
import com.example.oaoffice.task.bean.SortBean;
import com.example.oaoffice.userCenter.activity.TishiDialogActivity;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.Mypoplist;
import com.example.oaoffice.work.adapter.CustomerSelAdapter;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.CustomerListBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 客户管理
 */

public class CustomerSelActivity extends BaseActivity implements View.OnClickListener, TextWatcher, AbsListView.OnScrollListener {

    private LinearLayout ll_level,ll_status,ll_nav,ll_ll,ll_parent;
    private TextView tv_reLoad, tv_level, tv_status,tv_title,tv_back;
    private Context context = this;
    private ListView lsv_customer;
    private EditText edt_search;
    private ImageView iv_add;
    /**
     * Holds the most recent parameter reply parsed in the GET_PARAMS branch of mHandler.
     */
    private ParamsBean paramsBean;
    private int pid;
    private CustomerSelAdapter customerSelAdapter;
    private BaseEntity baseEntity;
    /**
     * Number chosen for calling, kept here because it is only used later, when request 300 returns
     * with RESULT_OK.
     */
    private String telPhone = "";
    /**
     * The same list instance is handed to the adapter, so it is only ever changed in place with
     * clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<CustomerListBean.Data> searchList = new ArrayList<>();
    /**
     * state stays "0" in this class, while an empty Status or Level means no filter on that field;
     * setNavData is the only place that changes Status and Level.
     */
    private String state = "0", Status = "", Level = "";
    /**
     * Customer ID of the last long-pressed row, read when the delete dialog (request 400) returns.
     */
    private String ID;
    private List<SortBean> sortBeanList1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is tinted blue only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }

        setContentView(R.layout.activity_sel_customer);
        initViews();
        // The progress bar shown here is hidden by mHandler on both SUCCESS and FAIL replies.
        showProgressBar("");
        getCustomerList(state, Status, Level);
    }


    private void initViews() {
        ll_parent= (LinearLayout) findViewById(R.id.ll_parent);
        tv_back= (TextView) findViewById(R.id.tv_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        edt_search = (EditText) findViewById(R.id.edt_search);
        lsv_customer = (ListView) findViewById(R.id.lsv_customer);
        // The no-data view shows whenever the adapter is empty, including before the first reply
        // arrives.
        lsv_customer.setEmptyView(findViewById(R.id.ll_nodata));
        lsv_customer.setOnScrollListener(this);

        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        ll_ll = (LinearLayout) findViewById(R.id.ll_ll);
        ll_level = (LinearLayout) findViewById(R.id.ll_level);
        ll_status = (LinearLayout) findViewById(R.id.ll_status);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        edt_search.addTextChangedListener(this);
        ll_status.setOnClickListener(this);
        ll_level.setOnClickListener(this);

        customerSelAdapter = new CustomerSelAdapter(context, searchList);
        lsv_customer.setAdapter(customerSelAdapter);
        lsv_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (edt_search.getText().toString().equals("")) {
                    startActivity(new Intent(context, CustomerDetailsActivity.class).putExtra("id", "" + searchList.get(i).getID()).putExtra("customerId", searchList.get(i).getCustomerID()));
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                } else {
                    startActivity(new Intent(context, CustomerDetailsActivity.class).putExtra("id", "" + searchList.get(i).getID()).putExtra("customerId", searchList.get(i).getCustomerID()));
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                }
            }
        });

        // The adapter reports a row's phone button press through this listener with the row
        // position.
        customerSelAdapter.setOnItemBtnClickListener(onitembtnclicklistener);

        // Long-pressing a row starts the delete flow instead of opening the customer.
        lsv_customer.setOnItemLongClickListener(onitemlongclicklistener);

        // This is the click listener in effect when rows are tapped; it opens the details with
        // request code 1000 so the list is refreshed on return.
        lsv_customer.setOnItemClickListener(OnItemClickListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.tv_back:

                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
            case R.id.iv_add:
                // Request code 100 refreshes the list only when the add screen returns RESULT_OK.
                startActivityForResult(new Intent(this, AddCustomerActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_level:
                // clickType is set before the request because mHandler reads it when the parameter
                // reply arrives to pick the leading label. Clearing the search text makes the
                // refetch after a choice ignore any old keyword.
                sortBeanList1.clear();
                pid = 5;
                clickType = "level";
                edt_search.setText("");
                getParams("5");

                break;
            case R.id.ll_status:
                sortBeanList1.clear();
                pid = 13;
                clickType = "status";
                edt_search.setText("");
                getParams("13");
                break;
            case R.id.tv_reLoad:
                // Reload repeats the last request with the current filters and search text.
                getCustomerList(state, Status, Level);

                break;
        }
    }

    private String clickType = "";

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    OnItemBtnClickListener onitembtnclicklistener = new OnItemBtnClickListener() {
        @Override
        public void onItemBtnClick(View view, int i, String telPhone) {
            // An empty phone string only shows a toast; otherwise a confirmation dialog opens with
            // request code 300, and the number is stored for the result.
            if(searchList.get(i).getPhone().equals("")){
                ToastUtils.disPlayShortCenter(context,"暂时没有电话数据");
            }else{
                startActivityForResult(new Intent(context, TishiDialogActivity.class).putExtra("tel", searchList.get(i).getPhone()).putExtra("type", "tel"), 300);
                CustomerSelActivity.this.telPhone = searchList.get(i).getPhone();
            }

        }
    };

    AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startActivityForResult(new Intent(context, CustomerDetailsActivity.class).putExtra("id",""+searchList.get(position).getID()).putExtra("customerId",searchList.get(position).getCustomerID()).putExtra("image",searchList.get(position).getLogo()),1000);
            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);

        }
    };

    AdapterView.OnItemLongClickListener onitemlongclicklistener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog gets tag "del" and request code 400, and the row's customer ID is saved
            // for when its result comes back. Returning true marks the long press as handled, so
            // no normal click follows it.
            startActivityForResult(new Intent(context, LongClickDialogActivity.class).putExtra("tag", "del"), 400);
            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);

            ID = "" + searchList.get(position).getCustomerID();
            return true;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for requests 400, 100 and 300 are acted on only when the child returns
        // RESULT_OK.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 400:
                    // A "readAll" answer from the long-press dialog deletes the saved ID, and the
                    // refresh happens once the delete reply succeeds.
                    switch (data.getStringExtra("data")) {
                        case "readAll":
                            deleteCustomer(ID);
                            break;
                        case "delete":
                            break;
                    }
                    break;
                case 100:
                    getCustomerList(state, Status, Level);
                    break;
                case 300:
                    Intent intent = new Intent();
                    // ACTION_CALL needs the CALL_PHONE permission; without it ACTION_DIAL opens
                    // the dialer with the number filled in but not called.
                    intent.setAction(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + telPhone));
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
            }
        }

        // This check sits outside the RESULT_OK branch, so returning from the details screen
        // refreshes the list whatever its result.
        if (requestCode == 1000) {
            getCustomerList(state, Status, Level);
        }
    }

    /**
     * Session values come from the first entry of the logged-in user's data. The reply reaches
     * mHandler with arg1 GET_PARAMS.
     */
    private void getParams(String PID) {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("PID", PID);
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        postString("http://api.office-app.example/Parameter/GetParameterList/GetParameterList", map, mHandler, Contants.GET_PARAMS);
    }

    /**
     * The reply reaches mHandler as DELETE_CUSTOMER, where a success code triggers a fresh list
     * request.
     */
    private void deleteCustomer(String CustomerID) {
        Map map = new HashMap();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CustomerID", CustomerID);
        postString("http://api.office-app.example/Customer/CustomerDel", map, mHandler, Contants.DELETE_CUSTOMER);
    }

    /**
     * Updates the label and filter for whichever bar opened the popup, then refetches. For
     * example, picking a level named A sets tv_level to A and Level to A. Picking the leading
     * all-levels entry shows that label but sets Level to "", so the next request drops the level
     * filter and keeps Status as it was. If clickType is empty, nothing happens.
     */
    private void setNavData(String data, int tag) {


        switch (clickType) {
            case "level":
                tv_level.setText(data);
                if(tv_level.getText().toString().equals("全部等级")){
                    Level = "";
                } else{
                    Level = data;
                }
                getCustomerList(state, Status, Level);
                break;
            case "status":
                tv_status.setText(data);
                if(tv_status.getText().toString().equals("全部状态")){
                    Status = "";
                }else {
                    Status = data;
                }
                getCustomerList(state, Status, Level);
                break;
        }
    }

    /**
     * The keyword is read from the search box at call time, so whatever text is showing narrows
     * every list request.
     */
    private void getCustomerList(String State, String Status, String Level) {
        Map map = new HashMap();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        map.put("State", State);
        map.put("Keyword", edt_search.getText().toString());
        map.put("Status", Status);
        map.put("Level", Level);
        // the token is left out of the logged request parameters
        Map logMap = new HashMap(map);
        logMap.remove("token");
        LogUtil.logWrite("dev~~", logMap.toString());
        postString("http://api.office-app.example/Customer/GetCustomerList", map, mHandler, Contants.GET_CUSTOMER_LIST);
    }


    /**
     * Dispatches on msg.what for outcome and on msg.arg1 for which request a SUCCESS belongs to,
     * with the reply string in msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // The progress bar is hidden for every success, including popup choices that
                    // carry no network reply.
                    cancleProgressBar();
                    String val = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.GET_PARAMS:
                            try {
                                paramsBean = new Gson().fromJson(val, ParamsBean.class);
                                // A return code of "1" means success; any other code shows the
                                // server message as a toast.
                                if (paramsBean.getReturnCode().equals("1")) {
                                    // The popup rows are an "all" entry followed by each parameter
                                    // name in reply order. For example, three parameters give four
                                    // rows, with the first row clearing the filter.
                                    List<SortBean> list = new ArrayList<SortBean>();
                                    if (clickType.equals("status"))
                                        list.add(new SortBean("全部状态", false));
                                    else
                                        list.add(new SortBean("全部等级", false));

                                    for (int j = 0; j < paramsBean.getData().size(); j++) {
                                        list.add(new SortBean(paramsBean.getData().get(j).getParaName(), false));
                                    }
                                    // The popup is anchored to ll_ll and given mHandler, so the
                                    // user's choice comes back through this same handler.
                                    Mypoplist mypoplist = new Mypoplist(list, CustomerSelActivity.this, ll_ll, 2);
                                    mypoplist.showWindow(mHandler);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, paramsBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.GET_CUSTOMER_LIST:
                            LogUtil.logWrite("dev~~", val);
                            CustomerListBean customerListBean = new Gson().fromJson(val, CustomerListBean.class);
                            if (customerListBean.getReturnCode().equals("1")) {
                                // Replacing contents in place keeps the adapter bound to
                                // searchList.
                                searchList.clear();
                                searchList.addAll(customerListBean.getData());
                                customerSelAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.disPlayShortCenter(context, customerListBean.getMsg());
                            }
                            break;
                        // A message with arg1 5 carries the chosen popup text in obj and passes
                        // arg2 on as the tag argument of setNavData.
                        case 5:
                            LogUtil.logWrite("dev~", msg.obj + "   " + msg.arg2);
                            String str = (String) msg.obj;
                            setNavData(str, msg.arg2);
                            break;
                        case Contants.DELETE_CUSTOMER:
                            LogUtil.logWrite("dev~~del",val);
                            try {
                                baseEntity = new Gson().fromJson(val, BaseEntity.class);
                                // A successful delete refetches with the current filters so the
                                // removed row disappears.
                                if (baseEntity.getReturnCode().equals("1"))
                                    getCustomerList(state, Status, Level);
                                else
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                // A failure only hides the progress bar, and the list keeps its previous rows.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
//        滑动时暂停图片请求，停止或触摸滚动时恢复
        Picasso imgHttp = Picasso.with(context);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // Only Picasso requests carrying exactly this tag are paused or resumed, so the
                // string has to match the tag used where rows load their images.
                imgHttp.pauseTag("CustomerSelAdapter");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                imgHttp.resumeTag("CustomerSelAdapter");
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag drops pending image loads so none of them finish into views of this
        // destroyed activity.
        Picasso picasso = Picasso.with(context);
        //取消指定标记的请求
        picasso.cancelTag("CustomerSelAdapter");
    }
}
