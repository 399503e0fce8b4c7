/*
 * Shows a customer-service web page in a WebView. On creation it posts a request for the page
 * address, and when the reply reaches mHandler it loads the first returned URL after passing it
 * through RequestManager.rewriteUrl. Links starting with tel: do not load in the page: the number
 * is kept in telPhone and a confirmation screen opens. Only when that screen returns RESULT_OK
 * does onActivityResult place a call or open the dialer.
 */
package com.example.oaoffice.userCenter.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.bean.WebUrlBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ConnectKeFuActivity extends BaseActivity {
    private WebView connectKeFu;
    /**
     * Number taken from the last tapped tel: link. onActivityResult reads it once the confirmation
     * screen returns.
     */
    private String telPhone = "";
    private TextView tv_back;
    Context context;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // The reply text is logged before msg.what is checked, so failure messages are logged
            // as well.
            String json = (String) msg.obj;
            LogUtil.logWrite("zyr~~", json);
            switch (what) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    Gson gson = new Gson();
                    int what1 = msg.arg1;
                    switch (what1) {
                        case Contants.URLInfo:
                            WebUrlBean webUrlBean = gson.fromJson(json, WebUrlBean.class);
                            // Only returnCode "1" loads a page, and only the URL of the first data
                            // entry is used. Any other code shows the server's msg as a long
                            // toast.
                            if (webUrlBean.getReturnCode().equals("1")) {
                                String url = webUrlBean.getData().get(0).getURL();
                                connectKeFu.loadUrl(RequestManager.rewriteUrl(url));
                                // The client is installed on each successful reply and takes over
                                // link handling for every later navigation in the view.
                                connectKeFu.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        // The number is the text after the last colon, so tel:123
                                        // yields 123. Returning true stops the WebView from
                                        // loading the link, and any other link falls back to
                                        // default handling.
                                        if (url.startsWith("tel:")) {
                                            startActivityForResult(new Intent(ConnectKeFuActivity.this, TishiDialogActivity.class)
                                                    .putExtra("tel", url.substring(url.lastIndexOf(":") + 1))
                                                    .putExtra("type", "tel"), 300);
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                            // The confirmation result can only arrive after this
                                            // handler returns, so telPhone is already set when
                                            // onActivityResult uses it.
                                            telPhone = url.substring(url.lastIndexOf(":") + 1);
                                            return true;
                                        }
                                        return super.shouldOverrideUrlLoading(view, url);
                                    }
                                });
                            } else {
                                ToastUtils.disPlayLong(ConnectKeFuActivity.this, webUrlBean.getMsg());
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
            //4.4以下版本状态栏沉浸式效果无法改变，所以忽略对4.4以前版本的支持
            this.setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_connect_ke_fu);
        context = this;
        initview();
        getUrl();



    }

    private void initview() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        connectKeFu = (WebView) findViewById(R.id.ConnectKeFu);

    }

    private void getUrl() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // Type is fixed to "1", and the identity fields come from the first data entry of the
        // logged-in user.
        map.put("Type", "1");
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        // 日志中不输出token
        Map<String, String> logMap = new HashMap<>(map);
        // The copy is what gets logged, so removing the token leaves the request map unchanged.
        logMap.remove("token");
        LogUtil.logWrite("zyr~", logMap.toString());
        postString("http://api.oa-service.example/OaUser/URLInfo", map, mHandler, Contants.URLInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 300 is the tel: confirmation. Any other code, or a cancelled
            // confirmation, places no call.
            if (requestCode == 300) {
                Intent intent = new Intent();
                // ACTION_CALL dials at once and needs CALL_PHONE, so it is used only when that
                // permission is granted. Otherwise ACTION_DIAL opens the dialer with the number
                // filled in for the user to confirm.
                intent.setAction(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + telPhone));
                //直接拨打电话
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
            }
        }
    }
}
