/*
 * Lists service requests, 20 per page, filtered by the current city and by the host's search
 * content and type, and opens a detail screen for the tapped entry. A full reload through
 * GetReGetService runs on pull-to-refresh and on every onResume while the fragment is marked
 * visible. Load-more only raises pageindex and calls GetService. GetService reads its filters from
 * the host, which must be an AllDemandActivity, and takes the city from the ACache entry "City".
 * mHandler appends each returned page to items, the list the adapter shares, and rolls pageindex
 * back when a request fails, returns nothing or is refused.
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
import com.example.oaoffice.Shops.Demand.Activity.AllDemandActivity;
import com.example.oaoffice.Shops.Demand.Activity.ServiceDetail2Activity;
import com.example.oaoffice.Shops.Demand.Adapter.Service2Adapter;
import com.example.oaoffice.Shops.Demand.Bean.ServiceBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.configCacheUtils.ACache;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有服务请求
 */

public class Service2Fragment extends BaseFragment {
    private Service2Adapter adapter;
    /**
     * Shared with Service2Adapter and also used to look up the tapped row; it is only changed in
     * place.
     */
    private List<ServiceBean.ReturnDataBean.DataBean> items = new ArrayList<>();
    private BaseSwipeRefreshLayout bs_refresh;
    /**
     * 1-based page for the next request; it never drops below 1.
     */
    private int pageindex = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.demand2fragment, null);
        intView(view);
        return view;
    }

    private void intView(View view) {
        ListView listview = (ListView) view.findViewById(R.id.listview);
        listview.setEmptyView(view.findViewById(R.id.no_data));
        adapter = new Service2Adapter(getActivity(), items);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped bean is passed whole as a Serializable extra, so
                // ServiceBean.ReturnDataBean.DataBean must implement Serializable or the cast
                // throws.
                startActivity(new Intent(getActivity(), ServiceDetail2Activity.class).putExtra("ServiceDetail", (Serializable) items.get(position)));
            }
        });
        bs_refresh = (BaseSwipeRefreshLayout) view.findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes through the full reset, so it starts again at page 1.
                GetReGetService();
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Raised before the call; the handler lowers it again on failure, on an empty page
                // or on a non-200 code.
                pageindex++;
                showProgressBar(getActivity(), "");
                GetService();
            }
        });

    }

    /**
     * Latest visibility hint, kept so that onResume only reloads a fragment the user can see.
     */
    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
            // Only a fragment marked visible reloads on resume, and the list then restarts at page
            // 1.
            if (isVisibleToUser){
                GetReGetService();
            }
    }

    /**
     * Clears the list and restarts at page 1. The adapter check covers a call made before intView
     * has run.
     */
    public void GetReGetService() {
        showProgressBar(getActivity(), "");
        pageindex = 1;
        items.clear();
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
        GetService();

    }

    /*
    获取服务信息
     */
    private void GetService() {
        // Falls back to "北京" when no city is cached.
        String city = ACache.get(getActivity()).getAsString("City");
        if (city == null) {
            city = "北京";
        }
        Map<String, String> params = new HashMap<>();
        params.put("Position", city);
        // Casts the host activity, so this only works inside AllDemandActivity; any other host
        // throws ClassCastException here.
        params.put("content", ((AllDemandActivity) getActivity()).getContent());
        params.put("type", ((AllDemandActivity) getActivity()).getType());
        params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("pagesize", "20");
        params.put("pageindex", "" + pageindex);
        // 8245 tags this reply for the handler's arg1 switch.
        postString("https://api.demand-shop.example/Product/GetService", params, mHandler, 8245);
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            // The spinner and the dialog close before the outcome is checked.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            switch (code) {
                case FAIL:
                    cancleProgressBar();
                    if (pageindex > 1) {
                        pageindex--;
                    }
                    break;
                case SUCCESS:
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8245:
                            ServiceBean serviceBean = new Gson().fromJson(result, ServiceBean.class);
                            if (serviceBean.getReturnCode().equals("200")) {
                                    // An empty page is past the end. For example, pageindex 5 with
                                    // no rows goes back to 4, so the next load-more retries 5.
                                    if (serviceBean.getReturnData().get(0).getData().size() > 0) {
                                        items.addAll(serviceBean.getReturnData().get(0).getData());
                                    } else {
                                        if (pageindex > 1) {
                                            pageindex--;
                                        }
                                    }
                                    adapter.notifyDataSetChanged();


                            } else {
                                // Besides the toast, a refused request also rolls the page back,
                                // so the next load-more repeats the same page.
                                if (pageindex > 1) {
                                    pageindex--;
                                }
                                ToastUtils.disPlayShort(getActivity(), serviceBean.getMsg());
                            }
                            break;
                    }
                    break;
            }

        }
    };

}
