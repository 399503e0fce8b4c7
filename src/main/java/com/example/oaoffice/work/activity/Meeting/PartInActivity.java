/*
 * Lists meetings either started by the user (type "0") or joined by the user (type "1"), page by
 * page, with filters for status tab, date range, starter and title text. Every change of filter,
 * pull-to-refresh, search or edit result goes through GetData, which resets to page 1, clears the
 * shared meetings list and requests again. Load-more instead increments ye and appends the next
 * page. List and cancel replies share one Handler, routed by arg1. If a page comes back empty or
 * the network fails, ye is stepped back so that the next load-more asks for the same page again.
 * The search, edit and detail screens are all started with request code 100, so that their results
 * can trigger a reload.
 */
package com.example.oaoffice.work.activity.Meeting;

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
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.LatestReplies;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.PromptDialog;
import com.example.oaoffice.work.adapter.MeetingAdapter;
import com.example.oaoffice.work.bean.MeetListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PartInActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ListView listView;
    private TextView tv_title, button1, button2, button3, button4, button5, line1, line2, line3, line4, line5;

    /**
     * These are the filter values sent with each list request. Empty strings mean no date or
     * starter filter. status "-10" is the value the first tab restores.
     */
    String startTime = "", stopTime = "", status = "-10", userName = "";
    private BaseSwipeRefreshLayout refresh;
    /**
     * ye is the 1-based page number sent as "ye". It is raised by load-more and set back to 1 by
     * GetData.
     */
    int ye = 1;
    /**
     * List requests are sent through replies.to(handler), and GetData calls replies.next() before
     * each fresh request.
     */
    private final LatestReplies replies = new LatestReplies();
    private EditText edt_search;
    /**
     * This is the same list instance the adapter was given, so each addAll or clear followed by
     * notifyDataSetChanged updates the rows.
     */
    private List<MeetListBean.DataBean.ListBean> meetings = new ArrayList<>();
    private MeetingAdapter adapter;
    /**
     * type selects both the endpoint and whether the add button is shown. It is read from the
     * intent extras.
     */
    private String type;
    private View tv_add;
    private String title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        MyApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_part_in);
        intView();
        // The first load calls MEETING_MYLIST directly because the list is already empty and ye is
        // already 1.
        showProgressBar("");
        MEETING_MYLIST();
    }

    private void intView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // type is read only when a Title extra is present. The switches on type further down need
        // it to be non-null, so callers must supply both extras.
        if (getIntent().hasExtra("Title")) {
            tv_title.setText(getIntent().getStringExtra("Title"));
            type = getIntent().getStringExtra("type");
        }
        listView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.tv_reLoad).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        tv_add = findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        findViewById(R.id.item1).setOnClickListener(this);
        findViewById(R.id.item2).setOnClickListener(this);
        findViewById(R.id.item3).setOnClickListener(this);
        findViewById(R.id.item4).setOnClickListener(this);
        findViewById(R.id.item5).setOnClickListener(this);
        refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        refresh.setOnLoadListener(onloadlistener);
        refresh.setOnRefreshListener(onrefreshlistener);
        // The adapter is built after type is read so that it receives the mode.
        adapter = new MeetingAdapter(this, meetings, type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemclick);
        adapter.setOnItemClick(meetclick);
        button1 = (TextView) findViewById(R.id.button1);
        line1 = (TextView) findViewById(R.id.line1);
        button2 = (TextView) findViewById(R.id.button2);
        line2 = (TextView) findViewById(R.id.line2);
        button3 = (TextView) findViewById(R.id.button3);
        line3 = (TextView) findViewById(R.id.line3);
        button4 = (TextView) findViewById(R.id.button4);
        line4 = (TextView) findViewById(R.id.line4);
        button5 = (TextView) findViewById(R.id.button5);
        line5 = (TextView) findViewById(R.id.line5);
        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.addTextChangedListener(this);
        // The new-meeting button is shown only in the "0" mode; "1" hides it.
        switch (type) {
            case "0":
                tv_add.setVisibility(View.VISIBLE);
                break;
            case "1":
                tv_add.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reload requests the current ye again without clearing meetings, so any rows it
            // returns are appended.
            case R.id.tv_reLoad:
                showProgressBar("");
                MEETING_MYLIST();
                break;
            case R.id.tv_back:
                finish();
                break;
            // Each tab highlights itself, sets its status code and then reloads from page 1
            // through GetData.
            case R.id.item1:
                setButtonColor(button1, line1);
                status = "-10";
                showProgressBar("");
                GetData();
                break;
            case R.id.item2://待开始
                setButtonColor(button2, line2);
                status = "0";
                showProgressBar("");
                GetData();
                break;
            case R.id.item3://已开始
                setButtonColor(button3, line3);
                status = "1";
                showProgressBar("");
                GetData();
                break;
            case R.id.item4:
                setButtonColor(button4, line4);
                showProgressBar("");
                status = "2";
                GetData();
                break;
            case R.id.item5://已取消
                setButtonColor(button5, line5);
                showProgressBar("");
                status = "-1";
                GetData();
                break;
            case R.id.tv_search://搜索
                // The search screen receives type so it can hide the starter-range picker in "0"
                // mode. It replies with result code 101.
                startActivityForResult(new Intent(this, SearcActivity.class)
                        .putExtra("type", type), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_add://新建会议
                startActivityForResult(new Intent(this, MeetEditActivity.class), 100);
                break;
        }
    }

    /**
     * All five tabs are reset to hint text and a transparent underline first. Only then is the
     * chosen label and underline painted blue, so exactly one tab stays highlighted.
     */
    private void setButtonColor(TextView tv, TextView textView) {
        button1.setTextColor(getResources().getColor(R.color.hint_color));
        line1.setBackgroundColor(getResources().getColor(R.color.transparent));
        button2.setTextColor(getResources().getColor(R.color.hint_color));
        line2.setBackgroundColor(getResources().getColor(R.color.transparent));
        button3.setTextColor(getResources().getColor(R.color.hint_color));
        line3.setBackgroundColor(getResources().getColor(R.color.transparent));
        button4.setTextColor(getResources().getColor(R.color.hint_color));
        line4.setBackgroundColor(getResources().getColor(R.color.transparent));
        button5.setTextColor(getResources().getColor(R.color.hint_color));
        line5.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv.setTextColor(getResources().getColor(R.color.blue));
        textView.setBackgroundColor(getResources().getColor(R.color.blue));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is shared by the search, edit and detail screens. Result 100 reloads
        // with the current filters. Result 101 first copies the search filters from data. Any
        // other result code, such as a plain back press, does nothing.
        if (requestCode == 100) {
            switch (resultCode) {
                case 100:
                    showProgressBar("");
                    GetData();
                    break;
                case 101:
                    showProgressBar("");
                    // data is read without a null check because the search screen always attaches
                    // an Intent when it returns 101.
                    stopTime = data.getStringExtra("stopTime");
                    startTime = data.getStringExtra("startTime");
                    userName = data.getStringExtra("userName");
                    GetData();
                    break;
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The swipe refresh animation and the progress bar are both stopped for every message,
            // whichever request it answers and whether it succeeded or not.
            refresh.setRefreshing(false);
            cancleProgressBar();
            String result = msg.obj.toString();
            if (msg.what == SUCCESS) {
                switch (msg.arg1) {
                    case Contants.MEETING_CANCEL://取消会议
                        try {
                            JSONObject object=new JSONObject(result);
                            // After a successful cancel, the list is reloaded from page 1 so that
                            // the meeting shows its new state under the current tab.
                            if(object.getString("returnCode").equals("200")){
                                ToastUtils.disPlayShort(PartInActivity.this,object.getString("msg"));
                                GetData();
                            }else{
                                ToastUtils.disPlayShort(PartInActivity.this,object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case Contants.MEETING_MYLIST:
                        MeetListBean meetBean = new Gson().fromJson(result, MeetListBean.class);
                        if (meetBean.getReturnCode().equals("200")) {
                            // An empty page adds nothing. Past page 1, ye is also stepped back.
                            // For example, if ye 3 comes back empty, ye becomes 2, and the next
                            // load-more asks for 3 again.
                            if (meetBean.getData().get(0).getList().size() == 0) {
                                if (ye != 1) {
                                    ye--;
                                }
                            } else {
                                meetings.addAll(meetBean.getData().get(0).getList());
                            }
                            // When no meetings are held at all, the no-data view replaces the
                            // refresh layout. Otherwise the list is shown and the adapter is
                            // refreshed.
                            if (meetings.size() == 0) {
                                findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
                                refresh.setVisibility(View.GONE);
                            } else {
                                refresh.setVisibility(View.VISIBLE);
                                findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.disPlayShort(PartInActivity.this, meetBean.getMsg());
                        }
                        break;

                }
            }
        }
    };

    @Override
    public void NetworkError() {
        if (ye != 1) {
            ye--;
        }
    }

    private void GetData() {
        // Order matters here. The page is reset and the list is cleared and redrawn before the
        // request goes out, so stale rows are not shown and the reply starts a fresh list instead
        // of being appended to the old one.
        ye = 1;
        replies.next();
        meetings.clear();
        adapter.notifyDataSetChanged();
        MEETING_MYLIST();
    }

    /**
     * Opening the detail screen with request code 100 lets it return 100 to trigger a reload.
     */
    AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //跳转到查看页面
            startActivityForResult(new Intent(PartInActivity.this, MeetDetailActivity.class)
                    .putExtra("type",type)
                    .putExtra("ID", meetings.get(position).getId()), 100);
        }
    };
    /**
     * ye is incremented before the request. An empty reply or a network error undoes this.
     */
    BaseSwipeRefreshLayout.OnLoadListener onloadlistener = new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            ye++;
            showProgressBar("");
            MEETING_MYLIST();
        }
    };
    SwipeRefreshLayout.OnRefreshListener onrefreshlistener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetData();
        }
    };
    /**
     * Both callbacks read the meeting id from meetings at the time they run, using the row
     * position supplied by the adapter.
     */
    MeetingAdapter.OnItemClick meetclick = new MeetingAdapter.OnItemClick() {
        @Override
        public void CancelClick(int position) {
            PromptDialog promptDialog = new PromptDialog(PartInActivity.this);
            promptDialog.setButton("取消", "继续");
            // The dialog's cancel button does nothing, so only the confirm button sends the cancel
            // request.
            promptDialog.setOnConfirmListener(new PromptDialog.OnConfirmListener() {
                @Override
                public void onCancleClick() {
                }

                @Override
                public void onConfirmClick() {
                    showProgressBar("");
                    cancelMeet(meetings.get(position).getId());
                }
            });
            // The cancel request goes out only after the user confirms in the dialog.
            promptDialog.show("取消会议后将无法更改,是否继续取消?");
        }
        @Override
        public void EditClick(int position) {
            startActivityForResult(new Intent(PartInActivity.this,MeetEditActivity.class)
                    .putExtra("ID",meetings.get(position).getId()),100);
        }
    };

    @Override
    public void afterTextChanged(Editable s) {
        title=edt_search.getText().toString();
        GetData();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every parameter is always sent: unset filters go as empty strings, and ye is sent as a
     * decimal string.
     */
    private void MEETING_MYLIST() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("startTime", startTime);
        map.put("stopTime", stopTime);
        map.put("status", status);
        map.put("title", title);
        map.put("ye", ye + "");
        // desider maps type "0" to 1 (my-started list) and type "1" to 0 (joined list). Any other
        // type leaves it at -1, and then no request is sent.
        int desider=-1;
        switch (type){
            case "0":
                desider=1;
                break;
            case "1":
                desider=0;
                break;
        }
        switch (desider){
            case 0://查询我参与的
                // Only the joined list sends startUserId, using the semicolon-joined ids chosen on
                // the search screen.
                map.put("startUserId", userName);
                postString("http://oa.example:8080/api/meeting/app/partList", map, replies.to(handler), Contants.MEETING_MYLIST);
                break;
            case 1://查询我发起的
                postString("http://oa.example:8080/api/meeting/app/myList", map, replies.to(handler), Contants.MEETING_MYLIST);
                break;
        }
    }
    private void cancelMeet(String meetId){
        Map<String,String>map=new HashMap<>();
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("id",meetId);
        // Cancel replies go to handler directly, not through replies.to, and are routed by
        // MEETING_CANCEL.
        postString("http://oa.example:8080/api/meeting/cancel",map,handler,Contants.MEETING_CANCEL);
    }

}
