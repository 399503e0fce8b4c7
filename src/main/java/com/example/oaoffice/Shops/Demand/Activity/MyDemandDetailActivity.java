/*
 * Shows one supplier's profile on a bidding demand, with four tabbed fragment pages, a call button
 * and a button that confirms the supplier as the winning bid. The launching intent supplies the
 * supplier, company and demand IDs plus two status flags that decide whether the confirm button is
 * shown. Each fragment gets the supplier ID in its arguments, and setSupInfor fills in the header
 * name, avatar and phone number once supplier data is handed to it. Confirming posts the win
 * request with the logged-in user's ID and token. mHandler receives the reply tagged 8258 and, on
 * a "200" return code, finishes with result code 10.
 */
package com.example.oaoffice.Shops.Demand.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.SupplierMessageBean;
import com.example.oaoffice.Shops.Demand.Fragment.ProvideServicesFragment;
import com.example.oaoffice.Shops.Demand.Fragment.SalesRecordFragment;
import com.example.oaoffice.Shops.Demand.Fragment.SellingGoodsFragment;
import com.example.oaoffice.Shops.Demand.Fragment.ServiceFileFragment;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.TitleRecycleAdapter;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.TitleType;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.utils.FragmentContainer.FragmentContainer;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.TiShiDialog;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDemandDetailActivity extends BaseActivity implements View.OnClickListener {

    private FragmentContainer fragmentcontainer;
    private View preview, submit;
    private RecyclerView recycler;
    List<TitleType> item = new ArrayList<>();
    private TitleRecycleAdapter recycleadapter;
    private TextView name;
    private MyCricleImageView image;
    /**
     * The IDs default to empty strings, so the fragment arguments and the request map still get a
     * non-null value when the intent has no "supID".
     */
    private String supID = "";
    private String demandID = "";
    private String CompanyID = "";
    /**
     * Stays empty until setSupInfor runs; while it is empty the call button shows a toast instead
     * of dialling.
     */
    private String telPhone = "";
    private SupplierMessageBean.ReturnDataBean.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopColor(R.color.transparent);
        setContentView(R.layout.activity_demanddetail2);
        intView();
        // The other extras are read only when "supID" is present. Status and ToubiaoStatus are
        // then dereferenced directly, so an intent with supID is expected to carry both.
        if (getIntent().hasExtra("supID")) {
            supID = getIntent().getStringExtra("supID");
            CompanyID = getIntent().getStringExtra("CompanyID");
            demandID = getIntent().getStringExtra("demandID");
            String status = getIntent().getStringExtra("Status");
            String ToubiaoStatus = getIntent().getStringExtra("ToubiaoStatus");
            // Visibility is decided in two steps. The first test shows the button when
            // ToubiaoStatus is "2" or "0", and the second keeps it only if Status is also "0". For
            // example, Status "0" with ToubiaoStatus "2" shows it, while Status "0" with
            // ToubiaoStatus "1", or Status "1" with any ToubiaoStatus, hides it.
            if (ToubiaoStatus.equals("2") || ToubiaoStatus.equals("0")) {
                submit.setVisibility(View.VISIBLE);
            } else {
                submit.setVisibility(View.GONE);
            }
            if (status.equals("0") && submit.getVisibility() == View.VISIBLE) {
                submit.setVisibility(View.VISIBLE);
            } else {
                submit.setVisibility(View.GONE);
            }
        }
        // Runs after the extras are read because the fragment bundle captures supID at this point.
        // Without the extra, the bundle carries an empty string.
        IntFragmentContainer();
        registShopOutLogin();
    }

    private void IntFragmentContainer() {
        fragmentcontainer = (FragmentContainer) findViewById(R.id.fragmentcontainer);
        fragmentcontainer.setOffscreenPageLimit(4);
        List<Fragment> list = new ArrayList<>();

        // One Bundle instance is shared by all four fragments.
        Bundle bundle = new Bundle();
        bundle.putString("supID", supID);
        ServiceFileFragment serviceFileFragment = new ServiceFileFragment();
        serviceFileFragment.setArguments(bundle);
        SellingGoodsFragment sellingGoodsFragment = new SellingGoodsFragment();
        sellingGoodsFragment.setArguments(bundle);
        ProvideServicesFragment provideServicesFragment = new ProvideServicesFragment();
        provideServicesFragment.setArguments(bundle);
        SalesRecordFragment salesRecordFragment = new SalesRecordFragment();
        salesRecordFragment.setArguments(bundle);

        // This page order must match the title order in intView, because a tapped title's position
        // is passed straight to setCurrentItem.
        list.add(sellingGoodsFragment);
        list.add(serviceFileFragment);
        list.add(provideServicesFragment);
        list.add(salesRecordFragment);
        fragmentcontainer.setLayoutView(list);
        fragmentcontainer.setCurrentItem(0);
    }

    private void intView() {
        preview = findViewById(R.id.preview);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        name = (TextView) findViewById(R.id.name);
        image = (MyCricleImageView) findViewById(R.id.image);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.userinfor).setOnClickListener(this);
        findViewById(R.id.callphone).setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(manager);
        // Only the first title starts selected, which matches page 0 shown by
        // IntFragmentContainer.
        item.add(new TitleType("在售商品", true));
        item.add(new TitleType("服务商档案", false));
        item.add(new TitleType("提供服务", false));
        item.add(new TitleType("销售记录", false));
        recycleadapter = new TitleRecycleAdapter(item, this);
        recycler.setAdapter(recycleadapter);
        recycleadapter.SetOnItemClick(new TitleRecycleAdapter.ItemClick() {
            @Override
            public void OnItemClick(int position) {
                // Every flag is cleared before the tapped one is set, so exactly one title is
                // highlighted. Position 1, the supplier-file page, also switches the preview
                // background to light grey; any other position sets it back to white.
                for (int i = 0; i < item.size(); i++) {
                    item.get(i).setSelect(false);
                }
                item.get(position).setSelect(true);
                recycleadapter.notifyDataSetChanged();
                fragmentcontainer.setCurrentItem(position);
                if (position == 1) {
                    preview.setBackgroundColor(Color.parseColor("#f0f0f0"));
                } else {
                    preview.setBackgroundColor(Color.WHITE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.userinfor:
                startActivity(new Intent(MyDemandDetailActivity.this, BusinessInforActivity.class).putExtra("supID", supID));
                break;
            case R.id.submit:
                // The win request is sent only from the dialog's confirm callback; cancelling does
                // nothing.
                TiShiDialog.show(MyDemandDetailActivity.this, "确认中标?", new TiShiDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        WinBiddingIsTrue();
                    }

                    @Override
                    public void onCancleClick() {

                    }
                });
                break;
            case R.id.callphone:
                // Without CALL_PHONE permission this tap only asks for it, with request code 100,
                // and does not dial. With permission, an empty telPhone stops with a toast before
                // the call intent is built.
                boolean isPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
                if (isPermission) {
                    if (telPhone.equals("")) {
                        ToastUtils.disPlayShort(MyDemandDetailActivity.this, "手机号码不正确");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + telPhone));
                    startActivity(intent);
                    // 设置进入退出动画效果
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                } else {
                    ActivityCompat.requestPermissions(MyDemandDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 100);
                }
                break;
        }
    }

    /**
     * The status field is always sent as "1". The user ID and token come from the first entry of
     * the app's logged-in user data, so a user must be logged in. The same 8258 is what mHandler
     * matches in msg.arg1 to recognise this reply.
     */
    private void WinBiddingIsTrue() {
        // Shown here and hidden by mHandler at the start of every message, whatever the outcome.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("demandID", demandID);
        map.put("CompanyID", CompanyID);
        map.put("status", "1");
        map.put("userid1", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.demo-shop.example//DemandAndTend/WinBiddingIsTrue", map, mHandler, 8258);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            cancleProgressBar();
            switch (what) {
                case SUCCESS:
                    String json = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8258:
                            try {
                                JSONObject object = new JSONObject(json);
                                // Any other returnCode leaves the screen open and shows the
                                // server's msg text. Result code 10 is set only on this path, so a
                                // back press returns without it.
                                if (object.getString("returnCode").equals("200")) {
                                    setResult(10);
                                    finish();
                                } else {
                                    ToastUtils.disPlayShort(MyDemandDetailActivity.this, object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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

    public String getSupID() {
        return supID;
    }

    /**
     * Stores the supplier data and sets telPhone, which enables dialling from the call button. The
     * avatar URL is ShopConfig.P_URI followed by the supplier image path, with a default avatar
     * shown on load error.
     */
    public void setSupInfor(SupplierMessageBean.ReturnDataBean.DataBean dataBean) {
        this.dataBean = dataBean;
        name.setText(dataBean.getSupName());
        name.setText(dataBean.getSupName());
        telPhone = dataBean.getContact();
        Picasso.with(MyDemandDetailActivity.this).load(ShopConfig.P_URI + dataBean.getSupImage()).error(R.mipmap.touxiang).into(image);
    }
}
