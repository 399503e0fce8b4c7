/*
 * Lists the user's work log reports of one kind, page by page, in two modes: own reports
 * ("CanEdit") and reports to review ("waitSee"). A change of mode, kind, search text or filter, or
 * a return with result 100, resets the page counter ye to 1, clears the list and calls getMyList,
 * which picks MyList or checkList by from. Both requests reply to the same handler under one code.
 * The handler appends the page, steps ye back when a later page comes back empty, and toggles the
 * no-data view. Swipe refresh reloads page one, and load-more asks for the next page.
 */
package com.example.oaoffice.work.activity.WorkLog;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.netUtils.LatestReplies;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.MylistDialog;
import com.example.oaoffice.work.adapter.LogListAdapter;
import com.example.oaoffice.work.bean.LogListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogListlActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup radiogroup;
    private ListView datas;
    private LogListAdapter adapter;
    private EditText edt_search;
    private BaseSwipeRefreshLayout refresh;
    private RadioButton myreport, waitSee;
    private ImageView select;
    private MylistDialog dialog;
    /**
     * type is the kind index "0" to "4" sent with each request; timePeriod and reporterId come
     * from ScreenActivity; from is the mode and is also passed to the detail screen as its CanEdit
     * extra.
     */
    private String type, timePeriod = "", reporterId = "", from = "CanEdit";
    /**
     * 1-based page number sent with every list request.
     */
    private int ye = 1;
    /**
     * Both list requests go out through replies.to(handler), and replies.next() is called when a
     * load starts from page one.
     */
    private final LatestReplies replies = new LatestReplies();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//设置statusbar的颜色
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        MyApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_log_list);
        intView();
        if (getIntent().hasExtra("Type")) {
            type = getIntent().getStringExtra("Type");
        }
        // type is read before this first load because both requests send it.
        getMyList();
    }


    private void intView() {
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.selecttype).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        datas = (ListView) findViewById(R.id.datas);
        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.addTextChangedListener(watcher);
        select = (ImageView) findViewById(R.id.select);
        // The tag records whether the kind arrow points up; onClick flips the image and the tag
        // together.
        select.setTag("UnSelect");
        refresh = (BaseSwipeRefreshLayout) findViewById(R.id.refresh);
        refresh.setOnRefreshListener(refreshlistener);
        refresh.setOnLoadListener(loadlistener);
        myreport = (RadioButton) findViewById(R.id.myreport);
        waitSee = (RadioButton) findViewById(R.id.waitSee);
        // The tab is checked before the listener is attached, so this default does not trigger a
        // load; onCreate performs the first one.
        radiogroup.check(R.id.myreport);
        radiogroup.setOnCheckedChangeListener(checkedchange);
        // The adapter holds the same list object that the handler appends to, which is why later
        // code clears it and notifies instead of replacing it.
        adapter = new LogListAdapter(this, list);
        datas.setAdapter(adapter);
        datas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id and the current mode go to the detail screen; request 100 gets
                // result 100 back after an edit or delete there.
                startActivityForResult(new Intent(LogListlActivity.this, LogDetailActivity.class).putExtra("Type", type).putExtra("CanEdit", from).putExtra("id", list.get(position).getId()), 100);
            }
        });
    }



    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            ye = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            getMyList();
        }
    };
    RadioGroup.OnCheckedChangeListener checkedchange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Own mode shows the add button and sets adapter type "0"; review mode hides it and
            // sets "1"; both swap the tab colours.
            switch (checkedId) {
                case R.id.myreport:
                    from = "CanEdit";
                    findViewById(R.id.tv_add).setVisibility(View.VISIBLE);
                    waitSee.setTextColor(getResources().getColor(R.color.white));
                    waitSee.setBackground(getResources().getDrawable(R.drawable.wancheng));
                    myreport.setTextColor(getResources().getColor(R.color.titleblue));
                    myreport.setBackground(getResources().getDrawable(R.drawable.fabu));
                    adapter.setType("0");
                    break;
                case R.id.waitSee:
                    from = "waitSee";
                    findViewById(R.id.tv_add).setVisibility(View.GONE);
                    myreport.setTextColor(getResources().getColor(R.color.white));
                    myreport.setBackground(getResources().getDrawable(R.drawable.fabu2));
                    waitSee.setTextColor(getResources().getColor(R.color.titleblue));
                    waitSee.setBackground(getResources().getDrawable(R.drawable.wancheng2));
                    adapter.setType("1");
                    break;
            }
            // The reset runs for either tab so the list never mixes results from both modes.
            ye = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            getMyList();
        }
    };

    /**
     * Review-mode query; unlike MyList, it also sends reporterId from the filter screen.
     */
    private void checkList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("type", type);
        params.put("timePeriod", timePeriod);
        params.put("reporterId", reporterId);
        params.put("title", edt_search.getText().toString());
        // The page number is sent as text, e.g. ye 3 becomes "3".
        params.put("ye", ye + "");
        postString("http://oa.example:8080/api/jobLog/app/checkList", params, replies.to(handler), Contants.jobLogmyList);
    }

    private void MyList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("type", type);
        params.put("timePeriod", timePeriod);
        params.put("title", edt_search.getText().toString());
        params.put("ye", ye + "");
        postString("http://oa.example:8080/api/jobLog/app/myList", params, replies.to(handler), Contants.jobLogmyList);
    }

    private void getMyList() {
        // replies.next() runs only when a load starts over, not for load-more pages.
        if (ye == 1) {
            replies.next();
        }
        // The tabs set from only to "CanEdit" or "waitSee"; any other value would send no request.
        switch (from) {
            case "CanEdit":
                MyList();
                break;
            case "waitSee":
                checkList();
                break;
        }

    }

    SwipeRefreshLayout.OnRefreshListener refreshlistener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-down starts over from page one.
            ye = 1;
            list.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            getMyList();
        }
    };
    BaseSwipeRefreshLayout.OnLoadListener loadlistener = new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            showProgressBar("");
            // The page counter is bumped before sending; the handler or NetworkError undoes it if
            // the page is empty or fails.
            ye++;
            getMyList();
        }
    };
    /**
     * Rows shown so far across all loaded pages, in load order.
     */
    private List<LogListBean.DataBean.ListBean> list = new ArrayList<>();
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Stops the refresh spinner for every reply, successful or not.
            refresh.setRefreshing(false);
            if (msg.what == SUCCESS) {
                switch (msg.arg1) {
                    // both "my list" and "check list" answer with this code
                    case Contants.jobLogmyList:
                        LogListBean bean = new Gson().fromJson((String) msg.obj, LogListBean.class);
                        // An empty later page means the end was reached: e.g. ye 3 returning
                        // nothing sets ye back to 2, so the next load-more asks for page 3 again.
                        if (bean.getData().size() == 0 && !(ye == 1)) {
                            ye--;
                        }
                        if (bean.getData().size() > 0) {
                            list.addAll(bean.getData().get(0).getList());
                            adapter.notifyDataSetChanged();
                            // Scrolls to the first new row: with 10 rows held and 10 new, the list
                            // has 20 and the selection goes to 10; on page one it goes to 0.
                            datas.setSelection(list.size() - bean.getData().get(0).getList().size());
                        }
                        break;
                }
                // After any successful reply, the no-data block replaces the list while nothing is
                // loaded.
                if (list.size() == 0) {
                    findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.GONE);
                } else {
                    refresh.setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void NetworkError() {
        // Rolls back the increment from a load-more so the same page is asked for next time; page
        // one stays at 1.
        if (ye != 1) {
            ye--;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_add:
                startActivityForResult(new Intent(this, AddLogActivity.class).putExtra("Type", type), 100);
                break;
            case R.id.selecttype:
                // Flips the arrow between up and down each time the kind button is tapped.
                if (select.getTag().toString().equals("Select")) {
                    select.setImageResource(R.mipmap.task_arrow_down);
                    select.setTag("UnSelect");
                } else {
                    select.setImageResource(R.mipmap.up);
                    select.setTag("Select");
                }
                // The picker is built once; its item order matches the detail screen's type labels
                // (daily, weekly, monthly, quarterly, yearly), so position i becomes type "i".
                if (dialog == null) {
                    List<String> data = new ArrayList<>();
                    data.add("日报");
                    data.add("周报");
                    data.add("月报");
                    data.add("季报");
                    data.add("年报");
                    dialog = new MylistDialog(this, data);
                }
                dialog.showWindow(findViewById(R.id.selecttype));
                // Picking resets to page one with the new type, and both picking and dismissing
                // restore the down arrow.
                dialog.SetClickListen(new MylistDialog.ClickListen() {
                    @Override
                    public void ClickListen(int i) {
                        ye = 1;
                        type = i + "";
                        list.clear();
                        adapter.notifyDataSetChanged();
                        getMyList();
                        select.setImageResource(R.mipmap.task_arrow_down);
                        select.setTag("UnSelect");
                    }

                    @Override
                    public void Dissmass() {
                        select.setImageResource(R.mipmap.task_arrow_down);
                        select.setTag("UnSelect");
                    }
                });

                break;
            case R.id.tv_search:
                // The filter screen gets the type and mode; its result comes back under request
                // 101.
                startActivityForResult(new Intent(this, ScreenActivity.class).putExtra("Type", type).putExtra("From", from), 101);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Result 100 from the add or detail screen means the data changed, so the list
                // reloads from page one.
                if (resultCode == 100) {
                    ye = 1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    getMyList();
                }
                break;
            case 101:
                if (resultCode == 100) {
                    // These filter values replace the earlier ones and stay in force for later
                    // loads until the filter screen returns again.
                    reporterId = data.getStringExtra("reporterId");
                    timePeriod = data.getStringExtra("timePeriod");
                    ye = 1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    getMyList();
                }
                break;
        }
    }
}
