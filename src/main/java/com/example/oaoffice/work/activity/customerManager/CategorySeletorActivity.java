/*
 * Lets the user pick a product category from a tree that is fetched from the server one level at a
 * time. onCreate reads an optional preselected category name and an optional parent node, then
 * requests that parent's children. With no parent, PID stays "0". The Handler parses the reply and
 * fills the list. Tapping a leaf returns it as the result. Tapping a branch starts another
 * instance of this activity for that node with request code 100, and onActivityResult passes the
 * child's pick straight back up, so one selection unwinds the whole stack of nested pickers.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.CategorySelectorAdapter;
import com.example.oaoffice.work.bean.CategoryListBean;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 分类展示
 */

public class CategorySeletorActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds this activity so the anonymous listeners and the Handler can build adapters, toasts
     * and intents with it.
     */
    private Context context = this;
    private TextView tv_back,tv_nav;
    private LinearLayout ll_nodata,ll_all;
    private ListView lsv_uint;
    /**
     * categoryListBean holds the most recently parsed reply; the item listeners look up the tapped
     * row in it by position.
     */
    private CategoryListBean categoryListBean,categoryListBean_new;
    /**
     * Parent node passed by the caller; it stays null on the top level.
     */
    private CategoryListBean.Data categoryData;
    private CategorySelectorAdapter categorySelectorAdapter;
    private TextView tv_reLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 4.4及以上版本修改状态栏颜色 添加以下代码
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            //透明状态栏
            setTranslucentStatus(true);
            //创建系统栏的管理类
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            //显示管理类
            tintManager.setStatusBarTintEnabled(true);
            //设置背景颜色
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_category_sel);
        // A category name from the caller: if it matches a returned item, that row is marked
        // through setPos, and the value "addproduct" also makes the "all" row visible.
        if(getIntent().hasExtra("category")){
            category = getIntent().getStringExtra("category");
        }
        if(getIntent().hasExtra("categoryData")){
            // A passed parent node supplies the PID, so the request fetches its children. Field
            // initializers run at construction, before onCreate, so category and pid already hold
            // "" and "0" here even though they are declared further down.
            categoryData = (CategoryListBean.Data) getIntent().getSerializableExtra("categoryData");
            pid = ""+categoryData.getCategoryID();
        }
        initViews();
        getCategoryList(pid);
        MyApp.getInstance().addActivity(this);
    }
    private void initViews(){
        ll_all = findViewById(R.id.ll_all);
        lsv_uint = findViewById(R.id.lsv_uint);
        tv_back=findViewById(R.id.tv_back);
        tv_nav = findViewById(R.id.tv_nav);
        ll_nodata = findViewById(R.id.ll_nodata);
        tv_reLoad = findViewById(R.id.tv_reLoad);
        tv_back.setOnClickListener(this);
        ll_all.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        if(getIntent().hasExtra("categoryData")){
            // Nested levels show "全部-" plus the parent's name; the top level keeps the layout's
            // title.
            tv_nav.setText("全部-"+categoryData.getCategoryName());
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_all:
                // Returns RESULT_OK with no data intent. This row only shows on the top level with
                // category "addproduct", because nested pickers are started without that extra and
                // hide it.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                // Retries with the same pid, so it refetches the level currently shown.
                getCategoryList(pid);
                break;
        }
    }

    private String category = "";
    private String pid = "0";
    /**
     * The reply to postString arrives here: what is FAIL or SUCCESS, arg1 is matched against the
     * tag passed to postString, and obj holds the raw response text. FAIL only hides the progress
     * bar.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.GET_PRODUCT_CATEGORY_LIST:
                            LogUtil.logWrite("zyr~~", result);
                            try {
                                Gson gson = new Gson();
                                categoryListBean = gson.fromJson(result, CategoryListBean.class);
                                // Code "1" builds a fresh adapter for each reply; "-3" shows the
                                // no-data view, "-7" broadcasts "reLogin" and closes, and any
                                // other code toasts the server message. Any exception while
                                // parsing is caught and only printed, leaving the list as it was.
                                if (categoryListBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    // Only the "addproduct" caller sees the "all" row; every other
                                    // value, including "", hides it.
                                    if (category.equals("addproduct")){
                                        ll_all.setVisibility(View.VISIBLE);
                                    }else {
                                        ll_all.setVisibility(View.GONE);
                                    }
                                    categorySelectorAdapter = new CategorySelectorAdapter(context, categoryListBean.getData());
                                    if (!category.equals("")){
                                        // An empty category skips this loop. When names repeat,
                                        // the last match wins: items named X at positions 1 and 4
                                        // end with setPos(4).
                                        for (int i = 0;i<categoryListBean.getData().size();i++){
                                            if (category.equals(categoryListBean.getData().get(i).getCategoryName())){
                                                categorySelectorAdapter.setPos(i);
                                            }
                                        }
                                    }
                                    lsv_uint.setAdapter(categorySelectorAdapter);
                                    // The adapter's button returns its item at once, even when
                                    // that item has children, unlike row taps below.
                                    categorySelectorAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                                        @Override
                                        public void onItemBtnClick(View v, int position, String message) {
                                            setResult(RESULT_OK,new Intent().putExtra("category", categoryListBean.getData().get(position)));
                                            finish();
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                        }
                                    });
                                    lsv_uint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // A next-count of 0 marks a leaf, which is returned.
                                            // For example, tapping an item with next-count 3 opens
                                            // a child picker that receives that item as
                                            // categoryData and requests PID equal to its ID.
                                            if (categoryListBean.getData().get(position).getNextCount()==0){
                                                setResult(RESULT_OK,new Intent().putExtra("category",categoryListBean.getData().get(position)));
                                                finish();
                                                overridePendingTransition(0, android.R.anim.fade_out);
                                            }else {
                                                startActivityForResult(new Intent(context,CategorySeletorActivity.class).putExtra("categoryData", categoryListBean.getData().get(position)),100);
                                                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                            }
                                        }
                                    });
                                } else {
                                    if (categoryListBean.getReturnCode().equals("-3")){
                                        ll_nodata.setVisibility(View.VISIBLE);
                                    }else if (categoryListBean.getReturnCode().equals("-7")){
                                        sendBroadcast(new Intent().setAction("reLogin"));
                                        finish();
                                        overridePendingTransition(0, android.R.anim.fade_out);
                                    }else {
                                        ToastUtils.disPlayShortCenter(context, categoryListBean.getMsg());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    private void getCategoryList(String pid) {
        showProgressBar("");   //progresDialog显示
        HashMap<String, String> params = new HashMap<>();
        // Requires user info to be loaded with at least one entry; the first entry supplies
        // company, user, token and role.
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        params.put("PID", pid);
        // 日志中不输出token
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        LogUtil.logWrite("zyr~~",logParams.toString());
        postString("http://api.office-service.example/Customer/GetProductCategoryList", params, mHandler, Contants.GET_PRODUCT_CATEGORY_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes only from branch taps. When the child returns a category, this level
        // forwards the same object and finishes, so each ancestor does the same until the original
        // caller gets it. A child closed with back, or with RESULT_OK and no data, leaves this
        // level open.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data != null){
                    setResult(RESULT_OK,new Intent().putExtra("category",(CategoryListBean.Data)data.getSerializableExtra("category")));
                    finish();
                    overridePendingTransition(0, android.R.anim.fade_out);
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same fade used elsewhere; no result is set, so the caller
        // receives RESULT_CANCELED.
        if (keyCode == event.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

}
