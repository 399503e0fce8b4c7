package com.example.oaoffice.Shops.ShopUser.homePager.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.MessageCountBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private View Trading_message, System_message;
    private TextView SystemCount, DealCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_message);
        intView();
        registShopOutLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetNoReadMessageCount();
    }

    private void intView() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        Trading_message = findViewById(R.id.Trading_message);
        System_message = findViewById(R.id.System_message);
        SystemCount = (TextView) findViewById(R.id.SystemCount);
        DealCount = (TextView) findViewById(R.id.DealCount);
        Trading_message.setOnClickListener(this);
        System_message.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.Trading_message:
                startActivity(new Intent(MessageActivity.this, TradingMessageActivity.class));
                break;
            case R.id.System_message:
                startActivity(new Intent(MessageActivity.this, SystemMessageActivity.class));
                break;
        }
    }

    public void GetNoReadMessageCount() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.shop.example/Mall/GetNoReadMessageCount", map, mHandler, 8260);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            switch (what) {
                case SUCCESS:
                    cancleProgressBar();
                    final String json = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8260:
                            MessageCountBean bean = new Gson().fromJson(json, MessageCountBean.class);
                            if (bean.getReturnCode().equals("200")) {
                                int DealCount1 = bean.getReturnData().get(0).getData().get(0).getDealCount();
                                int SystemCount1 = bean.getReturnData().get(0).getData().get(0).getSystemCount();
                                if(DealCount1>0){
                                    DealCount.setVisibility(View.VISIBLE);
                                    DealCount.setText(DealCount1 + "");
                                }else{
                                    DealCount.setVisibility(View.GONE);
                                }
                                if(SystemCount1>0){
                                   SystemCount.setText(SystemCount1 + "");
                                    SystemCount.setVisibility(View.VISIBLE);
                                }else{
                                    SystemCount.setVisibility(View.GONE);
                                }

                            } else {
                                ToastUtils.disPlayShort(MessageActivity.this, bean.getMsg());
                            }
                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };
}
