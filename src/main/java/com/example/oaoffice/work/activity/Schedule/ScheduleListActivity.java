/*
 * Shows a paged list of schedules: GetallSchedule posts the user's token and the current page
 * number `ye`, and the handler parses the JSON reply and appends that page to `schedulelist`,
 * which the adapter renders. Pull-to-refresh and a return from the add or detail screens reset to
 * page 1 and clear the list. Load-more advances the page. Any failed or empty follow-up page moves
 * `ye` back by one, so the counter tracks the last page that actually loaded.
 */
package com.example.oaoffice.work.activity.Schedule;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.ScheduleListAdapter;
import com.example.oaoffice.work.bean.AllScheduleBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日程安排列表
 */
public class ScheduleListActivity extends BaseActivity implements View.OnClickListener{

    private BaseSwipeRefreshLayout refresh;
    private ListView scheduleist;
    /**
     * The adapter holds this same list, so every add or clear must be followed by
     * notifyDataSetChanged.
     */
    List<AllScheduleBean.DataBean.ListBean> schedulelist = new ArrayList<>();
    private ScheduleListAdapter adapter;
    /**
     * 当前页数
     */
    private int ye = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        MyApp.getInstance().addActivity(this);
        // Set before any user action, so the caller gets result code 100 however this screen is
        // closed.
        setResult(100);
        setContentView(R.layout.activity_schedule_list);
        intView();
        GetallSchedule();
    }

    private void intView() {
        refresh = (BaseSwipeRefreshLayout) findViewById(R.id.refresh);
        refresh.setOnRefreshListener(refreshlistener);
        refresh.setOnLoadListener(loadlistener);
        findViewById(R.id.no_data).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.calendar).setOnClickListener(this);
        scheduleist = (ListView) findViewById(R.id.scheduleist);
        adapter = new ScheduleListAdapter(this, schedulelist);
        scheduleist.setAdapter(adapter);
        adapter.setOnItemClick(new ScheduleListAdapter.ItemClick() {
            @Override
            public void OnItemClick(int k, int i) {
                // k picks the group and i the schedule inside it. Request code 100 lets
                // onActivityResult reload the list when the detail screen returns.
                startActivityForResult(new Intent(ScheduleListActivity.this,ScheduleDetailActivity.class)
                        .putExtra("ID",schedulelist.get(k).getSchedules().get(i).getId()),100);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.no_data:
                // The no-data view doubles as a retry button. It reloads the current page without
                // clearing the list.
                showProgressBar("");
                GetallSchedule();
                break;
            case R.id.iv_add:
                startActivityForResult(new Intent(this, AddScheduleActivity.class), 100);
                break;
            case R.id.tv_back:
            case R.id.calendar:
                finish();
                break;
        }
    }
    /**
     * 获取日程列表
     */
    private void GetallSchedule() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // The page number is sent as a string. It starts at 1.
        map.put("ye", "" + ye);
        postString("http://office.example:8080/api/schedule/app/list", map, handler, Contants.allSchedule);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The spinner and progress bar are stopped before the outcome is checked, so neither
            // stays on after a failed request.
            refresh.setRefreshing(false);
            cancleProgressBar();

            String json = msg.obj.toString();
            if (msg.what == SUCCESS && msg.arg1 == Contants.allSchedule) {
                Gson gson = new Gson();
                AllScheduleBean bean = gson.fromJson(json, AllScheduleBean.class);
                if (bean.getReturnCode().equals("200")) {
                    // An empty page beyond the first means there is no more data. If page 3 comes
                    // back empty, ye drops to 2, and the next load-more asks for page 3 again.
                    if (bean.getData().get(0).getList().size() == 0 && ye != 1){
                        ye--;
                    }
                    // Pages are appended, so load-more builds up the list. The refresh paths clear
                    // it before asking for page 1.
                    schedulelist.addAll(bean.getData().get(0).getList());
                    adapter.notifyDataSetChanged();
                    if(schedulelist.size() == 0){
                        findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                    }else {
                        findViewById(R.id.no_data).setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.disPlayShort(ScheduleListActivity.this, bean.getMsg());
                    // A server error on a follow-up page also rolls the page back. Page 1 is never
                    // decremented.
                    if (ye != 1) {
                        ye--;
                    }
                }
            } else if (ye != 1) {
                // A non-success message, or a reply for another request code, still undoes the
                // page increment.
                ye--;
            }
        }
    };

    @Override
    public void NetworkError() {
        // Network failures undo the page increment the same way, keeping ye at 1 or above.
        if (ye != 1) {
            ye--;
        }
    }
    SwipeRefreshLayout.OnRefreshListener refreshlistener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The page is reset and the list cleared before the request, so stale rows are not
            // shown while page 1 loads.
            ye = 1;
            schedulelist.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            GetallSchedule();
        }
    };
    BaseSwipeRefreshLayout.OnLoadListener loadlistener = new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            showProgressBar("");
            // The page is incremented before the request because GetallSchedule reads ye when it
            // builds the parameters.
            ye++;
            GetallSchedule();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens are opened with request code 100. A result of 100 or 101 triggers a
        // full reload from page 1.
        if (requestCode == 100 && (resultCode == 100 || resultCode == 101)) {
            ye = 1;
            schedulelist.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            GetallSchedule();
        }
    }
}
