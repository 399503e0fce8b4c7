package com.example.oaoffice.Shops.ShopUser.homePager.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Activity.CompanyActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.HomeImageAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.GoodSupplierTotalBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.ShopBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌集团
 */
public class BrandzoneActivity extends BaseActivity implements View.OnClickListener {
    private ListView listview;
    private BaseSwipeRefreshLayout bs_refresh;
    private HomeImageAdapter homeImageAdapter;
    private int pageindex=1;
    private List<ShopBean> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_brandzone);
        setView();
        GetGoodSupplierTotal();
        registShopOutLogin();
    }

    private void setView() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        listview.setEmptyView(findViewById(R.id.no_data));
        homeImageAdapter = new HomeImageAdapter(this, list);
        listview.setAdapter(homeImageAdapter);
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageindex=1;
                list.clear();
                homeImageAdapter.notifyDataSetChanged();
                GetGoodSupplierTotal();
            }
        });

        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                pageindex+=1;
                showProgressBar("");
                GetGoodSupplierTotal();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(BrandzoneActivity.this, CompanyActivity.class)
                        .putExtra("supID",list.get(position).getID()+""));
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void GetGoodSupplierTotal() {
        Map<String, String> map = new HashMap<>();
        map.put("pagesize", "15");
        map.put("pageindex", pageindex+"");
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.shop.example/HomePage/GetGoodSupplierTotal", map, mHandler, 8199);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            switch (what) {
                case SUCCESS:
                    cancleProgressBar();
                    final String json = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8199:
                            LogUtil.logWrite("GetGoodSupplierTotal", json);
                            GoodSupplierTotalBean bean = new Gson().fromJson(json, GoodSupplierTotalBean.class);
                            if (bean.getReturnCode().equals("200")) {
                                if(bean.getReturnData().size()>0){
                                    list.addAll(bean.getReturnData().get(0).getData());
                                }else{
                                    pageindex-=1;
                                }
                                homeImageAdapter.notifyDataSetChanged();
                            }else{
                                ToastUtils.disPlayShort(BrandzoneActivity.this,bean.getMsg());
                            }

                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    if (pageindex > 1) {
                        pageindex -= 1;
                    }
                    break;
            }
        }
    };

    @Override
    public void NetworkError() {
        mHandler.sendEmptyMessage(FAIL);
    }
}
