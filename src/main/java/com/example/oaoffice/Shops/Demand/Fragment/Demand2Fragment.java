/*
 * Shows a paged list of demand releases for the user's cached city. Rows are fetched 20 at a time,
 * filtered by type and content taken from the hosting AllDemandActivity. Pull-to-refresh, and
 * onResume while this is the visible tab, reset to page 1 and clear the list. Load-more raises
 * pageindex instead. Both paths call GetDemandRelease, whose reply reaches mHandler tagged 8244.
 * mHandler appends the decoded rows to items, the list the adapter renders, and steps pageindex
 * back after a failed or empty later page so the next load-more asks for that page again.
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
import com.example.oaoffice.Shops.Demand.Activity.DemandTenderActivity;
import com.example.oaoffice.Shops.Demand.Adapter.Demand2Adapter;
import com.example.oaoffice.Shops.Demand.Bean.DemandReleaseBean;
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

public class Demand2Fragment extends BaseFragment {

    private Demand2Adapter adapter;
    /**
     * 1-based page that GetDemandRelease requests. Each full reload sets it to 1 and load-more
     * raises it. mHandler lowers it again when that page fails or is empty, never below 1.
     */
    private int pageindex = 1;
    /**
     * Last value given to setUserVisibleHint; onResume reloads only while it is true.
     */
    private boolean isVisibleToUser;
    private BaseSwipeRefreshLayout bs_refresh;
    /**
     * Shared with the adapter and changed in place, so each change needs notifyDataSetChanged
     * before the ListView shows it.
     */
    private List<DemandReleaseBean.ReturnDataBean.DataBean> items = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.demand2fragment, null);
        intView(view);
        return view;
    }


    private void intView(View view) {
        ListView listview = (ListView) view.findViewById(R.id.listview);
        // The ListView shows no_data whenever the adapter is empty, for example between a reload's
        // clear and its reply.
        listview.setEmptyView(view.findViewById(R.id.no_data));
        adapter = new Demand2Adapter(getActivity(), items);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes items directly. The row goes along as a Serializable extra,
                // with request code 100.
                startActivityForResult(new Intent(getActivity(), DemandTenderActivity.class).putExtra("DemandReleaseBean", (Serializable) items.get(i)), 100);
            }
        });
        bs_refresh = (BaseSwipeRefreshLayout) view.findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Full reload: go back to page 1 and drop the old rows first, otherwise the reply
                // would be appended after them.
                pageindex = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                showProgressBar(getActivity(), "");
                GetDemandRelease();
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more example: with 40 rows shown, pageindex goes from 2 to 3 and page 3's
                // rows are appended. If that page fails or is empty, mHandler sets it back to 2.
                pageindex++;
                showProgressBar(getActivity(), "");
                GetDemandRelease();
            }
        });
    }

    /**
     * Builds the POST form for one page of 20 rows and sends it; the reply returns on mHandler
     * with arg1 8244. The city comes from the ACache key City, or a fixed default when nothing is
     * cached. The casts require the host activity to be AllDemandActivity, otherwise they throw
     * ClassCastException. User id, company id and token come from the first entry of the logged-in
     * user's data.
     */
    private void GetDemandRelease() {
        String city = ACache.get(getActivity()).getAsString("City");
        if (city == null) {
            city = "北京";
        }
        Map<String, String> map = new HashMap<>();
        map.put("pagesize", "20");
        map.put("pageindex", pageindex + "");
        map.put("Position", city);
        map.put("status", "0");
        map.put("type", ((AllDemandActivity) getActivity()).getType());
        map.put("content", ((AllDemandActivity) getActivity()).getContent());
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.oa-demo.example/Product/GetDemandRelease", map, mHandler, 8244);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible tab reloads on resume, so hidden pages in the same host send no
        // requests.
        if (isVisibleToUser) {
            GetReDemandRelease();
        }
    }

    public void GetReDemandRelease() {
        pageindex = 1;
        items.clear();
        // adapter is created in onCreateView, so it is still null if this runs earlier.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showProgressBar(getActivity(), "");
        GetDemandRelease();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Stops the refresh spinner and the progress dialog before branching, so every reply
            // ends the loading state.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            switch (what) {
                case FAIL:
                    cancleProgressBar();
                    // Gives back load-more's increment so the next pull retries the same page.
                    if (pageindex > 1) pageindex--;
                    break;
                case SUCCESS:
                    String string = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8244:
                            DemandReleaseBean demandReleaseBean = new Gson().fromJson(string, DemandReleaseBean.class);
                            // Only ReturnCode 200 counts as success. Rows are read from the first
                            // ReturnData entry.
                            if (demandReleaseBean.getReturnCode().equals("200")) {
                                if (demandReleaseBean.getReturnData().get(0).getData().size() > 0) {
                                    items.addAll(demandReleaseBean.getReturnData().get(0).getData());
                                } else {
                                    // An empty later page means the end was passed. For example,
                                    // asking for page 4 when only 3 exist returns no rows, and
                                    // pageindex drops back to 3.
                                    if (pageindex > 1) {
                                        pageindex--;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // The server refused the request: roll the page back and show its
                                // message as a toast.
                                if (pageindex > 1) pageindex--;
                                ToastUtils.disPlayShort(getActivity(), demandReleaseBean.getMsg());
                            }
                            break;
                    }

                    break;
            }
        }

        ;
    };
}
