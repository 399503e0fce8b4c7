/*
 * Shows the signed-in customer's shipping addresses in a paged, pull-to-refresh list and lets the
 * user add, edit, re-save or delete them. Every server call goes through postString with a request
 * code, and the one handler branches on msg.arg1 to tell list loads (8226), deletes (8227) and
 * edits (8228) apart. Any successful edit or delete, and any return from the add/edit screen with
 * result 10, clears the list and reloads it from page 1. When started with the "getShopAddress"
 * extra, tapping a row returns that address to the caller instead.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.adapter.AddressAdapter;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.AdderssItem;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.AddressBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.TiShiDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Page number sent with the next list request, starting at 1; reset to 1 on every full reload,
     * raised by pull-up loading and lowered again when a page comes back empty.
     */
    private int pageindex=1;
    public  List<AdderssItem> addressList=new ArrayList<>();//地址数据
    public AddressAdapter adapter;
    private BaseSwipeRefreshLayout bs_refresh;
    /**
     * Row callbacks from the adapter; each looks up addressList by the tapped position, so the
     * list must match what the adapter shows.
     */
    AddressAdapter.ClickListent listen=new AddressAdapter.ClickListent() {
        @Override
        public void OnEdite(int position) {
            // Request code 10 ties this launch to onActivityResult, which reloads only when the
            // edit screen answers with result code 10.
            startActivityForResult(new Intent(AddressActivity.this,AddaddressActivity.class).putExtra("Address",addressList.get(position)),10);
        }

        @Override
        public void OnChange(int position) {
            // Sends the row's current fields back unchanged, so the server handles it as an edit
            // (request code 8228).
            UpdateAddress(addressList.get(position));
        }

        @Override
        public void OnDelete(final int position) {
            TiShiDialog.show(AddressActivity.this, "确定删除该地址？", new TiShiDialog.OnConfirmListener() {
                @Override
                public void onConfirmClick() {
                    // The numeric ID is turned into a string because the delete request takes an
                    // ID list as text.
                    DeleteCustomerAddress(addressList.get(position).getID()+"");
                }

                @Override
                public void onCancleClick() {

                }
            });
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar tinting is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);// 状态栏
            tintManager.setStatusBarTintResource(R.color.mainColor);// 设置默认的颜色
        }
        setContentView(R.layout.activity_address);
        intView();
        // The progress bar shown here is dismissed in the handler when the first page's reply
        // arrives.
        showProgressBar("");
        CustomerAddressSelect();

    }
    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);


        ListView address= (ListView) findViewById(R.id.address);
        // Pick mode: tapping a row is handled only when the caller passed "getShopAddress".
        if (getIntent().hasExtra("getShopAddress")){
            address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent();
                    intent.putExtra("AdderssItem",addressList.get(position));
                    // Result code 10 plus the "AdderssItem" extra is what the calling screen
                    // receives.
                    setResult(10,intent);
                    finish();
                }
            });
        }
        findViewById(R.id.bt_add).setOnClickListener(this);
        // The adapter is given the same list object, so every clear or addAll below must be
        // followed by notifyDataSetChanged.
        adapter=new AddressAdapter(AddressActivity.this,addressList);
        address.setAdapter(adapter);
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down refresh empties the rows first, so stale entries vanish before page 1
                // is fetched again.
                pageindex=1;
                addressList.clear();
                adapter.notifyDataSetChanged();
                CustomerAddressSelect();
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Pull-up loading asks for the next page; rows from the reply are appended to the
                // existing list.
                pageindex++;
                showProgressBar("");
                CustomerAddressSelect();
            }
        });
        adapter.setClickListent(listen);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.bt_add:
                startActivityForResult(new Intent(AddressActivity.this,AddaddressActivity.class),10);

                break;
        }
    }

    /**
     *获取客户地址
     */
    private void CustomerAddressSelect() {
        // The user ID is sent both as customerID and as userid, taken from the first entry of the
        // stored user info together with its token.
        Map< String, String> map=new HashMap<>();
        map.put("customerID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("pageindex",pageindex+"");
        // Pages hold 10 addresses; pageindex decides which block of 10 comes back.
        map.put("pagesize","10");

        postString("http://api.shop-office.example/CustomerAddress/CustomerAddressSelect", map, handler, 8226);
    }
    /**
     * 更新地址
     */
    private void UpdateAddress(AdderssItem item) {
        Map<String, String> map = new HashMap<>();
        // The address is sent as a JSON string inside one form field rather than as separate
        // parameters.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
            jsonObject.put("Type", "1");
            jsonObject.put("ID",item.getID());
            jsonObject.put("Consignee", item.getConsignee());
            jsonObject.put("Contact", item.getContact());
            jsonObject.put("Address", item.getAddress());
            jsonObject.put("Province",item.getProvince());
            jsonObject.put("City",item.getCity());
            jsonObject.put("DetailedAddress", item.getDetailedAddress());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("modelCustomerAddress", jsonObject.toString());
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // Request code 8228 routes the reply to the shared edit/delete branch of the handler.
        postString("http://api.shop-office.example/CustomerAddress/EditCustomerAddress", map, handler, 8228);
    }

    /**
     * 删除地址
     */
    private void DeleteCustomerAddress(String ids) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // Only one ID is ever placed in idList here.
        map.put("idList", ids);
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.shop-office.example/CustomerAddress/DeleteCustomerAddress", map, handler, 8227);

    }
    /**
     * Runs on the main thread for each reply: it always hides the progress bar and the refresh
     * spinner first, whatever the outcome, and acts further only when msg.what is SUCCESS.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancleProgressBar();
            bs_refresh.setRefreshing(false);
            switch (msg.what){
                case SUCCESS:
                    String json= (String) msg.obj;
                    switch (msg.arg1){
                        
                        // Edit has no body of its own and falls through, so edit and delete
                        // replies are handled the same way.
                        case 8228:
                            
                        case 8227:{
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                // On returnCode "200" the list is rebuilt from page 1; any other
                                // code shows the server's msg as a toast.
                                if (jsonObject.getString("returnCode").equals("200")){
                                    pageindex=1;
                                    addressList.clear();
                                    adapter.notifyDataSetChanged();
                                    CustomerAddressSelect();
                                }else {
                                    ToastUtils.disPlayShort(AddressActivity.this,jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                        case 8226:{

                            // Parsed with Gson; only the first element of returnData is read for
                            // rows.
                            AddressBean addressBean=new Gson().fromJson(json,AddressBean.class);
                            if (addressBean.getReturnCode().equals("200")){
                                // An empty page undoes the increment from onLoad: if page 3 comes
                                // back empty, pageindex drops to 2, so the next pull-up asks for
                                // page 3 again.
                                if (addressBean.getReturnData().get(0).getData().size()>0){
                                    addressList.addAll(addressBean.getReturnData().get(0).getData());
                                }else {
                                    pageindex--;
                                }

                                adapter.notifyDataSetChanged();
                            }else {
                                ToastUtils.disPlayLong(AddressActivity.this,addressBean.getMsg());
                            }
                        }
                        break;

                    }
                    break;

            }
        }
    };

    /**
     * 从新增/编辑地址页返回时刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the add/edit screen (request 10) that answered with result 10
        // triggers a reload.
        if (requestCode == 10 && resultCode == 10) {
            pageindex=1;
            addressList.clear();
            adapter.notifyDataSetChanged();
            CustomerAddressSelect();
        }

    }
}
