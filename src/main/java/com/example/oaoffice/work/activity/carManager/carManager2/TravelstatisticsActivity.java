/*
 * Shows trip statistics as a web page: the start time, stop time and user id received as extras go
 * into a query string with the logged-in user's token, and that URL is loaded into a WebView. The
 * search button opens SeleltStatisticActivity and the sort button opens QualifyingActivity with
 * the current dates, both for request 100. A result code of 100 from either restarts this activity
 * with the returned values and finishes the current one, so each new filter means a fresh page
 * load. The back key steps through the WebView history before it leaves.
 */
package com.example.oaoffice.work.activity.carManager.carManager2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

/**
 * 通过网页展示统计结果
 */

public class TravelstatisticsActivity extends BaseActivity implements View.OnClickListener {
    private WebView webview;
    TextView tv_back, tv_sort, tv_search;
    /**
     * Full request URL including the token; only a masked copy is written to the log.
     */
    String URL = "";
    String startTime = "";
    String stopTime = "";
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_travelstatistics);
        initView();
        MyApp.getInstance().addActivity(this);
        // Missing extras become empty strings, so the query string still carries every parameter,
        // just with no value.
        startTime = getIntent().hasExtra("startTime") ? getIntent().getStringExtra("startTime") : "";
        stopTime = getIntent().hasExtra("stopTime") ? getIntent().getStringExtra("stopTime") : "";
        userId = getIntent().hasExtra("userId") ? getIntent().getStringExtra("userId") : "";
        initWebViews();
    }

    private void initView() {
        webview = (WebView) findViewById(R.id.webview);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_back.setOnClickListener(this);
        tv_sort.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    private void initWebViews() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        // Images are blocked during the first load so the page text renders first; onPageFinished
        // lifts the block.
        webview.getSettings().setBlockNetworkImage(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.setWebViewClient(webviewclient);
        setUrl();
    }

    private void setUrl() {
        // Needs the user info to hold at least one entry; the token of the first one is used.
        String token = MyApp.getInstance().getUserInfoBean().getData().get(0).getToken();
        // Parameters are appended in a fixed order: token, startTime, stopTime, userId. A
        // multi-person userId from the selector arrives semicolon-joined, for example 7;9.
        URL = "http://oa.example:8080//car-aap-count.html?token=" + token + "&startTime=" + startTime + "&stopTime=" + stopTime + "&userId=" + userId;
        // 日志中不输出 token
        LogUtil.logWrite("URL", URL.replace("token=" + token, "token=***"));
        // RequestManager.rewriteUrl receives the unmasked URL; only the logged copy has the token
        // hidden.
        webview.loadUrl(RequestManager.rewriteUrl(URL));
        webview.reload();
    }

    WebViewClient webviewclient = new WebViewClient() {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page has finished loading, so the deferred network images may now load.
            webview.getSettings().setBlockNetworkImage(false);

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first pops the WebView history and consumes the key; only when there is no
            // history does it close the activity.
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_search:
                intent = new Intent(TravelstatisticsActivity.this, SeleltStatisticActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_sort:
                // Forwards only the dates; the current user id is not passed on.
                intent = new Intent(TravelstatisticsActivity.this, QualifyingActivity.class);
                intent.putExtra("startTime", startTime);
                intent.putExtra("stopTime", stopTime);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            // Only result code 100 is acted on, and both child screens share request code 100, so
            // either can trigger the restart.
            if (resultCode == 100) {
                startTime = data.getStringExtra("startTime");
                stopTime = data.getStringExtra("stopTime");
                userId = data.getStringExtra("userId");

                // Restarting instead of reloading in place lets onCreate rebuild the URL from the
                // new extras.
                Intent intent = new Intent(TravelstatisticsActivity.this, TravelstatisticsActivity.class);
                intent.putExtra("startTime", startTime);
                intent.putExtra("stopTime", stopTime);
                intent.putExtra("userId", userId);
                startActivity(intent);
                finish();
            }
        }
    }
}
