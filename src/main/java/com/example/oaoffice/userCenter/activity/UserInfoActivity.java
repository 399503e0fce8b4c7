/*
 * Shows the signed-in user's profile and lets each field be edited, with every server exchange
 * routed through the single mHandler. onCreate binds the views and requests the profile, and
 * setDatas copies the GET_USERINFO reply into the views after Gson parses it. Tapping a row opens
 * an editor activity for a result. onActivityResult stores which field changed in from and the new
 * text in content, then upUserInfo sends a one-column update. The UPDATE_USERINFO reply writes
 * content into the view that from selects. A new head image first goes through upImage, and that
 * reply triggers a HeadImgPath column update.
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
import com.example.oaoffice.userCenter.bean.UpImageBean;
import com.example.oaoffice.userCenter.bean.UserInfoBean;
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
 * 功能：个人信息页面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last profile parsed from a GET_USERINFO reply; setDatas reads only its first data entry.
     */
    private UserInfoBean userInfoBean;
    private TextView tv_nick,tv_name, tv_phone, tv_sex, tv_position, tv_department, tv_QQ, tv_weixin, tv_email;
    private CircleImageView userImg;
    private ImageView iv_code;
    private LinearLayout ll_parent;
    /**
     * Index of the field being edited: 0 to 5 pick nickname, name, sex, QQ, WeChat or email when
     * the UPDATE_USERINFO reply arrives. 6 marks a head image change and matches none of those
     * cases, so that reply only shows the success toast.
     */
    private int from;
    /**
     * New value waiting for a successful update reply, which writes it into the view chosen by
     * from.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent, blue-tinted status bar is applied only from KitKat up; older devices
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_user_info);

        // Views must be bound before the profile request, because its reply fills them through
        // setDatas.
        initViews();

        getUserInfo();

    }

    /**
     * Caches each profile TextView and registers this activity as the click listener for the rows,
     * so onClick dispatches on the view id.
     */
    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        userImg = (CircleImageView) findViewById(R.id.userImg);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_QQ = (TextView) findViewById(R.id.tv_QQ);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_email = (TextView) findViewById(R.id.tv_email);


        this.findViewById(R.id.ll_back).setOnClickListener(this);
        this.findViewById(R.id.ll_headImg).setOnClickListener(this);
        this.findViewById(R.id.ll_code).setOnClickListener(this);
        this.findViewById(R.id.ll_nick).setOnClickListener(this);
        this.findViewById(R.id.ll_name).setOnClickListener(this);
        this.findViewById(R.id.ll_sex).setOnClickListener(this);
        this.findViewById(R.id.ll_position).setOnClickListener(this);
        this.findViewById(R.id.ll_department).setOnClickListener(this);
        this.findViewById(R.id.ll_QQ).setOnClickListener(this);
        this.findViewById(R.id.ll_weixin).setOnClickListener(this);
        this.findViewById(R.id.ll_email).setOnClickListener(this);

    }


    /**
     * Copies the first profile entry into the views. Picasso loads the head image from a path
     * relative to the server, showing the app icon while loading or on error. Optional fields that
     * arrive as an empty string show 未设置, so an empty sex value reads 未设置 rather than a blank row.
     */
    private void setDatas() {
        UserInfoBean.Data data = userInfoBean.getData().get(0);

        Picasso.with(this)
                .load("http://api.office.example/" + data.getHeadImgPath())
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .into(userImg);
        tv_nick.setText(data.getNickname());
        tv_name.setText(data.getUserName());
        tv_phone.setText(data.getPhone());

        tv_sex.setText(data.getSex().equals("") ? "未设置" : data.getSex());
        tv_position.setText(data.getPosName().equals("") ? "未设置" : data.getPosName());
        tv_department.setText(data.getDeptName().equals("") ? "未设置" : data.getDeptName());

        tv_QQ.setText(data.getQQ().equals("") ? "未设置" : data.getQQ());
        tv_weixin.setText(data.getWechat().equals("") ? "未设置" : data.getWechat());
        tv_email.setText(data.getEmail().equals("") ? "未设置" : data.getEmail());

    }

    /**
     * Each editable row starts an editor for a result with its own request code, and
     * onActivityResult maps that code back to a column name. Text fields share InputDialogActivity
     * and are told apart by the from extra; sex uses ChooseSexActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_back:
                this.finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            // Setting from to 6 marks a head image change, so the later column update does not
            // overwrite any text view. The picture path comes back through mHandler as tag -2.
            case R.id.ll_headImg:
                from = 6;
                setTakePhotoSettings(ll_parent, mHandler);
                break;
            case R.id.ll_code:
                // The code page is started without a result, so returning from it updates nothing.
                startActivity(new Intent(UserInfoActivity.this, ShowCodeActivity.class).putExtra("from", "certification"));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_nick://用户昵称
                startActivityForResult(
                        new Intent(UserInfoActivity.this, InputDialogActivity.class).putExtra("from", "nick")
                        , 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_name://用户姓名
                startActivityForResult(
                        new Intent(UserInfoActivity.this, InputDialogActivity.class).putExtra("from", "name")
                        , 101);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_sex://用户性别
                startActivityForResult(
                        new Intent(UserInfoActivity.this, ChooseSexActivity.class)
                        , 103);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_QQ:
                startActivityForResult(new Intent(UserInfoActivity.this, InputDialogActivity.class).putExtra("from", "QQ"), 104);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_weixin:
                startActivityForResult(new Intent(UserInfoActivity.this, InputDialogActivity.class).putExtra("from", "weixin"), 105);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_email:
                startActivityForResult(new Intent(UserInfoActivity.this, InputDialogActivity.class).putExtra("from", "email"), 106);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Requests the profile of the signed-in user: SearchUserID is set to the caller's own UserID,
     * so the page shows the current account. Credentials come from the first entry of the app-wide
     * user bean, and the reply reaches mHandler tagged GET_USERINFO.
     */
    private void getUserInfo() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", (MyApp.getInstance().getUserInfoBean().getData().get(0)).getCompanyID());
        map.put("UserID", (MyApp.getInstance().getUserInfoBean().getData().get(0)).getUserID());
        map.put("token", (MyApp.getInstance().getUserInfoBean().getData().get(0)).getToken());
        map.put("SearchUserID", (MyApp.getInstance().getUserInfoBean().getData().get(0)).getUserID());

        postString("http://api.office.example/JZDUser/GetUserInfo", map, mHandler, Contants.GET_USERINFO);
    }

    /**
     * 上传头像
     */
    private void upImage(String path) {
        // Decodes the picture file into a bitmap and sends it Base64-encoded as base64str. The
        // UP_IMAGE reply carries the stored file name used for HeadImgPath.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 0;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        String images = FileUtils.Bitmap2StrByBase64(bitmap);
        showProgressBar("图片上传中...");
        Map<String, String> map = new HashMap<>();
        map.put("base64str", images);
        postString("http://api.office.example/Public/UploadImage/UploadImage", map, mHandler, Contants.UP_IMAGE);
    }

    /**
     * 修改个人信息
     */
    private void upUserInfo(String colName, String colValue) {
        // Updates one profile column per request: ColName names the column and ColValue holds its
        // new text. For example, a nickname edit sends ColName Nickname with the typed text. The
        // reply arrives tagged UPDATE_USERINFO.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("UserID", (MyApp.getInstance().getUserInfoBean().getData().get(0)).getUserID());
        map.put("token", (MyApp.getInstance().getUserInfoBean().getData().get(0)).getToken());
        map.put("CompanyID", (MyApp.getInstance().getUserInfoBean().getData().get(0)).getCompanyID());
        map.put("ColName", colName);
        map.put("ColValue", colValue);

        LogUtil.logWrite("dev~~update", colName + "=" + colValue);

        postString("http://api.office.example/JZDUser/UserUpdColumn", map, mHandler, Contants.UPDATE_USERINFO);
    }


    /**
     * Receives every reply for this screen: msg.what tells success or failure, and on success
     * msg.arg1 is the request tag and msg.obj the payload. A Handler created here binds to the
     * looper of the thread constructing the activity, which is the main thread, so views can be
     * changed directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // The progress bar is hidden for any message before branching, whatever the outcome.
            cancleProgressBar();
            switch (what) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    int Tag = msg.arg1;//请求标签
                    String json = (String) msg.obj;
                    switch (Tag) {
                        // Tag -3 carries a text that is shown as a short toast.
                        case -3:
                            ToastUtils.disPlayShort(UserInfoActivity.this, msg.obj.toString());
                            break;
                        // Tag -2 carries the path of the picture to upload.
                        case -2://拍照标识
                            upImage(json);
                            break;
                        case Contants.GET_USERINFO://请求获取个人信息
                            try {
                                Gson gson = new Gson();
                                // A parse error or a missing returnCode lands in the catch below
                                // and shows a generic failure toast. A returnCode other than 1
                                // shows the server's own message instead.
                                userInfoBean = gson.fromJson(json, UserInfoBean.class);
                                if (userInfoBean.getReturnCode().equals("1")) {
                                    setDatas();
                                } else {
                                    ToastUtils.disPlayShortCenter(UserInfoActivity.this, userInfoBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(UserInfoActivity.this, "获取个人信息失败");
                            }
                            break;
                        case Contants.UP_IMAGE://请求上传图片
                            LogUtil.logWrite("dev~~image", json);
                            try {
                                Gson gson = new Gson();
                                UpImageBean upImageBean = gson.fromJson(json, UpImageBean.class);
                                // After a successful upload, the stored file name is saved as
                                // HeadImgPath and shown at once, without waiting for the column
                                // update reply.
                                if (upImageBean.getReturnCode().equals("1")) {
                                    upUserInfo("HeadImgPath", upImageBean.getData().get(0).getFname());
                                    Picasso.with(UserInfoActivity.this)
                                            .load("http://api.office.example/" + upImageBean.getData().get(0).getFname())
                                            .placeholder(R.mipmap.appicon)
                                            .error(R.mipmap.appicon)
                                            .into(userImg);
                                } else {
                                    ToastUtils.disPlayShortCenter(UserInfoActivity.this, upImageBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(UserInfoActivity.this, "图片上传失败");
                            }
                            break;
                        case Contants.UPDATE_USERINFO://请求更改个人信息
                            LogUtil.logWrite("dev~~update", json);
                            try {
                                // Only returnCode and msg are read. A missing key throws
                                // JSONException, which is only printed, so no toast appears.
                                JSONObject jsonObject = new JSONObject(json);
                                String returnCode = jsonObject.getString("returnCode");
                                String msgT = jsonObject.getString("msg");
                                if (returnCode.equals("1")) {
                                    // from was set in onActivityResult and selects the view. For
                                    // example, an email edit sets from to 5 and content to the new
                                    // address, so tv_email receives it here. Any other value, such
                                    // as 6 after a head image change, updates no view.
                                    switch (from) {
                                        case 0:
                                            tv_nick.setText(content);
                                            break;
                                        case 1:
                                            tv_name.setText(content);
                                            break;
                                        case 2:
                                            tv_sex.setText(content);
                                            break;
                                        case 3:
                                            tv_QQ.setText(content);
                                            break;
                                        case 4:
                                            tv_weixin.setText(content);
                                            break;
                                        case 5:
                                            tv_email.setText(content);
                                            break;
                                    }
                                    ToastUtils.disPlayShortCenter(UserInfoActivity.this, "数据更改成功");
                                } else {
                                    ToastUtils.disPlayShortCenter(UserInfoActivity.this, msgT);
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor returns a result other than RESULT_OK and changes nothing. Request
        // codes 100 to 106 each pick a column name and a from index; 102 is never issued by
        // onClick. For example, 104 sends ColName QQ with from 3, so a successful reply writes
        // into tv_QQ.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    from = 0;
                    upUserInfo("Nickname", data.getStringExtra("content"));
                    content=data.getStringExtra("content");
                    break;
                case 101:
                    from = 1;
                    upUserInfo("UserName", data.getStringExtra("content"));
                    content=data.getStringExtra("content");
                    break;
                case 103:
                    from = 2;
                    upUserInfo("Sex", data.getStringExtra("content"));
                    content=data.getStringExtra("content");
                    break;
                case 104:
                    from = 3;
                    upUserInfo("QQ", data.getStringExtra("content"));
                    content=data.getStringExtra("content");
                    break;
                case 105:
                    from = 4;
                    upUserInfo("Wechat", data.getStringExtra("content"));
                    content=data.getStringExtra("content");
                    break;
                case 106:
                    from = 5;
                    upUserInfo("Email", data.getStringExtra("content"));
                    content=data.getStringExtra("content");
                    break;

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 监听返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with a fade-out in place of the default transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

}
