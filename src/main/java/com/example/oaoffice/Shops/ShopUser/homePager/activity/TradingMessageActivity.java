/*
 * Pages through messages requested with type "0" from the same endpoint and tag as the system
 * message list, and opens the trading detail screen for a tapped row. Returning to the screen or
 * pulling to refresh resets to page 1 and clears the rows; load-more advances pageindex. mHandler
 * appends each page's rows to items, the adapter's backing list, and steps pageindex back after a
 * failure or an empty page, so the next load-more retries or stays at the end.
 */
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
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.TradingAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.MessagesListBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradingMessageActivity extends BaseActivity implements View.OnClickListener{


    private ListView messages;
    private TradingAdapter adapter;
    private BaseSwipeRefreshLayout bs_refresh;
    /**
     * 1-based page counter; it advances on load-more and is rolled back by the handler when that
     * page brings nothing.
     */
    private int pageindex=1;
    private List<MessagesListBean.ReturnDataBean.DataBean> items=new ArrayList<>();
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Failure puts the counter back one page, e.g. from 4 to 3, so swiping up again
                // requests page 4 once more; page 1 is kept as is.
                case FAIL:
                    bs_refresh.setRefreshing(false);
                    cancleProgressBar();
                    if(pageindex>1){
                        pageindex--;
                    }
                    break;
                case SUCCESS:
                    bs_refresh.setRefreshing(false);
                    cancleProgressBar();
                    String strbean=(String)msg.obj;
                    // The response is parsed only when arg1 matches the 0x2045 tag given to
                    // postString in GetSystemAndTransactionMessages.
                    switch (msg.arg1){
                        case 0x2045:
                            MessagesListBean bean=new Gson().fromJson(strbean,MessagesListBean.class);
                            if(bean.getReturnCode().equals("200")){
                                if(bean.getReturnData().get(0).getData().size()>0){
                                    items.addAll(bean.getReturnData().get(0).getData());
                                }else {
                                    if(pageindex>1){
                                        pageindex--;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }else {
                                ToastUtils.disPlayShort(TradingMessageActivity.this,bean.getMsg());
                            }
                            break;
                    }

                    break;
            }
        }
    };

    @Override
    public void NetworkError() {
        // Network errors go through the FAIL branch, so the refresh indicator and spinner are
        // closed and the page counter is rolled back.
        mHandler.sendEmptyMessage(FAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            //设置状态栏颜色
            tintManager.setStatusBarTintResource(R.color.mainColor);

        }
        setContentView(R.layout.activity_trading_message);
        intView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate and whenever the user comes back from the detail screen,
        // so the list is always rebuilt starting at page 1.
        pageindex=1;
        items.clear();
        adapter.notifyDataSetChanged();
        showProgressBar("");
        GetSystemAndTransactionMessages();
    }

    private void intView() {
        findViewById(R.id.ll_back).setOnClickListener(this);


        messages=(ListView)findViewById(R.id.messages);
        // While items is empty, the ListView swaps in the no_data view.
        messages.setEmptyView(findViewById(R.id.no_data));
        adapter=new TradingAdapter(this,items);
        messages.setAdapter(adapter);
        messages.setOnItemClickListener(itemclick);

        bs_refresh=(BaseSwipeRefreshLayout)findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageindex=1;
                items.clear();
                adapter.notifyDataSetChanged();
                showProgressBar("");
                GetSystemAndTransactionMessages();
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Advanced before the request is sent; mHandler reverses it if the page fails or
                // is empty.
                pageindex++;
                showProgressBar("");
                GetSystemAndTransactionMessages();
            }
        });
    }

    AdapterView.OnItemClickListener itemclick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Hands the tapped row's bean to the detail screen as a Serializable extra under the
            // "MessagesListBean" key.
            startActivity(new Intent(TradingMessageActivity.this,TradingMessageDetailActivity.class).putExtra("MessagesListBean", (Serializable) items.get(position)));
        }
    };

    public void GetSystemAndTransactionMessages() {
        Map<String,String> map=new HashMap<>();
        // The type parameter is what separates this list from the one requested with type "1"; the
        // endpoint, page size and response tag are the same.
        map.put("type","0");
        map.put("pageindex",pageindex+"");
        map.put("pagesize","20");
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.office-mall.example/Mall/GetSystemAndTransactionMessages",map,mHandler,0x2045);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
