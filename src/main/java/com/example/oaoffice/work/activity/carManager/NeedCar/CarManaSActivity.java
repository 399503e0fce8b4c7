/*
 * Shows a paged, pull-to-refresh list of cars filtered by the license text in the search box, and
 * returns the tapped car to the caller. getCars posts the token, the license filter and the page
 * number, and mHandler appends the first data block's cars to listBeanList, the list the adapter
 * shows, then sets the no-data view. The load listener moves to the next page before fetching,
 * while refresh returns to page 1 and clears the list. An empty page, a FAIL message or
 * NetworkError steps page back so the next load asks for the same page again.
 */
package com.example.oaoffice.work.activity.carManager.NeedCar;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.NeedCarAdapter;
import com.example.oaoffice.work.bean.CarSBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车辆
 */

public class CarManaSActivity extends BaseActivity implements View.OnClickListener {

    private BaseSwipeRefreshLayout bs_refresh;
    TextView tv_back;
    private EditText edt_search;
    ListView listView;
    /**
     * 1-based page number sent as "ye"; load-more raises it and the failure paths lower it, but
     * never below 1.
     */
    private int page = 1;

    /**
     * The adapter is built on this very list, so adding to or clearing it followed by
     * notifyDataSetChanged updates the view.
     */
    private List<CarSBean.DataBean.ListBean> listBeanList = new ArrayList<>();
    private NeedCarAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_car_mana_s);
        initView();
        getCars();

        MyApp.getInstance().addActivity(this);
    }

    private void getCars() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // The search text is read only at request time, so a new filter applies from the next load
        // or refresh.
        map.put("carLicense", edt_search.getText().toString());
        map.put("ye", page + "");
        postString("http://oa-server.example:8080/api/car/message/app/list", map, mHandler, Contants.CarList);
    }

    private void initView() {
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        edt_search = (EditText) findViewById(R.id.edt_search);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new NeedCarAdapter(CarManaSActivity.this, listBeanList);
        listView.setAdapter(adapter);

        bs_refresh.setOnLoadListener(onload);
        bs_refresh.setOnRefreshListener(onRefresh);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns carName, CarLicense and carId (the id as a string) under RESULT_OK.
                CarManaSActivity.this.setResult(RESULT_OK, new Intent().putExtra("carName", listBeanList.get(position).getCarName()).
                        putExtra("CarLicense", listBeanList.get(position).getCarLicense()).putExtra("carId",listBeanList.get(position).getId()+""));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        });
    }


    BaseSwipeRefreshLayout.OnLoadListener onload = new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            // The page is raised before the request, so a failed or empty load must lower it
            // again.
            page++;
            getCars();
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            // The list is cleared and redrawn before the request, so a slow reply shows an empty
            // list instead of stale cars.
            listBeanList.clear();
            adapter.notifyDataSetChanged();
            getCars();
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply, success or failure, stops both the progress bar and the pull-to-refresh
            // spinner.
            cancleProgressBar();
            bs_refresh.setRefreshing(false);
            switch (msg.what) {
                case SUCCESS: {
                    String jsonStr = (String) msg.obj;
                    switch (msg.arg1) {//car/message/app/list
                        case Contants.CarList:
                            Gson gson = new Gson();
                            CarSBean bean = gson.fromJson(jsonStr, CarSBean.class);
                            // Only return code 200 counts; other codes show the server's message
                            // in a long toast and keep the current list and page.
                            if (bean.getReturnCode() == 200) {
                                if (bean.getData().size() > 0) {
                                    listBeanList.addAll(bean.getData().get(0).getList());
                                } else {
                                    // An empty data array means there are no more pages; the page
                                    // is lowered so the next load asks for the same page again,
                                    // and page 1 is kept.
                                    if (page != 1) {
                                        page--;
                                    }
                                }

                                adapter.notifyDataSetChanged();
                                if (listBeanList.size() == 0) {
                                    findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.disPlayLong(CarManaSActivity.this, bean.getMsg());
                            }
                            break;
                    }
                }
                break;
                case FAIL: {
                    cancleProgressBar();
                    // A failed request on a later page lowers the page so the next load retries
                    // it, which matches what NetworkError does.
                    if (page != 1) {
                        page--;
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void NetworkError() {
        if (page != 1) {
            page--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }

}
