/*
 * Shows a server preview page in a WebView. The address comes from the "Url" extra and goes
 * through RequestManager.rewriteUrl before loading. Links tapped inside the page are rewritten the
 * same way and opened in the same WebView. The hardware back key steps back through page history
 * before it closes the screen, and the back control finishes it at once with a fade.
 */
package com.example.oaoffice.work.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

/**
 * Online preview of a stored file: shows the server's preview page of the extra Url.
 */
public class ReadOnLineActivity extends BaseActivity implements View.OnClickListener {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_read_on_line);
        MyApp.getInstance().addActivity(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        webview = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled for the preview page. The wide viewport with overview mode fits
        // the page to the screen width, and the built-in zoom controls let the user zoom in.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is rewritten and loaded here. Returning true tells the WebView
                // that the client has handled it, so it does not load the raw address as well.
                view.loadUrl(RequestManager.rewriteUrl(url));
                return true;
            }
        });
        webview.loadUrl(RequestManager.rewriteUrl(getIntent().getStringExtra("Url")));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; only when there is no earlier page does the key
        // close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        finish();
        // No enter animation and a fade-out exit for the closing screen.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
