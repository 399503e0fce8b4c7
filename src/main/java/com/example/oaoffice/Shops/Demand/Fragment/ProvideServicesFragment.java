/*
 * Lists the services of the supplier whose supID arrives in the fragment arguments, 20 per page,
 * from GetSupplierSaleOrService with Type 1. Becoming the visible tab and pull-to-refresh both
 * clear items and reload page 1. Load-more requests the next page. mHandler, keyed by tag 8242,
 * appends the rows to items for StoreServerAdapter. It lowers Pageindex when a request fails or a
 * later page is empty. Tapping a row opens GoodsDetailsActivity with the row's ID and type 1.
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
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.StoreServerAdapter;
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

public class ProvideServicesFragment extends BaseFragment {

    private StoreServerAdapter adapter;
    /**
     * 1-based page to request. Reloads reset it, load-more raises it, and mHandler lowers it after
     * a failed or empty later page, never below 1.
     */
    private int Pageindex = 1;
    private BaseSwipeRefreshLayout bs_refresh;
    private List<SaleOrServiceBean.ReturnDataBean.DataBean> items = new ArrayList<>();
    private ListView serverlist;
    /**
     * Supplier whose services are listed, read from the arguments key supID.
     */
    private String supID;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.provide_services, null);
        intView(view);
        // The creator must supply arguments. With none, getArguments() returns null and this call
        // throws NullPointerException.
        supID = getArguments().getString("supID");
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Read again here because the visibility hint can run before onCreateView has stored
            // supID.
            supID = getArguments().getString("supID");
            Pageindex = 1;
            items.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            showProgressBar(getActivity(), "");
            GetSupplierSaleOrService();
        }
    }

    private void GetSupplierSaleOrService() {
        Map<String, String> map = new HashMap<>();
        map.put("Pagesize", "20");
        map.put("Pageindex", Pageindex + "");
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("Type", "1");
        // Uses the supplier from the arguments, unlike MyServicesFragment, which sends the
        // logged-in user's own supID.
        map.put("supid", supID);
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.oa-demo.example/Product/GetSupplierSaleOrService", map, mHandler, 8242);
    }

    private void intView(View view) {
        serverlist = (ListView) view.findViewById(R.id.serverlist);
        serverlist.setEmptyView(view.findViewById(R.id.no_data));
        adapter = new StoreServerAdapter(getActivity(), items);
        serverlist.setAdapter(adapter);
        bs_refresh = (BaseSwipeRefreshLayout) view.findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh: page 1 and an empty list, so the reply replaces the old rows.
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
                // Load-more example: with 40 rows shown, Pageindex goes from 2 to 3. mHandler
                // restores 2 if page 3 fails or is empty.
                Pageindex++;
                showProgressBar(getActivity(), "");
                GetSupplierSaleOrService();
            }

        });

        serverlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the goods detail screen with the row's ID as the goodsid text and type 1.
                startActivity(new Intent(getActivity(), GoodsDetailsActivity.class).putExtra("goodsid", items.get(i).getID() + "").putExtra("type", "1"));
            }
        });

    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Both loading indicators stop before any branch, so every reply ends the loading
            // state.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            switch (what) {
                case FAIL:
                    cancleProgressBar();
                    // Failure: undo the increment so the next load-more retries the same page.
                    if (Pageindex > 1) {
                        Pageindex--;
                    }
                    break;
                case SUCCESS:
                    String string = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8242:
                            SaleOrServiceBean saleOrServiceBean = new Gson().fromJson(string, SaleOrServiceBean.class);
                            // ReturnCode 200 means success. Rows come from the first ReturnData
                            // entry.
                            if (saleOrServiceBean.getReturnCode().equals("200")) {
                                if (saleOrServiceBean.getReturnData().get(0).getData().size() > 0) {
                                    items.addAll(saleOrServiceBean.getReturnData().get(0).getData());
                                } else {
                                    // Empty later page: step back, for example from 4 to 3, so the
                                    // next load-more asks for page 4 again.
                                    if (Pageindex > 1) {
                                        Pageindex--;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // Any other code shows the server's message as a toast.
                                ToastUtils.disPlayShort(getActivity(), saleOrServiceBean.getMsg());
                            }
                            break;

                    }

                    break;
            }
        }

        ;
    };
}
