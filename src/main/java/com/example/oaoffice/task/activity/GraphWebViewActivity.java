/*
 * Displays a web page inside a WebView with JavaScript, file access and zoom enabled; the page
 * address is taken from the "graphUrl" intent extra and passed through RequestManager.rewriteUrl.
 * The WebViewClient keeps every link inside the view, shows the progress indicator while a page
 * loads, and lifts the block on network images once the page has finished. Both the back view and
 * the Back key step back through the page history before they close the screen.
 */
package com.example.oaoffice.task.activity;

import android.graphics.Bitmap;
import android.os.Build;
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
 * Description : 列表-曲线图
 */

public class GraphWebViewActivity extends BaseActivity implements View.OnClickListener{

    private WebView webview;
    private String graphUrl;
    private TextView tv_title;
    private TextView tv_graph;
    private TextView tv_back;
    private TextView tv_statistical;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
        }
        setContentView(R.layout.activity_statistic_webview);
        graphUrl = getIntent().getStringExtra("graphUrl");
        LogUtil.logWrite("zyr~~graphUrl=：",graphUrl);
        initViews();
        initWebViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        webview = (WebView) findViewById(R.id.webView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("任务曲线图");
        tv_graph = (TextView) findViewById(R.id.tv_graph);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_statistical = (TextView) findViewById(R.id.tv_statistical);
        // Hidden but still registered as a click source. onClick only has a case for the back
        // view, so taps on the graph view do nothing there.
        tv_statistical.setVisibility(View.INVISIBLE);

        tv_back.setOnClickListener(this);
        tv_graph.setOnClickListener(this);
        tv_statistical.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                if(webview.canGoBack()) {
                    webview.goBack();
                }else{
                    finish();
                    overridePendingTransition(0,android.R.anim.fade_out);
                }
                break;
        }
    }

    private void initWebViews() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);               //启用JavaScript
        // A cached copy is shown only while it is still valid; otherwise the network is used.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);  //默认缓存模式
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        // Network images stay blocked until onPageFinished clears this flag, so page text can
        // render before pictures are fetched.
        webview.getSettings().setBlockNetworkImage(true);     //图片在网页加载之后再加载.
        webview.loadUrl(RequestManager.rewriteUrl(graphUrl));
        webview.reload();

        // 设置webview缩放到合适的大小，使内容全部显示
        webview.getSettings().setLoadWithOverviewMode(true);
        //支持viewport
        webview.getSettings().setUseWideViewPort(true);

        // Returning true after loading the URL here keeps navigation inside this WebView instead
        // of handing links to another app.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // onPageStarted can run again before onPageFinished, for example on a redirect, so
                // any indicator already showing is cancelled before a new one is shown.
                cancleProgressBar();
                showProgressBar("");
                LogUtil.logWrite("zyr~~","onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                cancleProgressBar();
                // This runs after every finished page, so once the first page is done, later pages
                // load their images right away.
                webview.getSettings().setBlockNetworkImage(false);
                LogUtil.logWrite("zyr~~","onPageFinished");
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history first and reports the key as consumed. On the first
        // page, the screen finishes with a fade and the event still goes to super.
        if( keyCode == KeyEvent.KEYCODE_BACK ){
            if(webview.canGoBack()) {
                webview.goBack();
                return true;
            }
            finish();
            overridePendingTransition(0,android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
