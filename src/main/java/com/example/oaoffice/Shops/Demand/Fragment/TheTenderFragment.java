/*
 * Shows a paged list of tenders for the user's company, 20 rows per page, and reuses the service
 * list layout. Loading is driven by setUserVisibleHint rather than onCreateView: each time the
 * fragment becomes visible, the list resets to page 1 and reloads. Pull-to-refresh does the same
 * reset, and load-more increments pageindex before calling GetTenderList. mHandler parses replies
 * into the shared items list that backs the adapter, and it rolls pageindex back when a later page
 * is empty or the request fails. Tapping a row opens the detail screen with only that row's ID.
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
import com.example.oaoffice.Shops.Demand.Activity.TheTenderDetailActivity;
import com.example.oaoffice.Shops.Demand.Adapter.TheTenderAdapter;
import com.example.oaoffice.Shops.Demand.Bean.TenderBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TheTenderFragment extends BaseFragment {
    private BaseSwipeRefreshLayout bs_refresh;
    private TheTenderAdapter adapter;
    /**
     * One-based page number sent as Pageindex. GetTenderList reads it at call time, so it must be
     * set before that call.
     */
    private int pageindex = 1;
    private List<TenderBean.ReturnDataBean.DataBean> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the service list layout, so that layout must provide the listview, no_data and
        // bs_refresh ids looked up in intView.
        View view = inflater.inflate(R.layout.servicefragment, null);
        intView(view);
        // No request here; the first load comes from setUserVisibleHint.
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible it starts again from page 1 with an empty list,
        // so rows from an earlier visit are not mixed with the new ones.
        if(isVisibleToUser){
            pageindex=1;
            items.clear();
            // This can run before onCreateView has created the adapter, and the guard skips the
            // notify in that case.
            if(adapter!=null)
            adapter.notifyDataSetChanged();
            showProgressBar(getActivity(),"");
            GetTenderList();
        }
    }

    private void GetTenderList() {
        Map<String, String> params = new HashMap<>();
        // Unlike the service list request, the keys here are capitalized Pagesize and Pageindex,
        // and the request carries CompanyID instead of supID.
        params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("Pagesize", "20");
        params.put("Pageindex", pageindex + "");
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // 8263 is the tag that mHandler matches against msg.arg1 for this reply.
        postString("http://api.oa-service.example/Product/GetTenderList", params, mHandler, 8263);
    }

    private void intView(View view) {
        ListView listview = view.findViewById(R.id.listview);
        listview.setEmptyView(view.findViewById(R.id.no_data));
        adapter = new TheTenderAdapter(getActivity(), items);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row's ID, turned into a String, is passed; the detail screen gets no
                // other row data.
                startActivity(new Intent(getActivity(), TheTenderDetailActivity.class).putExtra("ID",items.get(position).getID()+""));
            }
        });

        bs_refresh = view.findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging and rows are reset before page 1 is requested, so the reply starts a
                // fresh list.
                pageindex=1;
                items.clear();
                adapter.notifyDataSetChanged();
                GetTenderList();
            }
        });

        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Advanced before the call because GetTenderList reads it; an empty or failed
                // reply lowers it again.
                pageindex++;
                showProgressBar(getActivity(),"");
                GetTenderList();
            }
        });
    }

    private android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            // The spinner and progress dialog stop for every message, before its outcome is
            // checked.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            switch (code) {
                case 0x00:
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8263:
                            TenderBean bean = new Gson().fromJson(result, TenderBean.class);
                            // A code other than "200" shows the server message and leaves the list
                            // and pageindex unchanged.
                            if (bean.getReturnCode().equals("200")) {
                                if (bean.getReturnData().get(0).getData().size() > 0) {
                                    items.addAll(bean.getReturnData().get(0).getData());
                                } else {
                                    // When a later page is empty, step back so the next load-more
                                    // retries it: if page 4 is empty, pageindex returns to 3. Page
                                    // 1 stays at 1.
                                    if (pageindex > 1) {
                                        pageindex--;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.disPlayShort(getActivity(), bean.getMsg());
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    // A failed request undoes the load-more increment, keeping pageindex on the
                    // last page that loaded.
                    if (pageindex > 1) {
                        pageindex--;
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
