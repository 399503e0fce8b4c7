/*
 * Shows a QR code image fetched from the server, under a title chosen from the caller's "from"
 * extra. onCreate reads the extra, initViews sets the title through updateName, and getQRCode
 * posts the request. mHandler parses the reply as a QRCodeBean and, on return code "1", loads the
 * image path from its first data entry into iv_code with Picasso. Any other code shows the
 * server's message, and an exception while parsing or setting up the load shows a failure toast.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Context;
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
import com.example.oaoffice.userCenter.bean.QRCodeBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class ShowCodeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_company_name;
    private ImageView iv_code;
    private TextView tv_content;
    private TextView tv_btn;
    /**
     * Context used by the handler for Picasso and toasts; it holds this activity.
     */
    private Context context=this;
    private QRCodeBean qrCodeBean;
    /**
     * Caller-supplied mode read in onCreate; it may be null until updateName replaces null with an
     * empty string.
     */
    private String from="";

    /**
     * Gets postString's result on the main thread. Both outcomes dismiss the progress bar, and
     * arg1 GET_QR_CODE selects the QR-code branch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL:// 失败
                    cancleProgressBar();
                    break;
                case SUCCESS:// 成功
                    cancleProgressBar();
                    String response = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.GET_QR_CODE:
                            // 二维码
                            try {
                                Gson gson = new Gson();
                                qrCodeBean = gson.fromJson(response, QRCodeBean.class);
                                if (qrCodeBean.getReturnCode().equals("1")) {
                                    // The returned QRCode value is appended to the server's base
                                    // URL, and the same full URL is used for the log and for the
                                    // load.
                                    LogUtil.logWrite("QRCode", "http://api.office.example/" + qrCodeBean.getData().get(0).getQRCode());
                                    // Loads asynchronously: the app icon shows until the image
                                    // arrives and also replaces it on error. The image is
                                    // center-cropped to 500x500 and passed through
                                    // BlurTransformation before display.
                                    Picasso.with(context)
                                            .load("http://api.office.example/" + qrCodeBean.getData().get(0).getQRCode())
                                            .resize(500, 500)
                                            .centerCrop()
                                            .placeholder(R.mipmap.appicon).error(R.mipmap.appicon)
                                            .onlyScaleDown() // only resize if larger than the target size
                                            .transform(new BlurTransformation(context))
                                            .into(iv_code);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, qrCodeBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "获取二维码失败");
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_code_show);
        // Null when the caller sets no "from" extra; updateName deals with that.
        from = getIntent().getStringExtra("from");
        initViews();
        getQRCode("1");
        //添加Activity到堆栈
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_btn = (TextView) findViewById(R.id.tv_btn);
        updateName();
        ll_back.setOnClickListener(this);
        tv_btn.setOnClickListener(this);
    }

    private void updateName() {
        // A switch on a null String throws NullPointerException, so null becomes empty. An empty
        // string matches no case and leaves the layout's default texts.
        if (from == null) {
            from = "";
        }
        // Each of the three known modes hides tv_btn; two of them still set its text.
        switch (from) {
            case "certification":
                tv_title.setText("公司二维码");
                tv_btn.setText("邀请");
                tv_btn.setVisibility(View.GONE);
                break;
            case "myCode":
                tv_title.setText("我的二维码");
                tv_btn.setVisibility(View.GONE);
                break;
            case "share":
                tv_title.setText("推荐给好友");
                tv_btn.setText("推荐给好友");
                tv_btn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * 获取二维码
     */
    private void getQRCode(String Status) {
        // Shows the progress bar that mHandler dismisses. RoleID is made a string by appending "",
        // and the request code comes back as msg.arg1.
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        params.put("Status", Status);
        postString("http://api.office.example/Public/GetQRCode", params, mHandler, Contants.GET_QR_CODE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key closes the screen with the same fade-out as ll_back.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
        return false;
    }
}
