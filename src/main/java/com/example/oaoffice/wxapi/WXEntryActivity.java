/*
 * Takes callback intents from the WeChat SDK. On creation it builds an IWXAPI, registers the app
 * id and passes the launching intent to handleIntent with itself as handler, and the SDK then
 * calls onReq or onResp. onResp logs the error code and, on a successful login-type response, also
 * logs the auth code.
 */
package com.example.oaoffice.wxapi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler{
	private IWXAPI api;

	private static final String TAG = "WXEntryActivity";
	private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
	private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		// Only the intent that started this activity is dispatched, because onNewIntent is not
		// overridden here.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, "onResp:------>");
		Log.i(TAG, "error_code:---->"+resp.errCode);
		int ret = resp.getType();
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if (ret == RETURN_MSG_TYPE_LOGIN) { // 登录回调
					// The cast to SendAuth.Resp is reached only when the type equals the login
					// constant.
					Log.i(TAG, "code:------>"+((SendAuth.Resp)resp).code);
				} else if (ret == RETURN_MSG_TYPE_SHARE) { // 分享回调
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				break;
			default:
				break;
		}
	}

}
