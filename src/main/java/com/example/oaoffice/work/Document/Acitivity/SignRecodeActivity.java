/*
 * Shows a paged history list for the id passed in the intent extra "id". The page number ye starts
 * at 1: pull-to-refresh resets it and clears item, load-more increments it, and historyList posts
 * the id and page. The handler appends each returned page to item, which SignRecodeAdapter shares.
 * If the extra is absent, no initial request is sent and id stays empty.
 */
package com.example.oaoffice.work.Document.Acitivity;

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
import com.example.oaoffice.work.Document.Adapter.SignRecodeAdapter;
import com.example.oaoffice.work.Document.Bean.SignRecodeBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignRecodeActivity extends BaseActivity implements View.OnClickListener {
    private BaseSwipeRefreshLayout bs_refresh;
    private SignRecodeAdapter adapter;
    
    private List<SignRecodeBean.DataBean.ListBean> item = new ArrayList<>();
    private int ye = 1;
    /**
     * Kept in a field so refresh and load-more can query the same record again.
     */
    private String id = "";
    
    SwipeRefreshLayout.OnRefreshListener refreshlistener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reset and cleared before the request because the handler only appends pages and
            // never replaces the list.
            ye = 1;
            item.clear();
            adapter.notifyDataSetChanged();
            historyList(id);
        }
    };
    BaseSwipeRefreshLayout.OnLoadListener loadlistener = new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            // The page is advanced before the request; the handler steps it back if that page
            // comes back empty or fails.
            ye++;
            historyList(id);
        }
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            bs_refresh.setRefreshing(false);
            String data = (String) msg.obj;
            switch (msg.what) {
                case SUCCESS:
                    switch (msg.arg1) {
                        case Contants.historyList:
                            SignRecodeBean recode = new Gson().fromJson(data, SignRecodeBean.class);
                            if (recode.getCode() == 200) {
                                
                                // For an empty page or an error code, ye is stepped back when
                                // above 1, so the next load asks for the same page again; for
                                // example ye 3 returning nothing becomes 2, and the next load
                                // sends 3 again. Page 1 is never lowered.
                                if (recode.getData().getList().size() == 0) {
                                    if (ye > 1) {
                                        ye--;
                                    }
                                } else {
                                    item.addAll(recode.getData().getList());
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                if (ye > 1) {
                                    ye--;
                                }
                                ToastUtils.disPlayLong(SignRecodeActivity.this, recode.getMessage());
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // API19
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//设置状态栏颜色
        }
        setContentView(R.layout.activity_sign_recode);
        intView();
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
            historyList(id);
        }
    }
    
    private void historyList(String id) {
        showProgressBar("");
        Map map = new HashMap();
        map.put("id", id);
        // The page number is sent as a decimal string alongside the record id.
        map.put("ye",ye+"");
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://oa-server.example:8080/api/official/historyList", map, handler, Contants.historyList);
    }
    
    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(refreshlistener);
        bs_refresh.setOnLoadListener(loadlistener);
        ListView lsv = (ListView) findViewById(R.id.lsv);
        lsv.setEmptyView(findViewById(R.id.no_data));
        adapter = new SignRecodeAdapter(this, item);
        lsv.setAdapter(adapter);
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
