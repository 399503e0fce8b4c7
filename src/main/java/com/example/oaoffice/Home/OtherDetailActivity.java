/*
 * Shows one message category as a paged list with two tabs, chosen by IsRead, and opens a detail
 * screen for a tapped item based on its message type and state. Each request is posted through
 * postString with an arg1 code, and mHandler parses the JSON reply. A list reply appends a page to
 * msgList, while a successful delete or mark-done reply clears msgList and reloads page 1.
 * pageindex records the last page that actually loaded and requestIndex the page in flight, so a
 * failed load-more asks for the same next page again. A long press stores the item's ID and opens
 * a dialog activity, whose result onActivityResult turns into a delete, mark-one or mark-all
 * request.
 */
package com.example.oaoffice.Home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.SystemMessageDetailActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.TradingMessageActivity;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.message.activity.LongClickDialogActivity;
import com.example.oaoffice.message.bean.CountBean;
import com.example.oaoffice.message.bean.MessageListBean;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.LatestReplies;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.Document.Acitivity.DocumentDetailActivity;
import com.example.oaoffice.work.Email.Acitivity.EmailDetailActivity;
import com.example.oaoffice.work.activity.Meeting.MeetDetailActivity;
import com.example.oaoffice.work.activity.RegularApproval.ReWebActivity;
import com.example.oaoffice.work.activity.Schedule.ScheduleDetailActivity;
import com.example.oaoffice.work.activity.WorkLog.LogDetailActivity;
import com.example.oaoffice.work.activity.carManager.NeedCar.NeedCarDetailActivity;
import com.example.oaoffice.work.activity.carManager.VehicalApproval.VehicalApprovalDetailActivity;
import com.example.oaoffice.work.activity.newsManager.NewsDetailsActivity;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private Context context = this;
    private ImageView iv_back;
    private LinearLayout ll_read_nor;
    private LinearLayout ll_read;
    private LinearLayout ll_nodata;
    private TextView tv_read;
    private TextView tv_reLoad;
    private TextView tv_title;
    private TextView tv_read_nor;
    private TextView tv_line1;
    private TextView tv_line2;
    private ListView lsv_content;
    /**
     * Message category sent with the list, delete and mark-all requests; it is not reassigned
     * anywhere in this class, and the methods that take a MsgType parameter only shadow it.
     */
    private String MsgType = "12";
    /**
     * Decides both which tab's rows getMessageList asks for and which tag the long-press dialog
     * receives.
     */
    private String IsRead = "0";//0待办，1已办
    /**
     * The adapter is built on msgList itself, so each change to msgList here is followed by
     * notifyDataSetChanged.
     */
    private OtherDetailAdapter newsDetailAdapter;
    private BaseSwipeRefreshLayout bs_refresh;
    private MessageListBean messageListBean;
    /**
     * Last page whose rows were merged into msgList; load-more asks for pageindex + 1, and every
     * full reload resets this to 1 first.
     */
    private int pageindex = 1;
    //当前请求的页码，请求成功后才更新pageindex
    private int requestIndex = 1;
    /**
     * Advanced before each list request; list replies reach mHandler through replies.to(mHandler),
     * unlike the delete and mark-done replies, which are posted to mHandler directly.
     */
    private final LatestReplies replies = new LatestReplies();
    /**
     * Id of the last long-pressed item, kept as a string until the dialog returns; the delete and
     * mark-one requests send it.
     */
    private String ID = "";
    /**
     * All rows loaded so far across pages, shared with the adapter.
     */
    private List<MessageListBean.Data> msgList = new ArrayList<>();
    /**
     * Taken from the launching intent's "img" extra and handed to the adapter unchanged.
     */
    private CountBean img;
    /**
     * Holds the parsed reply of the last delete or mark-done request.
     */
    private BaseEntity baseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar tinting is applied only from KitKat upward, where a translucent status bar is
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_news_detail);

        // Read before initViews, because the adapter built there receives this value.
        img = (CountBean) getIntent().getSerializableExtra("img");
        initViews();
    }

    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lsv_content = (ListView) findViewById(R.id.newsDetailLV);
        lsv_content.setOnScrollListener(this);
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);

        ll_read_nor = (LinearLayout) findViewById(R.id.ll_read_nor);
        ll_read = (LinearLayout) findViewById(R.id.ll_read);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_read_nor = (TextView) findViewById(R.id.tv_read_nor);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        tv_read = (TextView) findViewById(R.id.tv_read);
        tv_line1 = (TextView) findViewById(R.id.tv_line1);
        tv_line2 = (TextView) findViewById(R.id.tv_line2);
        // The second underline starts hidden because IsRead starts at "0", which is the tab marked
        // by the first underline.
        tv_line2.setVisibility(View.INVISIBLE);
        tv_title.setText("其他");
        iv_back.setOnClickListener(this);
        ll_read_nor.setOnClickListener(this);
        ll_read.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);

        // The adapter receives the same msgList instance that the handlers clear and fill.
        newsDetailAdapter = new OtherDetailAdapter(context, msgList, img);
        lsv_content.setAdapter(newsDetailAdapter);
        setListen();
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh empties the list and reloads page 1; clearing first means the
                // reply is appended to an empty list and does not duplicate rows.
                msgList.clear();
                newsDetailAdapter.notifyDataSetChanged();
                pageindex = 1;
                getMessageList(MsgType, pageindex);
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Asks for the next page without touching pageindex, which the handler advances
                // only on return code "1". For example, with pageindex 2 this requests page 3; if
                // the reply is "-3", pageindex stays 2 and the next load asks for page 3 again.
                getMessageList(MsgType, pageindex + 1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            // Switching tabs sets IsRead before the request, because getMessageList reads the
            // field when it builds the map; the tab text colors and underlines are swapped to mark
            // the selection.
            case R.id.ll_read:
                msgList.clear();
                newsDetailAdapter.notifyDataSetChanged();
                IsRead = "1";
                pageindex = 1;
                tv_read_nor.setTextColor(Color.parseColor("#898989"));
                tv_read.setTextColor(Color.parseColor("#39a3e5"));
                tv_line1.setVisibility(View.INVISIBLE);
                tv_line2.setVisibility(View.VISIBLE);
                getMessageList(MsgType, pageindex);
                break;

            case R.id.ll_read_nor:
                msgList.clear();
                newsDetailAdapter.notifyDataSetChanged();
                IsRead = "0";
                pageindex = 1;
                tv_read_nor.setTextColor(Color.parseColor("#39a3e5"));
                tv_read.setTextColor(Color.parseColor("#898989"));
                tv_line1.setVisibility(View.VISIBLE);
                tv_line2.setVisibility(View.INVISIBLE);
                getMessageList(MsgType, pageindex);
                break;

            // Reload from the empty view restarts at page 1 with an empty list.
            case R.id.tv_reLoad:
                pageindex = 1;
                msgList.clear();
                newsDetailAdapter.notifyDataSetChanged();
                getMessageList(MsgType, pageindex);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the request code that setListen passes to the dialog. Its "data" extra picks the
        // action, and the action uses the ID stored at the long press; other result codes are
        // ignored.
        if (requestCode == 300){
            switch (resultCode){
                case RESULT_OK:
                    switch (data.getStringExtra("data")){
                        case "delete":
                            getMessageDel(ID);
                            break;
                        case "readLone":
                            getMessageReadLone(ID);
                            break;
                        case "readAll":
                            // Mark-all is scoped by the category, not by the stored item ID.
                            getMessageReadAll(MsgType);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * The parameters shadow the fields, so this method never changes the pageindex field itself.
     * It sends the current IsRead and the company, user and token of the first user entry held by
     * the app.
     */
    private void getMessageList(String MsgType, int pageindex) {
        Map map = new HashMap();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("MsgType", MsgType);
        map.put("IsRead", IsRead);
        map.put("pageindex", "" + pageindex);
        // Records the page in flight so the list handler can commit it as pageindex only when the
        // reply succeeds.
        requestIndex = pageindex;
        replies.next();
        postString("http://api.backend.example/Msg/RefreshDetailMsg", map, replies.to(mHandler), Contants.GET_MESSAGE_LIST);
    }


    /**
     * Shows the progress bar, which mHandler cancels when any reply arrives; the reply is routed
     * by GET_MESSAGE_DEL.
     */
    private void getMessageDel(String ID) {
        showProgressBar("");
        Map map = new HashMap();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("MsgType", MsgType);
        map.put("ID", "" + ID);
        // log the request without the token
        Map logMap = new HashMap(map);
        logMap.remove("token");
        LogUtil.logWrite("dev~~", logMap.toString());
        postString("http://api.backend.example/Msg/MsgDel", map, mHandler, Contants.GET_MESSAGE_DEL);
    }

    /**
     * Marks a single message done; the id goes under "MsgID", not "ID", and no MsgType is sent.
     */
    private void getMessageReadLone(String ID) {
        showProgressBar("");
        Map map = new HashMap();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("MsgID", "" + ID);
        postString("http://api.backend.example/Msg/SetMsgDone", map, mHandler, Contants.GET_MESSAGE_READ_LONE);
    }

    /**
     * Marks every message of the given category done, then follows the same progress bar and reply
     * path as delete.
     */
    private void getMessageReadAll(String MsgType) {
        showProgressBar("");
        Map map = new HashMap();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("MsgType", "" + MsgType);
        // log the request without the token
        Map logMap = new HashMap(map);
        logMap.remove("token");
        LogUtil.logWrite("dev~~", logMap.toString());
        postString("http://api.backend.example/Msg/SetAllMsgDone", map, mHandler, Contants.GET_MESSAGE_READ_ALL);
    }

    /**
     * Pauses Picasso requests tagged "NewsDetailAdapter" while the list flings, and resumes them
     * when it is idle or being dragged; requests carrying other tags are not affected.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso picasso = Picasso.with(this);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag("NewsDetailAdapter");
        } else {
            picasso.pauseTag("NewsDetailAdapter");
        }
    }

    /**
     * Required by OnScrollListener; nothing depends on per-frame scroll positions here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * 异步处理数据
     */
    private Handler mHandler = new Handler() {
        // The progress bar and refresh indicator are stopped for every reply. A message whose what
        // is not SUCCESS does nothing else, so the list and page stay as they were. arg1 carries
        // the code given to postString and selects the branch.
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            bs_refresh.setRefreshing(false);
            if (msg.what == SUCCESS) {
                String result = (String) msg.obj;
                Gson gson = new Gson();
                switch (msg.arg1) {
                    case Contants.GET_MESSAGE_LIST:
                        try {
                            // Malformed JSON or a missing return code throws here and is handled
                            // by the catch below.
                            messageListBean = gson.fromJson(result, MessageListBean.class);
                            if (messageListBean.getReturnCode().equals("1")) {
                                // The in-flight page becomes the committed page only now, so a
                                // failed load-more is retried with the same number.
                                pageindex = requestIndex;
                                msgList.addAll(messageListBean.getData());
                                newsDetailAdapter.notifyDataSetChanged();
                            } else if (messageListBean.getReturnCode().equals("-3")) {
                                //没有更多数据，页码不变
                            } else {
                                // Any other return code shows the server's message; the list is
                                // left unchanged.
                                ToastUtils.disPlayShortCenter(context, messageListBean.getMsg());
                            }
                            // The empty view depends on the whole accumulated list, so an empty
                            // later page still keeps earlier rows visible.
                            if (msgList.size() == 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                                bs_refresh.setVisibility(View.GONE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                                bs_refresh.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.disPlayShortCenter(context, "数据加载失败");
                            // On a parse failure the empty view appears only if nothing is loaded,
                            // and rows already shown stay.
                            if (msgList.size() == 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                                bs_refresh.setVisibility(View.GONE);
                            }
                        }
                        break;
                    // After a successful mark-one, the list is rebuilt from page 1 so the changed
                    // item is shown by the server's current data; delete and mark-all follow the
                    // same steps.
                    case Contants.GET_MESSAGE_READ_LONE:
                        try {
                            baseEntity = gson.fromJson(result, BaseEntity.class);
                            if (baseEntity.getReturnCode().equals("1")) {
                                pageindex = 1;
                                msgList.clear();
                                newsDetailAdapter.notifyDataSetChanged();
                                getMessageList(MsgType, pageindex);
                            } else {
                                ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case Contants.GET_MESSAGE_READ_ALL:
                        // Writes the raw mark-all reply to the log before it is parsed.
                        LogUtil.logWrite("dev~~readLone", result);
                        try {
                            baseEntity = gson.fromJson(result, BaseEntity.class);
                            if (baseEntity.getReturnCode().equals("1")) {
                                pageindex = 1;
                                msgList.clear();
                                newsDetailAdapter.notifyDataSetChanged();
                                getMessageList(MsgType, pageindex);
                            } else {
                                ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // A successful delete reloads from page 1, so the removed row disappears and
                    // later pages are fetched afresh.
                    case Contants.GET_MESSAGE_DEL:
                        try {
                            baseEntity = gson.fromJson(result, BaseEntity.class);
                            if (baseEntity.getReturnCode().equals("1")) {
                                pageindex = 1;
                                msgList.clear();
                                newsDetailAdapter.notifyDataSetChanged();
                                getMessageList(MsgType, pageindex);
                            } else {
                                ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };


    /**
     * Runs after onCreate as well, so the first load of the list happens here, and each return to
     * this screen discards loaded pages and reloads page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageindex = 1;
        msgList.clear();
        if (newsDetailAdapter != null) {
            newsDetailAdapter.notifyDataSetChanged();
        }
        getMessageList(MsgType, pageindex);
    }

    /**
     * Wires the long press, which opens the action dialog, and the tap, which opens the detail
     * screen, onto the list rows.
     */
    private void setListen() {

        lsv_content.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog receives "noread" or "read" according to the current tab, and it
                // reports back through onActivityResult with request code 300.
                if (IsRead.equals("0")) {
                    startActivityForResult(new Intent(context, LongClickDialogActivity.class).putExtra("tag", "noread"),300);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                } else {
                    startActivityForResult(new Intent(context, LongClickDialogActivity.class).putExtra("tag", "read"),300);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                }
                // ID is stored after the dialog is launched; the dialog's result arrives only
                // later, so ID is already set when onActivityResult reads it. Returning true
                // consumes the long press.
                ID = "" + msgList.get(position).getID();
                return true;
            }
        });

        lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (msgList.get(position).getMsgState() == -1) {// 数据已删除,不可点击
                    ToastUtils.disPlayShortCenter(OtherDetailActivity.this, "相关数据已删除");
                } else {
                    Intent intent = new Intent();
                    // Routes by the item's message type; a type not listed below does nothing.
                    switch (msgList.get(position).getMsgType()) {
                        case 9:// 公文
                            // State is compared as a string here. State 1 opens the document
                            // screen with type "2", state 2 with type "1", and any other state
                            // opens nothing.
                            switch ("" + msgList.get(position).getMsgState()) {
                                case "1":
                                    intent.setClass(OtherDetailActivity.this, DocumentDetailActivity.class);
                                    intent.putExtra("id", msgList.get(position).getTaskNo());
                                    intent.putExtra("type", "2");
                                    startActivity(intent);
                                    break;

                                case "2":
                                    intent.setClass(OtherDetailActivity.this, DocumentDetailActivity.class);
                                    intent.putExtra("id", msgList.get(position).getTaskNo());
                                    intent.putExtra("type", "1");
                                    startActivity(intent);
                                    break;
                            }
                            break;

                        case 10:// 用车,进查看详情
                            // State 1 opens the vehicle approval detail and state 2 the need-car
                            // detail, both keyed by TaskNo under "ID".
                            switch (msgList.get(position).getMsgState()) {
                                case 1:
                                    intent.setClass(OtherDetailActivity.this, VehicalApprovalDetailActivity.class);
                                    intent.putExtra("ID", msgList.get(position).getTaskNo());
                                    break;
                                case 2:
                                    intent.setClass(OtherDetailActivity.this, NeedCarDetailActivity.class);
                                    intent.putExtra("ID", msgList.get(position).getTaskNo());
                                    break;
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;

                        case 11:// 工作日志
                            intent.setClass(OtherDetailActivity.this, LogDetailActivity.class);
                            intent.putExtra("id", msgList.get(position).getTaskNo());
                            // The log kind is chosen from the title's prefix, daily to yearly as
                            // "0" to "4"; a title with no matching prefix keeps "0".
                            String logType = "0";
                            if (msgList.get(position).getTitle().startsWith("日报")) {
                                logType = "0";
                            } else if (msgList.get(position).getTitle().startsWith("周报")) {
                                logType = "1";
                            } else if (msgList.get(position).getTitle().startsWith("月报")) {
                                logType = "2";
                            } else if (msgList.get(position).getTitle().startsWith("季报")) {
                                logType = "3";
                            } else if (msgList.get(position).getTitle().startsWith("年报")) {
                                logType = "4";
                            }
                            intent.putExtra("Type", logType);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;

                        case 12:// 提醒日程
                            intent.setClass(OtherDetailActivity.this, ScheduleDetailActivity.class);
                            intent.putExtra("ID", msgList.get(position).getTaskNo());
                            startActivity(intent);
                            break;

                        case 13:// 提醒会议
                            intent.setClass(OtherDetailActivity.this, MeetDetailActivity.class);
                            intent.putExtra("ID", msgList.get(position).getTaskNo());
                            intent.putExtra("type", "1");
                            startActivity(intent);
                            break;

                        case 14:
                            // State 1 opens the system message detail with TaskNo, and state 2
                            // opens the trading message screen with no extras.
                            switch (msgList.get(position).getMsgState()) {
                                case 1:
                                    intent.putExtra("TaskNo", "" + msgList.get(position).getTaskNo());
                                    intent.setClass(OtherDetailActivity.this, SystemMessageDetailActivity.class);
                                    break;
                                case 2:
                                    intent.setClass(OtherDetailActivity.this, TradingMessageActivity.class);
                                    break;
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Starts only when one of the states above set a target class, so any
                            // other state does nothing.
                            if (intent.getComponent() != null) startActivity(intent);
                            break;
                        case 15:// 通知公告
                            intent.setClass(OtherDetailActivity.this, NewsDetailsActivity.class);
                            intent.putExtra("id", "" + msgList.get(position).getTaskNo());
                            startActivity(intent);
                            break;
                        case 16:// 邮件
                            intent.setClass(OtherDetailActivity.this, EmailDetailActivity.class);
                            intent.putExtra("type", "1");
                            intent.putExtra("id", "" + msgList.get(position).getTaskNo());
                            startActivity(intent);
                            break;
                        case 17:// 表单
                            // Opens a web page in ReWebActivity, with TaskNo placed directly after
                            // the query mark followed by the company id. State 2 uses the approval
                            // page and adds the user id, and both pass the title "表单".
                            switch (msgList.get(position).getMsgState()) {
                                case 1:
                                    startActivity(new Intent(OtherDetailActivity.this, ReWebActivity.class).putExtra("Url", "http://backend.example:8080//approveProcess/apply/apply-detail-form3.html?" + msgList.get(position).getTaskNo() + "&companyId=" + MyApp.getInstance().getUserInfoBean()
                                            .getData().get(0).getCompanyID()).putExtra("title", "表单"));
                                    break;
                                case 2:
                                    startActivity(new Intent(OtherDetailActivity.this, ReWebActivity.class).putExtra("Url", "http://backend.example:8080//approveProcess/approval/approval-detail-form3.html?" + msgList.get(position).getTaskNo() + "&companyId=" + MyApp.getInstance().getUserInfoBean()
                                            .getData().get(0).getCompanyID() + "&userId=" + MyApp.getInstance().getUserInfoBean()
                                            .getData().get(0).getUserID()).putExtra("title", "表单"));
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }
}
