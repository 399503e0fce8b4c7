/*
 * Shows a paged list of shop goods that can be searched by name, sorted by one of three tabs, and
 * filtered by price and sales ranges typed into a collapsible panel. Every change of query (swipe
 * refresh, tab click, panel confirm, or GetGoodsByName from outside) resets pageindex to 1, clears
 * goodList and calls GetGoodsByWhere. Scrolling to the bottom instead increments pageindex so that
 * results are appended. GetGoodsByWhere posts the current fields to the server. mHandler takes the
 * reply, appends results to the list it shares with the adapter, and steps pageindex back when a
 * page adds nothing.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.Fragment;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.SearchProduceAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.ProductBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.SearchGoodsBean;
import com.example.oaoffice.Shops.ShopUser.sort.activity.GoodsDetailsActivity;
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

/**
 * 查询商品
 */
public class ProductFragment extends BaseFragment implements View.OnClickListener {

    private View root;
    private SearchProduceAdapter adapter;
    private ListView producelist;
    private View productscreeningwindow;
    /**
     * Tags on these views hold state. The three sort tabs use "asc"/"desc" for their direction,
     * while screening3 is "desc" while the filter panel is open and "asc" while it is closed.
     */
    private ImageView screening0, screening1, screening2,screening3;
    private TextView t_screening3;
    private BaseSwipeRefreshLayout bs_refresh;

    /**
     * 1-based page sent with each request. mHandler decrements it when a page beyond the first
     * fails or comes back empty, so the next load asks for that same page again.
     */
    private int pageindex = 1;
    /**
     * flag "0" selects the unsorted query. "1" and "2" select the sorted query, which sends flag
     * as Flag and MaxOrMin as the direction ("2" after a tab turns to asc, "1" after it turns to
     * desc). The range strings stay empty until the panel is confirmed and are sent exactly as
     * typed.
     */
    private String flag = "0", goodsName = "",
            MaxOrMin = "1", priceMin = "", priceMax = "", salesMin = "", salesMax = "";

    private EditText edit_price1, edit_price2, edit_num1, edit_num2;
    private View sure;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.productfragment, null);
        intView(root);
        // The first page is requested as soon as the view exists, with flag "0" and empty filters.
        GetGoodsByWhere();
        return root;
    }

    /**
     * The adapter holds this same list instance, so it is only cleared or appended in place, each
     * time followed by notifyDataSetChanged.
     */
    private List<ProductBean> goodList = new ArrayList<>();

    private void intView(View root) {
        root.findViewById(R.id.sure).setOnClickListener(this);
        root.findViewById(R.id.v_screening0).setOnClickListener(new ScreeninglListent());
        root.findViewById(R.id.v_screening1).setOnClickListener(new ScreeninglListent());
        root.findViewById(R.id.v_screening2).setOnClickListener(new ScreeninglListent());
        // The filter tab uses the fragment's own onClick; the three sort tabs use the inner
        // listener.
        root.findViewById(R.id.v_screening3).setOnClickListener(this);

        productscreeningwindow = root.findViewById(R.id.productscreeningwindow);
        setWindDailog();
        producelist = (ListView) root.findViewById(R.id.producelist);
        producelist.setEmptyView(root.findViewById(R.id.no_data));
        screening0 = (ImageView) root.findViewById(R.id.screening0);
        screening1 = (ImageView) root.findViewById(R.id.screening1);
        screening2 = (ImageView) root.findViewById(R.id.screening2);

        screening3 = (ImageView) root.findViewById(R.id.screening3);
        t_screening3 = (TextView) root.findViewById(R.id.t_screening3);

        // Sort tabs start descending, so the first click turns a tab to ascending; the filter tab
        // starts in its closed state.
        screening0.setTag("desc");
        screening1.setTag("desc");
        screening2.setTag("desc");
        screening3.setTag("asc");

        adapter = new SearchProduceAdapter(getActivity(), goodList);
        producelist.setAdapter(adapter);
        producelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes goodList directly, which holds because the adapter was
                // built on that list.
                startActivity(new Intent(getActivity(), GoodsDetailsActivity.class)
                        .putExtra("type", "0")
                        .putExtra("goodsid", "" + goodList.get(position).getID()));
            }
        });
        bs_refresh = (BaseSwipeRefreshLayout) root.findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh relies on the swipe indicator, so unlike the other resets it opens no
                // progress dialog.
                pageindex = 1;
                goodList.clear();
                adapter.notifyDataSetChanged();
                GetGoodsByWhere();
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Keeps the current list and filters and asks for the next page; mHandler undoes
                // the increment if nothing is added.
                pageindex++;
                showProgressBar(getActivity(), "");
                GetGoodsByWhere();
            }
        });
    }

    private void setWindDailog() {
        edit_price1 = (EditText) productscreeningwindow.findViewById(R.id.edit_price1);
        edit_price2 = (EditText) productscreeningwindow.findViewById(R.id.edit_price2);
        edit_num1 = (EditText) productscreeningwindow.findViewById(R.id.edit_num1);
        edit_num2 = (EditText) productscreeningwindow.findViewById(R.id.edit_num2);
        sure = productscreeningwindow.findViewById(R.id.sure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // Confirming closes the panel and returns the filter tab to its closed state. It
                // then copies the four range fields as typed, without checking that they are
                // numbers or that min is below max.
                screening3.setImageDrawable(getResources().getDrawable(R.mipmap.screening1));
                screening3.setTag("asc");
                t_screening3.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                productscreeningwindow.setVisibility(View.GONE);
                salesMin = edit_num1.getText().toString();
                salesMax = edit_num2.getText().toString();

                priceMin = edit_price1.getText().toString();
                priceMax = edit_price2.getText().toString();

                showProgressBar(getActivity(), "");
                pageindex = 1;
                goodList.clear();
                adapter.notifyDataSetChanged();
                GetGoodsByWhere();
                break;

            case R.id.v_screening3:

                // Only toggles the panel and does not reload; only the confirm button applies the
                // ranges.
                if (screening3.getTag().toString().equals("desc")) {
                    screening3.setImageDrawable(getResources().getDrawable(R.mipmap.screening1));
                    screening3.setTag("asc");
                    t_screening3.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    productscreeningwindow.setVisibility(View.GONE);
                } else {
                    screening3.setImageDrawable(getResources().getDrawable(R.mipmap.screening2));
                    t_screening3.setTextColor(getActivity().getResources().getColor(R.color.homeColor));
                    screening3.setTag("desc");
                    productscreeningwindow.setVisibility(View.VISIBLE);
                }

                break;

        }
    }

    /**
     * Entry point for a search box outside this fragment. Call it only after onCreateView, since
     * it uses the adapter built there. The sort and range filters stay as they are, and no
     * progress dialog is shown.
     */
    public void GetGoodsByName(String goodsName) {
        this.goodsName = goodsName;
        pageindex = 1;
        goodList.clear();
        adapter.notifyDataSetChanged();
        GetGoodsByWhere();
    }

    /**
     * Both branches send the user id and token from the first entry of the logged-in user's data,
     * page size 10, and the current name and range filters; only the sorted branch adds Flag and
     * MaxOrMin. Both replies reach mHandler tagged 8209.
     */
    private void GetGoodsByWhere() {
        switch (flag) {
            case "0":
                Map<String, String> params2 = new HashMap<String, String>();
                params2.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
                params2.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
                params2.put("salesMin", salesMin);
                params2.put("goodsName", goodsName);

                params2.put("salesMax", "" + salesMax);
                params2.put("pagesize", "10");
                params2.put("pageindex", "" + pageindex);
                params2.put("priceMin", priceMin);
                params2.put("priceMax", priceMax);
                postString("https://api.shop.example/HomePageSelectSup/GetGoodsByWhere", params2, mHandler, 8209);
                break;
            default:
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
                params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());

                params.put("goodsName", goodsName);
                params.put("salesMin", salesMin);
                params.put("salesMax", "" + salesMax);
                params.put("pagesize", "10");
                params.put("pageindex", "" + pageindex);
                params.put("priceMin", priceMin);
                params.put("priceMax", priceMax);
                params.put("Flag", flag);
                params.put("MaxOrMin", MaxOrMin);
                postString("https://api.shop.example/HomePageSelectSup/GetGoodsByWhereSort", params, mHandler, 8209);
                break;
        }

    }


    /**
     * The clicked tab flips its direction, the other two are reset to descending, and the list
     * then reloads from page 1.
     */
    private class ScreeninglListent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.v_screening0:
                    if (screening0.getTag().toString().equals("desc")) {
                        screening0.setImageDrawable(getResources().getDrawable(R.mipmap.screening3));
                        screening0.setTag("asc");
                    } else {
                        screening0.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
                        screening0.setTag("desc");
                    }
                    // This tab changes only its icon; with flag "0" neither Flag nor MaxOrMin is
                    // sent, so its direction never reaches the server.
                    flag = "0";
                    setScreening(screening1, screening2);
                    break;
                case R.id.v_screening1:
                    if (screening1.getTag().toString().equals("desc")) {
                        screening1.setImageDrawable(getResources().getDrawable(R.mipmap.screening3));
                        screening1.setTag("asc");
                        // Example: from the initial "desc", one click makes this tab "asc" and
                        // sends Flag "1" with MaxOrMin "2"; a second click sends MaxOrMin "1".
                        MaxOrMin = "2";
                    } else {
                        screening1.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
                        screening1.setTag("desc");
                        MaxOrMin = "1";
                    }
                    flag = "1";
                    setScreening(screening0, screening2);
                    break;
                case R.id.v_screening2:
                    if (screening2.getTag().toString().equals("desc")) {
                        screening2.setImageDrawable(getResources().getDrawable(R.mipmap.screening3));
                        screening2.setTag("asc");
                        MaxOrMin = "2";
                    } else {
                        screening2.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
                        screening2.setTag("desc");
                        MaxOrMin = "1";
                    }
                    flag = "2";
                    setScreening(screening1, screening0);
                    break;
            }
            showProgressBar(getActivity(), "");
            pageindex = 1;
            goodList.clear();
            adapter.notifyDataSetChanged();
            GetGoodsByWhere();
        }

        /**
         * The parameter names shadow the fields; each caller passes the two tabs that were not
         * clicked.
         */
        private void setScreening(ImageView screening1, ImageView screening0) {
            screening1.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
            screening1.setTag("desc");
            screening0.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
            screening0.setTag("desc");
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Clears both the progress dialog and the swipe indicator on every reply, success or
            // failure, so neither stays on screen.
            cancleProgressBar();
            bs_refresh.setRefreshing(false);
            switch (what) {
                case FAIL:
                    cancleProgressBar();
                    // Example: a load-more that raised pageindex from 2 to 3 and then failed sets
                    // it back to 2, so the next scroll asks for page 3 again; page 1 is never
                    // lowered.
                    if (pageindex > 1) {
                        pageindex--;
                    }
                    break;
                case SUCCESS:
                    String json = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8209:
                            SearchGoodsBean searchGoodsBean = new Gson().fromJson(json, SearchGoodsBean.class);
                            // Only return code "200" counts as success; any other code shows the
                            // server's message and rolls back the page as a failure does.
                            if (searchGoodsBean.getReturnCode().equals("200")) {
                                // An empty page means there are no more results, so the page is
                                // stepped back and the list stays as it was.
                                if (searchGoodsBean.getReturnData().get(0).getData().size() > 0) {

                                    goodList.addAll(searchGoodsBean.getReturnData().get(0).getData());
                                } else {
                                    if (pageindex > 1) {
                                        pageindex--;
                                    }
                                }
                                adapter.notifyDataSetChanged();

                            } else {
                                ToastUtils.disPlayShort(getActivity(), searchGoodsBean.getMsg());
                                if (pageindex > 1) {
                                    pageindex--;
                                }
                            }
                            break;
                    }
                    break;
            }
        }
    };
}
