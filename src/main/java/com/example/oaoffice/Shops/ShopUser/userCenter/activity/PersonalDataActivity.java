/*
 * Shows the current user's avatar and nickname and updates each on the server. For the nickname, a
 * tap opens InputDialogActivity with request 100; the text it returns is held in pendingNick and
 * sent as a single-column update. For the avatar, setTakePhotoSettings reports a chosen path to
 * mHandler, which uploads it as base64 and then stores the returned file name as HeadImgPath.
 * Every reply comes back through mHandler keyed by arg1, and the nickname label changes only after
 * the server confirms.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.activity.InputDialogActivity;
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
 * 个人资料
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView userImg;
    private TextView tv_nick;
    /**
     * Nickname waiting for server confirmation. onActivityResult sets it, and it is cleared after
     * the update reply or on failure. It stays null during avatar updates, so the label is not
     * touched then.
     */
    private String pendingNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);//通知栏所需颜色
        }
        setContentView(R.layout.activity_gerenziliao);
        initView();
        registShopOutLogin();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.ll_headImg).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_nick).setOnClickListener(this);
        userImg = (CircleImageView) findViewById(R.id.userImg);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        // Both values come from the cached user info. The head image path is relative and gets the
        // server base prefixed, and Picasso shows the app icon while loading and on error.
        tv_nick.setText(MyApp.getInstance().getUserInfoBean().getData().get(0).getNickname());
        Picasso.with(this)
                .load("http://api.shop-office.example/" + MyApp.getInstance().getUserInfoBean().getData().get(0).getHeadImgPath())
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .into(userImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.ll_headImg://头像
                // Closes the keyboard before the photo chooser appears; the chosen result is
                // reported to mHandler.
                closeInput();
                setTakePhotoSettings(findViewById(R.id.ll_parent),mHandler);
                break;
            case R.id.ll_nick://昵称
                // Request code 100 is the one onActivityResult matches, and the "from" extra is
                // "nick".
                startActivityForResult(new Intent(this, InputDialogActivity.class).putExtra("from","nick"),100);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
        }
    }

    /**
     * 调用接口上传图片
     */
    private void upImage(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Android treats inSampleSize values below 1 as 1, so the image is decoded at full
        // resolution before base64 encoding.
        options.inSampleSize = 0;
        Bitmap orc = BitmapFactory.decodeFile(path,options);
        String image = FileUtils.Bitmap2StrByBase64(orc);//将图片编码成base64图片
        showProgressBar("图片上传中...");
        Map<String,String> map = new HashMap<>();
        map.put("base64str",image);
        // The reply comes back to mHandler with arg1 UP_IMAGE.
        postString("http://api.shop-office.example/Public/UploadImage/UploadImage",map,mHandler,Contants.UP_IMAGE);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Dismisses the progress bar for every message, including the photo-pick result just
            // before upImage shows a new one.
            cancleProgressBar();
            switch (what) {
                case FAIL:
                    cancleProgressBar();
                    // Clearing pendingNick on failure keeps a later avatar update from applying a
                    // stale nickname.
                    pendingNick = null;
                    break;
                case SUCCESS:
                    String re = (String) msg.obj;
                    switch (msg.arg1){
                        case Fail_TakePhoto:
                            ToastUtils.disPlayShort(PersonalDataActivity.this,msg.obj.toString());
                            break;
                        // Here obj is the file path of the chosen image.
                        case SUCCESS_TakePhoto://选择图片后的路径
                            upImage(re);
                            break;
                        case Contants.UP_IMAGE://上传头像
                            LogUtil.logWrite("user~~image",re);
                            try {
                                UpImageBean upImageBean = new Gson().fromJson(re,UpImageBean.class);
                                // returnCode "1" means success. The first data entry's Fname is
                                // saved as HeadImgPath and loaded at once, before the profile
                                // update reply arrives.
                                if (upImageBean.getReturnCode().equals("1")){
                                    upUserInfo("HeadImgPath",upImageBean.getData().get(0).getFname());
                                    Picasso.with(PersonalDataActivity.this)
                                            .load("http://api.shop-office.example/"+upImageBean.getData().get(0).getFname())
                                            .placeholder(R.mipmap.appicon)
                                            .error(R.mipmap.appicon)
                                            .into(userImg);
                                }else {
                                    ToastUtils.disPlayShortCenter(PersonalDataActivity.this,upImageBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(PersonalDataActivity.this,"图片上传失败");
                            }
                            break;
                        case Contants.UPDATE_USERINFO://更改信息
                            LogUtil.logWrite("user~~update",re);
                            try {
                                JSONObject json = new JSONObject(re);
                                String returnCode = json.getString("returnCode");
                                String msg1 = json.getString("msg");
                                if (returnCode.equals("1")){
                                    // pendingNick is null for avatar updates, so only a nickname
                                    // change relabels the view.
                                    if (pendingNick != null) {
                                        tv_nick.setText(pendingNick);
                                    }
                                    ToastUtils.disPlayShortCenter(PersonalDataActivity.this,"数据更改成功");
                                }else {
                                    ToastUtils.disPlayShortCenter(PersonalDataActivity.this,msg1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(PersonalDataActivity.this,"数据更改失败");
                            }
                            // Cleared after every update reply, whatever its outcome.
                            pendingNick = null;
                            break;

                    }
                    break;
            }
        }
    };

    /**
     * 传入参数名和参数值
     */
    private void upUserInfo(String paramsName,String paramsValue){
        // Updates one column per call, named by ColName with its value in ColValue. The reply
        // returns with arg1 UPDATE_USERINFO.
        showProgressBar("");
        Map<String,String> map = new HashMap<>();
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("ColName",paramsName);
        map.put("ColValue",paramsValue);
        LogUtil.logWrite("user~~update",paramsName + "=" + paramsValue);
        postString("http://api.shop-office.example/JZDUser/UserUpdColumn",map,mHandler,Contants.UPDATE_USERINFO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 100 with RESULT_OK, so a cancelled dialog changes nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String Content = data.getStringExtra("content");
            pendingNick = Content;
            upUserInfo("Nickname",data.getStringExtra("content"));
        }
    }
}
