// Stand-in for the WeChat SDK (not served by Maven Central): plays the WeChat app, which here never pays or logs in: every request is answered "cancelled by the user" (-2) through the app's wxapi screens.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_TRANSACTION = "_wxapi_transaction";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored, and no check of WeChat's signature is ever made, unlike the SDK.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true, even on a device with no WeChat, whereas the SDK checks what is
                // installed.
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String screen;
                if (req.getType() == PayResp.COMMAND_PAY_BY_WX) {
                    screen = ".wxapi.WXPayEntryActivity";
                } else if (req.getType() == SendAuth.COMMAND_SENDAUTH) {
                    screen = ".wxapi.WXEntryActivity";
                } else {
                    // Any request other than pay or log-in is refused here, though the SDK also
                    // sends others.
                    return false;
                }
                Intent intent = new Intent()
                        .setClassName(context.getPackageName(), context.getPackageName() + screen)
                        .putExtra(EXTRA_COMMAND, req.getType())
                        .putExtra(EXTRA_TRANSACTION, req.transaction);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                int command = intent == null ? 0 : intent.getIntExtra(EXTRA_COMMAND, 0);
                BaseResp resp;
                if (command == PayResp.COMMAND_PAY_BY_WX) {
                    resp = new PayResp();
                } else if (command == SendAuth.COMMAND_SENDAUTH) {
                    resp = new SendAuth.Resp();
                } else {
                    return false;
                }
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                resp.errStr = "用户取消";
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
