/*
 * Lists the products of one category page by page and lets the user sort them or filter them by
 * price and sales range. onCreate reads type, categoryid and the title from the intent and fetches
 * page 1. Every fetch goes through GetGoodsSortsList, which sends the current paging, sort and
 * range fields. The reply arrives in mHandler, which appends to SortsList, the list shared with
 * ProduceAdapter. The sort tabs, the filter panel's sure button, pull-to-refresh and load-more
 * each change those fields and then refetch, resetting pageindex to 1 whenever the list is
 * cleared.
 */
package com.example.oaoffice.Shops.ShopUser.sort.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Activity.CompanyActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.ProduceAdapter;
import com.example.oaoffice.Shops.ShopUser.sort.bean.GoodsSortBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类商品列表
 */

public class ProductListActivity extends BaseActivity implements View.OnClickListener {
    private BaseSwipeRefreshLayout bs_refresh;
    private ListView producelist;
    private ProduceAdapter adapter;

    private ImageView screening0,screening1,screening2,screening3;
    private TextView t_screening3;

    private View productscreeningwindow;
    private View sure;

    private EditText edit_price1,edit_price2,edit_num1,edit_num2;

    private TextView tv_title;

    /**
     * 1-based page number sent with each request. Load-more advances it before fetching, and it is
     * stepped back when a later page returns nothing or fails, so the next load asks for the same
     * page again.
     */
    private int pageindex=1;

    /**
     * Price range bounds as sent to the server; "-1" stands for no bound, which is also what an
     * empty filter box becomes.
     */
    private String s_price = "-1";
    private String e_price = "-1";

    /**
     * Sales-count range bounds, using the same "-1" no-bound convention as the price range.
     */
    private String s_salecount = "-1";
    private String e_salecount = "-1";

    /**
     * Sort direction fields, each either empty or the tab's tag text "asc"/"desc". The tab
     * listener clears all three before setting one, so at most one is non-empty per request.
     */
    private String w_price = "";
    private String w_synthesize = "";
    private String w_salecount = "";

    /**
     * type and categoryid default to "0" and empty, and are overwritten only by matching intent
     * extras.
     */
    private String type="0";
    private String categoryid="";

    /**
     * Rows shared by reference with ProduceAdapter. The click handlers index into it by position,
     * so it must match what the adapter shows.
     */
    private List<GoodsSortBean.ReturnDataBean.DataBean> SortsList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_sort);
        intView();

        if(getIntent().hasExtra("type")){
            type=getIntent().getStringExtra("type");
        }

        if(getIntent().hasExtra("categoryid")){
            categoryid=getIntent().getStringExtra("categoryid");
        }

        if(getIntent().hasExtra("Name")){
            String name=getIntent().getStringExtra("Name");
            tv_title.setText(name);
        }
        // The progress bar shown here is dismissed in mHandler when the reply comes back.
        showProgressBar("");
        GetGoodsSortsList();
        //注册退出监听
        registShopOutLogin();
    }

    private void intView() {

        tv_title=(TextView)findViewById(R.id.tv_title);

        findViewById(R.id.tv_back).setOnClickListener(this);

        findViewById(R.id.v_screening0).setOnClickListener(new ScreeninglListent());
        findViewById(R.id.v_screening1).setOnClickListener(new ScreeninglListent());
        findViewById(R.id.v_screening2).setOnClickListener(new ScreeninglListent());
        findViewById(R.id.v_screening3).setOnClickListener(this);

        productscreeningwindow=findViewById(R.id.productscreeningwindow);

        setWindDailog();

        producelist=(ListView)findViewById(R.id.producelist);
        screening0=(ImageView)findViewById(R.id.screening0);
        screening1=(ImageView)findViewById(R.id.screening1);
        screening2=(ImageView)findViewById(R.id.screening2);
        screening3=(ImageView)findViewById(R.id.screening3);
        t_screening3=(TextView)findViewById(R.id.t_screening3);

        // Each sort icon's tag holds its current direction, and that tag is the state the tab
        // listener toggles. screening3's tag instead tracks the filter panel, with "asc" meaning
        // hidden.
        screening0.setTag("desc");
        screening1.setTag("desc");
        screening2.setTag("desc");
        screening3.setTag("asc");

        adapter=new ProduceAdapter(ProductListActivity.this,SortsList);
        producelist.setAdapter(adapter);
        producelist.setEmptyView(findViewById(R.id.no_data));

        //商家详情
        adapter.setOnGoShopClickListen(new ProduceAdapter.OnGoShopClick() {
            @Override
            public void setOnGoShopClick(int position) {
                startActivity(new Intent(ProductListActivity.this,CompanyActivity.class).putExtra("supID",""+SortsList.get(position).getSupID()));
            }
        });

        //商品详情
        producelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Request code 100 lets onActivityResult close this list as well when the details
                // screen returns RESULT_OK.
                startActivityForResult(new Intent(ProductListActivity.this, GoodsDetailsActivity.class).putExtra("type","0").putExtra("goodsid",""+SortsList.get(i).getID()),100);
            }
        });

        bs_refresh=(BaseSwipeRefreshLayout)findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and empties the list first, so the new page 1 is
                // not appended after the old rows.
                pageindex=1;
                SortsList.clear();
                adapter.notifyDataSetChanged();
                GetGoodsSortsList();
            }
        });

        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more asks for the next page; the rows it returns are appended below the
                // ones already shown.
                pageindex++;
                showProgressBar("");
                GetGoodsSortsList();
            }
        });

    }

    //排序
    private class ScreeninglListent implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            s_price = "-1";
            e_price = "-1";
            s_salecount = "-1";
            e_salecount = "-1";

            w_price = "";
            w_synthesize = "";
            w_salecount = "";

            switch (view.getId()) {
                case R.id.v_screening0:
                    if(screening0.getTag().toString().equals("desc")){
                        screening0.setImageDrawable(getResources().getDrawable(R.mipmap.screening3));
                        screening0.setTag("asc");
                    }else{
                        screening0.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
                        screening0.setTag("desc");
                    }

                    w_synthesize=screening0.getTag().toString();

                    setScreening(screening1,screening2);
                    break;
                case R.id.v_screening1:
                    if(screening1.getTag().toString().equals("desc")){
                        screening1.setImageDrawable(getResources().getDrawable(R.mipmap.screening3));
                        screening1.setTag("asc");
                    }else{
                        screening1.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
                        screening1.setTag("desc");
                    }

                    w_salecount=screening1.getTag().toString();

                    setScreening(screening0,screening2);
                    break;
                case R.id.v_screening2:
                    if(screening2.getTag().toString().equals("desc")){
                        screening2.setImageDrawable(getResources().getDrawable(R.mipmap.screening3));
                        screening2.setTag("asc");
                    }else{
                        screening2.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
                        screening2.setTag("desc");
                    }

                    w_price=screening2.getTag().toString();

                    setScreening(screening1,screening0);
                    break;
            }

            // Paging restarts at 1 and the list is emptied for the re-sorted results.
            pageindex=1;
            showProgressBar("");
            GetGoodsSortsList();
            SortsList.clear();
            adapter.notifyDataSetChanged();
        }

        /**
         * Puts the two tabs that were not tapped back to the descending icon and tag.
         */
        private void setScreening(ImageView p1,ImageView p2){
            p1.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
            p1.setTag("desc");
            p2.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
            p2.setTag("desc");
        }
    }


    /**
     * The filter controls live inside productscreeningwindow, so they are looked up in that view;
     * sure applies them through onClick.
     */
    private void setWindDailog(){
        edit_price1=(EditText)productscreeningwindow.findViewById(R.id.edit_price1);
        edit_price2=(EditText)productscreeningwindow.findViewById(R.id.edit_price2);
        edit_num1=(EditText)productscreeningwindow.findViewById(R.id.edit_num1);
        edit_num2=(EditText)productscreeningwindow.findViewById(R.id.edit_num2);
        sure=productscreeningwindow.findViewById(R.id.sure);

        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.v_screening3:
                // The filter tab only shows or hides the panel, and its tag "desc" means the panel
                // is open. Nothing is fetched until sure is pressed.
                if(screening3.getTag().toString().equals("desc")){
                    screening3.setImageDrawable(getResources().getDrawable(R.mipmap.screening1));
                    screening3.setTag("asc");
                    t_screening3.setTextColor(getResources().getColor(R.color.text_color));

                    productscreeningwindow.setVisibility(View.GONE);

                }else{
                    screening3.setImageDrawable(getResources().getDrawable(R.mipmap.screening2));
                    t_screening3.setTextColor(getResources().getColor(R.color.homeColor));
                    screening3.setTag("desc");

                    productscreeningwindow.setVisibility(View.VISIBLE);

                }



                break;
            case R.id.sure:
                // Applying filters closes the panel and returns the filter tab to its closed
                // state.
                screening3.setImageDrawable(getResources().getDrawable(R.mipmap.screening1));
                screening3.setTag("asc");
                t_screening3.setTextColor(getResources().getColor(R.color.text_color));

                // An empty box becomes "-1", the no-bound value, and any other text is sent
                // exactly as typed. Example: price boxes "10" and empty send s_price 10 and
                // e_price -1.
                s_price=edit_price1.getText().toString().equals("")?"-1":edit_price1.getText().toString();
                e_price=edit_price2.getText().toString().equals("")? "-1":edit_price2.getText().toString();
                s_salecount=edit_num1.getText().toString().equals("")? "-1":edit_num1.getText().toString();
                e_salecount=edit_num2.getText().toString().equals("")? "-1":edit_num2.getText().toString();

                //价格销量排序恢复默认
                screening0.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
                screening0.setTag("desc");
                screening1.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
                screening1.setTag("desc");
                screening2.setImageDrawable(getResources().getDrawable(R.mipmap.screening4));
                screening2.setTag("desc");


                // Ranges and sorts are exclusive: applying a range resets all three sort tabs
                // above and clears every sort field.
                w_price="";
                w_synthesize="";
                w_salecount="";

                productscreeningwindow.setVisibility(View.GONE);

                // Starts again from an empty page 1 with the new filters.
                pageindex=1;
                SortsList.clear();
                adapter.notifyDataSetChanged();

                showProgressBar("");
                GetGoodsSortsList();


                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the details request closes this list too, using the same exit
        // animation as the back button.
        if(resultCode==Activity.RESULT_OK&&requestCode==100){
            finish();
            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
        }
    }


    /**
     * Builds the request from the current fields, with the page size fixed at 10. The 8200 passed
     * with it is the code mHandler matches against msg.arg1 to recognise this reply.
     */
    private void GetGoodsSortsList( ){

        Map<String,String> parames=new HashMap<String, String>();
        parames.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        parames.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        parames.put("categoryid",categoryid);
        parames.put("type",type);
        parames.put("pageindex",""+pageindex);
        parames.put("pagesize","10");

        parames.put("w_price",w_price);
        parames.put("w_salecount",w_salecount);
        parames.put("w_synthesize",w_synthesize);

        parames.put("s_price",s_price);
        parames.put("e_price",e_price);
        parames.put("s_salecount",s_salecount);
        parames.put("e_salecount",e_salecount);

        parames.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());

        postString("http://api.mall-office.example/Mall/GetGoodsSortsList",parames,mHandler,8200);
    }

    @Override
    public void NetworkError() {
        bs_refresh.setRefreshing(false);
        if(pageindex>1){
            pageindex--;
        }
    }

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries SUCCESS or FAIL and msg.obj the raw JSON. The spinner and the
            // progress bar are stopped first for every outcome.
            int stateCode = msg.what;
            cancleProgressBar();
            bs_refresh.setRefreshing(false);
            switch (stateCode){
                case SUCCESS:
                    String stringJson = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8200://获取具体分类的商品列表
                            GoodsSortBean goodsSortBean=new Gson().fromJson(stringJson,GoodsSortBean.class);
                            if(goodsSortBean.getReturnCode().equals("200")){
                                // An empty later page means there is no more data, so pageindex is
                                // stepped back. Example: after pages 1 and 2, a load-more asks for
                                // 3, gets nothing, and pageindex returns to 2.
                                if(goodsSortBean.getReturnData().get(0).getData().size()>0){
                                    SortsList.addAll(goodsSortBean.getReturnData().get(0).getData());

                                }else{
                                    if(pageindex>1){
                                        pageindex--;
                                    }

                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                // A non-200 code leaves the list and pageindex unchanged and shows
                                // the server's msg.
                                ToastUtils.disPlayShort(ProductListActivity.this, goodsSortBean.getMsg());
                            }
                            break;
                    }

                    break;
                case FAIL:// 网络错误
                    cancleProgressBar();
                    // A failed later page is undone the same way, so the next load retries it.
                    if(pageindex>1){
                        pageindex--;
                    }
                    break;

            }



        }
    };




}
