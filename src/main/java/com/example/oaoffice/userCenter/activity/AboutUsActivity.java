/*
 * Shows a web page inside the activity's WebView. On creation it tints the status bar on KitKat
 * and later, binds the views, then posts a request with type 3 and the signed-in user's token,
 * user id and company id. The reply arrives on mHandler, which parses it with Gson, loads the
 * first returned URL after passing it through RequestManager.rewriteUrl, and keeps later link taps
 * inside the same WebView. A non-success return code shows its message in a long toast, and a
 * failed request only hides the progress bar.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    private TextView back;
    private WebView aboutUs;
    /**
     * Receives the result of postString: msg.what is FAIL or SUCCESS, msg.obj is the response text
     * and arg1 is the request code given to postString, here Contants.URLInfo. It is built while
     * the activity is constructed on the main thread, so it runs there, and touching the WebView
     * from it is allowed.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            int code = msg.what;
            final String res = (String) msg.obj;
            LogUtil.logWrite("zyr~~", res);
            WebUrlBean webUrlBean;
            switch (code) {

                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.URLInfo:
                            webUrlBean = gson.fromJson(res, WebUrlBean.class);
                            // Only "1" counts as success, and only the first element of data is
                            // read, so the reply must carry a return code and at least one URL
                            // entry.
                            if (webUrlBean.getReturnCode().equals("1")) {
                                String urlStr = webUrlBean.getData().get(0).getURL();
                                aboutUs.loadUrl(RequestManager.rewriteUrl(urlStr));
                                // Loading the URL in the same view and returning true keeps every
                                // followed link inside this WebView; with no client set, Android
                                // hands link taps to another app.
                                aboutUs.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        view.loadUrl(url);
                                        return true;
                                    }
                                });

                            } else {
                                ToastUtils.disPlayLong(AboutUsActivity.this, webUrlBean.getMsg());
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
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_about_us);
        context = this;
        initview();
        getUrl();
    }

    private void initview() {
        back = (TextView) findViewById(R.id.tv_back);
        back.setOnClickListener(this);

        aboutUs = (WebView) findViewById(R.id.aboutus);

    }

    @SuppressWarnings("deprecation")
    private void getUrl() {
        showProgressBar("");
        String service = "http://api.office-service.example/JZDUser/URLInfo";
        Map<String, String> map = new HashMap<String, String>();
        map.put("Type", "3");//类型：3关于我们
        // Reads the first user-info entry for all three values, so it must exist, since get(0) on
        // an empty list throws IndexOutOfBoundsException.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        // the token is left out of the log
        Map<String, String> logMap = new HashMap<String, String>(map);
        // Only the copy loses the token; map, which postString sends, still holds it.
        logMap.remove("token");
        LogUtil.logWrite("zyr~", logMap.toString());
        postString(service, map, mHandler, Contants.URLInfo);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                // Passing 0 gives the screen underneath no enter animation while this one fades
                // out.
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
        }

    }
}
