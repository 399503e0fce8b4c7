/*
 * Runs a top-up payment: it takes an amount from the "money" extra, displays it, and lets the user
 * pay with WeChat Pay or Alipay. Each button sets type and calls SubmitKCOrderNo to get an order
 * number. When hander receives that reply (tag 8193), type picks the next step. "0" places a
 * WeChat unified order over OkHttp. "1" asks the server for an Alipay order string (tag 69972) and
 * runs PayTask on a worker thread. The unified-order response and the Alipay result both reach
 * handler. The final WeChat outcome arrives as a "WXPayEntry" broadcast to WeiXinPayReceiver,
 * which is registered in onCreate and unregistered in onDestroy. Either success sets
 * MainActivity.VerifyPermissions and finishes the screen.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.ShopOrderNoBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.utils.MD5Util;
import com.example.oaoffice.wxapi.WXUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Financing2Activity extends BaseActivity implements View.OnClickListener {

    private View weixin;
    private View zhifubao;
    /**
     * Used both to create the WeChat API and as appId in the pay request and its signature, so all
     * three stay in step.
     */
    private String WXAppId = "YOUR_WX_APP_ID";
    /**
     * Created on the WeChat click and used later by handler to send the PayReq; the WeChat path
     * sets it before any order is submitted.
     */
    private IWXAPI api;

    private WeiXinPayReceiver receiver;
    private TextView price;
    private String money;
    /**
     * Message codes for handler: ALIN marks an Alipay result and WeChat (0) marks a unified-order
     * response.
     */
    private static final int ALIN = 1;
    final int WeChat = 0;
    /**
     * Amount passed to WXUtil.genPayReq and GetPayInfo; replaced by the parsed "money" extra when
     * one is present.
     */
    private double mPayPrice = 0.01;//支付金额
    /**
     * "0" selects WeChat and "1" Alipay; onClick sets it before the order request, and hander
     * reads it when the order reply arrives.
     */
    private String type = "0";
    public Financing2Activity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);// 使用颜色管理器
            tintManager.setStatusBarTintResource(R.color.blue);// 设置背景颜色
        }
        setContentView(R.layout.activity_financing2);
        // Double.parseDouble throws NumberFormatException on non-numeric text, so the extra must
        // be a number string such as "50.00".
        if (this.getIntent().hasExtra("money")) {
            money = this.getIntent().getStringExtra("money");
            mPayPrice = Double.parseDouble(money);
        }
        // These texts go into static fields on WXUtil before any WeChat order is built; being
        // static, they are shared with any other screen that uses WXUtil.
        WXUtil.Wxattach = "示例充值";
        WXUtil.Wxbody = "充值";
        WXUtil.Wxdetail = "充值";
        intView();
        weixinPayReceiver();
        registShopOutLogin();
    }

    /**
     * First step of both payment paths; the reply is tagged 8193 and handled in hander, and type
     * is sent as well as kept locally.
     */
    private void SubmitKCOrderNo() {
        Map<String,String> params = new HashMap<>();
        params.put("money",money);
        params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("type",type);
        postString("http://api.shop.example/Mall/SubmitKCOrderNo",params,hander,8193);
    }
    /**
     * Second Alipay step: mPayPrice is sent as text, so 0.01 becomes "0.01"; on success the
     * reply's msg field is the order string passed to Alinpay.
     */
    private void GetPayInfo(String orderNo){
        Map<String,String> params = new HashMap<>();
        params. put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0). getCompanyID());
        params. put( "UserID" , MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params. put( "token" , MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params. put( "out_trade_no" , orderNo);
        params. put( "money" , mPayPrice + "");
        postString( "http://api.shop.example/Company/GetPayInfo", params, hander, 69972);
    }
    /**
     * 设置权限
     */
    private void UpdateCompanyUsePermissions() {
        // Sends status "1" for the user's company under tag 69971; hander has no branch for that
        // tag, so the reply only dismisses the progress bar.
        Map<String, String> params = new HashMap<>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("status", "1");
        postString("http://api.shop.example/Company/UpdateCompanyUsePermissions", params, hander, 69971);
    }

    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        weixin = findViewById(R.id.weixin);
        zhifubao = findViewById(R.id.zhifubao);
        price = (TextView) findViewById(R.id.price);

        weixin.setOnClickListener(this);
        zhifubao.setOnClickListener(this);
        // Shows the raw extra text, not the parsed mPayPrice.
        price.setText(money);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.weixin:
                // The API is created and registered on every WeChat click, before the install
                // check, because handler needs it later to send the request.
                api = WXAPIFactory.createWXAPI(Financing2Activity.this, WXAppId);
                api.registerApp(WXAppId);
                // Both the install check and the API-support check must pass; otherwise the click
                // stops before any order is created.
                if (!isWXAppInstalledAndSupported(api)) {
                    ToastUtils.disPlayShort(Financing2Activity.this, "未检测到微信客户端,请先安装微信");
                    break;
                }
                type = "0";
                SubmitKCOrderNo();
                break;
            case R.id.zhifubao:
                type = "1";
                SubmitKCOrderNo();

                break;
        }
    }

    /**
     * @param orderNo 商务单单号
     */
    private void weixinPay(final String orderNo) {


        // WXUtil builds the unified-order XML body from the amount and the order number.
        final String xml = WXUtil.genPayReq(mPayPrice, orderNo);

        final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
        Request request = new Request.Builder().url(RequestManager.rewriteUrl("https://api.mch.weixin.qq.com/pay/unifiedorder"))
                .post(RequestBody.create(MEDIA_TYPE_MARKDOWN, xml))
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();

        Call call = okHttpClient.newCall(request);
        // The call runs asynchronously and its callbacks run off the main thread, so the parsed
        // result is posted to handler, which runs on the main looper.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.disPlayLongCenter(Financing2Activity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String res = response.body().string();
                    // The XML reply becomes a map of element names to values; handler reads
                    // return_code, prepay_id and return_msg from it.
                    HashMap hashMap = XMLParse.xmlElements(res);
                    Log.d("onResponse", "onResponse: " + hashMap);
                    Message message = new Message();
                    message.what = WeChat;
                    message.obj = hashMap;
                    handler.sendMessage(message);
                } else {
                    response.close();
                    ToastUtils.disPlayLongCenter(Financing2Activity.this, getResources().getString(R.string.server_error));
                }
            }
        });

    }

    /**
     * PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a new thread, and the
     * result map is posted to handler with what = ALIN.
     */
    public void Alinpay(final String mAliPay) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(Financing2Activity.this);
                Map<String,String> result = alipay.payV2(mAliPay,true );

                Message msg = new Message();
                msg.what = ALIN;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Handles postString replies: what 0 carries the JSON text in obj, with arg1 naming the
     * request, and -1 shows a payment failure; both cases dismiss the progress bar.
     */
    Handler hander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    String json = (String) msg.obj;
                    switch (msg.arg1) {
                        case 69972:
                            try {
                                JSONObject object = new JSONObject(json);
                                // On "200" the msg field holds the Alipay order string rather than
                                // a message; other codes show msg as an error.
                                if (object.getString("returnCode").equals("200")) {
                                    Alinpay(object.getString("msg"));
                                }else {
                                    ToastUtils.disPlayShort(Financing2Activity.this, object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShort(Financing2Activity.this, "支付失败");
                            }
                            break;
                        case 8193:
                            Gson gson = new Gson();
                            ShopOrderNoBean shopOrderNoBean =  gson.fromJson(json,ShopOrderNoBean.class);
                            if (shopOrderNoBean.getReturnCode().equals("200")){
                                List<ShopOrderNoBean.ReturnDataBean> shopOrderNoBeen = shopOrderNoBean.getReturnData();
                                // The order number comes from the first data entry of the first
                                // ReturnData element, and type then picks the payment path.
                                String orderNo = shopOrderNoBeen.get(0).getData().get(0).getKCOrderno();
                                switch (type) {
                                    case "0":
                                        weixinPay(orderNo);
                                        break;
                                    case "1":
                                        GetPayInfo(orderNo);
                                        break;
                                }
                            }else {
                                ToastUtils.disPlayShort(Financing2Activity.this,shopOrderNoBean.getMsg());
                            }
                            break;
                    }
                    cancleProgressBar();
                    break;
                case -1:
                    cancleProgressBar();
                    ToastUtils.disPlayShort(Financing2Activity.this, "支付失败");
                    break;
            }
        }
    };

    //处理微信下单和支付宝支付的结果
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Both message kinds carry a HashMap in obj, so the cast is shared, and every entry is
            // logged before branching.
            HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;

            Set<Map.Entry<String, Object>> entries = hashMap.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                String key = entry.getKey();
                Object value = entry.getValue();
                LogUtil.logWrite("Hashres", key + "=" + value);
            }

            switch (msg.what) {
                case WeChat:
                    String ret_code = (String) hashMap.get("return_code");
                    if ("SUCCESS".equals(ret_code)) {
                        String prepay_id = (String) hashMap.get("prepay_id");
                        PayReq payReq = new PayReq();
                        payReq.appId = WXAppId;
                        payReq.partnerId = WXUtil.Wxmch_id;
                        payReq.prepayId = prepay_id;
                        payReq.nonceStr = WXUtil.getRandomString(15);
                        // The timestamp is in whole seconds: 1700000000123 ms becomes
                        // "1700000000".
                        payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                        payReq.packageValue = "Sign=WXPay";

                        // The sign string lists the six fields in ascending key order joined by
                        // '&', then appends &key=, and is MD5-hashed and upper-cased. Changing any
                        // payReq field after this line would make sign stop matching.
                        String key = "appid=" + payReq.appId + "&noncestr=" + payReq.nonceStr + "&package=" + payReq.packageValue + "&partnerid=" + payReq.partnerId + "&prepayid=" + payReq.prepayId + "&timestamp=" + payReq.timeStamp + "&key=" + WXUtil.KEY;
                        payReq.sign = MD5Util.toMD5String(key).toUpperCase();

                        // A false return means the request never reached WeChat. A true return
                        // does not finish the screen; completion comes later through the
                        // WXPayEntry broadcast.
                        boolean payResult = api.sendReq(payReq);//向微信发起支付请求
                        if (!payResult) {
                            Toast.makeText(Financing2Activity.this, (String) hashMap.get("return_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Financing2Activity.this, (String) hashMap.get("return_msg"), Toast.LENGTH_LONG).show();

                    }
                    break;
                case ALIN:
                    String resultStatus = (String) hashMap.get("resultStatus");
                    // "9000" is the Alipay success status; any other status, including a cancel,
                    // shows the failure toast.
                    if (resultStatus.equals("9000")) {
                        Toast.makeText(Financing2Activity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Both payment paths set this static flag on success before closing.
                        MainActivity.VerifyPermissions = true;
                        finish();
                    }else {
                        Toast.makeText(Financing2Activity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too; this Handler does not
            // override it.
            return false;
        }
    });

    private boolean isWXAppInstalledAndSupported(IWXAPI api) {
        boolean mbInstalled = api.isWXAppInstalled();
        // The short-circuit skips the support check when WeChat is not installed; the result is
        // true only when both checks pass.
        mbInstalled = mbInstalled && api.isWXAppSupportAPI();
        return mbInstalled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with result code 10 triggers the permission update; every other
        // result is ignored.
        if (requestCode == 100 && resultCode == 10) {
            UpdateCompanyUsePermissions();
        }
    }

    /**
     * Registered once in onCreate, so the receiver stays active for the whole life of the
     * activity.
     */
    private void weixinPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("WXPayEntry");
        receiver = new WeiXinPayReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard keeps the unregister call from running with no receiver set.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private class WeiXinPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action alone signals success; no extras are read before the flag is set and the
            // screen closes.
            switch (action) {
                case "WXPayEntry":
                    MainActivity.VerifyPermissions = true;
                    Toast.makeText(Financing2Activity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    Financing2Activity.this.finish();
                    break;
            }
        }
    }
}
