/*
 * Shows a supplier's sales records as a paged list of 20 rows per request. A load starts when the
 * fragment becomes visible, on pull-to-refresh and on load-more. Each trigger first adjusts
 * Pageindex and items, then calls GetSupplierSalerecord, which posts the request for that page.
 * mHandler receives the reply on the main thread, appends the rows to items and notifies the
 * adapter, which reads that same list. The supplier id comes from the "supID" argument, so the
 * fragment must be created with arguments holding it.
 */
package com.example.oaoffice.Shops.Demand.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.SupplierSalerecordBean;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.ServerRecordAdapter;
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
 * 销售记录
 */

public class SalesRecordFragment extends BaseFragment {
    private ListView recordlist;
    private ServerRecordAdapter adapter;
    private BaseSwipeRefreshLayout bs_refresh;
    /**
     * 1-based page number sent with each request. It is reset to 1 on visibility or refresh,
     * raised by load-more, and rolled back when a page fails or comes back empty.
     */
    private int Pageindex = 1;
    private String supID;
    /**
     * Backing list handed to ServerRecordAdapter. The adapter reads this same instance, so it is
     * cleared and appended in place and never replaced.
     */
    private List<SupplierSalerecordBean.ReturnDataBean.DataBean> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sales_record, null);
        intView(view);
        // Read after intView; the request needs it but the view setup does not.
        supID = getArguments().getString("supID");
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page is shown the list restarts at page 1, so switching away and back
        // reloads from scratch instead of appending the same rows again.
        if (isVisibleToUser) {
            Pageindex = 1;
            items.clear();
            // The hint can arrive before onCreateView, when intView has not built the adapter yet.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Re-read here because this can run before onCreateView has stored it.
            supID = getArguments().getString("supID");
            showProgressBar(getActivity(), "");
            GetSupplierSalerecord();
        }
    }

    private void intView(View view) {
        recordlist = (ListView) view.findViewById(R.id.recordlist);
        adapter = new ServerRecordAdapter(getActivity(), items);
        recordlist.setAdapter(adapter);
        recordlist.setEmptyView(view.findViewById(R.id.no_data));
        bs_refresh = (BaseSwipeRefreshLayout) view.findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Pageindex = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                showProgressBar(getActivity(), "");
                GetSupplierSalerecord();
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is advanced before the request; the handler steps it back if the page
                // fails or is empty.
                Pageindex++;
                showProgressBar(getActivity(), "");
                GetSupplierSalerecord();
            }
        });

    }

    /**
     * 获取供应商销售记录
     */
    private void GetSupplierSalerecord() {
        Map<String, String> map = new HashMap<>();
        // Assumes a logged-in user: the first entry of the stored user info supplies both the user
        // id and the token.
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("supid", supID);
        map.put("Pagesize", "20");
        map.put("Pageindex", "" + Pageindex);
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // 8243 tags this request; the handler matches it against msg.arg1 to choose the parser.
        postString("https://api.demand-shop.example/Product/GetSupplierSalerecord", map, mHandler, 8243);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            // Stops both the refresh spinner and the progress dialog before any branch runs, so
            // they close on success, on failure and on unmatched tags alike.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            switch (code) {
                case FAIL:
                    cancleProgressBar();
                    // Undoes the load-more increment so the next pull requests the same page
                    // again; page 1 is never decremented.
                    if (Pageindex > 1) Pageindex--;
                    break;
                case SUCCESS:
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8243:
                            SupplierSalerecordBean bean = new Gson().fromJson(result, SupplierSalerecordBean.class);
                            if (bean.getReturnCode().equals("200")) {
                                // An empty page means the end was passed. With Pageindex 3
                                // returning no rows, it drops back to 2, so the next load-more
                                // asks for 3 again.
                                if (bean.getReturnData().get(0).getData().size()>0) {
                                    items.addAll(bean.getReturnData().get(0).getData());
                                }else {
                                    if (Pageindex > 1){
                                        Pageindex--;
                                    }
                                }
                                adapter.notifyDataSetChanged();

                            } else {
                                // On a non-200 code the page number is left as it is and the
                                // server message is shown.
                                ToastUtils.disPlayShort(getActivity(), bean.getMsg());
                            }
                            break;
                    }
                    break;
            }

        }
    };
}
