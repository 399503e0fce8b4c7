/*
 * Shows a paged list of the current user's service entries from the server, 20 rows per page.
 * onCreateView builds the list and requests the first page right away. Pull-to-refresh resets to
 * page 1 and clears the rows, while load-more increments pageindex before fetching. GetServerInfo
 * posts the request, and mHandler parses the reply and appends rows to the shared items list that
 * backs the adapter. pageindex is rolled back when a later page comes back empty or the request
 * fails, so the next load-more asks for that page again.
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
import com.example.oaoffice.Shops.Demand.Activity.ServiceDetailActivity;
import com.example.oaoffice.Shops.Demand.Adapter.ServiceAdapter;
import com.example.oaoffice.Shops.Demand.Bean.MyServiceBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceFragment extends BaseFragment {

    /**
     * One-based page number sent as pageindex. It is raised before a load-more request and lowered
     * again by mHandler if that page yields nothing.
     */
    private int pageindex = 1;
    /**
     * The same list object backs the adapter and both click handlers, so a list position indexes
     * straight into it. It is appended to in mHandler and cleared on refresh, each followed by
     * notifyDataSetChanged.
     */
    private List<MyServiceBean.ReturnDataBean.DataBean> items = new ArrayList<>();
    private ServiceAdapter adapter;
    private BaseSwipeRefreshLayout bs_refresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.servicefragment,null);
        intView(view);
        // The first page is requested as soon as the view exists, without waiting for a gesture.
        GetServerInfo();
        return view;
    }

    private void intView(View view) {
        ListView listview=view.findViewById(R.id.listview);
        listview.setEmptyView(view.findViewById(R.id.no_data));
        adapter=new ServiceAdapter(getActivity(),items);
        listview.setAdapter(adapter);

        bs_refresh=view.findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // pageindex and items are reset before the request, so the page-1 reply starts a
                // fresh list instead of adding to the old rows.
                pageindex=1;
                items.clear();
                adapter.notifyDataSetChanged();
                GetServerInfo();
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Advanced before the call because GetServerInfo reads it: from page 1 a load-more
                // asks for page 2, and if page 2 is empty the handler drops pageindex back to 1.
                pageindex++;
                showProgressBar(getActivity(),"");
                GetServerInfo();
            }
        });

        // Both the adapter's own item callback and the list click open the detail screen with the
        // whole row as a Serializable extra, so the cast fails unless DataBean implements
        // Serializable.
        adapter.setItemlistent(new ServiceAdapter.ItemListent() {
            @Override
            public void OnItemListent(int i) {
                startActivity(new Intent(getActivity(), ServiceDetailActivity.class).putExtra("MyServiceBean",(Serializable) items.get(i)));
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(getActivity(), ServiceDetailActivity.class).putExtra("MyServiceBean",(Serializable) items.get(i)));
            }
        });
    }

    /**
     * Reads the first entry of the logged-in user's data on every call, so that user info must
     * already be loaded.
     */
    private void GetServerInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("supID", MyApp.getInstance().getUserInfoBean().getData().get(0).getSupID() + "");
        params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("pagesize", "20");
        params.put("pageindex", pageindex + "");
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // 8256 is the tag that mHandler matches against msg.arg1 to choose this reply's parser.
        postString("http://api.oa-service.example/DemandAndTend/GetServerInfo", params,mHandler,8256);
    }

    private android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            // Every message first stops the refresh spinner and hides the progress dialog, so both
            // end whatever the outcome.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            switch (code) {
                case 0x00:
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8256:
                            Gson gson=new Gson();
                            MyServiceBean bean=gson.fromJson(result,MyServiceBean.class);
                            // Only return code "200" changes the list. Any other code shows the
                            // server's message and leaves items and pageindex as they are.
                            if(bean.getReturnCode().equals("200")){
                                if(bean.getReturnData().get(0).getData().size()>0){
                                    items.addAll(bean.getReturnData().get(0).getData());
                                }else {
                                    // An empty page means no more data. Stepping back keeps the
                                    // next load-more on the same page: if page 3 is empty,
                                    // pageindex returns to 2, so the next pull asks for 3 again.
                                    // Page 1 is never lowered.
                                    if(pageindex>1){
                                        pageindex--;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }else {
                                ToastUtils.disPlayShort(getActivity(),bean.getMsg());
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    // A failed request undoes the load-more increment in the same way an empty
                    // page does.
                    if (pageindex > 1) pageindex--;
                    break;
                default:
                    break;
            }
        }
    };


}
