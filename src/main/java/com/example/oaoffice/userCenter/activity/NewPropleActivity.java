/*
 * Shows a web page whose address comes from the server, inside a WebView. onCreate tints the
 * status bar, binds the views and then calls getUrl. getUrl posts the logged-in user's token, user
 * ID and company ID with Type "2", and names mHandler as the callback. When a successful reply
 * tagged Contants.URLInfo carries return code "1", the handler loads the first URL in the reply
 * after passing it through RequestManager.rewriteUrl; any other code shows the server's message.
 * The back key steps back through the WebView's history before it closes the screen.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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

public class NewPropleActivity extends BaseActivity implements View.OnClickListener {
	private WebView newpeople;

	private TextView back;
	Context context;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status bar is tinted only on KitKat and later; older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);
		}
		setContentView(R.layout.activity_new_prople);
		context = this;

		//init view
		initview();
		//获取地址
		getUrl();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has pages behind it, the back key is consumed to go back one page.
		// Once the history is empty, the key falls through to the base handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && newpeople.canGoBack()) {
			newpeople.goBack(); //goBack()表示返回webView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Replies arrive here with msg.what set to FAIL or SUCCESS, msg.arg1 holding the request tag
	 * and msg.obj holding the JSON text. FAIL and SUCCESS both reach the cancleProgressBar call at
	 * the end; any other what value returns before it.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			int what = msg.what;
			String json = (String) msg.obj;

			LogUtil.logWrite("zyr~~", json);

			switch (what) {
				case FAIL:// 请求网络失败
					break;
				case SUCCESS:// 可以回调到UI

					cancleProgressBar();

					Gson gson = new Gson();

					switch (msg.arg1) {
						// Only the URLInfo tag is handled; a reply with any other tag is parsed by
						// nothing and simply ends the progress bar.
						case Contants.URLInfo:

							WebUrlBean webUrlBean = gson.fromJson(json, WebUrlBean.class);
							if (webUrlBean.getReturnCode().equals("1")) {

								// Only the first entry of the reply's data list is used as the
								// page address.
								String urls=webUrlBean.getData().get(0).getURL();
								newpeople.loadUrl(RequestManager.rewriteUrl(urls));
								// This client loads every link the user follows in the same
								// WebView and returns true. Without it, the system could hand
								// those links to an external browser.
								newpeople.setWebViewClient(new WebViewClient() {
									public boolean shouldOverrideUrlLoading(WebView view, String url) {
										view.loadUrl(url);
										return true;
									}

								});
							}else {
								ToastUtils.disPlayLong(NewPropleActivity.this,webUrlBean.getMsg());
							}
							break;
					}

					break;
				default:
					return;
			}
			cancleProgressBar();
		}

	};

	private void getUrl() {

		// The handler dismisses this progress bar when the reply comes back.
		showProgressBar("");

		Map<String, String> map = new HashMap<String, String>();
		map.put("Type", "2");
		// The token and both IDs are read from the first entry of the stored user info.
		map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());

		LogUtil.logWrite("zyr~",map.keySet().toString());

		// Contants.URLInfo is the request tag that mHandler matches against msg.arg1.
		postString("http://api.office-app.example/JZDUser/URLInfo", map, mHandler, Contants.URLInfo);
	}

	private void initview() {
		newpeople = (WebView) findViewById(R.id.newpeople);
		back = (TextView) findViewById(R.id.tv_back);
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The back text closes the screen at once, without stepping through the WebView's
			// history the way the back key does.
			case R.id.tv_back:
				finish();
				break;

		}
	}
}
