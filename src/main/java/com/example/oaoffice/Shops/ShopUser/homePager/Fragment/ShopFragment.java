/*
 * Shows a paged, sortable and filterable list of suppliers, and opens a supplier's page when an
 * item's button is tapped. onCreateView builds the views and requests the category list that fills
 * the filter grid. Every sort tap, filter confirmation, name search, pull-to-refresh or load-more
 * first updates the shared query fields (flag, MaxOrMin, the sales and rating bounds,
 * businessScope, businessnName, pageindex) and then calls GetSupplierByWhere. Requests go out
 * through postString with mHandler and a numeric tag. handleMessage uses that tag to tell category
 * replies from supplier pages and appends each page to ShopList.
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
import com.example.oaoffice.Shops.Demand.Activity.CompanyActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.GridTypeWinAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.ShopAdpter;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.AllCategorieBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.GridTypeBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.ShopBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.SupBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.YijifenleiBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.MylistDialog;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the filter-panel toggle, the panel's confirm button and the two
 * rating pickers; the three sort columns use ScreeninglListent instead.
 */
public class ShopFragment extends BaseFragment implements View.OnClickListener{
    private BaseSwipeRefreshLayout bs_refresh;
    private GridTypeWinAdapter adapter;
    private View shopscreeningwindow;
    private View sure;
    private EditText edit_num1;
    private ListView shoplist;
    private ImageView screening0;
    private ImageView screening1;
    private ImageView screening2;
    private ImageView screening3;
    private TextView t_screening3;
    private ShopAdpter shopAdpter;

    /**
     * Category entries behind the filter grid, the same list instance given to GridTypeWinAdapter,
     * so it is changed in place and then the adapter is notified.
     */
    private List<GridTypeBean> items = new ArrayList();
    /**
     * One-based page number sent with a fixed pagesize of 10. Load-more increments it, every new
     * query resets it to 1, and an empty page or a failed request steps it back by one.
     */
    private int pageindex = 1;
    private String location = "";
    /**
     * "0" sends the request to the unsorted endpoint; "1" or "2" use the sort endpoint and are
     * sent there as Flag.
     */
    private String flag = "0";
    /**
     * "1" while the active sort column shows its default "desc" tag and "2" after it is toggled to
     * "asc"; it is sent only when flag is not "0".
     */
    private String MaxOrMin = "1";
    /**
     * Set only by GetSupplierByName and then kept for every later request, including sort and
     * filter changes.
     */
    private String businessnName = "";
    private String businessScope = "";//经营范围
    private String goodRateMin = "";//好评率最低
    private String goodRateMax = "";//好评率最高
    private String salesMin = "";//销量最低
    private String salesMax = "";//销量最高

    private MylistDialog dialog;

    private TextView minNum;
    private TextView maxNum;
    private EditText edit_num2;

    /**
     * Backing list of shopAdpter, passed to it as the same instance. Code here clears or appends
     * to it and then calls notifyDataSetChanged.
     */
    private List<ShopBean> ShopList=new ArrayList<>();

    /**
     * Limits the category request to a single retry after a non-200 reply, so repeated failures
     * cannot loop.
     */
    private boolean categoriesRetried = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // intView must run before GetAllCategories, because the category reply calls
        // adapter.notifyDataSetChanged and adapter is created inside intView via setWindDailog.
        View v = inflater.inflate(R.layout.shopfragment, null);
        intView(v);
        GetAllCategories();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    private void intView(View v) {
        shopscreeningwindow = v.findViewById(R.id.shopscreeningwindow);
        // Columns 0 to 2 re-sort the list and share one listener; column 3 opens or closes the
        // filter panel, so it goes to this fragment's onClick.
        v.findViewById(R.id.v_screening0).setOnClickListener(new ScreeninglListent());
        v.findViewById(R.id.v_screening1).setOnClickListener(new ScreeninglListent());
        v.findViewById(R.id.v_screening2).setOnClickListener(new ScreeninglListent());
        v.findViewById(R.id.v_screening3).setOnClickListener(this);
        // Has to follow the lookup of shopscreeningwindow, since setWindDailog finds the confirm
        // button, inputs and grid inside that panel.
        setWindDailog();


        shoplist = (ListView) v.findViewById(R.id.shoplist);
        shoplist.setEmptyView(v.findViewById(R.id.no_data));
        screening0 = (ImageView) v.findViewById(R.id.screening0);
        screening1 = (ImageView) v.findViewById(R.id.screening1);
        screening2 = (ImageView) v.findViewById(R.id.screening2);
        screening3 = (ImageView) v.findViewById(R.id.screening3);
        t_screening3 = (TextView) v.findViewById(R.id.t_screening3);
        // Each tag stores its column's current direction, read back on the next tap. For
        // screening3 the starting "asc" means the filter panel is closed.
        screening0.setTag("desc");
        screening1.setTag("desc");
        screening2.setTag("desc");
        screening3.setTag("asc");
        shopAdpter = new ShopAdpter(getActivity(),ShopList);
        shoplist.setAdapter(shopAdpter);
        shopAdpter.setButtonClickListent(new ShopAdpter.ButtonListent() {
            @Override
            public void OnItemClickListent(int position) {
                // position indexes ShopList directly, and the ID is concatenated with "" so it
                // travels as a String extra under "supID".
                startActivity(new Intent(getActivity(), CompanyActivity.class).putExtra("supID",ShopList.get(position).getID()+""));
            }
        });


        bs_refresh = (BaseSwipeRefreshLayout) v.findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 with an empty list; no progress bar is shown
                // here because the swipe indicator is visible, and the handler stops it with
                // setRefreshing(false).
                pageindex = 1;
                ShopList.clear();
                shopAdpter.notifyDataSetChanged();
                GetSupplierByWhere();
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is advanced before the request is sent. If the reply is empty or fails,
                // the handler steps it back, so the next load asks for the same page again: at
                // page 3, a load sends 4, and an empty reply returns the index to 3.
                pageindex += 1;
                showProgressBar(getActivity(), "");
                GetSupplierByWhere();
            }
        });
    }

    private void setWindDailog() {
        sure = shopscreeningwindow.findViewById(R.id.sure);
        edit_num1 = (EditText) shopscreeningwindow.findViewById(R.id.edit_num1);
        edit_num2 = (EditText) shopscreeningwindow.findViewById(R.id.edit_num2);
        minNum = (TextView) shopscreeningwindow.findViewById(R.id.minNum);
        maxNum = (TextView) shopscreeningwindow.findViewById(R.id.maxNum);
        sure.setOnClickListener(this);
        minNum.setOnClickListener(this);
        maxNum.setOnClickListener(this);
        final NoScrollGridView gridType = (NoScrollGridView) shopscreeningwindow.findViewById(R.id.gridtype);

        adapter = new GridTypeWinAdapter(getActivity(), items);
        gridType.setAdapter(adapter);
        // A tap only flips the item's selection; the selections are read when the confirm button
        // builds businessScope.
        gridType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                items.get(i).setSelect(!items.get(i).isSelect());
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Each of columns 0 to 2 toggles its own arrow and tag, resets the other two to "desc", sets
     * flag, and then reloads from page 1.
     */
    private class ScreeninglListent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.v_screening0:
                    // Column 0 swaps its icon and tag but leaves MaxOrMin alone; with flag "0" the
                    // unsorted endpoint is used, and that endpoint does not send MaxOrMin.
                    if (screening0.getTag().toString().equals("desc")) {
                        screening0.setImageDrawable(getResources().getDrawable(R.mipmap.screening3));
                        screening0.setTag("asc");
                    } else {
                        screening0.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
                        screening0.setTag("desc");
                    }
                    flag = "0";
                    setScreening(screening1, screening2);
                    break;
                case R.id.v_screening1:
                    // A first tap moves the column from "desc" to "asc" and sends MaxOrMin "2"; a
                    // second tap restores "desc" and "1". Tapping column 1 twice therefore sends
                    // Flag 1 with MaxOrMin 2, then Flag 1 with MaxOrMin 1.
                    if (screening1.getTag().toString().equals("desc")) {
                        screening1.setImageDrawable(getResources().getDrawable(R.mipmap.screening3));
                        screening1.setTag("asc");
                        MaxOrMin = "2";
                    } else {
                        screening1.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
                        screening1.setTag("desc");
                        MaxOrMin = "1";
                    }
                    flag = "1";

                    // Resetting the other columns keeps at most one column off its default arrow,
                    // so the icons match the single flag value being sent.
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
            // Runs after any of the three cases: the list is emptied and page 1 of the new
            // ordering is requested, so old rows are never mixed with rows in a different order.
            showProgressBar(getActivity(), "");
            pageindex = 1;
            ShopList.clear();
            shopAdpter.notifyDataSetChanged();
            GetSupplierByWhere();
        }



        /**
         * Puts both given columns back to the default "desc" icon and tag.
         */
        private void setScreening(ImageView s1, ImageView s2) {

            s1.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
            s1.setTag("desc");
            s2.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
            s2.setTag("desc");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_screening3:
                // Here "desc" means the panel is open. Tapping while it is open closes it without
                // applying the inputs; only the confirm button applies them.
                if (screening3.getTag().toString().equals("desc")) {
                    screening3.setImageDrawable(getResources().getDrawable(R.mipmap.screening1));
                    screening3.setTag("asc");
                    t_screening3.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    shopscreeningwindow.setVisibility(View.GONE);
                } else {
                    screening3.setImageDrawable(getResources().getDrawable(R.mipmap.screening2));
                    t_screening3.setTextColor(getActivity().getResources().getColor(R.color.homeColor));
                    screening3.setTag("desc");
                    shopscreeningwindow.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.sure:
                // Confirming closes the panel in the same way the toggle does, then copies the
                // inputs into the query fields.
                screening3.setImageDrawable(getResources().getDrawable(R.mipmap.screening1));
                screening3.setTag("asc");
                t_screening3.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                shopscreeningwindow.setVisibility(View.GONE);

                // The sales bounds are taken as raw text with no parsing, so an empty field is
                // sent as an empty parameter.
                salesMin = edit_num1.getText().toString();
                salesMax = edit_num2.getText().toString();
                goodRateMin = minNum.getText().toString();
                goodRateMax = maxNum.getText().toString();
                // businessScope is rebuilt from scratch on each confirmation by joining the names
                // of the selected grid items with ";". Selected "A" and "C" give "A;C", and no
                // selection gives "".
                businessScope = "";
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelect())
                        if (businessScope.equals(""))
                            businessScope = items.get(i).getName();
                        else
                            businessScope = businessScope + ";" + items.get(i).getName();
                }
                showProgressBar(getActivity(), "");
                pageindex = 1;
                ShopList.clear();
                shopAdpter.notifyDataSetChanged();
                GetSupplierByWhere();
                break;
            case R.id.maxNum:

                // The max picker offers values from the current minimum up to 100, so it cannot
                // show a value below the minimum. With a minimum of 30 the list is "30" to "100"
                // (71 entries), and position 0 sets "30".
                final List<String> numbers2 = new ArrayList<>();
                if (minNum.getText().toString().equals("")) {
                    for (int i = 0; i <= 100; i++) {
                        numbers2.add(i + "");
                    }
                } else {
                    // The text parsed here is whatever the min picker last put into minNum.
                    int minValue = Integer.parseInt(minNum.getText().toString());
                    for (int i = minValue; i <= 100; i++) {
                        numbers2.add(i + "");
                    }
                }
                dialog = new MylistDialog(getActivity(), numbers2);
                dialog.SetClickListen(new MylistDialog.ClickListen() {
                    @Override
                    public void ClickListen(int postion) {
                        // postion indexes the same numbers2 list that was passed to the dialog, so
                        // the chosen row maps straight to its text.
                        maxNum.setText(numbers2.get(postion));
                    }

                    @Override
                    public void Dissmass() {

                    }
                });
                dialog.showWindow(maxNum);


                break;
            case R.id.minNum:

                // The mirror of the max picker: values run from 0 up to the current maximum. With
                // a maximum of 40 there are 41 entries, "0" to "40".
                final List<String> numbers = new ArrayList<>();
                if (maxNum.getText().toString().equals("")) {
                    for (int i = 0; i <= 100 ; i++) {
                        numbers.add(i + "");
                    }
                } else {
                    int maxValue = Integer.parseInt(maxNum.getText().toString());
                    for (int i = 0; i <= maxValue  ; i++) {
                        numbers.add(i + "");
                    }
                }
                dialog = new MylistDialog(getActivity(), numbers);
                dialog.SetClickListen(new MylistDialog.ClickListen() {
                    @Override
                    public void ClickListen(int postion) {
                        minNum.setText(numbers.get(postion));
                    }

                    @Override
                    public void Dissmass() {

                    }
                });
                dialog.showWindow(minNum);
                break;

        }


    }

    /**
     * Public entry for a name search. It stores the name, resets to page 1, and keeps the current
     * sort and filters, since GetSupplierByWhere reads all the shared fields.
     */
    public void GetSupplierByName(String businessnName) {

        this.businessnName = businessnName;
        pageindex = 1;
        ShopList.clear();
        shopAdpter.notifyDataSetChanged();
        GetSupplierByWhere();
    }


    /**
     * Receives the replies to every postString call made here. It first stops the progress bar and
     * the refresh indicator, so both end whether the request succeeded or failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            cancleProgressBar();
            bs_refresh.setRefreshing(false);
            switch (what) {
                case SUCCESS:
                    Gson gson = new Gson();
                    // arg1 holds the tag given to postString: 8208 comes from GetAllCategories and
                    // 8201 from GetSupplierByWhere.
                    int type = msg.arg1;
                    String result= (String) msg.obj;
                    switch (type){
                        // category list for the screening grid
                        case 8208:
                            AllCategorieBean AllCategorieBean = gson.fromJson(result, AllCategorieBean.class);
                            // On success the grid is rebuilt from the first ReturnData entry with
                            // every item unselected, so any earlier selections are dropped.
                            if(AllCategorieBean.getReturnCode().equals("200")){
                                items.clear();
                                List<YijifenleiBean> data = AllCategorieBean.getReturnData().get(0).getData();
                                for ( YijifenleiBean i:data) {
                                    items.add(new GridTypeBean(i.getCategorieName(), false));
                                }
                                adapter.notifyDataSetChanged();
                            }else {
                                // Any other return code causes one more request; after that,
                                // failures leave the grid as it is.
                                if (!categoriesRetried) {
                                    categoriesRetried = true;
                                    GetAllCategories();
                                }
                            }

                            break;
                        // supplier list page
                        case 8201:
                            SupBean supBean = gson.fromJson(result, SupBean.class);
                            if(supBean.getReturnCode().equals("200")){
                                // A non-empty page is appended. An empty page beyond page 1 steps
                                // pageindex back, while an empty first page leaves the list empty
                                // so the no_data empty view appears.
                                if(supBean.getReturnData().get(0).getData().size()>0){
                                    ShopList.addAll(supBean.getReturnData().get(0).getData());
                                }else {
                                    if(pageindex>1){
                                        pageindex--;
                                    }
                                }
                                shopAdpter.notifyDataSetChanged();
                            }else {
                                // A non-200 reply shows the server's message in a toast and leaves
                                // the list and pageindex unchanged.
                                ToastUtils.disPlayShort(getActivity(), supBean.getMsg());
                            }
                            break;
                    }

                    break;
                case FAIL:
                    cancleProgressBar();
                    // A failed request undoes the load-more increment, so the next load asks for
                    // the same page again.
                    if(pageindex>1){
                        pageindex--;
                    }

                    break;
            }

        }
    };


    /**
     * Chooses the endpoint from flag. "0" posts the filters alone, and any other value also sends
     * Flag and MaxOrMin to the sort endpoint. Both send a pagesize of 10 and take the user ID and
     * token from the first entry of the stored user info.
     */
    private void GetSupplierByWhere() {
        switch (flag) {
            case "0":

                Map<String, String> par = new HashMap<>();

                par.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
                par.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
                par.put("businessScope", businessScope);
                par.put("salesMin", salesMin);
                par.put("businessName", businessnName);
                par.put("salesMax", "" + salesMax);
                par.put("pagesize", "10");
                par.put("pageindex", "" + pageindex);
                par.put("goodRateMin", goodRateMin);
                par.put("goodRateMax", goodRateMax);
                par.put("location", location);
                postString("http://api.shop-service.example/HomePageSelectSup/GetSupplierByWhere", par, mHandler, 8201);

                break;
            default:

                Map<String, String> params = new HashMap<>();

                params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
                params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
                params.put("businessScope", businessScope);
                params.put("businessName", businessnName);
                params.put("salesMin", salesMin);
                params.put("salesMax", "" + salesMax);
                params.put("pagesize", "10");
                params.put("pageindex", "" + pageindex);
                params.put("goodRateMin", goodRateMin);
                params.put("goodRateMax", goodRateMax);
                params.put("location", location);
                params.put("Flag", flag);
                params.put("MaxOrMin", MaxOrMin);
                postString("http://api.shop-service.example/HomePageSelectSup/GetSupplierByWhereSort", params, mHandler, 8201);
                break;
        }

    }

    /**
     * Requests the category list with fixed type and PID values; its reply comes back to mHandler
     * under tag 8208.
     */
    private void GetAllCategories() {
        Map<String, String> par = new HashMap<>();
        par.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        par.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        par.put("type", "1");
        par.put("PID", "0");
        postString("http://api.shop-service.example/Product/GetAllCategories", par, mHandler, 8208);
    }



}
