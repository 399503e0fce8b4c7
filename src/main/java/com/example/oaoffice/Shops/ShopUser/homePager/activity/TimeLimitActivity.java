/*
 * Lists time-limited products for one hour slot, 20 per page, with a horizontal strip of slot
 * titles above the list. Countdown and hour are seeded from TimeLimit, and a self-reposting
 * runnable ticks Countdown down once a second. When it reaches zero, the titles, hour and
 * countdown are re-read from TimeLimit and the list reloads from page 1. Tapping a slot title
 * selects it, derives a new hour and reloads, while pull-to-refresh and load-more page through the
 * same hour. All network replies come back through mHandler, which appends to goods or rolls
 * Pageindex back.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.TimeLimit;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.TimeLimitAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.TimeLimitRecycleAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.TimeLimitTypeBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.Xianshimiao;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.XianshimiaoBean;
import com.example.oaoffice.Shops.ShopUser.sort.activity.GoodsDetailsActivity;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeLimitActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView mRecycle;
    private ListView listview;
    private TimeLimitAdapter adapter;
    private TimeLimitRecycleAdapter recycleadapter;
    private List<Xianshimiao>goods=new ArrayList<>();
    private List<TimeLimitTypeBean>titles=new ArrayList<>();
    /**
     * Seconds left in the current slot, decremented once per runnable tick.
     */
    private long Countdown=0;
    private int Pageindex=1;
    /**
     * Hour slot sent with each request as a string; while it is empty, GetLimitedProductList sends
     * nothing.
     */
    private String hour="";
    private BaseSwipeRefreshLayout bs_refresh;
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
        setContentView(R.layout.activity_time_limit);
        // Both values are read before the first request because GetLimitedProductList needs hour
        // to be set.
        Countdown= TimeLimit.getLongTimeLimitTime();
        hour= TimeLimit.getStringTimeLimitTime();
        GetLimitedProductList();
        intView();
        setTitleTimeList();
        // Starts the one-second tick; the runnable reposts itself, so it keeps running until
        // onDestroy removes it.
        mHandler.postDelayed(runnable,1000);//每秒执行一次runnable.
        registShopOutLogin();
    }

    private void setTitleTimeList(){
        titles.clear();
        // Replaces the whole title list with the one from TimeLimit, so the strip matches the
        // current slot list before the adapter is refreshed.
        titles.addAll(TimeLimit.setTitleTimeList());
        TimeLimit.SelectTimeLimitTime();
        recycleadapter.notifyDataSetChanged();

    }

    private void intView() {
        findViewById(R.id.ll_back).setOnClickListener(this);


        bs_refresh=(BaseSwipeRefreshLayout)findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Pageindex=1;
                goods.clear();
                adapter.notifyDataSetChanged();
                GetLimitedProductList();
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                Pageindex++;
                GetLimitedProductList();
            }
        });
        listview=(ListView)findViewById(R.id.listview);
        listview.setEmptyView(findViewById(R.id.no_data));
        adapter=new TimeLimitAdapter(this,goods);
        listview.setAdapter(adapter);

        mRecycle=(RecyclerView)findViewById(R.id.recycler);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycle.setLayoutManager(manager);
        recycleadapter=new TimeLimitRecycleAdapter(titles,this);
        mRecycle.setAdapter(recycleadapter);
        recycleadapter.setItemClicK(new TimeLimitRecycleAdapter.ItemClicK() {
            @Override
            public void OnItemClicK(int position) {
                // Clears every selection first so that only the tapped title stays selected, which
                // onResume relies on when scrolling to it.
                for (int i=0;i<titles.size();i++){
                    titles.get(i).setSelect(false);
                }
                // Maps the title's position to an even hour starting at 8: position 0 gives "8",
                // and position 3 gives 3*2+8 = "14".
                hour=(position*2+8)+"";
                titles.get(position).setSelect(true);
                recycleadapter.notifyDataSetChanged();
                // Switching slots discards the old rows and restarts at page 1, so pages from two
                // different hours are never mixed.
                goods.clear();
                adapter.notifyDataSetChanged();
                Pageindex=1;
                GetLimitedProductList();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the product detail with type "0" and the goods ID of the row found by the
                // id the adapter reports.
                startActivity(new Intent(TimeLimitActivity.this,GoodsDetailsActivity.class).putExtra("type","0").putExtra("goodsid",goods.get((int)id).getGoodsID()+""));
            }
        });
    }
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the one-second cadence even when the zero branch below does
            // extra work.
            mHandler .postDelayed(this, 1000);//这里延时为一秒.
            if(Countdown>0){
                Countdown=Countdown-1;
            }else{
                // When the countdown reaches zero the slot has moved on, so titles, hour and
                // Countdown are re-read from TimeLimit and the list restarts from page 1 for the
                // new hour.
                setTitleTimeList();
                hour= TimeLimit.getStringTimeLimitTime();
                Countdown= TimeLimit.Countdown;
                Pageindex=1;
                goods.clear();
                adapter.notifyDataSetChanged();
                GetLimitedProductList();
            }

        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls the strip so the selected slot title is in view each time the screen comes back
        // to the front.
        for (int i=0;i<titles.size();i++){
            if(titles.get(i).isSelect()){
                mRecycle.smoothScrollToPosition(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops the per-second tick; otherwise the runnable would
        // keep reposting itself after the activity is gone.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void NetworkError() {
        mHandler.sendEmptyMessage(FAIL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    public void GetLimitedProductList() {
        if(hour.equals("")){
            // Returns before the spinner is shown, so no progress bar is left open when there is
            // no hour to ask for.
            return;
        }
        showProgressBar("");
        Map<String,String>map=new HashMap<>();
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("Pagesize","20");
        map.put("Pageindex",Pageindex+"");
        map.put("hour",hour);
        postString("http://api.office-mall.example/Product/GetLimitedProductList",map,mHandler,0x2047);
    }

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // A failed page rolls Pageindex back: failing page 2 returns it to 1, so the next
                // load-more asks for page 2 again. Page 1 stays at 1.
                case FAIL:
                    cancleProgressBar();
                    bs_refresh.setRefreshing(false);
                    if(Pageindex>1){
                        Pageindex--;
                    }
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    bs_refresh.setRefreshing(false);
                    String strbean=(String)msg.obj;
                    switch (msg.arg1){
                        case 0x2047:
                            XianshimiaoBean bean=new Gson().fromJson(strbean, XianshimiaoBean.class);
                            if(bean.getReturnCode().equals("200")){
                                goods.addAll(bean.getReturnData().get(0).getData());
                                // An empty page means nothing more exists for this hour, so
                                // Pageindex steps back to the last page that had rows.
                                if(bean.getReturnData().get(0).getData().size()==0){
                                    if(Pageindex>1){
                                        Pageindex--;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }else {
                                ToastUtils.disPlayShort(TimeLimitActivity.this,bean.getMsg());
                            }
                            break;
                    }

                    break;
            }
        }
    };
}
