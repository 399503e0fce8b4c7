/*
 * Shows a paged list of review messages of one message type, loaded over HTTP and appended into
 * msgList, and lets the user approve or reject an entry. Pull-to-refresh, the reload button,
 * returns from other screens and successful approve, reject or delete replies all clear msgList
 * and request page 1 again, while pull-up asks for the next page. Every request goes through
 * postString with mHandler, whose handleMessage parses the JSON reply by request kind, rebuilds
 * the adapter over msgList and commits the page number. pageindex only moves to requestIndex after
 * a reply with return code "1", so a page that failed can be asked for again.
 */
package com.example.oaoffice.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.message.adapter.InviteDetailsAdapter;
import com.example.oaoffice.message.bean.CountBean;
import com.example.oaoffice.message.bean.InviteBean;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审核消息的列表
 */
public class InviteDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as the activity itself for use inside the anonymous listeners and the Handler, where
     * this would refer to those objects instead.
     */
    private Context context = this;

    private ListView lsv_content;
    /**
     * Supplies both the pull-down refresh callback and the pull-up load-more callback.
     */
    private BaseSwipeRefreshLayout bs_refresh;
    /**
     * Stays null until the first page loads successfully, which is why the refresh paths check it
     * before notifying.
     */
    private InviteDetailsAdapter inviteDetailsAdapter;

    private ImageView iv_back;
    private LinearLayout ll_nodata;
    private TextView tv_reLoad;
    //审核类型的消息类型
    private String MsgType = "8";
    //已读未读标识
    private String IsRead = "2";

    /**
     * Last page number confirmed by a successful reply; load-more asks for pageindex + 1.
     */
    private int pageindex = 1;
    //当前请求的页码，请求成功后才更新pageindex
    private int requestIndex = 1;
    /**
     * Message ID sent by the delete request that request code 300 triggers.
     */
    private String ID = "";
    private InviteBean inviteBean;

    private BaseEntity baseEntity;

    /**
     * Read from the launching Intent under "img" and passed unchanged to each new adapter.
     */
    private CountBean img;

    /**
     * Accumulates every loaded page; pages are appended, so it must be cleared before any page-1
     * reload or rows would repeat.
     */
    private List<InviteBean.Data> msgList = new ArrayList<InviteBean.Data>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 通知栏所需颜色
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_invite_detail);
        initViews();
        // Must be read before the first load, because the adapter built when the reply arrives
        // needs it.
        img = (CountBean) getIntent().getSerializableExtra("img");
        getMessageList(MsgType, IsRead, pageindex);
    }

    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lsv_content = (ListView) findViewById(R.id.newsDetailLV);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        iv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        //设置SwipeRefreshLayout的监听
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //当前是批量添加，所以刷新时需要清空
                msgList.clear();
                // The adapter is null before the first successful load, so the cleared list is
                // only pushed to the view once an adapter exists.
                if (inviteDetailsAdapter != null) {
                    inviteDetailsAdapter.notifyDataSetChanged();
                }
                pageindex = 1;
                getMessageList(MsgType, IsRead, pageindex);
            }
        });
        //设置BaseSwipeRefreshLayout上拉加载更多的监听
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // pageindex is not raised here; if this reply fails or carries another code, the
                // next pull-up asks for the same page again.
                getMessageList(MsgType, IsRead, pageindex + 1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // No enter animation for the screen shown next, and a fade-out for this one as it
                // closes.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                // Same reset as pull-to-refresh, reached from the no-data view.
                msgList.clear();
                pageindex = 1;
                getMessageList(MsgType, IsRead, pageindex);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 100 and 200 both reload from page 1; 300 acts only on RESULT_OK with a "delete"
        // answer, such as the one LongClickDialogActivity returns from its third item.
        switch (requestCode) {
            case 100:
                //重新执行数据获取
                pageindex = 1;
                msgList.clear();
                getMessageList(MsgType, IsRead, pageindex);
                break;
            case 200:
                pageindex = 1;
                msgList.clear();
                getMessageList(MsgType, IsRead, pageindex);
                break;
            case 300:
                if (resultCode == RESULT_OK) {
                    String data1 = data.getStringExtra("data");
                    switch (data1) {
                        case "delete":
                            getMessageDel(ID);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 获取首页消息列表
     */
    private void getMessageList(String type, String isread, int index) {
        // mHandler hides this progress bar on both SUCCESS and FAIL.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // Credentials come from the first entry of the logged-in user's data, so a user with at
        // least one entry must be logged in.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("MsgType", type);
        map.put("IsRead", isread);
        map.put("pageindex", index + "");
        // Remembered so that the reply handler can commit it to pageindex only on success.
        requestIndex = index;
        // The log copy drops the token so it is not written to the log; map itself keeps it for
        // the request.
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~", logMap.toString());
        // Contants.GET_MESSAGE_LIST comes back in msg.arg1, which is how handleMessage picks the
        // parser.
        postString("http://api.office-service.example/Msg/RefreshDetailMsg", map, mHandler, Contants.GET_MESSAGE_LIST);
    }

    /**
     * 删除首页消息
     */
    private void getMessageDel(String id) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("MsgType", MsgType);
        map.put("ID", "" + id);
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~", logMap.toString());
        postString("http://api.office-service.example/Msg/MsgDel", map, mHandler, Contants.GET_MESSAGE_DEL);
    }

    /**
     * 加入审核
     */
    private void checkEmployees(String id, String result) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // Unlike the other two requests, this one also sends the user's role ID; Result is "1" for
        // agree and "-1" for reject.
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("Result", result);
        map.put("ID", "" + id);
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~", logMap.toString());
        postString("http://api.office-service.example/company/CheckEmployees", map, mHandler, Contants.CHECK_EMPLOYEES);
    }

    /**
     * Replies to all three requests arrive here, told apart by msg.arg1 matched against the
     * constant each request passed to postString.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // Stops the refresh spinner whichever request succeeded.
                    if (bs_refresh != null) {
                        bs_refresh.setRefreshing(false);
                    }
                    cancleProgressBar();
                    String string = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_MESSAGE_LIST:
                            LogUtil.logWrite("zyr~~getMessageList", string);
                            // Parse errors and missing fields are caught and only printed, leaving
                            // the list and page number as they were.
                            try {
                                inviteBean = gson.fromJson(string, InviteBean.class);
                                if (inviteBean.getReturnCode().equals("1")) {
                                    // Commits the requested page only now, after the server
                                    // accepted it.
                                    pageindex = requestIndex;
                                    ll_nodata.setVisibility(View.GONE);
                                    msgList.addAll(inviteBean.getData());
                                    // A new adapter over the whole msgList is built on each
                                    // success, and the button and long-click listeners are
                                    // attached to it again.
                                    inviteDetailsAdapter = new InviteDetailsAdapter(context, msgList, img);
                                    lsv_content.setAdapter(inviteDetailsAdapter);
                                    // Scrolls to the last row that was there before this page:
                                    // with 10 old rows and 10 new ones, count is 20 and the
                                    // position is 20 - 1 - 10 = 9. For a first page of 10 rows the
                                    // value is 10 - 1 - 10 = -1.
                                    lsv_content.setSelection(inviteDetailsAdapter.getCount() - 1 - inviteBean.getData().size());
                                    inviteDetailsAdapter.setOnItemBtnClickListener(new OnItemBtnClickListener() {
                                        @Override
                                        public void onItemBtnClick(View view, int position, String tag) {
                                            switch (tag) {
                                                case "agree":
                                                    // position indexes msgList directly, since the
                                                    // adapter was built on that same list.
                                                    checkEmployees(msgList.get(position).getID() + "", "1");
                                                    break;
                                                case "reject":
                                                    checkEmployees(msgList.get(position).getID() + "", "-1");
                                                    break;
                                            }
                                        }
                                    });
                                    lsv_content.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                        @Override
                                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Returning true consumes the long press, so no item
                                            // click follows it.
                                            return true;
                                        }
                                    });
                                } else if (inviteBean.getReturnCode().equals("-7")) {
                                    // Return code "-7" sends a "reLogin" broadcast to whatever
                                    // receiver handles it, and the list is left untouched.
                                    Intent intentReLogin = new Intent();
                                    intentReLogin.setAction("reLogin");
                                    sendBroadcast(intentReLogin);
                                } else if (inviteBean.getReturnCode().equals("-3")) {
                                    // Return code "-3" adds no rows; the empty view appears only
                                    // when nothing is loaded, so a load-more with this code keeps
                                    // the rows already shown.
                                    if (msgList.size() == 0) {
                                        ll_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_nodata.setVisibility(View.GONE);
                                    }
                                    if (inviteDetailsAdapter != null) {
                                        inviteDetailsAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Any other code shows the server's message as a toast.
                                    ToastUtils.disPlayShortCenter(context, inviteBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.GET_MESSAGE_DEL:
                            LogUtil.logWrite("zyr~~del", string);
                            try {
                                baseEntity = gson.fromJson(string, BaseEntity.class);
                                // A successful delete reloads from page 1 so that the removed
                                // message disappears.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    pageindex = 1;
                                    msgList.clear();
                                    getMessageList(MsgType, IsRead, pageindex);
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    Intent intentReLogin = new Intent();
                                    intentReLogin.setAction("reLogin");
                                    sendBroadcast(intentReLogin);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.CHECK_EMPLOYEES:
                            LogUtil.logWrite("zyr~~readLone", string);
                            try {
                                baseEntity = gson.fromJson(string, BaseEntity.class);
                                // After approve or reject the list is reloaded from page 1 to show
                                // each message's new state.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    pageindex = 1;
                                    msgList.clear();
                                    getMessageList(MsgType, IsRead, pageindex);
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    Intent intentReLogin = new Intent();
                                    intentReLogin.setAction("reLogin");
                                    sendBroadcast(intentReLogin);
                                    // Unlike the other replies, this "-7" case also closes the
                                    // screen.
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                // On failure only the spinner and progress bar are cleared, and pageindex and
                // msgList stay as they were.
                case FAIL:
                    if (bs_refresh != null) {
                        bs_refresh.setRefreshing(false);
                    }
                    cancleProgressBar();
                    break;
            }
        }
    };

    /**
     * 设置返回监听和退出的动画监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the screen with the same fade-out as the back arrow.
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
        return false;
    }
}
