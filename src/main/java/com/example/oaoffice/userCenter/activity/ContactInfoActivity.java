/*
 * Shows one contact's profile and lets the viewer phone or text them. onCreate reads the contact
 * id from the launching intent and getUserInfo posts it, with the logged-in user's credentials, to
 * the backend. mHandler parses the JSON reply into userInfoBean and setData fills the views. A
 * phone tap opens a confirmation dialog and stores the number and action type in fields.
 * onActivityResult later reads those fields to start the call, or to open a text-input dialog
 * whose result is sent as SMS to the same number.
 */
package com.example.oaoffice.userCenter.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.bean.UserInfoBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class ContactInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Contact to display, taken from the "id" extra and sent to the server as SearchUserID.
     */
    private String id;
    private TextView tv_back, tv_title, tv_nick, tv_name, tv_phone, tv_sex, tv_position, tv_department, tv_qq, tv_weixin
            , tv_tellPhone, tv_message;
    private CircleImageView iv_head;
    private ImageView iv_code;
    private LinearLayout ll_do;
    /**
     * Assigned from every parsed reply whatever its return code, and null before the first reply,
     * so click handlers check that its data list is non-empty before reading it.
     */
    private UserInfoBean userInfoBean;
    private String from = "";
    /**
     * Set by the phone tap and read in onActivityResult to choose between calling and messaging
     * once the dialog confirms.
     */
    private String type;
    /**
     * Number remembered from the phone tap and used both for the call URI and as the SMS
     * destination.
     */
    private String telPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_contact_info);
        // The id may be null if the extra is absent; it is passed through unchanged as
        // SearchUserID.
        id = getIntent().getStringExtra("id");
        initViews();
        getUserInfo(id);
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        ll_do = (LinearLayout) findViewById(R.id.ll_do);
        tv_tellPhone = (TextView) findViewById(R.id.tv_tellPhone);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_back.setOnClickListener(this);
        tv_tellPhone.setOnClickListener(this);
        tv_message.setOnClickListener(this);
        iv_code.setOnClickListener(this);
    }

    private void setData() {
        // Only the first record is shown; this runs only after the handler has seen return code
        // "1".
        UserInfoBean.Data data = userInfoBean.getData().get(0);
        tv_title.setText(data.getUserName());
        // The image URL is the server base plus the record's relative path. The image is resized
        // to 500x500 and centre-cropped, onlyScaleDown keeps smaller images from being enlarged,
        // and the result is blurred. The app icon shows while loading and on error.
        Picasso.with(this)
                .load("http://api.oa-backend.example/" + data.getHeadImgPath())
                .resize(500, 500)
                .centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .transform(new BlurTransformation(this))
                .into(iv_head);
        // Each empty field shows the placeholder text instead. Any exception thrown while filling
        // the views reaches the handler's catch and shows the load-failure toast.
        tv_nick.setText(data.getNickname().equals("") ? "未设置" : data.getNickname());
        tv_name.setText(data.getUserName().equals("") ? "未设置" : data.getUserName());
        tv_phone.setText(data.getPhone().equals("") ? "未设置" : data.getPhone());
        tv_sex.setText(data.getSex().equals("") ? "未设置" : data.getSex());
        tv_position.setText(data.getPosName().equals("") ? "未设置" : data.getPosName());
        tv_department.setText(data.getDeptName().equals("") ? "未设置" : data.getDeptName());
        tv_qq.setText(data.getQQ().equals("") ? "未设置" : data.getQQ());
        tv_weixin.setText(data.getWechat().equals("") ? "未设置" : data.getWechat());
        // User IDs are compared case-insensitively, so "ABC" and "abc" count as the same person.
        // When the contact is the logged-in user, the action row is hidden.
        if (MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID().toLowerCase()
                .equals(userInfoBean.getData().get(0).getUserID().toLowerCase())) {
            ll_do.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            // Opens the code screen with from="certification"; no contact data is passed.
            case R.id.iv_code:
                startActivity(new Intent(this, ShowCodeActivity.class).putExtra("from", "certification"));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_tellPhone:
                // Taps before the reply arrives, or on an empty result, are ignored.
                if (userInfoBean == null || userInfoBean.getData() == null || userInfoBean.getData().isEmpty()) {
                    return;
                }
                // Request code 300 is not 1000, so the dialog's result goes to the RESULT_OK
                // branch of onActivityResult, which dispatches on type.
                startActivityForResult(new Intent(this, TishiDialogActivity.class)
                        .putExtra("tel", userInfoBean.getData().get(0).getPhone()).putExtra("type", "tel")
                        .putExtra("name", userInfoBean.getData().get(0).getUserName()), 300);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                // These are stored after launching the dialog, but its result arrives only in a
                // later callback, so they are set by the time it is read.
                telPhone = userInfoBean.getData().get(0).getPhone();
                type = "tel";
                break;
            case R.id.tv_message:
                if (userInfoBean == null || userInfoBean.getData() == null || userInfoBean.getData().isEmpty()) {
                    return;
                }
                // Tapping message on one's own profile does nothing.
                if (MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID().toLowerCase()
                        .equals(userInfoBean.getData().get(0).getUserID().toLowerCase())) {
                    return;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 carries the typed text in the "content" extra. divideMessage splits it into
        // parts that each fit one SMS, and each part is sent to telPhone with no sent or delivery
        // intents.
        if (requestCode == 1000 && data != null) {
            // 按短信长度拆分后逐条发送
            SmsManager sms = SmsManager.getDefault();
            for (String content : sms.divideMessage(data.getStringExtra("content"))) {
                sms.sendTextMessage(telPhone, null, content, null, null);
            }
            // Returning here keeps the RESULT_OK branch below from dispatching on type a second
            // time.
            return;

        }
        if (resultCode == RESULT_OK) {
            switch (type) {
                case "tel":
                    Intent intent = new Intent();
                    // ACTION_CALL dials at once and needs the CALL_PHONE permission. Without that
                    // permission, ACTION_DIAL opens the dialer pre-filled, which needs no
                    // permission.
                    intent.setAction(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + telPhone));
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "message":
                    // The text entered in this dialog comes back under request code 1000 and is
                    // handled by the SMS branch above.
                    startActivityForResult(new Intent(this, InputDialogActivity.class).putExtra("from", "message"), 1000);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
            }
        }
    }

    /**
     * 获取用户详情
     *
     * @param searchId
     */
    private void getUserInfo(String searchId) {
        // The progress bar is dismissed in both the FAIL and SUCCESS branches of mHandler.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // The requester is identified by the first record of the logged-in user's data held in
        // MyApp.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("SearchUserID", searchId);
        // The reply reaches mHandler with the Contants.GET_USERINFO tag in arg1.
        postString("http://api.oa-backend.example/JZDUser/GetUserInfo", map, mHandler, Contants.GET_USERINFO);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the outcome, arg1 the request tag and obj the response body as a
            // String.
            switch (msg.what) {
                case FAIL: // 请求失败
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String data = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_USERINFO:
                            LogUtil.logWrite("zyr~~", data);
                            try {
                                userInfoBean = gson.fromJson(data, UserInfoBean.class);
                                // Return code "1" fills the screen. "-7" broadcasts "reLogin" and
                                // closes this screen. Any other code shows the server's msg as a
                                // toast.
                                if (userInfoBean.getReturnCode().equals("1")) {
                                    LogUtil.logWrite("zyr~~userInfoBean", userInfoBean.toString());
                                    setData();
                                } else if (userInfoBean.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(ContactInfoActivity.this, userInfoBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(ContactInfoActivity.this, "数据加载失败");
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };

}
