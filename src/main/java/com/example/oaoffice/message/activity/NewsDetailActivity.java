package com.example.oaoffice.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.activity.WaitForApprovalDetailsActivity;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.message.adapter.NewsDetailAdapter;
import com.example.oaoffice.message.bean.CountBean;
import com.example.oaoffice.message.bean.MessageListBean;
import com.example.oaoffice.message.bean.ProjectBean;
import com.example.oaoffice.task.activity.TaskDetailActivity;
import com.example.oaoffice.task.activity.TotalDetailActivity;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.announcement.AnnouncementDetailsActivity;
import com.example.oaoffice.work.activity.approval.ApprovalDetailsActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerDetailsActivity;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.ProjectDetailActivity;
import com.example.oaoffice.work.activity.todo.TodoDetailsActivity;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener  {
    private Context context = this;
    private ImageView iv_back;
    private ListView lsv_content;
    private LinearLayout ll_read_nor, ll_read, ll_nodata;
    private TextView tv_read_nor, tv_read, tv_title, tv_reLoad, tv_line1, tv_line2;


    private String from = "", MsgType = "1", IsRead = "0";
    private NewsDetailAdapter newsDetailAdapter;
    private MessageListBean messageListBean;
    private int pageindex = 1;
    //当前请求的页码，请求成功后才更新pageindex
    private int requestIndex = 1;
    private List<MessageListBean.Data> msgList = new ArrayList<>();
    private BaseSwipeRefreshLayout bs_refresh;
    private BaseEntity baseEntity;
    private CountBean img;
    private String ID = "";

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
            cancleProgressBar();
            bs_refresh.setRefreshing(false);
            switch (flag) {
                case SUCCESS:
                    String backData = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_MESSAGE_LIST://刷新
                            try {
                                messageListBean = gson.fromJson(backData, MessageListBean.class);
                                if (messageListBean.getReturnCode().equals("1")) {
                                    pageindex = requestIndex;
                                    msgList.addAll(messageListBean.getData());
                                    newsDetailAdapter.notifyDataSetChanged();

                                } else if (messageListBean.getReturnCode().equals("-3")) {
                                    //没有更多数据，页码不变
                                } else {
                                    ToastUtils.disPlayShortCenter(context, messageListBean.getMsg());
                                }
                                if (msgList.size() == 0) {
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    bs_refresh.setVisibility(View.GONE);
                                } else {
                                    ll_nodata.setVisibility(View.GONE);
                                    bs_refresh.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.GET_MESSAGE_READ_LONE:
                            LogUtil.logWrite("dev~~readLone", backData);
                            try {
                                baseEntity = gson.fromJson(backData, BaseEntity.class);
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
                            LogUtil.logWrite("dev~~readLone", backData);
                            try {
                                baseEntity = gson.fromJson(backData, BaseEntity.class);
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
                        case Contants.GET_MESSAGE_DEL:
                            LogUtil.logWrite("dev~~del", backData);
                            try {
                                baseEntity = gson.fromJson(backData, BaseEntity.class);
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
                    break;
                case FAIL:
                    if (msg.arg1 == Contants.GET_MESSAGE_LIST) {//刷新
                        if (msgList.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            bs_refresh.setVisibility(View.GONE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                            bs_refresh.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }

        setContentView(R.layout.activity_news_detail);
        from = getIntent().getStringExtra("from");
        img = (CountBean) getIntent().getSerializableExtra("img");

        initViews();
        getMessageList(MsgType, pageindex);//获取消息列表

        MyApp.getInstance().addActivity(this);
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
        tv_line2.setVisibility(View.INVISIBLE);

        switch (from) {
            case "contact":
                tv_title.setText("消息详情");
                MsgType = "1";
                break;
            case "more":
                tv_title.setText("待办");
                MsgType = "5";
                break;
            case "approve":
                tv_title.setText("费用");
                MsgType = "3";
                break;
            case "oftenReview":
                tv_title.setText("常审");
                MsgType = "6";
                break;
            case "task":
                tv_title.setText("任务");
                MsgType = "2";
                break;
            case "customer":
                tv_title.setText("客户");
                MsgType = "4";
                break;
            case "announce":
                tv_title.setText("公告");
                MsgType = "7";
                break;
        }

        iv_back.setOnClickListener(this);
        ll_read_nor.setOnClickListener(this);
        ll_read.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);

        newsDetailAdapter = new NewsDetailAdapter(context, msgList, from, img);
        lsv_content.setAdapter(newsDetailAdapter);
        setListen();

        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                msgList.clear();
                newsDetailAdapter.notifyDataSetChanged();
                pageindex = 1;
                getMessageList(MsgType, pageindex);
            }
        });

        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getMessageList(MsgType, pageindex + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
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
        //刷新
        switch (requestCode) {
            case 1000:
            case 100:
            case 200:
                pageindex = 1;
                msgList.clear();
                if (newsDetailAdapter != null)
                    newsDetailAdapter.notifyDataSetChanged();
                getMessageList(MsgType, pageindex);
                break;
            case 300:
                if (resultCode == RESULT_OK) {
                    switch (data.getStringExtra("data")) {
                        case "readLone":
                            getMessageReadLone(ID);
                            break;
                        case "readAll":
                            getMessageReadAll(MsgType);
                            break;
                        case "delete"://删除
                            getMessageDel(ID);
                            break;
                    }
                }
                break;
        }
    }

    //获取消息列表
    private void getMessageList(String msgType, int index) {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();//组织请求参数
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("MsgType", msgType);
        params.put("IsRead", IsRead);
        params.put("pageindex", index + "");
        requestIndex = index;
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");//日志中不输出token
        LogUtil.logWrite("dev~~", logParams.toString());
        postString("http://api.office.example/Msg/RefreshDetailMsg", params, mHandler, Contants.GET_MESSAGE_LIST);
    }

    //单条消息设为已读
    private void getMessageReadLone(String id) {
        showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();//组织请求参数
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("MsgID", id + "");
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");//日志中不输出token
        LogUtil.logWrite("dev~~", logParams.toString());
        postString("http://api.office.example/Msg/SetMsgDone", params, mHandler, Contants.GET_MESSAGE_READ_LONE);
    }

    //一键信息已读
    private void getMessageReadAll(String msgType) {
        showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();//组织请求参数
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("MsgType", msgType + "");
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");//日志中不输出token
        LogUtil.logWrite("dev~~", logParams.toString());
        postString("http://api.office.example/Msg/SetAllMsgDone", params, mHandler, Contants.GET_MESSAGE_READ_ALL);
    }

    //删除消息
    private void getMessageDel(String id) {
        showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();//组织请求参数
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("MsgType", MsgType);
        params.put("ID", id + "");
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");//日志中不输出token
        LogUtil.logWrite("dev~~", logParams.toString());
        postString("http://api.office.example/Msg/MsgDel", params, mHandler, Contants.GET_MESSAGE_DEL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        final Picasso picasso = Picasso.with(this);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag("NewsDetailAdapter");
        } else {
            picasso.pauseTag("NewsDetailAdapter");
        }
    }

    private void setListen() {
        //设置长按事件
        lsv_content.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (IsRead.equals("0")) {
                    startActivityForResult(new Intent(context, LongClickDialogActivity.class)
                            .putExtra("tag", "noread"), 300);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                } else {
                    startActivityForResult(new Intent(context, LongClickDialogActivity.class)
                            .putExtra("tag", "read"), 300);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                }
                ID = msgList.get(position).getID() + "";
                return true;
            }
        });

        //设置普通点击事件
        lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //-1 相关数据已删除
                int state = -1;
                if (msgList.get(position).getMsgState() == -1) {
                    ToastUtils.disPlayShortCenter(NewsDetailActivity.this, "相关数据已删除");
                    return;
                } else

                    switch (from) {
                        case "contact":
                            state = 0;
                            break;
                        case "task":
                            state = 1;
                            break;
                        case "approve":
                            state = 2;
                            break;
                        case "customer":
                            state = 3;
                            break;
                        case "more":
                            state = 4;
                            break;
                        case "oftenReview":
                            state = 5;
                            break;
                        case "announce":
                            state = 6;
                            break;
                    }
                switch (state) {
                    case 0:
                        ToastUtils.disPlayShortCenter(context, "contact");
                        break;
                    case 1:
                        if (msgList.get(position).getMsgState() == 2 || msgList.get(position).getMsgState() == 3) {
                            if (msgList.get(position).getMsgState() == 3) {
                                startActivityForResult(new Intent(context, TotalDetailActivity.class)
                                        .putExtra("type", "1")
                                        .putExtra("taskNo", msgList.get(position).getTaskNo()), 200);
                            } else {
                                startActivityForResult(new Intent(context, TotalDetailActivity.class)
                                        .putExtra("type", msgList.get(position).getMsgState() + "")
                                        .putExtra("taskNo", msgList.get(position).getTaskNo()), 200);
                            }
                        } else if (msgList.get(position).getMsgState() == 1) {
                            startActivityForResult(new Intent(context, TaskDetailActivity.class)
                                    .putExtra("taskNo", msgList.get(position).getTaskNo()).putExtra("from", "1")
                                    .putExtra("perform", "perform"), 1000);
                        }
                        overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        break;
                    case 2:
                        if (IsRead.equals("0")) {
                            if (msgList.get(position).getMsgState() == 1) {
                                startActivityForResult(new Intent(NewsDetailActivity.this, WaitForApprovalDetailsActivity.class)
                                        .putExtra("costID", msgList.get(position).getTaskNo()), 100);
                            } else {
                                startActivityForResult(new Intent(NewsDetailActivity.this, MessageDetailsActivity.class)
                                        .putExtra("costID", msgList.get(position).getTaskNo()), 100);
                            }

                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        } else {
                            if (msgList.get(position).getMsgState() == 1) {
                                startActivity(new Intent(NewsDetailActivity.this, WaitForApprovalDetailsActivity.class)
                                        .putExtra("costID", msgList.get(position).getTaskNo()));
                            } else {
                                startActivity(new Intent(NewsDetailActivity.this, MessageDetailsActivity.class)
                                        .putExtra("costID", msgList.get(position).getTaskNo()));
                            }

                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        }

                        break;
                    case 3: {
                        if (IsRead.equals("0")) {
                            if (msgList.get(position).getMsgState() == 1) {
                                startActivityForResult(new Intent(context, CustomerDetailsActivity.class)
                                        .putExtra("customerId", msgList.get(position).getTaskNo()), 200);
                            } else {
                                String taskNo = msgList.get(position).getTaskNo();
                                String[] result = taskNo.split(",");
                                if (!msgList.get(position).getTaskNo().contains(",")) {
                                    return;
                                }

                                ProjectBean projectBean = new ProjectBean();
                                projectBean.setContractId(result[1]);
                                projectBean.setCustomerId(result[0]);
                                projectBean.setName("");
                                projectBean.setLogo("");

                                startActivityForResult(new Intent(context, ProjectDetailActivity.class)
                                        .putExtra("Project", projectBean), 200);
                            }
                        } else {
                            if (msgList.get(position).getMsgState() == 1) {
                                startActivity(new Intent(context, CustomerDetailsActivity.class)
                                        .putExtra("customerId", msgList.get(position).getTaskNo()));
                            } else {
                                String taskNo = msgList.get(position).getTaskNo();
                                String[] result = taskNo.split(",");
                                if (!msgList.get(position).getTaskNo().contains(",")) {
                                    return;
                                }

                                ProjectBean projectBean = new ProjectBean();
                                projectBean.setContractId(result[1]);
                                projectBean.setCustomerId(result[0]);
                                projectBean.setName("");
                                projectBean.setLogo("");

                                startActivity(new Intent(context, ProjectDetailActivity.class)
                                        .putExtra("Project", projectBean));
                            }
                        }
                        overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        break;
                    }
                    case 4:
                        if (IsRead.equals("0")) {
                            startActivityForResult(new Intent(NewsDetailActivity.this, TodoDetailsActivity.class)
                                    .putExtra("NumberID", msgList.get(position).getTaskNo()).putExtra("from", "0"), 100);
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        } else {
                            startActivity(new Intent(NewsDetailActivity.this, TodoDetailsActivity.class)
                                    .putExtra("NumberID", msgList.get(position).getTaskNo()).putExtra("from", "0"));
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        }
                        break;
                    case 5: {
                        String type = "0";
                        switch (msgList.get(position).getMsgState()) {
                            case 2:
                                type = "0";
                                break;
                            case 1:
                                type = "1";
                                break;
                        }
                        if (IsRead.equals("0")) {
                            startActivityForResult(new Intent(NewsDetailActivity.this, ApprovalDetailsActivity.class)
                                    .putExtra("NumberID", msgList.get(position).getTaskNo()).putExtra("from", type), 100);
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        } else {
                            startActivity(new Intent(NewsDetailActivity.this, ApprovalDetailsActivity.class)
                                    .putExtra("NumberID", msgList.get(position).getTaskNo()).putExtra("from", type));
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        }
                        break;
                    }
                    case 6:
                        if (IsRead.equals("0")) {
                            startActivityForResult(new Intent(NewsDetailActivity.this, AnnouncementDetailsActivity.class)
                                    .putExtra("NumberID", msgList.get(position).getTaskNo()).putExtra("from", "0"), 100);
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        } else {
                            startActivity(new Intent(NewsDetailActivity.this, AnnouncementDetailsActivity.class)
                                    .putExtra("NumberID", msgList.get(position).getTaskNo()).putExtra("from", "0"));
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        }
                        break;
                }
            }
        });
    }
}
