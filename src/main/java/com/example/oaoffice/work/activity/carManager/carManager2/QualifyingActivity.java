/*
 * Shows a vehicle statistics ranking page in a WebView for a start/stop time range. onCreate reads
 * the range from the launching intent, defaulting each bound to an empty string, and only then
 * loads the page, because setUrl puts both values and the user's token into the query string. The
 * search button opens SeleltStatisticActivity for a new range. When that screen returns a new
 * range, the activity starts a fresh copy of itself with those values and finishes, instead of
 * reloading in place.
 */
package com.example.oaoffice.work.activity.carManager.carManager2;

import android.annotation.SuppressLint;
import android.content.Intent;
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

public class QualifyingActivity extends BaseActivity implements View.OnClickListener{
	String startTime="";
	String stopTime="";
	String URL="";
	private TextView tv_back;
	private TextView tv_search;
	private WebView webview;

	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
	        tintManager.setStatusBarTintEnabled(true); 
	        tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
		}
		setContentView(R.layout.activity_qualifying);
		initView();
		MyApp.getInstance().addActivity(this);
		// This must run before initWebViews, because setUrl reads these fields.
		startTime=getIntent().hasExtra("startTime")?getIntent().getStringExtra("startTime"):"";
		stopTime=getIntent().hasExtra("stopTime")?getIntent().getStringExtra("stopTime"):"";
		initWebViews();
	}
	
	private void initView(){
		webview = (WebView) findViewById(R.id.webview);
		tv_back=(TextView)findViewById(R.id.tv_back);
		tv_search=(TextView)findViewById(R.id.tv_search);
		tv_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
	}
	
	private void initWebViews() {
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		// Network images are blocked until onPageFinished turns them back on, so the page text
		// appears first.
		webview.getSettings().setBlockNetworkImage(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.setWebViewClient(webviewclient);
		setUrl();
	}
	
	/**
	 * 设置Url
	 */
	private void setUrl(){
		// The token goes in the query string alongside the two time bounds, which are left empty
		// when none was passed.
		URL = "http://oaoffice.example:8080//car-aap-count-rank.html?token="+MyApp.getInstance().getUserInfoBean().getData().get(0).getToken()+"&startTime="+
				startTime+"&stopTime="+stopTime;
		// The logged copy has the token value masked; the WebView loads the full URL.
		LogUtil.logWrite("URL",URL.replaceFirst("token=[^&]*", "token=***"));
		webview.loadUrl(RequestManager.rewriteUrl(URL));
		webview.reload();
	}
	
	/**
	 * 在WebView内部打开链接，页面加载完成后再加载图片
	 */
	WebViewClient webviewclient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links open inside this WebView instead of an external browser.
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
			webview.getSettings().setBlockNetworkImage(false);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back steps through the WebView's history first and only leaves the screen when there
			// is no page to go back to.
			if (webview.canGoBack()) {
				webview.goBack(); // goBack()表示返回WebView的上一页面
				return true;
			} else {
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 100: the request code set when the picker was launched, and the
		// result code the picker returns with a new range.
		if(requestCode==100 && resultCode==100){
			startTime = data.getStringExtra("startTime");
			stopTime = data.getStringExtra("stopTime");
			// The activity relaunches itself with the new range, so onCreate rebuilds the URL from
			// the intent extras.
			Intent intent = new Intent(QualifyingActivity.this, QualifyingActivity.class);
			intent.putExtra("startTime", startTime);
			intent.putExtra("stopTime", stopTime);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// The "Qualifying" extra is passed to the picker, and request code 100 links its reply
			// to onActivityResult.
			startActivityForResult(new Intent(QualifyingActivity.this, SeleltStatisticActivity.class).putExtra("Qualifying", "Qualifying"),100);
			break;
		case R.id.tv_back:
			finish();
		default:
			break;
		}
	}
}
