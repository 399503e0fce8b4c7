/*
 * Shows a paged list of goods for one category, with a horizontal strip of categories above it
 * built from the Yijifenlei extra. Every load goes through GetShoppingGoodsCategorieDetail, which
 * posts the current categorieid and Pageindex. The reply comes back to mHandler tagged 8197, which
 * appends the goods to list and refreshes the list adapter. Pull-to-refresh and a category tap
 * both reset Pageindex to 1 and clear list before loading, while load-more only increments
 * Pageindex, so list holds pages 1 through Pageindex in order. Tapping a row opens the goods
 * detail screen for that good.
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
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.MoreHotAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.MoreHotRecycleAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.GoodBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.MoreTypeBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.ShoppingGoods;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.YijifenleiBean;
import com.example.oaoffice.Shops.ShopUser.sort.activity.GoodsDetailsActivity;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreHotActivity extends BaseActivity implements View.OnClickListener {
    private MoreHotAdapter adapter;
    /**
     * Category chips for the strip. They are built one-to-one and in the same order as yijifenlei,
     * so a position in this list is also a position in yijifenlei.
     */
    private List<MoreTypeBean> items=new ArrayList<>();
    private ListView listview;
    private MoreHotRecycleAdapter recycleadapter;
    /**
     * Goods rows shared by reference with MoreHotAdapter; the code only ever clears or appends to
     * it, each time followed by notifyDataSetChanged.
     */
    private List<GoodBean> list=new ArrayList<>();
    private BaseSwipeRefreshLayout bs_refresh;
    /**
     * Page last requested, starting at 1. Load-more raises it before the request, and the handler
     * lowers it again when that page comes back empty or fails.
     */
    private int Pageindex=1;
    private List<YijifenleiBean> yijifenlei;
    /**
     * Category id sent with every request; it stays empty until a chip is tapped, then is set from
     * yijifenlei's ID at the tapped position.
     */
    private String categorieid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上版本可以使用沉浸式状态透明栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_more_hot);
        // Views and adapters must exist before any reply can reach mHandler, which uses adapter
        // and bs_refresh.
        intView();
        if (getIntent().hasExtra("Yijifenlei")){
            yijifenlei= (List<YijifenleiBean>) getIntent().getSerializableExtra("Yijifenlei");
            for (int i=0;i<yijifenlei.size();i++){
                // Only the first category starts out marked selected.
                if (i==0){
                    items.add(new MoreTypeBean(yijifenlei.get(i).getCategorieName(),yijifenlei.get(i).getImagePath(),true));
                }else{
                    items.add(new MoreTypeBean(yijifenlei.get(i).getCategorieName(),yijifenlei.get(i).getImagePath(),false));
                }
            }
        }
        // The first page is requested right away; mHandler hides the spinner again when the reply
        // arrives.
        showProgressBar("");
        GetShoppingGoodsCategorieDetail();
        registShopOutLogin();
    }
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            // Any reply, success or failure, ends both the pull-refresh animation and the progress
            // dialog.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            switch (i) {
                case SUCCESS:
                    String data= (String) msg.obj;
                    switch (msg.arg1){
                        // 8197 is the tag GetShoppingGoodsCategorieDetail passes to postString, so
                        // only goods-page replies land here.
                        case 8197://商品详情

                            ShoppingGoods bean=new Gson().fromJson(data,ShoppingGoods.class);
                            if (bean.getReturnCode().equals("200")){
                                // Goods sit in the first data entry of the first return-data
                                // entry. This local list shadows the field, which is why the
                                // qualified name is used below.
                                List<GoodBean> list=bean.getReturnData().get(0).getData().get(0).getGoodsDetail();
                                if (list.size()>0){
                                    MoreHotActivity.this.list.addAll(list);
                                }else{
                                    // An empty page undoes the increment from onLoad, so the next
                                    // load-more asks for the same page again; e.g. after pages 1
                                    // and 2 are loaded, an empty page 3 sets Pageindex back to 2.
                                    Pageindex--;
                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                ToastUtils.disPlayShort(MoreHotActivity.this,bean.getMsg());
                            }
                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    // A failed page-1 request keeps Pageindex at 1, while a later failed page
                    // undoes the load-more increment.
                    if (Pageindex > 1) {
                        Pageindex--;
                    }
                    break;
            }
        }
    };

    @Override
    public void NetworkError() {
        mHandler.sendEmptyMessage(FAIL);
    }
    //商品详情接口
    public void GetShoppingGoodsCategorieDetail(){
        // Pagesize is fixed at 15; userid and token come from the first entry of the logged-in
        // user's data.
        Map<String,String> map=new HashMap<>();
        map.put("categorieid",categorieid);
        map.put("Pagesize","15");
        map.put("Pageindex",""+Pageindex);
        map.put("userid",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        String url="https://api.shop.example/Product/GetShoppingGoodsCategorieDetail";
        postString(url,map,mHandler,8197);

    }
    private void intView() {
        bs_refresh= (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts over from page 1. The list is emptied and redrawn first so the old rows
                // vanish before the new ones arrive.
                Pageindex=1;
                list.clear();
                adapter.notifyDataSetChanged();
                GetShoppingGoodsCategorieDetail();
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Incremented before the request so it asks for the next page; mHandler reverts
                // this if that page is empty or fails.
                Pageindex++;
                showProgressBar("");
                GetShoppingGoodsCategorieDetail();
            }
        });
        listview= (ListView) findViewById(R.id.listview);
        // no_data shows whenever the adapter is empty, e.g. between a reset and the first reply.
        listview.setEmptyView(findViewById(R.id.no_data));
        findViewById(R.id.ll_back).setOnClickListener(this);
        adapter=new MoreHotAdapter(this,list);
        listview.setAdapter(adapter);
        RecyclerView recycler = ((RecyclerView) findViewById(R.id.recycler));
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recycler.setLayoutManager(linearLayoutManager);
        recycleadapter=new MoreHotRecycleAdapter(items,this);
        recycler.setAdapter(recycleadapter);
        recycleadapter.setItemClicK(new MoreHotRecycleAdapter.ItemClicK() {
            @Override
            public void OnItemClicK(int position) {
                // Clears every flag first so that exactly one chip is selected after the tap.
                for (int i=0;i<items.size();i++){
                    items.get(i).setSelect(false);
                }
                items.get(position).setSelect(true);
                list.clear();
                Pageindex=1;
                recycleadapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                showProgressBar("");
                // position indexes yijifenlei directly because items was built from it in the same
                // order.
                categorieid=yijifenlei.get(position).getID()+"";
                GetShoppingGoodsCategorieDetail();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the row id as an index into list; type 0 and the good's ID are passed as
                // string extras.
                startActivity(new Intent(MoreHotActivity.this,GoodsDetailsActivity.class).putExtra("type","0").putExtra("goodsid",list.get((int)id).getID()+""));
            }


        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
