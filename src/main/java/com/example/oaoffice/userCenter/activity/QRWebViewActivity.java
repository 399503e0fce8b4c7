/*
 * Opens the address passed in the "content" extra in a WebView with JavaScript enabled and file
 * access turned off. The WebViewClient keeps every followed link inside this WebView and shows a
 * progress bar while a page loads. Network images are blocked until the first page finishes, and
 * stay allowed after that. The Back key closes the screen with a fade.
 */
package com.example.oaoffice.userCenter.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

public class QRWebViewActivity extends BaseActivity {

	private WebView webview;
	private TextView tv_back;
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏
			setTranslucentStatus(true);

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 激活状态栏
			tintManager.setStatusBarTintEnabled(true);

			tintManager.setStatusBarTintResource(R.color.blue);
		}

		setContentView(R.layout.activity_qr_web);
		content = getIntent().getStringExtra("content");
		initViews();
		initWebViews();
		MyApp.getInstance().addActivity(this);
	}

	private void initViews() {
		webview = (WebView) findViewById(R.id.webView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViews() {
		WebSettings webSettings = webview.getSettings();
		/* 设置与Js交互的权限 */
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		// Blocking network images lets the page text appear first; onPageFinished lifts the block.
		webview.getSettings().setBlockNetworkImage(true);
		webview.loadUrl(content);//加载URL
		webview.reload();
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.setWebViewClient(new WebViewClient() {
			// Loading the URL into the same view and returning true keeps link navigation inside
			// this screen.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Any bar left from an earlier start is cleared before a new one is shown.
				cancleProgressBar();
				showProgressBar("");
				LogUtil.logWrite("dev~~","onPageStarted");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				cancleProgressBar();
				webview.getSettings().setBlockNetworkImage(false);
				LogUtil.logWrite("dev~~","onPageFinished");
			}
		});
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK:
			// Back closes the whole screen at once rather than stepping through the WebView's
			// history.
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
