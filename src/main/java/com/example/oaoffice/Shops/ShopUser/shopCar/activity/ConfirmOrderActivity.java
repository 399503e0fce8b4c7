/*
 * Builds the order confirmation screen from a cart passed in as a JSON string. It groups the cart
 * lines into one group per supplier name and loads the user's shipping address. It then fetches
 * shipping rules for that address and computes freight per supplier, the order total and the
 * amount to pay after any points deduction. Server replies arrive on mHandler, keyed by the
 * request code each call gave to postString: the address reply (8225) starts the freight request
 * (8229), and the freight reply rebuilds the JSON rows that submission (8230) sends. After a
 * successful submit, payment opens in OrderPayActivity; when it returns 10, a broadcast is sent
 * and the screen closes.
 */
package com.example.oaoffice.Shops.ShopUser.shopCar.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.shopCar.adapter.AddessListAdapter;
import com.example.oaoffice.Shops.ShopUser.shopCar.adapter.OrderAdapter;
import com.example.oaoffice.Shops.ShopUser.shopCar.bean.ExpressageBean;
import com.example.oaoffice.Shops.ShopUser.shopCar.bean.ShopCarItem;
import com.example.oaoffice.Shops.ShopUser.shopCar.bean.SubmitOrderNoBean;
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.AddressActivity;
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.OrderPayActivity;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.AdderssItem;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.AddressBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.InputDialog;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back button, the empty-address view and the submit button through
 * onClick.
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tv_price shows the goods subtotal, tv_roadprice the total freight and tv_realPay the amount
     * due; submission sends tv_realPay's text as PayPrice.
     */
    private TextView tv_realPay, tv_roadprice,tv_price;
    private OrderAdapter adapter;
    /**
     * One entry per supplier group, each holding its cart lines; shared by getShopCar,
     * OrderAdapter and GetExpressageByCalculate.
     */
    private List<ShopCarItem> shopcaritem = new ArrayList<>();
    private AddessListAdapter addessListAdapter;
    public List<AdderssItem> addressList = new ArrayList<>();
    /**
     * Supplier IDs joined with ";", one per group, sent as the supids parameter of the freight
     * request.
     */
    private String supids = "";
    /**
     * Freight rules from the last freight reply, keyed by CompanyID and looked up with each
     * group's CompanyID; cleared before each refill.
     */
    private Map<String, ExpressageBean.ReturnDataBean.DataBean> ExpMap = new HashMap<>();
    private CheckBox checkbox;
    /**
     * Points deducted from the payment; 0 while the checkbox is unchecked, and never more than
     * ALLPrice when set.
     */
    private double Integral = 0;
    /**
     * Order rows to submit, one per cart line; stays empty until the first freight reply has been
     * processed.
     */
    private JSONArray array = new JSONArray();
    /**
     * Sum of line prices times counts after getShopCar; GetExpressageByCalculate recomputes it to
     * include freight.
     */
    double ALLPrice = 0;
    double ALLExpressPrice = 0;

    /**
     * Views and adapters must exist before getShopCar writes to tv_price and the adapter. The
     * address reply is handled on this thread only after onCreate returns, so supids is already
     * filled when it starts the freight request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar tint is only applied on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
            // 激活导航栏
            systemBarTintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            systemBarTintManager.setStatusBarTintResource(R.color.mainColor);

        }
        setContentView(R.layout.activity_order);
        initViews();
        GetShoppingCartAddress();
        getShopCar();
    }

    /**
     * Parses the "JSONArray" extra into supplier groups and adds each line's Price × Count to
     * ALLPrice. For SupName entries A, B, A with SupIDs 3, 5, 3 it makes two groups, A with two
     * lines and B with one, and supids becomes "3;5".
     */
    private void getShopCar() {
        // Without this extra the list stays empty and the totals show 0.
        if (getIntent().hasExtra("JSONArray")) {
            String JSONArray = getIntent().getStringExtra("JSONArray");
            try {
                JSONArray array = new JSONArray(JSONArray);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    boolean isExist = false;
                    // Looks for an existing group by SupName, not SupID, so a line joins whatever
                    // group carries the same name.
                    for (ShopCarItem shopCarItem : shopcaritem) {
                        if (shopCarItem.getSupname().equals(jsonObject.getString("SupName"))) {
                            ShopCarItem.DatasBean datasBean = new ShopCarItem.DatasBean();
                            datasBean.setCount(jsonObject.getInt("Count"));
                            datasBean.setGoodsName(jsonObject.getString("GoodName"));
                            datasBean.setType(jsonObject.getString("Type"));
                            datasBean.setGoodsContent(jsonObject.getString("GoodsContent"));
                            datasBean.setExpense(jsonObject.getDouble("Expense"));
                            datasBean.setProperty(jsonObject.getString("Property"));
                            datasBean.setWeight(jsonObject.getDouble("Weight"));
                            datasBean.setPrice(jsonObject.getDouble("Price"));
                            // ProPrice and PresentPrice both start as Price; freight and order
                            // totals are later computed from ProPrice.
                            datasBean.setProPrice(jsonObject.getDouble("Price"));
                            datasBean.setSupID(jsonObject.getInt("SupID"));
                            datasBean.setCompanyID(jsonObject.getString("CompanyID"));
                            datasBean.setLstDate(jsonObject.getString("LstDate"));
                            datasBean.setLstPrice(jsonObject.getDouble("LstPrice"));
                            datasBean.setLstProperty(jsonObject.getString("LstProperty"));
                            datasBean.setGoodsNo(jsonObject.getString("GoodsNo"));
                            datasBean.setImagePath(jsonObject.getString("ImagePath"));
                            datasBean.setFreeShipping(jsonObject.getInt("FreeShipping"));
                            datasBean.setPresentPrice(jsonObject.getDouble("Price"));
                            ALLPrice+=jsonObject.getDouble("Price") * jsonObject.getInt("Count");
                            datasBean.setGoodsID(jsonObject.getInt("GoodsID"));
                            shopCarItem.getDatas().add(datasBean);
                            isExist = true;
                        }
                    }
                    // Only a new group appends its SupID to supids, so each group's ID appears
                    // once.
                    if (!isExist) {
                        ShopCarItem shopCarItem = new ShopCarItem();
                        shopCarItem.setSupname(jsonObject.getString("SupName"));
                        shopCarItem.setCompanyID(jsonObject.getString("CompanyID"));
                        List<ShopCarItem.DatasBean> datasBeanList = new ArrayList<>();
                        ShopCarItem.DatasBean datasBean = new ShopCarItem.DatasBean();
                        datasBean.setCount(jsonObject.getInt("Count"));
                        datasBean.setGoodsName(jsonObject.getString("GoodName"));
                        datasBean.setFreeShipping(jsonObject.getInt("FreeShipping"));
                        datasBean.setExpense(jsonObject.getDouble("Expense"));
                        datasBean.setPrice(jsonObject.getDouble("Price"));
                        datasBean.setGoodsContent(jsonObject.getString("GoodsContent"));
                        datasBean.setGoodsID(jsonObject.getInt("GoodsID"));
                        datasBean.setProPrice(jsonObject.getDouble("Price"));
                        datasBean.setType(jsonObject.getString("Type"));
                        datasBean.setProperty(jsonObject.getString("Property"));
                        datasBean.setGoodsNo(jsonObject.getString("GoodsNo"));
                        datasBean.setWeight(jsonObject.getDouble("Weight"));
                        datasBean.setImagePath(jsonObject.getString("ImagePath"));
                        datasBean.setPresentPrice(jsonObject.getDouble("Price"));
                        datasBean.setLstDate(jsonObject.getString("LstDate"));
                        datasBean.setLstPrice(jsonObject.getDouble("LstPrice"));
                        datasBean.setLstProperty(jsonObject.getString("LstProperty"));
                        datasBean.setSupID(jsonObject.getInt("SupID"));
                        datasBean.setCompanyID(jsonObject.getString("CompanyID"));
                        ALLPrice=ALLPrice+ jsonObject.getDouble("Price") * jsonObject.getInt("Count");
                        datasBeanList.add(datasBean);
                        shopCarItem.setDatas(datasBeanList);
                        shopCarItem.setSupid(jsonObject.getString("SupID"));
                        shopcaritem.add(shopCarItem);
                        if (supids.equals("")) {
                            supids = jsonObject.getString("SupID");
                        } else {
                            supids += ";" + jsonObject.getString("SupID");
                        }
                    }

                }
            } catch (JSONException e) {
                // A missing key or a wrong type stops parsing at that entry; groups built so far
                // are kept and still shown.
                e.printStackTrace();
            }
        }
        // Before freight is known, the subtotal and the amount due both show the goods total
        // rounded to 2 decimals.
        tv_price.setText(""+NumberUtils.getSysScale(ALLPrice,2));
        tv_realPay.setText(""+NumberUtils.getSysScale(ALLPrice,2));
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds the views, adds the address list and the per-supplier order list, and sets up the
     * message dialog and the points checkbox.
     */
    private void initViews() {
        tv_realPay = (TextView) findViewById(R.id.tv_realPay);
        tv_roadprice = (TextView) findViewById(R.id.tv_roadprice);
        tv_price = (TextView) findViewById(R.id.tv_price);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        NoScrollListview infoList = (NoScrollListview) findViewById(R.id.infoList);
        // With no address loaded, the no_data view is shown; tapping it opens address selection in
        // onClick.
        infoList.setEmptyView(findViewById(R.id.no_data));
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.no_data).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the shown address opens address selection with request code 100, which
                // onActivityResult handles.
                startActivityForResult(new Intent(ConfirmOrderActivity.this, AddressActivity.class).putExtra("getShopAddress", "getShopAddress"), 100);
            }
        });
        // Both adapters are given these very lists, so later changes to them only need
        // notifyDataSetChanged.
        addessListAdapter = new AddessListAdapter(ConfirmOrderActivity.this, addressList);
        infoList.setAdapter(addessListAdapter);

        ListView lsv_content = (ListView) findViewById(R.id.lsv_content);
        adapter = new OrderAdapter(this, shopcaritem);
        lsv_content.setAdapter(adapter);
        // The message entered in the dialog is stored on that supplier group; onClick copies it
        // into every row with a matching SupID at submit.
        adapter.setOnMessageClick(new OrderAdapter.MessageClick() {
            @Override
            public void OnMessageClick(final int position) {
                InputDialog inputDialog = new InputDialog(ConfirmOrderActivity.this);
                inputDialog.showMyInputDialog("留言", new InputDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmClick(String text) {
                        shopcaritem.get(position).setLeaveMessage(text);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Reads the user's points from the cached user info.
                    Integral = MyApp.getInstance().getUserInfoBean().getData().get(0).getIntegral();
                    // The deduction is capped at the total: with ALLPrice 50 and 80 points,
                    // Integral becomes 50 and the amount due shows 0. With ALLPrice 120, the
                    // amount due is 40.
                    if (ALLPrice < Integral) {
                        Integral = ALLPrice;
                        tv_realPay.setText(0+"");
                    } else {
                        tv_realPay.setText(NumberUtils.getSysScale(ALLPrice - Integral, 2) + "");
                    }
                } else {
                    Integral=0;
                    tv_realPay.setText(NumberUtils.getSysScale(ALLPrice, 2) + "");
                }

            }
        });
    }


    /**
     * Closes the screen, opens address selection, or checks and submits the order.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.no_data:
                startActivityForResult(new Intent(ConfirmOrderActivity.this, AddressActivity.class).putExtra("getShopAddress", "getShopAddress"), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_submit:
                // Submission needs a chosen address.
                if (addressList.size() == 0) {
                    ToastUtils.disPlayShort(this, "请选择收货地址");
                    return;
                }
                // The array stays empty until freight has been computed, so a tap before then does
                // nothing.
                if (array.length() == 0) {
                    return;
                }
                // Ten percent of the deducted points, shared evenly across supplier groups. For
                // example, 60 points and 3 groups give 60 × 0.1 / 3 = 2.00. shopcaritem cannot be
                // empty here, because the array is only filled from its lines.
                String ALLorderIntegral = NumberUtils.getSysScale(Integral * 0.1 / shopcaritem.size(), 2);
                // For each row, copies the leave-message of the group whose SupID matches the
                // row's SupID.
                for (int i = 0; i < array.length(); i++) {
                    try {
                        for (ShopCarItem item : shopcaritem) {
                            JSONObject object = array.getJSONObject(i);
                            if (item.getSupid().equals(object.getString("SupID"))) {
                                object.put("LeaveMessage", item.getLeaveMessage());
                            }
                        }
                        // Every row gets the same order-wide amount due, deducted points and
                        // per-order points value.
                        JSONObject object = array.getJSONObject(i);
                        object.put("PayPrice", tv_realPay.getText().toString());
                        object.put("Integral", Integral);
                        object.put("OrderIntegral", ALLorderIntegral);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                SubmitOrderNo(array.toString());


                break;
        }
    }


    /**
     * Requests the saved addresses with the user's id and token; the reply comes back as code
     * 8225.
     */
    private void GetShoppingCartAddress() {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.shop.example/Mall/GetShoppingCartAddress", params, mHandler, 8225);
    }

    /**
     * Requests freight rules for every supplier in supids for the given province and city; the
     * reply comes back as code 8229.
     */
    private void GetExpressage(String province, String city) {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("supids", supids);
        params.put("province", province);
        params.put("city", city);
        params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.shop.example/Mall/GetExpressage", params, mHandler, 8229);
    }

    /**
     * Sends the rows as one JSON string; the reply comes back as code 8230.
     */
    private void SubmitOrderNo(String json) {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("json", json);
        postString("http://api.shop.example/Mall/SubmitOrderNo", params, mHandler, 8230);
    }


    /**
     * Created with no Looper argument, so it runs on the thread that creates the activity. The
     * progress bar is dismissed for every message before the reply is parsed, and messages other
     * than SUCCESS are otherwise ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            cancleProgressBar();
            switch (code) {
                case SUCCESS:
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        // 收货地址
                        case 8225:
                            AddressBean addressBean = new Gson().fromJson(result, AddressBean.class);
                            if (addressBean.getReturnCode().equals("200")) {
                                // Addresses from the reply are appended to the list, so a repeated
                                // load would add duplicates instead of replacing it.
                                if (addressBean.getReturnData().get(0).getData().size() > 0) {
                                    addressList.addAll(addressBean.getReturnData().get(0).getData());
                                }
                                // The first address is the one used for freight and for the order
                                // rows.
                                if (addressList.size() > 0) {
                                    GetExpressage(addressList.get(0).getProvince(), addressList.get(0).getCity());
                                }
                                addessListAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.disPlayLong(ConfirmOrderActivity.this, addressBean.getMsg());
                            }
                            break;

                        // 快递费用
                        case 8229:
                            ExpressageBean expressageBean = new Gson().fromJson(result, ExpressageBean.class);
                            if (expressageBean.getReturnCode().equals("200")) {
                                // Old rules are dropped so that a changed address cannot leave
                                // stale rules behind.
                                ExpMap.clear();
                                for (ExpressageBean.ReturnDataBean.DataBean dateBean : expressageBean.getReturnData().get(0).getData()) {
                                    ExpMap.put(dateBean.getCompanyID(), dateBean);
                                }
                                // Freight, totals and the submit rows are recomputed after every
                                // freight reply.
                                GetExpressageByCalculate();
                            } else {
                                ToastUtils.disPlayLong(ConfirmOrderActivity.this, expressageBean.getMsg());
                            }
                            break;

                        // 提交订单
                        case 8230:
                            SubmitOrderNoBean submitOrderNoBean = new Gson().fromJson(result, SubmitOrderNoBean.class);
                            if (submitOrderNoBean.getReturnCode().equals("200")) {
                                // Result 10 tells the caller that an order was placed.
                                setResult(10);
                                // Stamps the returned order number into each row before the rows
                                // go to the payment screen.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = null;
                                    try {
                                        object = array.getJSONObject(i);
                                        object.put("TransactionNo", submitOrderNoBean.getReturnData().get(0).getData().get(0).getKCOrderno());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The payment screen returns through request code 110 in
                                // onActivityResult.
                                startActivityForResult(new Intent(ConfirmOrderActivity.this, OrderPayActivity.class).putExtra("KCOrderno", submitOrderNoBean.getReturnData().get(0).getData().get(0).getKCOrderno())
                                        .putExtra("json", array.toString()).putExtra("from","1")
                                        .putExtra("Integral", Integral).putExtra("Money", submitOrderNoBean.getReturnData().get(0).getData().get(0).getMoney()), 110);

                            } else {
                                ToastUtils.disPlayShort(ConfirmOrderActivity.this, submitOrderNoBean.getMsg());
                            }
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Code 100 is address selection and code 110 is payment; each acts only on result code 10.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == 10) {
                    // A picked address replaces the list and triggers a new freight request, which
                    // rebuilds the totals and the submit rows.
                    if (data.hasExtra("AdderssItem")) {
                        AdderssItem addessItem = (AdderssItem) data.getSerializableExtra("AdderssItem");
                        addressList.clear();
                        addressList.add(addessItem);
                        GetExpressage(addressList.get(0).getProvince(), addressList.get(0).getCity());
                        addessListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 110:
                if (resultCode == 10) {
                    // Payment is done: sends the "ShoPoutLogin" broadcast with position "0", then
                    // closes this screen.
                    Intent intent = new Intent().setAction("ShoPoutLogin");
                    intent.putExtra("position", "0");
                    sendBroadcast(intent);
                    finish();
                    overridePendingTransition(0, android.R.anim.fade_out);

                }
                break;

        }

    }

    /**
     * 按快递公司计算每个供应商的运费和订单总价，并生成提交订单用的数据
     */
    private void GetExpressageByCalculate() {
        // Both totals restart at zero because each reply recomputes them from scratch.
        ALLPrice = 0;
        ALLExpressPrice = 0;
        for (ShopCarItem item : shopcaritem) {

            // Groups with no matching rule pay only the fixed Expense of their lines whose
            // FreeShipping is 1.
            ExpressageBean.ReturnDataBean.DataBean dataBean = ExpMap.get(item.getCompanyID());
            double SupExpressPrice = 0;
            if (dataBean != null) {
                double  weight = 0;
                for (int i = 0; i < item.getDatas().size(); i++) {
                    // Among lines with FreeShipping 1, a line with Expense 0 adds its weight to
                    // the weighted charge, and any other line adds its Expense as is.
                    if (item.getDatas().get(i).getFreeShipping() == 1) {
                        if (item.getDatas().get(i).getExpense() == 0) {
                            weight = weight + item.getDatas().get(i).getWeight();
                        } else {
                            //原始运费
                            SupExpressPrice = SupExpressPrice + item.getDatas().get(i).getExpense();
                        }
                    }
                }
                if (weight > 0) {
                    double ExpressPrice = 0;
                    // The per-unit charge applies only when the weight reaches FirstHeavy. For
                    // example, FirstHeavy 1, weight 3, NextPrice 2 and NextUnit 1 give 2 × (3 − 1)
                    // / 1 = 4.
                    if (dataBean.getFirstHeavy() <= weight) {
                        ExpressPrice = dataBean.getNextPrice() * (weight - dataBean.getFirstHeavy()) / dataBean.getNextUnit();
                    }
                    // The weighted charge is BasePrice plus the per-unit charge: with BasePrice 10
                    // in the example above, the freight is 14, added to any fixed expenses.
                    SupExpressPrice = SupExpressPrice+dataBean.getBasePrice()+ExpressPrice;
                }
                item.setExpenseName(dataBean.getEName());
                item.setExpressPrice(SupExpressPrice);
            } else {
                for (int i = 0; i < item.getDatas().size(); i++) {
                    if (item.getDatas().get(i).getFreeShipping() == 1) {
                        SupExpressPrice += item.getDatas().get(i).getExpense();
                    }
                }
                item.setExpressPrice(SupExpressPrice);
                item.setExpenseName("");
            }
            double OrderTotalPrice = 0;
            // The group total is goods (ProPrice × Count) plus freight. It is written on each
            // pass, so it is final after the last line; a group with no lines is never assigned a
            // total.
            for (int j = 0; j < item.getDatas().size(); j++) {
                OrderTotalPrice += item.getDatas().get(j).getProPrice() * item.getDatas().get(j).getCount();
                //单个供应商总价格
                item.setOrderTotalPrice(OrderTotalPrice + SupExpressPrice);
            }
        }

        // ALLPrice now includes freight, so the checkbox listener caps points against goods plus
        // freight from here on.
        for (ShopCarItem item : shopcaritem) {
            ALLPrice += item.getOrderTotalPrice();
            ALLExpressPrice += item.getExpressPrice();
        }
        tv_roadprice.setText(NumberUtils.getSysScale(ALLExpressPrice, 2) + "");
        // The shown subtotal removes freight again and leaves only the goods.
        tv_price.setText(NumberUtils.getSysScale(ALLPrice-ALLExpressPrice, 2) + "");
        // Re-caps the points against the new total while the checkbox is checked.
        if (checkbox.isChecked()) {
            Integral = MyApp.getInstance().getUserInfoBean().getData().get(0).getIntegral();
            if (ALLPrice < Integral) {
                Integral = ALLPrice;
            }
        }
        tv_realPay.setText(NumberUtils.getSysScale(ALLPrice - Integral, 2) + "");
        // Builds one row per cart line, repeating the group's total and freight on every row of
        // that group.
        array = new JSONArray();
        for (int i = 0; i < shopcaritem.size(); i++) {
            for (int j = 0; j < shopcaritem.get(i).getDatas().size(); j++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("TransactionNo", "");
                    object.put("OrderNo", "");
                    object.put("OrderPayPrice", shopcaritem.get(i).getOrderTotalPrice());
                    object.put("LstDate", shopcaritem.get(i).getDatas().get(j).getLstDate());
                    object.put("LstPrice", shopcaritem.get(i).getDatas().get(j).getLstPrice());
                    object.put("LstProperty", shopcaritem.get(i).getDatas().get(j).getLstProperty());
                    object.put("Type", shopcaritem.get(i).getDatas().get(j).getType());
                    object.put("GoodsID", shopcaritem.get(i).getDatas().get(j).getGoodsID());
                    object.put("Price", shopcaritem.get(i).getDatas().get(j).getProPrice());
                    object.put("GoodsNo", shopcaritem.get(i).getDatas().get(j).getGoodsNo());
                    object.put("SupID", shopcaritem.get(i).getDatas().get(j).getSupID());
                    object.put("GoodsNo", shopcaritem.get(i).getDatas().get(j).getGoodsNo());
                    object.put("ImagePath", shopcaritem.get(i).getDatas().get(j).getImagePath());
                    object.put("Count", shopcaritem.get(i).getDatas().get(j).getCount());
                    object.put("GoodsContent", shopcaritem.get(i).getDatas().get(j).getGoodsName());
                    object.put("Property", shopcaritem.get(i).getDatas().get(j).getProperty());
                    // OrderTotalPrice carries the order-wide total, including freight, on every
                    // row.
                    object.put("OrderTotalPrice", ALLPrice);
                    // PayPrice and Integral start at 0; onClick overwrites them at submit.
                    object.put("PayPrice", 0);
                    object.put("Integral", 0);
                    // Uses the first address; this only runs after a freight reply, which follows
                    // an address being set.
                    object.put("AddressID", addressList.get(0).getID());
                    object.put("Address", addressList.get(0).getProvince() + addressList.get(0).getCity() + addressList.get(0).getDetailedAddress());
                    object.put("ExpressName", shopcaritem.get(i).getExpenseName() == null ? "" : shopcaritem.get(i).getExpenseName());
                    object.put("ExpressPrice", shopcaritem.get(i).getExpressPrice());
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
