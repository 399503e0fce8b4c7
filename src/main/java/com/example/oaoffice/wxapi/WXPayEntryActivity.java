/*
 * Receives WeChat Pay results. Both the launching intent and later ones from onNewIntent go to the
 * SDK, with this activity as handler. onResp shows a toast for codes 0, -1 and -2 and broadcasts
 * the WXPayEntry action on 0 so that other components can react. It then finishes the activity for
 * every code.
 */
package com.example.oaoffice.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 接收微信支付返回数据 需实现 IWXAPIEventHandler
 */
public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private IWXAPI wxAPI;
	/**
	 * Action string of the broadcast sent after a successful payment, so receivers must register
	 * for this exact value.
	 */
	public static final String WXPayEntry = "WXPayEntry";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxAPI.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest result intent before it is
		// dispatched.
		setIntent(intent);
		wxAPI.handleIntent(intent, this);
	}

	/**
	 * 接口 暂定 无用...
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * 微信支付结果回调
	 */
	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == 0) {
			ToastUtils.disPlayShort(this, "支付成功!");
			Intent myIntent = new Intent();
			myIntent.setAction(WXPayEntry);
			sendBroadcast(myIntent);
		} else if (resp.errCode == -1) {
			ToastUtils.disPlayShort(this, "支付失败!");
		} else if (resp.errCode == -2) {
			ToastUtils.disPlayLongCenter(this, "订单已取消!");
		}
		// Runs for every code, including ones that get no toast, so the activity always closes
		// after a result.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
