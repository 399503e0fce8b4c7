/*
 * Lists the goods a supplier has on sale, 20 per page, and opens a goods detail screen when a row
 * is tapped. The first page is requested once from onCreateView. Pull-to-refresh resets to page 1
 * and load-more advances Pageindex; both end in GetSupplierSaleOrService. mHandler receives the
 * reply and appends the rows to items, the list the StoreProduceAdapter shares. It rolls the page
 * back when a request fails or returns nothing. The "supID" argument must be present before the
 * first request.
 */
package com.example.oaoffice.Shops.Demand.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.SaleOrServiceBean;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.StoreProduceAdapter;
import com.example.oaoffice.Shops.ShopUser.sort.activity.GoodsDetailsActivity;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在售商品
 */

public class SellingGoodsFragment extends BaseFragment {
    private ListView producelist;
    private String supID;
    private StoreProduceAdapter adapter;
    /**
     * Same list instance the adapter renders; it is cleared on refresh and appended once per page.
     */
    private List<SaleOrServiceBean.ReturnDataBean.DataBean> items = new ArrayList<>();
    private BaseSwipeRefreshLayout bs_refresh;
    /**
     * 1-based page sent to the server. It only goes back down on failure or an empty page, and
     * never below 1.
     */
    private int Pageindex = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selling_goods, null);
        intView(view);
        // Must be set before the request below, which puts it in the "supid" field.
        supID = getArguments().getString("supID");
        showProgressBar(getActivity(), "");
        GetSupplierSaleOrService();
        return view;

    }

    /**
     * 获取供应商出售商品或服务
     */
    private void GetSupplierSaleOrService() {
        Map<String, String> map = new HashMap<>();
        map.put("Pagesize", "20");
        map.put("Pageindex", "" + Pageindex);
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        // Type "0" is sent with this request, and the same "0" is passed as "type" to the detail
        // screen.
        map.put("Type", "0");
        map.put("supid", supID);
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // 8242 tags the reply; mHandler only parses SUCCESS messages whose arg1 equals it.
        postString("https://api.demand-shop.example/Product/GetSupplierSaleOrService", map, mHandler, 8242);
    }

    private void intView(View view) {
        producelist = (ListView) view.findViewById(R.id.producelist);
        producelist.setEmptyView(view.findViewById(R.id.no_data));
        adapter = new StoreProduceAdapter(getActivity(), items);
        producelist.setAdapter(adapter);
        bs_refresh = (BaseSwipeRefreshLayout) view.findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts at page 1 with an emptied list, so the refreshed rows replace the old
                // ones instead of following them.
                Pageindex = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                showProgressBar(getActivity(), "");
                GetSupplierSaleOrService();
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Incremented before the call; a failed or empty reply decrements it again.
                Pageindex++;
                showProgressBar(getActivity(), "");
                GetSupplierSaleOrService();
            }
        });
        producelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // position indexes items directly, which matches because the adapter shows that
               // list in order. The goods id is passed as a string.
               startActivity(new Intent(getActivity(), GoodsDetailsActivity.class)
                       .putExtra("type","0")
                       .putExtra("goodsid",items.get(position).getID()+""));
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            // The spinner and the progress dialog are closed first, whatever the outcome.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            switch (code) {
                case FAIL:
                    cancleProgressBar();
                    // Rolls back a load-more so the same page is retried; page 1 stays 1.
                    if (Pageindex > 1) Pageindex--;
                    break;
                case SUCCESS:
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8242:
                            SaleOrServiceBean bean = new Gson().fromJson(result, SaleOrServiceBean.class);
                            if (bean.getReturnCode().equals("200")) {
                                // Non-empty pages are appended. An empty one means there is no
                                // more data, so the page steps back, for example from 4 to 3, and
                                // the next load-more asks for 4 again.
                                if (bean.getReturnData().get(0).getData().size()>0) {
                                    items.addAll(bean.getReturnData().get(0).getData());
                                }else {
                                    if (Pageindex > 1){
                                        Pageindex--;
                                    }
                                }
                                // Called after either branch, so the list is redrawn whether or
                                // not rows were added.
                                adapter.notifyDataSetChanged();


                            } else {
                                // For a server error code there is only a toast; the page number
                                // is kept.
                                ToastUtils.disPlayShort(getActivity(), bean.getMsg());
                            }
                            break;
                    }
                    break;
            }

        }
    };
}
