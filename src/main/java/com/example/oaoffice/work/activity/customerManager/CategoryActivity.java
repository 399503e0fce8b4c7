/*
 * Shows one level of a product category tree and lets the user browse, add and delete categories.
 * The level is given by pid: "0" when the screen is opened without a "category" extra, otherwise
 * the ID of the category passed in, whose name becomes the title. Tapping a row opens another
 * instance of this screen for that row. A long press stores the row's ID and opens
 * LongClickDialogActivity, and a RESULT_OK from it deletes the row. Loading and deleting reply
 * into mHandler, and a delete or a return from AddCategoryActivity reloads the current level.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.message.activity.LongClickDialogActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.CategoryAdapter;
import com.example.oaoffice.work.bean.CategoryListBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品目录
 */

public class CategoryActivity extends BaseActivity implements View.OnClickListener{
    private Context context = this;

    private TextView tv_back,tv_title,tv_reLoad;
    private ImageView iv_add;
    private ListView lsv_category;
    private CategoryListBean categoryListBean;
    private LinearLayout ll_nodata;
    private CategoryAdapter categoryAdapter;
    /**
     * Parent ID of the level shown; every reload and every new category use it.
     */
    private String pid = "0";
    private CategoryListBean.Data category;
    /**
     * Row ID saved on long press and read when the dialog returns under request 300, so only one
     * delete is pending at a time and a later long press replaces it.
     */
    private String ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_category_work);

        if (getIntent().hasExtra("category")){
            category = (CategoryListBean.Data) getIntent().getSerializableExtra("category");
            // The opened category's own ID becomes the parent for the list it shows.
            pid = category.getCategoryID() +"";
        }

        initViews();
        getCategoryList(pid);
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        lsv_category = (ListView) findViewById(R.id.lsv_category);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        
        if (getIntent().hasExtra("category")){
            tv_title.setText(category.getCategoryName());
        }
        
        tv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        
        lsv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes categoryListBean's data, the same list the current adapter
                // was built from, so the child screen gets the tapped category.
                startActivity(new Intent(context,CategoryActivity.class).putExtra("category",(Serializable) categoryListBean.getData().get(position)));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
            }
        });

        lsv_category.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ID = categoryListBean.getData().get(position).getID();
                // The "del" tag is sent to the dialog. Returning true consumes the long press, so
                // the normal item click does not also open the child level.
                startActivityForResult(new Intent(context,LongClickDialogActivity.class).putExtra("tag","del"),300);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);

                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;

            case R.id.tv_reLoad:
                getCategoryList(pid);
                break;

            case R.id.iv_add:
                // pid is passed so the new category is created under the level being shown.
                // Request 100 triggers a reload on RESULT_OK.
                startActivityForResult(new Intent(context,AddCategoryActivity.class).putExtra("pid",pid),100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling the dialog deletes nothing.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 100:
                    getCategoryList(pid);
                    break;

                case 300:
                    ProductCategoryDel(ID);
                    break;
            }
        }
    }

    /**
     * The parameter hides the field of the same name; every caller passes the field.
     */
    private void getCategoryList(String pid) {
        showProgressBar("");
        Map<String,String > map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        map.put("PID",pid);
        // the token is left out of the log
        Map<String,String > logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~", logMap.toString());
        // The reply reaches mHandler tagged with GET_PRODUCT_CATEGORY_LIST.
        postString("http://api.office.example/Customer/GetProductCategoryList",map,mHandler,Contants.GET_PRODUCT_CATEGORY_LIST);
    }

    private void ProductCategoryDel(String ID) {
        showProgressBar("");
        Map<String,String > map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        map.put("ID",ID);
        // the token is left out of the log
        Map<String,String > logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~", logMap.toString());
        // The reply reaches mHandler tagged with ProductCategoryDel.
        postString("http://api.office.example/Customer/ProductCategoryDel",map,mHandler,Contants.ProductCategoryDel);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed request only closes the progress bar, so the list keeps what it showed
                // before.
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:

                    cancleProgressBar();
                    String result = "";
                    result = (String) msg.obj;
                    int action = msg.arg1;
                    switch (action) {

                        case Contants.ProductCategoryDel:
                            try {
                                JSONObject object = new JSONObject(result);
                                // On code "1" the same level is fetched again, so the deleted row
                                // disappears. Other codes show the server message.
                                if (object.getString("returnCode").equals("1")){
                                    getCategoryList(pid);
                                }else {
                                    ToastUtils.disPlayLong(CategoryActivity.this, object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case Contants.GET_PRODUCT_CATEGORY_LIST:
                            LogUtil.logWrite("zyr~~", result);
                            try {
                                Gson gson = new Gson();
                                categoryListBean = gson.fromJson(result, CategoryListBean.class);
                                // Code "1" builds a fresh adapter from the new data. Code "-3"
                                // shows the empty view and clears the list. Any other code shows
                                // the server message. A parse failure only prints the stack trace
                                // and leaves the screen as it was.
                                if (categoryListBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    categoryAdapter = new CategoryAdapter(context,categoryListBean.getData());
                                    lsv_category.setAdapter(categoryAdapter);
                                } else if (categoryListBean.getReturnCode().equals("-3")){
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    lsv_category.setAdapter(null);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, categoryListBean.getMsg());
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
}
