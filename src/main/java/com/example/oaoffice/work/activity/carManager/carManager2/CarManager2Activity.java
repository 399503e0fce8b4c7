/*
 * Shows a paged, searchable list of cars fetched from the server, and opens a car's detail screen
 * or the add screen when the user taps a row or the add button. Every reload path (first start,
 * typing in the search box, pull-to-refresh, load-more, returning from a child screen) adjusts the
 * shared page counter and list and then calls getCars. getCars posts the search text and page
 * number; the reply goes through replies.to(mHandler) to the handler, which appends rows to the
 * list the adapter draws. Child screens are started with request code 1, so returning from them
 * reloads the list from page 1.
 */
package com.example.oaoffice.work.activity.carManager.carManager2;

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
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.LatestReplies;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.CarManagerAdapter;
import com.example.oaoffice.work.bean.CarSBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarManager2Activity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * One-based page number sent as "ye". Load-more increments it; refresh, search and return from
     * a child screen reset it to 1; an empty page or a network error steps it back by one.
     */
    private int page = 1;
    /**
     * The adapter is built on this same list object in initView, so the ListView shows whatever is
     * added or cleared here once notifyDataSetChanged runs. Item clicks index into it by position.
     */
    private List<CarSBean.DataBean.ListBean> listBeanList = new ArrayList<>();
    private ListView lsv_car_manager;
    private CarManagerAdapter adapter;
    TextView tv_back;
    TextView task_add;
    private EditText edt_search;
    private BaseSwipeRefreshLayout bs_refresh;
    private final LatestReplies replies = new LatestReplies();

    /**
     * Stops the refresh spinner and the progress bar before looking at the message, so both stop
     * for every reply, even one whose arg1 matches no case.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            switch (msg.what) {
                case SUCCESS:
                    String response = (String) msg.obj;
                    switch (msg.arg1) {
                        case -1:
                            cancleProgressBar();
                            if (bs_refresh != null)
                                bs_refresh.setRefreshing(false);
                            break;
                        case Contants.CarList:
                            CarSBean bean = new Gson().fromJson(response, CarSBean.class);
                            if (bean.getReturnCode() == 200) {
                                // An empty page undoes the load-more increment, so the next pull
                                // asks for the same page again: page 3 comes back empty, page
                                // drops to 2, and the next onLoad requests 3 again. Page 1 is
                                // never lowered.
                                if (bean.getData().size() == 0) {
                                    if (page != 1) {
                                        page--;
                                    }
                                } else {
                                    // Only the first data entry's list is used. Rows pile up
                                    // across pages until a reset path clears the list.
                                    listBeanList.addAll(bean.getData().get(0).getList());
                                    adapter.notifyDataSetChanged();
                                }
                                // The no-data view is set after every 200 reply, so a search that
                                // matches nothing on page 1 shows it.
                                if (listBeanList.size() == 0) {
                                    findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.disPlayLong(CarManager2Activity.this, bean.getMsg());
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //     透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 设置状态栏颜色
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_car_manager2);
        initView();
        getCars();
        MyApp.getInstance().addActivity(this);
    }

    /**
     * Reads the search text at call time. Every caller sets page and clears the list, or not,
     * before calling.
     */
    private void getCars() {
        showProgressBar("");
        Map<String, String> paramas = new HashMap<>();
        // The token comes from the first entry of the logged-in user's data.
        paramas.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        paramas.put("carLicense", edt_search.getText().toString());
        paramas.put("ye", page + "");
        // keep the session token out of the log
        Map<String, String> logParamas = new HashMap<>(paramas);
        logParamas.remove("token");
        LogUtil.logWrite("car~~", logParamas.toString());
        postString("http://oa-server.example:8080/api/car/message/app/list", paramas, replies.to(mHandler), Contants.CarList);
    }

    private void initView() {
        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.addTextChangedListener(this);

        lsv_car_manager = (ListView) findViewById(R.id.lsv_car_managecarr);
        task_add = (TextView) findViewById(R.id.task_add);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        task_add.setOnClickListener(this);


        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        adapter = new CarManagerAdapter(this, listBeanList);
        lsv_car_manager.setAdapter(adapter);
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The next page is appended to the rows already shown. NetworkError or an empty
                // reply steps page back if this fetch brings nothing.
                page++;
                adapter.notifyDataSetChanged();
                getCars();
            }
        });

        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list and notifying before the request empties the screen at once,
                // so page 1 replaces the old rows instead of being appended to them.
                listBeanList.clear();
                page = 1;
                adapter.notifyDataSetChanged();
                getCars();
            }
        });

        lsv_car_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's id is passed as the "id" extra, which the detail screen reads
                // with getIntExtra.
                startActivityForResult(new Intent(CarManager2Activity.this, CarManagerDetailActivity.class)
                        .putExtra("id", listBeanList.get(position).getId()), 1);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.task_add:
                startActivityForResult(new Intent(this, AddCarManagerDetailActivity.class), 1);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void NetworkError() {
        // Undoes a load-more increment so the failed page is asked for again next time. On page 1
        // there is nothing to undo.
        if (page != 1) {
            page--;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke. The reply route is advanced before the list is cleared and page
        // 1 of the new search is requested.
        replies.next();
        listBeanList.clear();
        page = 1;
        getCars();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with request code 1 reloads from page 1, whatever the result code, so edits
        // and deletes made in the detail or add screen show up here.
        if (requestCode == 1) {
            listBeanList.clear();
            page = 1;
            getCars();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
