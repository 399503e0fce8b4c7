/*
 * Shows the company record passed in the "companyInfo" extra and lets the user edit its logo,
 * name, type, contact number and address. Each row click first stores in from which field is being
 * edited. It then opens an input or selector screen through startActivityForResult, or, for the
 * logo, hands mHandler to the photo picker. onActivityResult keeps the returned text in content
 * and sends it with updateCompany. When the UPDATE_COMPANY reply succeeds, the handler writes
 * content into the TextView chosen by from. A logo goes through upImage, then updateCompany with
 * the uploaded file name, and is reloaded with Picasso.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.userCenter.bean.CompanyInfoBean;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.userCenter.bean.UpImageBean;
import com.example.oaoffice.utils.TakePhoto.uitl.FileUtils;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 企业信息
 */
public class CompanyInfoActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_back, ll_headImg, ll_company_name, ll_code, ll_companyType, ll_company_contact, ll_address, ll_parent;
    private TextView tv_more;
    private CircleImageView companyImg;
    private TextView tv_company_name, tv_companyType, tv_company_contact, tv_address;
    private ImageView iv_code;
    private CompanyInfoBean companyInfoBean;
    private ParamsBean paramsBean;
    /**
     * Set in onClick before an edit starts and read later in the UPDATE_COMPANY branch of the
     * handler; value 4 has no case there, so a logo update changes no text view.
     */
    private int from;//0为类型，1为联系方式，2为地址,3企业名称,4企业Logo
    /**
     * Text returned by the input or selector screen, kept so a successful update can be shown on
     * the row without reloading the company record.
     */
    private String content;

    /**
     * Entry point for this screen's network replies. msg.what separates success from failure, and
     * msg.arg1 tells which request or event the message belongs to. The progress bar is hidden
     * before any dispatch.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            int what = msg.what;
            cancleProgressBar();
            switch (what) {
                case SUCCESS:
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        // An arg1 of -3 only shows msg.obj as a short toast.
                        case -3:
                            ToastUtils.disPlayShort(CompanyInfoActivity.this, msg.obj.toString());
                            break;
                        // An arg1 of -2 treats the message text as an image file path and starts
                        // its upload, so the upload result comes back here under
                        // Contants.UP_IMAGE.
                        case -2:
                            upImage(result);
                            break;
                        case Contants.UP_IMAGE:
                            LogUtil.logWrite("zyr~~image", result);
                            //上传图片
                            try {
                                UpImageBean upImageBean = gson.fromJson(result, UpImageBean.class);
                                // On success the first returned file name is saved as the Logo
                                // column and also loaded straight into the avatar. An empty data
                                // list makes get(0) throw, which the catch reports as a failed
                                // upload.
                                if (upImageBean.getReturnCode().equals("1")) {
                                    updateCompany("Logo", upImageBean.getData().get(0).getFname());
                                    Picasso.with(CompanyInfoActivity.this).load("http://api.oaoffice.example/" + upImageBean.getData().get(0).getFname())
                                            .placeholder(R.mipmap.appicon).error(R.mipmap.appicon).into(companyImg);
                                } else {
                                    ToastUtils.disPlayShortCenter(CompanyInfoActivity.this, upImageBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(CompanyInfoActivity.this, "图片上传失败");
                            }
                            break;
                        case Contants.UPDATE_COMPANY:
                            LogUtil.logWrite("zyr~~", result);
                            //修改企业属性
                            try {
                                // Only returnCode and msg are read, so a plain JSONObject is
                                // enough; a missing key throws, and the catch reports the outcome
                                // as unknown instead of claiming failure.
                                JSONObject jsonObject = new JSONObject(result);
                                String returnCode = jsonObject.getString("returnCode");
                                String msgs = jsonObject.getString("msg");
                                if (returnCode.equals("1")) {
                                    // Only the row named by from is refreshed, using the content
                                    // saved in onActivityResult; for example, from 1 after request
                                    // 102 puts the new phone into tv_company_contact.
                                    switch (from) {
                                        case 0:
                                            tv_companyType.setText(content);
                                            break;
                                        case 1:
                                            tv_company_contact.setText(content);
                                            break;
                                        case 2:
                                            tv_address.setText(content);
                                            break;
                                        case 3:
                                            tv_company_name.setText(content);
                                            break;

                                    }
                                    ToastUtils.disPlayShortCenter(CompanyInfoActivity.this, "修改成功");
                                } else {
                                    ToastUtils.disPlayShortCenter(CompanyInfoActivity.this, msgs);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(CompanyInfoActivity.this, "修改结果未知，请刷新后查看");
                            }
                            break;
                        case Contants.GET_PARAMS:
                            LogUtil.logWrite("zyr~~", result);
                            //企业类型
                            try {
                                paramsBean = gson.fromJson(result, ParamsBean.class);
                                // Code "1" opens the selector with the whole bean under request
                                // code 200, matched in onActivityResult. Code "-7" broadcasts
                                // reLogin and closes this screen. Any other code shows the server
                                // message.
                                if (paramsBean.getReturnCode().equals("1")) {
                                    startActivityForResult(new Intent(CompanyInfoActivity.this, ParamsSeletorActivity.class)
                                                    .putExtra("paramsBean", paramsBean)
                                                    .putExtra("title", "企业类型")
                                            , 200);
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                } else if (paramsBean.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(CompanyInfoActivity.this, paramsBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(CompanyInfoActivity.this, "获取企业类型失败");
                            }
                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_company_info);
        // The company record must arrive as the serializable "companyInfo" extra, because
        // initViews dereferences it with no null check.
        companyInfoBean = (CompanyInfoBean) getIntent().getSerializableExtra("companyInfo");
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_more = (TextView) findViewById(R.id.tv_more);
        ll_headImg = (LinearLayout) findViewById(R.id.ll_headImg);
        ll_company_name = (LinearLayout) findViewById(R.id.ll_company_name);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        ll_companyType = (LinearLayout) findViewById(R.id.ll_companyType);
        ll_company_contact = (LinearLayout) findViewById(R.id.ll_company_contact);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        companyImg = (CircleImageView) findViewById(R.id.companyImg);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_companyType = (TextView) findViewById(R.id.tv_companyType);
        tv_company_contact = (TextView) findViewById(R.id.tv_company_contact);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_code = (ImageView) findViewById(R.id.iv_code);

        ll_back.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        ll_headImg.setOnClickListener(this);
        ll_company_name.setOnClickListener(this);
        ll_code.setOnClickListener(this);
        ll_companyType.setOnClickListener(this);
        ll_company_contact.setOnClickListener(this);
        ll_address.setOnClickListener(this);

        // The stored logo is a relative path appended to the API base; placeholder and error both
        // fall back to the app icon.
        Picasso.with(this).load("http://api.oaoffice.example/" + companyInfoBean.getData().getLogo())
                .placeholder(R.mipmap.appicon).error(R.mipmap.appicon).into(companyImg);
        tv_company_name.setText(companyInfoBean.getData().getCompanyName());
        tv_companyType.setText(companyInfoBean.getData().getCompanyType());
        tv_company_contact.setText(companyInfoBean.getData().getCompanyTel());
        tv_address.setText(companyInfoBean.getData().getLocation());

    }

    @Override
    public void onClick(View v) {
        // Each editable row sets from before leaving the screen, because the reply handler relies
        // on it; request codes 100, 102, 103 and 200 pair with the branches in onActivityResult.
        switch (v.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_headImg:
                from = 4;
                // The logo row does not open an input screen; it passes ll_parent and mHandler to
                // the base class photo settings.
                setTakePhotoSettings(ll_parent, mHandler);
                break;
            case R.id.ll_address:
                from = 2;
                startActivityForResult(new Intent(this, InputDialogActivity.class)
                        .putExtra("from", "companyaddress"), 103);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_code:
                startActivity(new Intent(this, ShowCodeActivity.class)
                        .putExtra("from", "certification"));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_companyType:
                from = 0;
                // Company types are fetched first; the selector itself is started from the
                // GET_PARAMS reply, not here.
                getParams("3");
                break;
            case R.id.ll_company_contact:
                from = 1;
                startActivityForResult(new Intent(this, InputDialogActivity.class)
                        .putExtra("from", "companyContact"), 102);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_company_name:
                from = 3;
                startActivityForResult(new Intent(this, InputDialogActivity.class)
                        .putExtra("from", "companyName"), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key acts like ll_back, so the caller gets RESULT_OK whichever way the
        // screen is left.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //获取企业类型
    private void getParams(String PID) {
        showProgressBar("");
        // Token, CompanyID and UserID come from the first entry of the logged-in user's data; PID
        // chooses the parameter list, and "3" is the value used for company types.
        Map<String, String> maps = new HashMap<>();
        maps.put("token", (MyApp.getInstance().getUserInfoBean().getData().get(0).getToken()));
        maps.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        maps.put("PID", PID);
        maps.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        postString("http://api.oaoffice.example/Parameter/GetParameterList/GetParameterList", maps, mHandler, Contants.GET_PARAMS);
    }

    /**
     * 上传图片
     */
    private void upImage(String imgUrl) {
        // An inSampleSize below 1 is treated by BitmapFactory as 1, so the file is decoded at full
        // size and sent as one Base64 string.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 0;
        //把路径转换为Bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(imgUrl, options);
        //转换成Base64字符串
        String Str = FileUtils.Bitmap2StrByBase64(bitmap);
        showProgressBar("图片上传中...");
        Map<String, String> maps = new HashMap<>();
        maps.put("base64str", Str);
        postString("http://api.oaoffice.example/Public/UploadImage/UploadImage", maps, mHandler, Contants.UP_IMAGE);
    }

    //修改企业信息
    private void updateCompany(String ColName, String ColValue) {
        showProgressBar("");
        // Single-column update: ColName names the company column and ColValue its new value, for
        // example ("CompanyTel", entered text) after request 102. The reply is handled under
        // Contants.UPDATE_COMPANY.
        Map<String, String> maps = new HashMap<>();
        maps.put("token", (MyApp.getInstance().getUserInfoBean().getData().get(0).getToken()));
        maps.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        maps.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        maps.put("ColName", ColName);
        maps.put("ColValue", ColValue);
        postString("http://api.oaoffice.example/Company/CompanyUpdColumn", maps, mHandler, Contants.UPDATE_COMPANY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserInfoBean.Data userInfo = MyApp.getInstance().getUserInfoBean().getData().get(0);
        // Only RESULT_OK is handled; a cancelled input screen leaves from set but sends no update.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // data is read without a null check, so each screen started here must return
                    // an Intent carrying "data" (selector) or "content" (input).
                    case 200:
                        //选择的企业类型标签
                        ParamsBean.Data selectData = (ParamsBean.Data) data.getSerializableExtra("data");
                        updateCompany("CompanyType", selectData.getParaName());
                        content = selectData.getParaName();
                        break;
                    case 100:
                        //更改企业名称
                        updateCompany("CompanyName", data.getStringExtra("content"));
                        content = data.getStringExtra("content");
                        break;
                    case 102:
                        //更改企业联系方式
                        updateCompany("CompanyTel", data.getStringExtra("content"));
                        content = data.getStringExtra("content");
                        break;
                    case 103:
                        //更改地址
                        updateCompany("Location", data.getStringExtra("content"));
                        content = data.getStringExtra("content");
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
