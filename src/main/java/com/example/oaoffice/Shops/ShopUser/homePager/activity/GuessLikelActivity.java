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
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.GuessLikeAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.GoodBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.GuessLikeBean;
import com.example.oaoffice.Shops.ShopUser.sort.activity.GoodsDetailsActivity;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.CarouselFigure.CarouselFigure;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//你可能喜欢
public class GuessLikelActivity extends BaseActivity implements View.OnClickListener {
    private BaseSwipeRefreshLayout bs_refresh;
    private ListView listview;
    private GuessLikeAdapter adapter;
    private CarouselFigure carouselfigure;
    private List<GoodBean> list1=new ArrayList<>();
    private List<GoodBean> list2=new ArrayList<>();
    private List<Integer> imgIndexes=new ArrayList<>();
    public int pageindex=1;
    private String CategorieID="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_guess_likel);
        intView();
        if(getIntent().hasExtra("CategorieID")){
            CategorieID=getIntent().getStringExtra("CategorieID");
        }else{
            CategorieID="";
        }
        showProgressBar("");
        GetGuessYouLike();
        registShopOutLogin();
    }

    private void intView() {
        listview=(ListView)findViewById(R.id.listview);
        listview.setEmptyView(findViewById(R.id.no_data));
        carouselfigure=(CarouselFigure)findViewById(R.id.carouselfigure);
        carouselfigure.setDotsGone(false);
        findViewById(R.id.ll_back).setOnClickListener(this);
        adapter=new GuessLikeAdapter(this,list2);
        listview.setAdapter(adapter);
        bs_refresh=(BaseSwipeRefreshLayout)findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageindex=1;
                list1.clear();
                list2.clear();
                adapter.notifyDataSetChanged();
                GetGuessYouLike();
            }
        });

        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                pageindex+=1;
                list2.clear();
                adapter.notifyDataSetChanged();
                showProgressBar("");
                GetGuessYouLike();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(GuessLikelActivity.this,GoodsDetailsActivity.class)
                      .putExtra("type","0")
                      .putExtra("goodsid",list2.get((int)id).getID()+""));
            }
        });
        carouselfigure.setOnImageClick(new CarouselFigure.OnImageClick() {
            @Override
            public void onClick(int position) {
                startActivity(new Intent(GuessLikelActivity.this,GoodsDetailsActivity.class)
                        .putExtra("type","0")
                        .putExtra("goodsid",list1.get(imgIndexes.get(position)).getID()+""));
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

    public void GetGuessYouLike(){
        Map<String,String> map=new HashMap<>();
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CategorieID",CategorieID);
        map.put("pageindex", pageindex+"");
        map.put("pagesize", "10");
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.shop.example/Product/GetGuessYouLike", map, mHandler, 8198);
    }

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            switch (what){
                case SUCCESS:
                    final String json = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8198:
                            GuessLikeBean bean=new Gson().fromJson(json,GuessLikeBean.class);
                            if (bean.getReturnCode().equals("200")) {
                                List<GoodBean> list=bean.getReturnData().get(0).getData();
                                if(list.size()>0){
                                   list1.addAll(list);
                                }else{
                                    pageindex-=1;
                                }
                                carouselfigure.removeAllViews();
                                List<String> imgs=new ArrayList<>();
                                imgIndexes.clear();
                              if(list1.size()<=3){
                                  list2.addAll(list1);
                                  carouselfigure.setVisibility(View.GONE);
                              }else {
                                  carouselfigure.setVisibility(View.VISIBLE);
                                  for (int i = 0; i < 3; i++) {
                                      if(!list1.get(i).getImagePath().equals("")){
                                          imgs.add(ShopConfig.P_URI+list1.get(i).getImagePath().split(";")[0]);
                                          imgIndexes.add(i);
                                      }
                                  }
                                  list2.addAll(list1.subList(3,list1.size()));
                              }
                                if(imgs.size()!=0){
                                    carouselfigure.StopMove();
                                    carouselfigure.setImage(imgs);
                                    carouselfigure.startMove(2000L);
                                }
                                adapter.notifyDataSetChanged();
                                listview.setSelection(list2.size()-bean.getReturnData().get(0).getData().size());
                            }else{
                                ToastUtils.disPlayShort(GuessLikelActivity.this, bean.getMsg());
                            }
                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    if(pageindex>1){
                        pageindex-=1;
                    }
                    list2.clear();
                    list2.addAll(list1.size()<=3?list1:list1.subList(3,list1.size()));
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void NetworkError() {
        mHandler.sendEmptyMessage(FAIL);
    }
}
