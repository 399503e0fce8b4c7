/*
 * Shows the signed-in user's shop orders, filtered by a horizontal strip of five status tabs, with
 * an order list below it. The position field is the selected tab and also the status filter that
 * GetMyOrder sends. Both server calls post through BaseActivity with one shared handler. A list
 * reply replaces the contents of datas, which the order adapter displays. A successful status
 * update, or a return from the pay or evaluation screen with result code 10, clears the list and
 * fetches it again. setView must run before the first request because the handler uses bs_refresh
 * and adapter, which are created there.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.sort.activity.GoodsDetailsActivity;
import com.example.oaoffice.Shops.ShopUser.userCenter.adapter.OrderAdapter;
import com.example.oaoffice.Shops.ShopUser.userCenter.adapter.OrderTypeRecycleAdapter;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.OrderBean;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.TitleType;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.TiShiDialog;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyorderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list handed to OrderAdapter; every change to it is followed by notifyDataSetChanged
     * so the list on screen stays in step.
     */
    private List<OrderBean.ReturnDataBean.DataBean> datas = new ArrayList<>();
    public OrderAdapter adapter;
    /**
     * Index of the selected tab, 0 to 4; GetMyOrder sends position - 1 as the status filter.
     */
    private int position;

    private BaseSwipeRefreshLayout bs_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            this.setTranslucentStatus(true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_myorder);
        // Without the TYPE extra, position keeps its default 0, the "全部" tab; a value outside 0 to
        // 4 makes item.get(position) in setView throw.
        if (getIntent().hasExtra("TYPE")) {
            position = getIntent().getIntExtra("TYPE", 0);
        }
        // setView must come before GetMyOrder, since the reply handler refreshes the adapter and
        // stops bs_refresh.
        setView();
        GetMyOrder();
        registShopOutLogin();
    }

    private void setView() {

        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh empties the list first so old orders vanish while the new request is
            // loading.
            @Override
            public void onRefresh() {
                datas.clear();
                adapter.notifyDataSetChanged();
                GetMyOrder();
            }
        });


        RecyclerView mRv = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        mRv.setLayoutManager(mLayoutManager);
        final List<TitleType> item = new ArrayList<TitleType>();
        item.add(new TitleType("全部", false));
        item.add(new TitleType("待付款", false));
        item.add(new TitleType("待发货", false));
        item.add(new TitleType("待收货", false));
        item.add(new TitleType("评价", false));

        // Marks the tab passed in by the caller as selected before the adapter first draws the
        // strip.
        item.get(position).setSelect(true);
        final OrderTypeRecycleAdapter typeAdapter = new OrderTypeRecycleAdapter(item, this);
        mRv.setAdapter(typeAdapter);

        typeAdapter.SetOnItemClick(new OrderTypeRecycleAdapter.ItemClick() {
            @Override
            public void OnItemClick(int position) {
                for (int i = 0; i < item.size(); i++) {
                    item.get(i).setSelect(false);
                }
                // Clears every flag and then sets one, so exactly one tab stays highlighted.
                item.get(position).setSelect(true);
                typeAdapter.notifyDataSetChanged();
                // The parameter shadows the field, so the outer field is named explicitly;
                // GetMyOrder reads it to build the status filter.
                MyorderActivity.this.position = position;
                datas.clear();
                adapter.notifyDataSetChanged();
                GetMyOrder();
            }
        });

        findViewById(R.id.tv_back).setOnClickListener(this);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.orderslist);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this);
        mLayoutManager2.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager2);
        adapter = new OrderAdapter(this, datas);
        mRecyclerView.setAdapter(adapter);

        adapter.setClickListen(new OrderAdapter.ClickListen() {
            @Override
            public void OnDeteleClick(final int position) {
                TiShiDialog.show(MyorderActivity.this, "确定删除该订单？", new TiShiDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        // Status "-1" together with the order number and type "1" asks the server
                        // to delete this order; on success the handler reloads the list.
                        UpdateOrderStatus("-1",datas.get(position).getOrderNo(),"1");
                    }

                    @Override
                    public void onCancleClick() {

                    }
                });

            }

            @Override
            public void OnPayClick(int position) {
                // Request code 100 is shared with the evaluation screen; only result code 10 from
                // either screen triggers a reload in onActivityResult.
                startActivityForResult(new Intent(MyorderActivity.this, OrderPayActivity.class).putExtra("from", "0").putExtra("Order", (Serializable) datas.get(position)), 100);
            }

            @Override
            public void GoToShop(int oderP, int goodsp) {
                // oderP selects the order and goodsp selects the item inside that order; both ids
                // are sent as strings.
                startActivity(new Intent(MyorderActivity.this, GoodsDetailsActivity.class)
                        .putExtra("type", datas.get(oderP).getData1().get(goodsp).getType() + "")
                        .putExtra("goodsid", datas.get(oderP).getData1().get(goodsp).getGoodsID() + ""));
            }
            @Override
            public void OnSubmitClick(final int position) {
                TiShiDialog.show(MyorderActivity.this, "确定已收货？", new TiShiDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        // Status "3" marks the order as received; the list is reloaded only after
                        // the server answers "200".
                        UpdateOrderStatus("3",datas.get(position).getOrderNo(),"1");
                    }

                    @Override
                    public void onCancleClick() {

                    }
                });
            }

            @Override
            public void OnEvaluationClick(int position) {
                startActivityForResult(new Intent(MyorderActivity.this, EvaluationActivity.class).putExtra("Order", (Serializable) datas.get(position)), 100);
            }
        });

    }

    /**
     * Each request is tagged with the number passed to postString, and this handler branches on
     * msg.arg1 against those same numbers: 8231 for the order list and 8232 for a status update.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The spinner and the refresh indicator are stopped on every message, so they also
            // stop when the request fails.
            cancleProgressBar();
            bs_refresh.setRefreshing(false);
            if (msg.what == SUCCESS) {
                String json = (String) msg.obj;
                switch (msg.arg1) {
                    case 8231:
                        OrderBean bean = new Gson().fromJson(json, OrderBean.class);
                        if (bean.getReturnCode().equals("200")) {
                            datas.clear();
                            // Only the first element of returnData is read; its data array
                            // replaces the whole list.
                            datas.addAll(bean.getReturnData().get(0).getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            // On a non-"200" code the current list is kept and the server's msg is
                            // shown.
                            ToastUtils.disPlayShort(MyorderActivity.this, bean.getMsg());
                        }
                        break;
                    case 8232:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Parsed as plain JSON instead of a bean, because only returnCode and
                            // msg are needed here.
                            if (jsonObject.getString("returnCode").equals("200")) {
                                datas.clear();
                                adapter.notifyDataSetChanged();
                                // A successful delete or receipt confirmation reloads the list for
                                // the tab that is still selected.
                                GetMyOrder();
                            } else {
                                ToastUtils.disPlayShort(MyorderActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, so the list stays as it was.
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    /**
     * 获取我的订单
     */
    private void GetMyOrder() {
        showProgressBar(getResources().getString(R.string.Loading));
        Map<String, String> map = new HashMap<>();
        // Tab index minus one gives the filter: "全部" at index 0 sends -1, and "待发货" at index 2
        // sends 1.
        map.put("status", (position - 1) + "");
        // Reads the first entry of the logged-in user's data for the id and token, so a user must
        // already be stored in MyApp.
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // Request code 8231 is what sends the reply to the order-list branch of the handler.
        postString("http://api.shop-service.example/Mall/GetMyOrder", map, handler, 8231);
    }

    /**
     * 修改商品订单状态
     * status：-1 删除 3 已收货
     */
    public void UpdateOrderStatus(String status, String transactionno,String type) {
        showProgressBar(getResources().getString(R.string.Loading));
        Map<String, String> map = new HashMap<>();
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("status", status);
        map.put("transactionno", transactionno);
        map.put("type", type);
        // Sent as an empty string, so the server receives only the order number to identify what
        // to change.
        map.put("goodsno","");
        postString("http://api.shop-service.example/Mall/UpdateOrderStatus", map, handler, 8232);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the pay and the evaluation screens are started with code 100; result 10 from either
        // means the orders changed, so the list is fetched again.
        if (requestCode == 100 && resultCode == 10) {
            datas.clear();
            adapter.notifyDataSetChanged();
            GetMyOrder();
        }
    }


}
