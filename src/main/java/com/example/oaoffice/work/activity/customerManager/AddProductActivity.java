/*
 * Runs one screen that either creates a product or edits an existing one, depending on whether the
 * starting Intent carries a "productDetail" extra. In edit mode the stored fields and picture fill
 * the form. Unit and category come back from two selector screens through onActivityResult. A
 * photo from the base-class photo flow reaches mHandler as a file path, is uploaded as Base64, and
 * the server's file name for it is kept in imgPath. On submit the form is checked and posted to
 * the add or update endpoint, and mHandler routes each reply by msg.arg1, closing the screen with
 * RESULT_OK on success.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.userCenter.bean.UpImageBean;
import com.example.oaoffice.utils.TakePhoto.uitl.FileUtils;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.CategoryListBean;
import com.example.oaoffice.work.bean.ProductDetailBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加、编辑单个产品界面
 */

public class AddProductActivity extends BaseActivity implements View.OnClickListener{
    private Context context = this;

    private TextView tv_back,tv_title,tv_submit,tv_category,tv_unit;
    private EditText edt_productName,edt_productPrice,edt_productStandard,edt_productDescription;
    private LinearLayout ll_parent,ll_productCategory,ll_productUnit;
    private RelativeLayout rl_camera;
    /**
     * Product being edited. It is set in onCreate only when the Intent has "productDetail" and
     * stays null in add mode, so each use sits behind the same hasExtra check.
     */
    private ProductDetailBean.Data productDetail;
    /**
     * Last unit returned by the unit selector (request 100); only its name is read, into tv_unit.
     */
    private ParamsBean.Data params;
    /**
     * Category returned by the category selector (request 101). It stays null until a pick is
     * made, and in edit mode a null here means the stored category ID of productDetail is sent
     * instead.
     */
    private CategoryListBean.Data category;
    private ImageView iv_icon,iv_display;
    /**
     * Server-side picture name, not a local path. It starts empty, is filled from productDetail in
     * edit mode, is replaced after a successful upload, and is sent as ProductPath. The displayed
     * URL is the API base plus this name.
     */
    private String imgPath = "";
    /**
     * Parsed reply of the last add or update request, read by mHandler to decide between closing
     * the screen and showing the server message.
     */
    private BaseEntity baseEntity;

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
        setContentView(R.layout.activity_add_product);

        // Read before initViews because initViews fills the form from productDetail.
        if (getIntent().hasExtra("productDetail")){
            productDetail = (ProductDetailBean.Data) getIntent().getSerializableExtra("productDetail");
        }
        
        initViews();
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        edt_productName = (EditText) findViewById(R.id.edt_productName);
        edt_productPrice = (EditText) findViewById(R.id.edt_productPrice);
        edt_productStandard = (EditText) findViewById(R.id.edt_productStandard);
        edt_productDescription = (EditText) findViewById(R.id.edt_productDescription);
        ll_productUnit = (LinearLayout) findViewById(R.id.ll_productUnit);
        ll_productCategory = (LinearLayout) findViewById(R.id.ll_productCategory);
        rl_camera = (RelativeLayout) findViewById(R.id.rl_camera);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_display = (ImageView) findViewById(R.id.iv_display);
        
        // Edit mode: the title changes and the form is prefilled; in add mode every field starts
        // empty.
        if (getIntent().hasExtra("productDetail")){
            tv_title.setText("产品编辑");
            // The picture is shown only when a stored path exists; otherwise the camera icon stays
            // visible and imgPath stays empty.
            if (!productDetail.getProductPath().equals("")){
                iv_display.setVisibility(View.VISIBLE);
                iv_icon.setVisibility(View.GONE);
                imgPath = productDetail.getProductPath();
                Picasso.with(context).load("http://api.office.example/" +productDetail.getProductPath()).placeholder(R.mipmap.appicon).
                        error(R.mipmap.appicon).into(iv_display);
            }
            edt_productName.setText(productDetail.getProductName());
            // The price is turned into text by concatenating it with an empty string.
            edt_productPrice.setText(productDetail.getPrice()+"");
            edt_productStandard.setText(productDetail.getSize());
            tv_unit.setText(productDetail.getUnit());
            tv_category.setText(productDetail.getCategoryName());
            // The description is set only when the stored remark is non-empty, so an empty remark
            // leaves the field's hint in place.
            if (!productDetail.getRemark().equals("")){
                edt_productDescription.setText(productDetail.getRemark());
            }
        }

        tv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        rl_camera.setOnClickListener(this);
        ll_productUnit.setOnClickListener(this);
        ll_productCategory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;

            case R.id.tv_submit:
                // Fields are checked in a fixed order, and the first empty one shows its message
                // and stops the submit. For example, with both name and price empty, only the name
                // message appears. Unit and category text can only be filled by the selectors or
                // by the edit prefill.
                if (edt_productName.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context, "请输入产品名称");
                    return;
                }
                if (edt_productPrice.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context, "请输入产品价格");
                    return;
                }
                if (edt_productStandard.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context, "请输入产品规格");
                    return;
                }

                if (tv_unit.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context, "请输入产品单位");
                    return;
                }

                if (tv_category.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context, "请输入产品类别");
                    return;
                }

               // Edit mode also sends the product's ID. The category ID comes from a fresh
               // selection if one was made, else from the stored product. IncludeTax and Tax are
               // sent empty in both branches.
               if (getIntent().hasExtra("productDetail")){
                   updateProduct(productDetail.getID()+"",category ==null?productDetail.getCategoryID()+"":
                   category.getCategoryID()+"",edt_productDescription.getText().toString(),edt_productName.getText().toString(),
                           imgPath,edt_productPrice.getText().toString(),tv_unit.getText().toString(),edt_productStandard.getText().toString(),"","");
               }else {
                   // Add mode takes the category ID from the selection returned under request 101.
                   addProduct(category.getCategoryID() +"",edt_productDescription.getText().toString(),edt_productName.getText().toString(),
                           imgPath,edt_productPrice.getText().toString(),tv_unit.getText().toString(),edt_productStandard.getText().toString(),"","");
               }
                break;
            case R.id.ll_parent:
                closeInput();
                break;

            case R.id.ll_productUnit:
                // The current unit text goes to the selector; request code 100 is matched in
                // onActivityResult.
                intent = new Intent(context, UnitSeletorActivity.class);
                intent.putExtra("unit", tv_unit.getText().toString());
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;

            case R.id.ll_productCategory:
                // The current category name goes to the selector; request code 101 is matched in
                // onActivityResult.
                intent = new Intent(context, CategorySeletorActivity.class);
                intent.putExtra("category", tv_category.getText().toString());
                startActivityForResult(intent, 101);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;

            // The camera area and the shown picture both start the photo flow. It gets mHandler so
            // the chosen file comes back as a message with arg1 -2.
            case R.id.rl_camera:
            case R.id.iv_display:
                setTakePhotoSettings(ll_parent, mHandler);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied, so backing out of a selector keeps the previous unit
        // or category.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 100:
                    if (data !=null){
                        params = (ParamsBean.Data) data.getSerializableExtra("params");
                        tv_unit.setText(params.getParaName());
                    }
                    break;

                case 101:
                    if (data !=null){
                        category = (CategoryListBean.Data) data.getSerializableExtra("category");
                        tv_category.setText(category.getCategoryName());
                    }
                    break;
            }
        }
    }

    /**
     * Builds the add request. Session fields come from the first entry of the logged-in user's
     * data, and RoleID is turned into a string. The reply reaches mHandler tagged with
     * ADD_PRODUCT.
     */
    private void addProduct(String CategoryID,String Remark,String ProductName,String ProductPath,String Price,String Unit,String Size,String IncludeTax,String Tax) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID",MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        map.put("CategoryID",CategoryID);
        map.put("Remark",Remark);
        map.put("ProductName",ProductName);
        map.put("ProductPath",ProductPath);
        map.put("Unit",Unit);
        map.put("Size",Size);
        map.put("Price",Price);
        map.put("IncludeTax",IncludeTax);
        map.put("Tax",Tax);
        // the token is left out of the log
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~",logMap.toString());
        postString("http://api.office.example/Customer/ProductADD", map, mHandler, Contants.ADD_PRODUCT);
    }

    /**
     * Same fields as addProduct plus the product ID. The reply reaches mHandler tagged with
     * UPDATE_PRODUCT.
     */
    private void updateProduct(String ID,String CategoryID,String Remark,String ProductName,String ProductPath,String Price,String Unit,String Size,String IncludeTax,String Tax) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID",MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        map.put("ID",ID);
        map.put("CategoryID",CategoryID);
        map.put("Remark",Remark);
        map.put("ProductName",ProductName);
        map.put("ProductPath",ProductPath);
        map.put("Unit",Unit);
        map.put("Size",Size);
        map.put("Price",Price);
        map.put("IncludeTax",IncludeTax);
        map.put("Tax",Tax);
        // the token is left out of the log
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~",logMap.toString());
        postString("http://api.office.example/Customer/ProductUpd", map, mHandler, Contants.UPDATE_PRODUCT);
    }

    /**
     * Decodes the image file and sends it as a Base64 string under "base64str"; the reply reaches
     * mHandler tagged with UP_IMAGE.
     */
    private void upImage(String mPath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // BitmapFactory treats an inSampleSize below 1 as 1, so the file is decoded at full size
        // before encoding.
        opt.inSampleSize = 0;
        Bitmap bmp = BitmapFactory.decodeFile(mPath, opt);
        String base64 = FileUtils.Bitmap2StrByBase64(bmp);
        // The progress bar appears only after decoding and encoding have finished, so it covers
        // just the network wait.
        showProgressBar("图片上传中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("base64str", base64);
        postString("http://api.office.example/Public/UploadImage/UploadImage", params, mHandler, Contants.UP_IMAGE);
    }

    /**
     * Receives both the photo-flow messages and every server reply. The progress bar is closed
     * first for every message. Then msg.arg1 picks the branch: -2 carries a local file path to
     * upload, -3 carries a text to show, and the Contants codes carry raw JSON replies.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            cancleProgressBar();
            switch (msg.what) {
                case FAIL:
                    cancleProgressBar();
                    // a reply that is not JSON goes on to case SUCCESS, where its parse fails into the catch
                case SUCCESS:

                    String result = "";
                    result = (String) msg.obj;
                    int action = msg.arg1;
                    switch (action) {
                        case -2:
                            upImage(result);
                            break;

                        case -3:
                            ToastUtils.disPlayShort(AddProductActivity.this, msg.obj.toString());
                            break;

                        case Contants.UP_IMAGE:
                            LogUtil.logWrite("zyr~~image", result);
                            try {
                                Gson gson = new Gson();
                                UpImageBean upImageBean = gson.fromJson(result, UpImageBean.class);
                                // Return code "1" means the upload succeeded. The first data
                                // entry's file name becomes imgPath, the icon is hidden, and the
                                // picture is loaded from the server.
                                if (upImageBean.getReturnCode().equals("1")) {
                                    ToastUtils.disPlayShortCenter(AddProductActivity.this.context, upImageBean.getMsg());
                                    imgPath = upImageBean.getData().get(0).getFname();
                                    iv_icon.setVisibility(View.GONE);
                                    iv_display.setVisibility(View.VISIBLE);
                                    Picasso.with(AddProductActivity.this.context).load("http://api.office.example/" +imgPath).placeholder(R.mipmap.appicon).
                                            error(R.mipmap.appicon).into(iv_display);
                                }else {
                                    ToastUtils.disPlayShortCenter(AddProductActivity.this.context, upImageBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(AddProductActivity.this.context, "图片上传失败");
                            }
                            break;

                        case Contants.ADD_PRODUCT:
                            LogUtil.logWrite("zyr~~", result);
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                // On code "1" the screen returns RESULT_OK to its caller and
                                // closes. Other codes show the server message and keep the form,
                                // so the user can resubmit.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "产品添加失败");
                            }
                            break;

                        case Contants.UPDATE_PRODUCT:
                            LogUtil.logWrite("zyr~~", result);
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                // Same handling as the add reply: success closes with RESULT_OK,
                                // otherwise the server message is shown and the form stays open.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "产品编辑失败");
                            }
                            break;

                    }
                    break;
            }
        }
    };

    /**
     * The back key closes the screen with the same fade as the back button. The method returns
     * false for every key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
        return false;
    }
}
