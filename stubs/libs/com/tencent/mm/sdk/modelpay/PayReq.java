// Stand-in for the WeChat SDK (not served by Maven Central): a payment request (command type 5, pay by WeChat).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return PayResp.COMMAND_PAY_BY_WX;
    }
}
