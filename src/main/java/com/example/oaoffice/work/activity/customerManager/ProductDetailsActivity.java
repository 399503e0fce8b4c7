/*
 * Shows one product, identified by the "id" intent extra. On creation it requests the product
 * detail, and mHandler parses the reply and fills the views, including a blurred image loaded with
 * Picasso. Edit opens AddProductActivity with the loaded data under request 200 and fetches the
 * detail again when that returns OK. Delete first opens TishiDialogActivity under request 100, and
 * only on OK posts the deletion, then closes with RESULT_OK. The detail and delete requests share
 * mHandler and are told apart by msg.arg1.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.TishiDialogActivity;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.ProductDetailBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述: 产品详情
 */

public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Kept as a field so the handler's anonymous class can use it for toasts.
     */
    private Context context = this;
    private TextView tv_back,tv_edit,tv_delete;
    private ImageView iv_display;
    private TextView tv_productName,tv_productPrice,tv_productStandard,tv_category,tv_unit,tv_productDescription;

    /**
     * Null until the first detail reply arrives. Each reply replaces it, including replies with a
     * failure code.
     */
    private ProductDetailBean productDetailBean;
    private BaseEntity baseEntity;
    /**
     * Replaced in onCreate by the intent extra, then reused for every refresh and for the delete
     * request.
     */
    private String id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }

        setContentView(R.layout.activity_product_detail);
        // Read before getProductInfo, which sends it as the "ID" value.
        id = getIntent().getStringExtra("id");
        initViews();
        getProductInfo(id);
        MyApp.getInstance().addActivity(this);
    }

    private void initViews(){
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_productName = (TextView) findViewById(R.id.tv_productName);
        tv_productPrice = (TextView) findViewById(R.id.tv_productPrice);
        tv_productStandard = (TextView) findViewById(R.id.tv_productStandard);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_productDescription = (TextView) findViewById(R.id.tv_productDescription);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        iv_display = ((ImageView) findViewById(R.id.iv_display));
        tv_back.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    /**
     * Any exception, such as a missing data object, is caught and printed. Views already set stay
     * filled and the rest keep their previous text.
     */
    private void setDatas(){
        try{
            ProductDetailBean.Data data = productDetailBean.getData();
            tv_productName.setText(data.getProductName());
            // The price gets a currency sign in front and is formatted through
            // NumberUtils.getScale with a scale argument of 2.
            tv_productPrice.setText("￥" + NumberUtils.getScale(data.getPrice(),2));
            tv_productStandard.setText(data.getSize());
            tv_category.setText(data.getCategoryName());
            tv_unit.setText(data.getUnit());
            // A null or empty remark shows the "无" placeholder instead of a blank line.
            if(data.getRemark() == null || data.getRemark().equals("")){
                tv_productDescription.setText("无");
            }else {
                tv_productDescription.setText(data.getRemark());
            }
            // The stored path is appended to the server base address. The image is fitted into
            // 500×500 with centerCrop, onlyScaleDown keeps smaller images from being enlarged, and
            // the blur transform runs before display. The app icon stands in while loading and on
            // error.
            Picasso.with(ProductDetailsActivity.this).load("http://api.company.example/"+data.getProductPath()).
                    resize(500,500).centerCrop().placeholder(R.mipmap.appicon).error(R.mipmap.appicon).onlyScaleDown().
                    transform(new BlurTransformation(ProductDetailsActivity.this)).into(iv_display);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tv_back:
                // The back button returns RESULT_OK so the caller can refresh. The hardware back
                // key in onKeyDown closes without setting a result.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_edit:
                // Edit does nothing until a detail reply has been parsed. After that, the
                // product's data object is passed as the "productDetail" extra.
                if(productDetailBean!=null){
                    startActivityForResult(new Intent(ProductDetailsActivity.this,AddProductActivity.class).
                            putExtra("productDetail",productDetailBean.getData()),200);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                }
                break;
            case R.id.tv_delete:
                // Deletion waits for the dialog activity. Only a RESULT_OK from it reaches
                // deleteProductInfo.
                startActivityForResult(new Intent(ProductDetailsActivity.this,TishiDialogActivity.class),100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code is ignored, so a cancelled dialog or an edit closed without saving
        // leaves the screen as it is.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case 100:
                    deleteProductInfo(id);
                    break;
                case 200:
                    // After a successful edit, the detail is fetched again so the screen shows the
                    // saved values.
                    getProductInfo(id);
                    break;
            }
        }
    }

    private void getProductInfo(String id){
        showProgressBar("");
        Map map = new HashMap();
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID",MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        map.put("ID",id);
        // log the request without the session token
        Map logMap = new HashMap(map);
        logMap.remove("token");
        LogUtil.logWrite("dev~~",logMap.toString());
        postString("http://api.company.example/Customer/GetProductInfo",map,mHandler,Contants.GET_PRODUCT_INFO);
    }

    private void deleteProductInfo(String id){
        showProgressBar("");
        Map map = new HashMap();
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID",MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        map.put("ID",id);
        // log the request without the session token
        Map logMap = new HashMap(map);
        logMap.remove("token");
        LogUtil.logWrite("dev~~",logMap.toString());
        postString("http://api.company.example/Customer/ProductDel",map,mHandler,Contants.DELETE_PRODUCT);

    }
    /**
     * Created during field initialization, so it runs on the thread that builds the activity. Both
     * reply types pass through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.GET_PRODUCT_INFO:
                            LogUtil.logWrite("dev~~11",result);
                            try {
                                Gson gson = new Gson();
                                productDetailBean = gson.fromJson(result,ProductDetailBean.class);
                                // Only code "1" fills the views. The failure branches leave
                                // whatever was shown before.
                                if (productDetailBean.getReturnCode().equals("1")) {
                                    setDatas();
                                } else if(productDetailBean.getReturnCode().equals("-7")) {
                                    // A "reLogin" broadcast is sent and the screen closes without
                                    // setting a result.
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                }else {
                                    ToastUtils.disPlayShortCenter(context, productDetailBean.getMsg());
                                }
                            } catch (Exception e) {
                                // A detail reply that fails to parse is only printed; the user
                                // sees no message.
                                e.printStackTrace();
                            }
                            break;
                        case Contants.DELETE_PRODUCT:
                            LogUtil.logWrite("dev~~",result);
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(result,BaseEntity.class);
                                // After a successful delete, RESULT_OK is returned so the caller
                                // can drop the product from its list.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else if(baseEntity.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                }else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                // A delete reply that fails to parse is only printed, and the
                                // screen stays open.
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // A failed request only hides the progress indicator and shows nothing to the
                // user.
                case FAIL:
                    cancleProgressBar();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes with a fade but sets no result, unlike the on-screen back button. The method
        // returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
