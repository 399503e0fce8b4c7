/*
 * Drives a subscription payment through WeChat Pay or Alipay. On start it asks the server for an
 * order number and price; the reply arrives in hander, which stores trade_no and mPayPrice and
 * shows the price. The WeChat button posts an order request, parses the XML reply and passes it to
 * handler, which signs a PayReq and sends it through the WeChat API. The Alipay button fetches an
 * order string from the server, runs the Alipay SDK on a worker thread and posts its result to
 * handler. A "WXPayEntry" broadcast closes the screen.
 */
package com.example.oaoffice.work.activity;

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
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.XMLParse;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.utils.MD5Util;
import com.example.oaoffice.work.bean.OrderNoBean;
import com.example.oaoffice.wxapi.WXUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code handler uses for Alipay results; WeChat results use WeChat (0), so the two
     * values must differ.
     */
    private static final int ALIN = 1;
    private IWXAPI api;
    private View weixin;
    private View zhifubao;
    /**
     * Empty until the order-number reply succeeds; both pay buttons check it and request the order
     * again while it is empty.
     */
    private String trade_no = "";
    private TextView price;
    private String WXAppId = "YOUR_WX_APP_ID";
    final int WeChat = 0;
    /**
     * Sent as the amount until the order reply replaces it with the server's price.
     */
    private double mPayPrice = 0.01;
    private WeiXinPayReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);

        }
        setContentView(R.layout.activity_pay);
        intView();
        weixinPayReceiver();
        // Called after intView because the reply writes into the price view.
        SubmitOrderNo();
    }

    private void SubmitOrderNo() {
        Map param = new HashMap();
        param.put("CompanyID",((UserInfoBean.Data) MyApp.getInstance().getUserInfoBean().getData().get(0)).getCompanyID() );
        param.put("UserID", ((UserInfoBean.Data) MyApp.getInstance().getUserInfoBean().getData().get(0)).getUserID() );
        param.put("token", ((UserInfoBean.Data) MyApp.getInstance().getUserInfoBean().getData().get(0)).getToken() );
        // The last argument is the request code that hander later reads from msg.arg1 to tell this
        // reply apart from the other two requests.
        postString( "http://api.oa-office.example/Company/SubmitOrderNo", param, hander, 69970 );

    }
    private void GetPayInfo(String orderNo) {
        Map param = new HashMap();
        param.put("CompanyID",((UserInfoBean.Data) MyApp.getInstance().getUserInfoBean().getData().get(0)).getCompanyID() );
        param.put("UserID", ((UserInfoBean.Data) MyApp.getInstance().getUserInfoBean().getData().get(0)).getUserID() );
        param.put("token", ((UserInfoBean.Data) MyApp.getInstance().getUserInfoBean().getData().get(0)).getToken() );
        param.put("out_trade_no",orderNo );
        // The amount is the double's string form, so 0.01 is sent as "0.01" and a price of 30 as
        // "30.0".
        param.put("money",""+mPayPrice );
        postString( "http://api.oa-office.example/Company/GetPayInfo", param, hander, 69972 );
    }

    /**
     * Reached only from onActivityResult; its reply in hander sets MainActivity.VerifyPermissions
     * on success and closes the screen either way.
     */
    private void UpdateCompanyUsePermissions() {
        Map param = new HashMap();
        param.put("CompanyID",((UserInfoBean.Data) MyApp.getInstance().getUserInfoBean().getData().get(0)).getCompanyID() );
        param.put("status", "1");
        postString( "http://api.oa-office.example/Company/UpdateCompanyUsePermissions", param, hander, 69971 );

    }

    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        weixin = findViewById(R.id.weixin);
        zhifubao = findViewById(R.id.zhifubao);
        price = (TextView) findViewById(R.id.price);
        weixin.setOnClickListener(this);
        zhifubao.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.weixin:
                if (!trade_no.equals("")) {
                    // api is created on each tap and kept in the field, because handler's WeChat
                    // case uses it later to send the signed request.
                    api = WXAPIFactory.createWXAPI(this, WXAppId);
                    api.registerApp(WXAppId);
                    if (isWXAppInstalledAndSupported(api)) {
                        weixinPay();
                    } else {
                        ToastUtils.disPlayShort(PayActivity.this, "未检测到微信客户端,请先安装微信");
                    }
                } else {
                    ToastUtils.disPlayShort(PayActivity.this, "获取订单失败请稍后重试");
                    // No order number yet, so the order request is sent again; the user must tap
                    // again once it arrives.
                    SubmitOrderNo();
                }
                break;
            case R.id.zhifubao:
                if (!trade_no.equals("")){
                    // Alipay needs an order string built by the server first; the 69972 reply
                    // passes it to Alinpay.
                    GetPayInfo( trade_no );
                }else {
                    ToastUtils.disPlayShort(PayActivity.this, "获取订单失败请稍后重试");
                    SubmitOrderNo();
                }
                break;
        }
    }
    private void weixinPay() {
        // The request body comes from WXUtil.genPayReq with the current price and order number;
        // the reply is XML.
        String s = WXUtil.genPayReq( mPayPrice,trade_no );
        MediaType mediaType = MediaType.parse( "text/x-markdown; charset=utf-8" );
        Request request = new Request.Builder()
                .url( RequestManager.rewriteUrl( "https://api.mch.weixin.qq.com/pay/unifiedorder" ) )
                .post( RequestBody.create( mediaType, s ) )
                .build();
        OkHttpClient client = new OkHttpClient();
        // enqueue runs the call on an OkHttp worker thread, so the parsed reply is sent to handler
        // to be processed on the main thread.
        client.newCall( request ).enqueue( new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.disPlayLongCenter( PayActivity.this, getResources().getString( R.string.server_error ) );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The body can be read only once; XMLParse turns its elements into a map from
                    // which return_code, return_msg and prepay_id are later read.
                    HashMap hashMap = XMLParse.xmlElements( response.body().string() );
                    Log.d( "onResponse", "onResponse: " + hashMap );
                    //交给handler读取微信服务器生成的预支付交易会话标识
                    Message message = new Message();
                    message.what = WeChat;
                    message.obj = hashMap;
                    handler.sendMessage( message );
                } else {
                    // Non-200 responses are closed without reading the body.
                    response.close();
                    ToastUtils.disPlayLongCenter( PayActivity.this, getResources().getString( R.string.server_error ) );
                }
            }
        } );
    }

    /**
     * Handles payment results on the main thread: what WeChat carries the parsed order reply and
     * what ALIN the Alipay result map. Every entry is logged first.
     */
    Handler handler = new Handler( new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //接收微信下单请求和支付宝支付的返回值
            HashMap wxHashMap = (HashMap) msg.obj;
            Iterator wxiterator = wxHashMap.entrySet().iterator();
            while (wxiterator.hasNext()) {
                Map.Entry entry = (Map.Entry) wxiterator.next();
                LogUtil.logWrite( "Hashres", entry.getKey() + "=" + entry.getValue() );
            }
            switch (msg.what) {
                case WeChat:
                    // Only a "SUCCESS" return_code leads to a prepay id; otherwise the server's
                    // return_msg is shown.
                    if ("SUCCESS".equals( wxHashMap.get( "return_code" ) )) {
                        //获取微信服务器生成的预支付交易会话标识
                        String prepay_id = (String) wxHashMap.get( "prepay_id" );
                        PayReq request = new PayReq();
                        request.appId = WXAppId;
                        request.partnerId = WXUtil.Wxmch_id;
                        request.prepayId = prepay_id;
                        request.nonceStr = WXUtil.getRandomString( 15 );
                        // Seconds, not milliseconds: 12345678 ms becomes "12345".
                        request.timeStamp = String.valueOf( System.currentTimeMillis() / 1000 );
                        request.packageValue = "Sign=WXPay";
                        final String WXKey = WXUtil.KEY;
                        // The string to sign lists the fields in ascending key order and then
                        // appends the key. Its MD5 hex in upper case is the sign, so any change in
                        // order or value gives a different sign.
                        StringBuilder sb = new StringBuilder();
                        sb.append( "appid=" );
                        sb.append( request.appId );
                        sb.append( "&noncestr=" );
                        sb.append( request.nonceStr );
                        sb.append( "&package=" );
                        sb.append( request.packageValue );
                        sb.append( "&partnerid=" );
                        sb.append( request.partnerId );
                        sb.append( "&prepayid=" );
                        sb.append( request.prepayId );
                        sb.append( "&timestamp=" );
                        sb.append( request.timeStamp );
                        sb.append( "&key=" );
                        sb.append( WXKey );
                        request.sign = MD5Util.toMD5String( sb.toString() ).toUpperCase();
                        boolean b = api.sendReq( request );
                        if (!b) {
                            Toast.makeText( PayActivity.this, (String) wxHashMap.get( "return_msg" ), Toast.LENGTH_SHORT ).show();
                        }
                    } else {
                        Toast.makeText( PayActivity.this, (String) wxHashMap.get( "return_msg" ), Toast.LENGTH_LONG ).show();
                    }
                    break;
                case ALIN:
                    // The code treats resultStatus "9000" as success, marking permissions verified
                    // and closing. Any other status shows a failure toast and keeps the screen
                    // open.
                    if (wxHashMap.get( "resultStatus" ).equals( "9000" )) {
                        Toast.makeText( PayActivity.this, "支付成功", Toast.LENGTH_SHORT ).show();
                        MainActivity.VerifyPermissions = true;
                        finish();
                    } else {
                        Toast.makeText( PayActivity.this, "支付失败", Toast.LENGTH_SHORT ).show();
                    }
                    break;
            }
            return false;
        }
    } );
    /**
     * Handles replies to postString: what 0 carries the response text in obj and the request code
     * in arg1, and what -1 carries nothing used here.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String result = (String) msg.obj;

                    switch (msg.arg1) {
                        case 69970:
                            OrderNoBean orderNoBean = new Gson().fromJson( result, OrderNoBean.class );
                            if (orderNoBean.getReturnCode().equals("200")){
                                trade_no = ((OrderNoBean.DataBean) orderNoBean.getData().get(0)).getOrderNo();
                                // The price arrives as a string; for example "30" parses to 30.0
                                // and is shown as "￥30.0/人/月".
                                mPayPrice = Double.parseDouble(((OrderNoBean.DataBean) orderNoBean.getData().get(0)).getPrice());
                                price.setText("￥"+mPayPrice+"/人/月");
                            }else {
                                ToastUtils.disPlayShort(PayActivity.this,orderNoBean.getMsg() );
                                // Without an order number there is nothing to pay, so the screen
                                // closes after showing the server message.
                                finish();
                            }
                            break;
                        case 69971:
                            try {
                                JSONObject jsonObject= new JSONObject( result );
                                // The screen closes whether or not the update succeeded; only
                                // success sets MainActivity.VerifyPermissions.
                                if (jsonObject.getString( "returnCode" ).equals( "200" )){
                                    MainActivity.VerifyPermissions = true;
                                    finish();
                                } else{
                                    ToastUtils.disPlayShort(PayActivity.this,jsonObject.getString("msg" ));
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            break;
                        case 69972:
                            try {
                                JSONObject jsonObject= new JSONObject( result );
                                if (jsonObject.getString( "returnCode" ).equals( "200" )){
                                    // On success the "msg" field holds the Alipay order string,
                                    // not a message text.
                                    Alinpay( jsonObject.getString( "msg" ) );
                                }else {
                                    ToastUtils.disPlayShort(PayActivity.this,jsonObject.getString("msg" ));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            break;
                    }
                    break;
                case -1:
                    break;
                // Any other what value returns before cancleProgressBar, so only what 0 and -1
                // reach it.
                default:
                    return;
            }

            cancleProgressBar();
        }
    };
    public void Alinpay(final String payInfo) {

        // PayTask.payV2 blocks until the user finishes in the Alipay UI, so it runs on its own
        // thread; true asks the SDK to show its loading view.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask( PayActivity.this );
                Map<String, String> result = alipay.payV2( payInfo, true );
                Message msg = new Message();
                msg.what = ALIN;
                msg.obj = result;
                handler.sendMessage( msg );
            }
        };

        Thread payThread = new Thread( payRunnable );
        payThread.start();
    }

    private boolean isWXAppInstalledAndSupported(IWXAPI api) {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with result code 10 triggers the permission update.
        if (requestCode==100 && resultCode==10){
            UpdateCompanyUsePermissions();
        }
    }

    /**
     * 微信支付回调广播定义
     */
    private void weixinPayReceiver(){
        IntentFilter intentFilter  = new IntentFilter();  //实例化过滤器并设置要过滤的广播
        intentFilter.addAction("WXPayEntry");
        receiver = new WeiXinPayReceiver();
        // Registered for the activity's lifetime and removed in onDestroy so the receiver does not
        // outlive the activity.
        this.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver !=null){
            this.unregisterReceiver(receiver);
        }
    }

    /**
     * 微信支付结果回调
     */
    private class WeiXinPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            switch (action){
                // Any "WXPayEntry" broadcast closes the screen whatever the payment outcome; the
                // intent's extras are not read.
                case "WXPayEntry":
                    finish();
                    break;
            }
        }
    }
}
