/*
 * Shows one trading message. The order number, goods text and image come straight from the
 * MessagesListBean passed in the intent, while the list of detail entries is fetched from the
 * server. onCreate builds the views through intView first, so the adapter exists before
 * GetMessageDetail posts a request tagged 8262. The reply reaches mHandler, which parses it with
 * Gson and appends the entries to items, the same list the adapter was built on. The progress bar
 * shown for the request is dismissed on both SUCCESS and FAIL.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.OrderLogisticsAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.MessageDetailBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.MessagesListBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradingMessageDetailActivity extends BaseActivity {

    private TextView OrderNo;
    private TextView describe;
    private ImageView image;
    /**
     * Shared with the adapter, so adding here and then calling notifyDataSetChanged refreshes the
     * ListView. The list is never cleared, so each successful reply appends to what is already
     * shown.
     */
    private List<MessageDetailBean.ReturnDataBean.DataBean> items = new ArrayList<>();
    private OrderLogisticsAdapter adapter;

    /**
     * Receives the results of postString. msg.obj holds the raw response string and msg.arg1 holds
     * the request code that was passed in, 8262 from GetMessageDetail.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String res = (String) msg.obj;
                    switch (msg.arg1) {
                        // Only request code 8262 is parsed; any other code under SUCCESS just
                        // dismisses the progress bar.
                        case 8262:
                            MessageDetailBean bean = new Gson().fromJson(res, MessageDetailBean.class);
                            // A return code other than "200" shows the server's msg as a toast and
                            // leaves the list unchanged. On success only the data of the first
                            // ReturnData element is used.
                            if (bean.getReturnCode().equals("200")) {
                                items.addAll(bean.getReturnData().get(0).getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.disPlayShort(TradingMessageDetailActivity.this, bean.getMsg());
                            }
                            break;
                    }

                    break;
                // On failure the progress bar is dismissed and nothing else happens: no toast, no
                // list change.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar tinting with mainColor applies on KitKat (API 19) and later; older versions
        // keep the default bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_trading_message_detail);
        // Must run before GetMessageDetail, because mHandler calls adapter.notifyDataSetChanged
        // when the reply arrives.
        intView();
        // Without the extra, no request is sent and the header views keep whatever the layout
        // gives them.
        if (getIntent().hasExtra("MessagesListBean")) {
            MessagesListBean.ReturnDataBean.DataBean dataBean = (MessagesListBean.ReturnDataBean.DataBean) getIntent().getSerializableExtra("MessagesListBean");
            // The numeric ID becomes the request's id parameter by concatenation with "", e.g. 57
            // becomes "57".
            GetMessageDetail(dataBean.getID() + "");
            OrderNo.setText("订单编号：" + dataBean.getOrderNo());
            describe.setText(dataBean.getGoodsContent());
            // Image URL is ShopConfig.P_URI followed by the bean's image path; if loading fails,
            // bj_piic is shown.
            Picasso.with(mContext).load(ShopConfig.P_URI + dataBean.getImagePath()).error(R.mipmap.bj_piic).into(image);
        }
    }

    private void intView() {
        ListView orderList = (ListView) findViewById(R.id.orderList);
        adapter = new OrderLogisticsAdapter(this, items);
        orderList.setAdapter(adapter);

        OrderNo = (TextView) findViewById(R.id.OrderNo);
        describe = (TextView) findViewById(R.id.describe);
        image = (ImageView) findViewById(R.id.image);
    }

    //请求消息详情
    public void GetMessageDetail(String id) {
        // The progress bar shown here is dismissed by mHandler in both the SUCCESS and FAIL
        // branches.
        showProgressBar("");
        Map<String, String> Maps = new HashMap<>();
        Maps.put("type", "0");
        Maps.put("id", id);
        // userid and token are taken from the first data entry of the logged-in user's info held
        // by MyApp.
        Maps.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        Maps.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // The request code 8262 comes back as msg.arg1, which is how mHandler picks the parsing
        // branch.
        postString("https://api.shop.example/Mall/GetMessageDetail", Maps, mHandler, 8262);
    }
}
