/*
 * Shows a two-pane category browser: a left list of top-level categories taken from a HomeBean,
 * and a right grid of entries fetched from the server for the selected category. Selecting a left
 * item highlights it, empties the grid and posts a request. The reply comes back through a
 * per-request Handler, which forwards to mHandler only while it is still the newest one. mHandler
 * then refills the shared list that the right adapter reads. Tapping a grid entry opens
 * ProductListActivity with that entry's name and ID. setHomeBean must run after onCreateView,
 * because it binds to lsv_left.
 */
package com.example.oaoffice.Shops.ShopUser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.MessageActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.SearchActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.HomeBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.SupplierBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.YijifenleiBean;
import com.example.oaoffice.Shops.ShopUser.sort.activity.ProductListActivity;
import com.example.oaoffice.Shops.ShopUser.sort.adapter.SortLeftAdapter;
import com.example.oaoffice.Shops.ShopUser.sort.adapter.SortRightAdapter;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private ListView lsv_left;
    private GridView grd_right;
    private SortLeftAdapter sortLeftAdapter;
    private SortRightAdapter sortRightAdapter;
    private List<YijifenleiBean> Yijifenlei;
    private View messages;
    private View messagedot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sort, null);
        initView();
        return view;
    }

    private void initView() {
        messages = view.findViewById(R.id.messages);
        messages.setOnClickListener(this);
        messagedot = view.findViewById(R.id.messagedot);
        lsv_left = (ListView) view.findViewById(R.id.lsv_left);
        grd_right = (GridView) view.findViewById(R.id.grd_right);
        view.findViewById(R.id.search).setOnClickListener(this);
        // The right adapter is built on the list field itself, so the grid changes only through
        // clear/addAll followed by notifyDataSetChanged. Assigning a new list object would leave
        // the adapter on the old one.
        sortRightAdapter = new SortRightAdapter(getActivity(), list);
        grd_right.setAdapter(sortRightAdapter);
        grd_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // type is always "1" from this screen; the numeric ID becomes a string by
                // concatenation with an empty string.
                startActivity(new Intent(getActivity(), ProductListActivity.class)
                        .putExtra("type", "1")
                        .putExtra("Name", list.get(i).getCategorieName())
                        .putExtra("categoryid", list.get(i).getID() + ""));
                getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * This field is declared below initView, but field initializers run at construction, so the
     * list exists before onCreateView uses it.
     */
    private List<SupplierBean.ReturnDataBean.DataBean> list = new ArrayList<>();

    public void setHomeBean(HomeBean bean) {
        Yijifenlei = bean.getYijifenlei();
        // Loads the first category's entries right away. With no categories nothing is requested
        // and the grid stays empty.
        if (Yijifenlei.size() > 0)
            GetSupplierByWhere(Yijifenlei.get(0).getID() + "");
        sortLeftAdapter = new SortLeftAdapter(getActivity(), Yijifenlei);
        lsv_left.setAdapter(sortLeftAdapter);
        lsv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sortLeftAdapter.setType(i);
                sortLeftAdapter.notifyDataSetChanged();
                GetSupplierByWhere(Yijifenlei.get(i).getID() + "");
                // Clears the grid as soon as a new category is tapped, so the previous category's
                // entries are not shown while the new request is pending.
                list.clear();
                sortRightAdapter.notifyDataSetChanged();
            }
        });
    }

    private void GetSupplierByWhere(String pid) {
        Map<String, String> map = new HashMap<>();
        map.put("PID", pid);
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // Each request gets a fresh Handler that acts as a token. If the user taps A and then B,
        // A's reply reaches a handler that is no longer currentSupplierHandler and is dropped. A
        // late answer for A therefore cannot overwrite B's grid.
        currentSupplierHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (this == currentSupplierHandler) mHandler.handleMessage(msg);
            }
        };
        // 8196 comes back as msg.arg1 and selects the parsing branch in mHandler.
        postString("http://api.shopserver.example/HomePage/GetSupplierByWhere", map, currentSupplierHandler, 8196);
    }

    private Handler currentSupplierHandler;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On failure only the progress bar is hidden, and the grid keeps whatever it held.
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String Json = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8196:
                            SupplierBean supplierBean = new Gson().fromJson(Json, SupplierBean.class);
                            // The grid is emptied for every parsed reply. A code other than "200"
                            // therefore leaves it blank, and only the server message is shown.
                            list.clear();
                            sortRightAdapter.notifyDataSetChanged();
                            if (supplierBean.getReturnCode().equals("200")) {
                                // Entries are taken only from the first element of ReturnData.
                                list.addAll(supplierBean.getReturnData().get(0).getData());
                                sortRightAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.disPlayShortCenter(getActivity(), supplierBean.getMsg());
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.messages:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    public void setNoReadMessageCount(int noReadMessageCount) {
        if (noReadMessageCount > 0) {
            messagedot.setVisibility(View.VISIBLE);
        } else {
            messagedot.setVisibility(View.GONE);
        }
    }
}
