/*
 * Lets the user pay one order by WeChat Pay, Alipay or account balance, chosen from a three-row
 * list. onCreate takes the amount, trade number, source tag and points from one of two places: a
 * serialized order, where the amount is its lines plus shipping, or course extras. The submit
 * button dispatches on the selected row. WeChat posts a unified-order request and hands the parsed
 * reply to AliyHandler, which signs and sends the client request. Alipay fetches signed order info
 * through hander and then runs PayTask on a worker thread that reports back to AliyHandler, while
 * balance posts the order JSON and is answered through hander; every success path ends with result
 * code 10.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.adapter.OrderPayAdapter;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.OrderBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.utils.MD5Util;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.example.oaoffice.wxapi.WXUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_content;
    /**
     * Used twice: to create and register the IWXAPI, and as the appId inside the signed PayReq.
     */
    private String WXAppId = "YOUR_WECHAT_APP_ID";
    /**
     * Assigned only when the WeChat row is submitted, and AliyHandler's WeChat branch calls
     * sendReq on it, so that branch depends on onClick having run before weixinPay.
     */
    private IWXAPI api;
    /**
     * AliyHandler message codes: ALIN marks an Alipay result map and WeChat (0) marks a parsed
     * unified-order reply.
     */
    private static final int ALIN = 1;//支付宝
    final int WeChat = 0;
    private TextView price;
    /**
     * Amount in yuan. The 0.01 default stays only when neither the Order nor the KCOrderno extra
     * is present. Zero means points-only payment: the WeChat and Alipay rows refuse it and the
     * balance row skips its sufficiency check.
     */
    private double mPayPrice=0.01;
    /**
     * One flag per payment row, shared with OrderPayAdapter: index 0 is WeChat, 1 is Alipay and 2
     * is balance.
     */
    private List<Boolean> item = new ArrayList<>();
    /**
     * Order JSON sent for balance payment. On the course path it comes from the intent; when Order
     * is set, PayByBalance rebuilds it with getJson.
     */
    private String json = "";
    private String from = "";
    private WeiXinPayReceiver receiver;
    /**
     * Sent as out_trade_no for Alipay and passed to WXUtil.genPayReq for WeChat.
     */
    private String trade_no;
    private OrderBean.ReturnDataBean.DataBean Order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);//通知栏所需颜色
        }
        setContentView(R.layout.activity_orderpay);
        intView();
        weixinPayReceiver();
        registShopOutLogin();
        //微信相关字段
         WXUtil.Wxdetail = "示例OA商城";
         WXUtil.Wxattach = "商城";
         WXUtil.Wxbody = "商城";
        double Integral = 0;
        // Order path: the amount is recomputed from the order lines instead of being read from an
        // extra.
        if (getIntent().hasExtra("Order")){//订单付款/积分
            Order = (OrderBean.ReturnDataBean.DataBean) getIntent().getSerializableExtra("Order");
            double price = 0;
            for (OrderBean.ReturnDataBean.DataBean.Data1Bean item : Order.getData1()){
                price += item.getCount()* item.getPrice();
            }
            // Example: lines of 2×15.5 and 1×9 with shipping 5 give 31+9+5 = 45. That sum goes
            // through getSysScale with scale 2 and is parsed back, so mPayPrice becomes 45.0.
            mPayPrice = Double.parseDouble(NumberUtils.getSysScale(price + Order.getExpressPrice(), 2));


            // The trade number is the order number with "_O" appended.
            trade_no = Order.getOrderNo()+"_O";
            from = getIntent().getStringExtra("from");
            Integral = Order.getIntegral();
            this.price.setText("￥"+mPayPrice);
        }
        // Course path. It runs after the Order block, so if both extras are present its values
        // win.
        if (getIntent().hasExtra("KCOrderno")){//课程/积分
            from = getIntent().getStringExtra("from");
            trade_no = getIntent().getStringExtra("KCOrderno");
            mPayPrice = getIntent().getDoubleExtra("Money",0);
            Integral = getIntent().getDoubleExtra("Integral",0);
            json = getIntent().getStringExtra("json");
            price.setText("￥"+mPayPrice);
        }
        // For a zero amount the label switches to points and the points value is shown in place of
        // the price.
        if (mPayPrice == 0){//积分兑换商品
            tv_content.setText("积分");
            price.setText(Integral+"");
        }
    }

    /**
     * Asks the server for the signed Alipay order string. The reply comes back to hander under
     * code 69972, and a "200" returnCode passes its msg to Alinpay as payInfo. The money value is
     * mPayPrice's default string form, for example "45.0".
     */
    private void GetPayInfo(String Orderno){
        Map<String,String> map = new HashMap<>();
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("out_trade_no",Orderno);
        map.put("money",mPayPrice+"");
        postString("http://api.shop-office.example/Company/GetPayInfo",map,hander,69972);
    }

    /**
     * 余额支付
     */
    public void PayByBalance() throws JSONException {
        // When paying an order, the JSON is rebuilt from Order. On the course path the JSON from
        // the intent is sent unchanged.
        if (Order != null){
            json = getJson();
        }
        showProgressBar(getResources().getString(R.string.Loading));
        Map<String,String> map = new HashMap<>();
        map.put("userid",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("json",json);
        map.put("from",from);
        // hander matches 8233 in arg1 to treat this reply as the balance payment result; it also
        // dismisses the progress bar shown above.
        postString("http://api.shop-office.example/Mall/PayByBalance",map,hander,8233);
    }

    /**
     * Builds one JSON object per order line, and each object repeats the order-level fields.
     * PayPrice is the order total minus points, so a total of 120 with 20 points puts 100 on every
     * element.
     */
    private String getJson() throws JSONException {
        JSONArray json = new JSONArray();

        for (int i = 0;i < Order.getData1().size();i++){
            JSONObject o = new JSONObject();
            o.put("TransactionNo", Order.getTransactionNo());
            o.put("OrderNo", Order.getData1().get(i).getOrderNo());
            o.put("GoodsID", Order.getData1().get(i).getGoodsID());
            o.put("SupID", Order.getSupID());
            o.put("GoodsNo", Order.getData1().get(i).getGoodsNo());
            o.put("ImagePath", Order.getData1().get(i).getImagePath());
            o.put("Count", Order.getData1().get(i).getCount());
            o.put("GoodsContent", Order.getData1().get(i).getGoodsContent());
            o.put("Property", Order.getData1().get(i).getProperty());
            o.put("Price", Order.getData1().get(i).getPrice());
            o.put("OrderTotalPrice", Order.getOrderTotalPrice());
            o.put("PayPrice", Order.getOrderTotalPrice() - Order.getIntegral());
            o.put("Integral", Order.getIntegral());
            o.put("Address", Order.getAddress());
            o.put("ExpressName", Order.getExpressName());
            o.put("ExpressPrice", Order.getExpressPrice());
            json.put(o);
        }
        return json.toString();
    }

    private void intView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        NoScrollListview listview = (NoScrollListview) findViewById(R.id.listview);
        // Three rows in list order, with the third (balance) preselected.
        item.add(false);
        item.add(false);
        item.add(true);
        final OrderPayAdapter adapter = new OrderPayAdapter(this,item);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Single choice: every flag is cleared before the tapped row is set, so exactly
                // one flag is true after any tap.
                for (int j = 0;j < item.size();j++){
                    item.set(j,false);
                }
                item.set(i,true);
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        price = (TextView) findViewById(R.id.price);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back://返回
                // Back returns the same code 10 that the success paths use.
                setResult(10);
                finish();
                break;
            case R.id.submit:
                // Takes the last true index and falls back to 0 if none is true. intView and the
                // click listener keep exactly one flag true.
                int type = 0;
                for (int i = 0;i < item.size();i++){
                    if (item.get(i)){
                        type = i;
                    }
                }
                switch (type){
                    case 0://微信支付
                        // A zero amount can only be paid with balance or points.
                        if (mPayPrice == 0){
                            ToastUtils.disPlayShort(this,"请使用余额/积分支付");
                            return;
                        }
                        // A fresh api is created and registered on each WeChat submit, and
                        // AliyHandler's WeChat branch later uses this instance.
                        api = WXAPIFactory.createWXAPI(this, WXAppId);
                        api.registerApp(WXAppId);
                        if (isWXAppInstalledAndSupported(api)){
                            weixinPay();
                        }else {
                            ToastUtils.disPlayShort(this,"未检测到微信客户端,请先安装微信");
                        }
                        break;
                    case 1://支付宝支付
                        if (mPayPrice == 0){
                            ToastUtils.disPlayShort(this,"请使用余额/积分支付");
                            return;
                        }
                        GetPayInfo(trade_no);
                        break;
                    case 2://余额支付
                        // The check runs only for a non-zero amount, so points-only orders go
                        // straight to PayByBalance. It compares against the balance cached in the
                        // app's user info.
                        if(mPayPrice != 0){
                            if (mPayPrice > MyApp.getInstance().getUserInfoBean().getData().get(0).getBalance()){
                                ToastUtils.disPlayShort(this,"余额不足请充值");
                                return;
                            }
                        }

                        try {
                            PayByBalance();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 微信支付
     */
    private void weixinPay() {

        // Builds the request body from the amount and the trade number.
        String entity = WXUtil.genPayReq(mPayPrice,trade_no);

        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

        // The WeChat endpoint passes through RequestManager.rewriteUrl before it is used.
        Request request = new Request.Builder()
                .url(RequestManager.rewriteUrl("https://api.mch.weixin.qq.com/pay/unifiedorder"))
                .post(RequestBody.create(MEDIA_TYPE_MARKDOWN, entity))
                .build();

        OkHttpClient client = new OkHttpClient();
        // OkHttp runs this callback on a background thread, so the parsed map is handed to
        // AliyHandler with what 0 to be used on the main thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.disPlayLongCenter(OrderPayActivity.this,getResources().getString(R.string.server_error));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 is parsed. XMLParse turns the reply into the map that
                // AliyHandler's WeChat branch reads by key.
                if (response.code() == 200){
                    String content = response.body().string();
                    HashMap res = XMLParse.xmlElements(content);
                    Log.d("onResponse", "onResponse: "+res);
                    Message message = new Message();
                    message.what = 0;
                    message.obj = res;
                    AliyHandler.sendMessage(message);
                }else {
                    // On a non-200 status the response is closed without its body being read.
                    response.close();
                    ToastUtils.disPlayLongCenter(OrderPayActivity.this,getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    public void Alinpay(final String payInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result map
        // comes back through AliyHandler with what ALIN.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message message = new Message();
                message.what = ALIN;
                message.obj = result;
                AliyHandler.sendMessage(message);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
}

    /**
     * 判断微信客户端是否到装或者是否支持api
     */
    private boolean isWXAppInstalledAndSupported(IWXAPI api) {
        // Both checks must pass: the client must be installed and must support the API.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    /**
     * 微信付款结果的广播接收者
     */
    private class WeiXinPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "WXPayEntry":
                    ToastUtils.disPlayShort(OrderPayActivity.this,"支付成功");
                    OrderPayActivity.this.setResult(10);
                    finish();
                    break;
            }
        }
    }

    private void weixinPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXPayEntry");
        receiver = new WeiXinPayReceiver();
        // Registered in onCreate and unregistered in onDestroy. The null check there covers the
        // case where registration was never reached.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event, not only back, sets result 10 before the default handling runs.
        setResult(10);
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("HandlerLeak")
    Handler hander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case -1:
                    cancleProgressBar();
                    ToastUtils.disPlayShort(OrderPayActivity.this,"支付失败");
                    break;
                case 0:
                    String re = (String) msg.obj;
                    switch (msg.arg1){
                        case 8233://余额支付
                            try {
                                JSONObject json = new JSONObject(re);
                                // Success is the string "200" in returnCode; otherwise the
                                // server's msg is shown.
                                if (json.getString("returnCode").equals("200")){
                                    ToastUtils.disPlayShort(OrderPayActivity.this,"支付成功");
                                    setResult(10);
                                    finish();
                                }else {
                                    ToastUtils.disPlayShort(OrderPayActivity.this,json.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShort(OrderPayActivity.this,"支付失败");
                            }
                            break;
                        case 69972://支付宝支付信息
                            try {
                                JSONObject json = new JSONObject(re);
                                if (json.getString("returnCode").equals("200")){
                                    // On success the msg field holds the signed Alipay order
                                    // string.
                                    Alinpay(json.getString("msg"));
                                }else {
                                    ToastUtils.disPlayShort(OrderPayActivity.this,json.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShort(OrderPayActivity.this,"支付失败");
                            }

                            break;
                    }
                    // Dismisses the progress bar after either kind of reply, whatever it
                    // contained.
                    cancleProgressBar();
                    break;
            }
        }
    };

    /**
     * 支付宝hander
     */
    Handler AliyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // obj is a HashMap for both codes: the Alipay result or the parsed WeChat XML. Every
            // entry is logged before dispatch.
            HashMap<String, String> res = (HashMap<String, String>) msg.obj;
            for (Map.Entry<String,String> entry : res.entrySet()){
                LogUtil.logWrite("Hashres",entry.getKey()+"="+entry.getValue());
            }
            switch (msg.what) {
                case ALIN:
                    // Only resultStatus "9000" counts as paid; every other status, cancellation
                    // included, shows failure.
                    if (res.get("resultStatus").equals("9000")) {
                        Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        setResult(10);
                        finish();
                    } else {
                        Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case WeChat:
                    // A prepay_id is used only when return_code is "SUCCESS"; otherwise return_msg
                    // is shown.
                    if ("SUCCESS".equals(res.get("return_code"))) {
                        String perpay = res.get("prepay_id");
                        PayReq payReq = new PayReq();
                        payReq.appId = WXAppId;
                        payReq.partnerId = WXUtil.Wxmch_id;
                        payReq.prepayId = perpay;
                        // The nonce is a 15-character random string and the timestamp is in
                        // seconds.
                        payReq.nonceStr = WXUtil.getRandomString(15);
                        payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                        payReq.packageValue = "Sign=WXPay";

                        // The signed string joins the parameters in ascending key order (appid,
                        // noncestr, package, partnerid, prepayid, timestamp) and appends the key.
                        // Its MD5 is uppercased to form sign.
                        String signString = "appid=" + payReq.appId + "&noncestr=" + payReq.nonceStr
                                + "&package=" + payReq.packageValue + "&partnerid=" + payReq.partnerId + "&prepayid="
                                + payReq.prepayId + "&timestamp=" + payReq.timeStamp + "&key=" + WXUtil.KEY;
                        payReq.sign = MD5Util.toMD5String(signString).toUpperCase();
                        // If sendReq returns false, the unified-order return_msg is shown.
                        if (!api.sendReq(payReq)) {//微信支付
                            Toast.makeText(OrderPayActivity.this, res.get("return_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(OrderPayActivity.this, res.get("return_msg"), Toast.LENGTH_LONG).show();
                    }
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });
}
