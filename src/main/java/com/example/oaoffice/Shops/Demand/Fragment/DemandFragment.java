/*
 * Lists the demands for the logged-in user's supID, 20 per page, from the GetDemandInfo endpoint.
 * Every onResume and every pull-to-refresh clears items and reloads page 1. A tap on the
 * empty-state view also clears items and repeats the request. Load-more asks for the next page.
 * GetDemandInfo sends each request. mHandler, keyed by tag 8247, appends the returned rows to
 * items for DemandAdapter and steps pageindex back when a request fails or a later page is empty.
 * Tapping a row opens its detail screen with the row as an extra.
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
import com.example.oaoffice.Shops.Demand.Activity.DemandDetailActivity;
import com.example.oaoffice.Shops.Demand.Adapter.DemandAdapter;
import com.example.oaoffice.Shops.Demand.Bean.MyDemandBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DemandFragment extends BaseFragment implements View.OnClickListener {

    private DemandAdapter adapter;
    /**
     * 1-based page to request. Reloads reset it to 1, load-more raises it, and mHandler lowers it
     * after a failed or empty later page, never below 1.
     */
    private int pageindex = 1;
    private BaseSwipeRefreshLayout bs_refresh;
    /**
     * Shared with the adapter and mutated in place, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<MyDemandBean.ReturnDataBean.DataBean> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.demandfragment, null);
        intView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt from page 1 every time the fragment resumes, including after
        // returning from the detail screen opened with request code 100.
        pageindex = 1;
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showProgressBar(getActivity(), "");
        GetDemandInfo();
    }

    private void intView(View view) {
        ListView listview = (ListView) view.findViewById(R.id.listview);
        listview.setEmptyView(view.findViewById(R.id.no_data));
        // The empty-state view also acts as a retry control, handled in onClick.
        view.findViewById(R.id.no_data).setOnClickListener(this);
        adapter = new DemandAdapter(getActivity(), items);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes items directly. The row is passed as a Serializable extra
                // under MyDemandBean.
                startActivityForResult(new Intent(getActivity(), DemandDetailActivity.class).putExtra("MyDemandBean", (Serializable) items.get(i)), 100);
            }
        });

        bs_refresh = (BaseSwipeRefreshLayout) view.findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 and an empty list, so the reply replaces the rows instead of extending
                // them.
                pageindex = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                GetDemandInfo();
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more: request the next page. mHandler undoes the increment if that page
                // fails or is empty.
                pageindex++;
                showProgressBar(getActivity(), "");
                GetDemandInfo();
            }
        });
    }

    /**
     * Sends one page request built from supID (converted to text), userid, token, page size 20 and
     * the current pageindex. The reply returns on mHandler with arg1 8247.
     */
    private void GetDemandInfo() {
        Map<String, String> paramete = new HashMap<>();
        paramete.put("supID", MyApp.getInstance().getUserInfoBean().getData().get(0).getSupID() + "");
        paramete.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        paramete.put("pagesize", "20");
        paramete.put("pageindex", pageindex + "");
        paramete.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.oa-demo.example/DemandAndTend/GetDemandInfo", paramete, mHandler, 8247);
    }


    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Both loading indicators stop before any branch, so they end whatever the reply is.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            switch (what) {
                case FAIL:
                    cancleProgressBar();
                    // Failure: undo load-more's increment so the next load retries that page. Page
                    // 1 stays 1.
                    if (pageindex > 1) {
                        pageindex--;
                    }
                    break;
                case SUCCESS:
                    String string = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8247:
                            MyDemandBean myDemandBean = new Gson().fromJson(string, MyDemandBean.class);
                            // ReturnCode 200 is success. Rows come from the first ReturnData
                            // entry.
                            if (myDemandBean.getReturnCode().equals("200")) {
                                if (myDemandBean.getReturnData().get(0).getData().size() > 0) {
                                    items.addAll(myDemandBean.getReturnData().get(0).getData());
                                } else {
                                    // Empty later page: step back, for example from 3 to 2, so the
                                    // following load-more asks for page 3 again.
                                    if (pageindex > 1) {
                                        pageindex--;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // Any other code shows the server's message as a toast.
                                ToastUtils.disPlayShort(getActivity(), myDemandBean.getMsg());
                            }
                            break;
                    }

                    break;
            }
        }

        ;
    };

    @Override
    public void onClick(View view) {
        // Retry from the empty state. It clears items and requests pageindex as it stands, without
        // resetting it.
        switch (view.getId()) {
            case R.id.no_data:
                items.clear();
                adapter.notifyDataSetChanged();
                showProgressBar(getActivity(), "");
                GetDemandInfo();
                break;

        }
    }

}
