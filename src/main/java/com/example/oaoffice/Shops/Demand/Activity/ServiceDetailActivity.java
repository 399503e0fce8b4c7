/*
 * Shows one of the user's own service entries, passed in as a serializable MyServiceBean data
 * object, with its supplier details and a non-scrolling list of the customer entries attached to
 * it. intView creates the list adapter over the itemlist field, and setDate later adds the bean's
 * list into that same object and notifies the adapter, so intView must run first. Supplier
 * contact, ID and image come from the bean's getSupplierList() object, while the header name shows
 * the bean's own goods name.
 */
package com.example.oaoffice.Shops.Demand.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Adapter.ServiceTenderAdapter;
import com.example.oaoffice.Shops.Demand.Bean.CustomerList;
import com.example.oaoffice.Shops.Demand.Bean.MyServiceBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView name, EndTime, Position, DemandDescribe, ProvideAmount, DemandTitle, CategorieName;
    private MyCricleImageView SupImage;
    private MyServiceBean.ReturnDataBean.DataBean bean;
    private NoScrollListview thetenders;
    private ServiceTenderAdapter adapter2;
    private String Contact = "";
    /**
     * Owned by the activity and shared by reference with adapter2. It is appended to and never
     * replaced, so the adapter keeps seeing it.
     */
    private List<CustomerList> itemlist = new ArrayList<>();
    private String supID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopColor(R.color.transparent);
        setContentView(R.layout.activity_service_detail);
        intView();
        // Without the "MyServiceBean" extra, setDate is skipped: the list stays empty, and Contact
        // and supID stay empty strings.
        if (getIntent().hasExtra("MyServiceBean")) {
            bean = (MyServiceBean.ReturnDataBean.DataBean) getIntent().getSerializableExtra("MyServiceBean");
            setDate();
        }
        registShopOutLogin();
    }

    private void setDate() {
        // Contact and supID must be set here because onClick reads them for dialling and for
        // opening BusinessInforActivity.
        Contact = bean.getSupplierList().getContact();
        supID = bean.getSupplierList().getSupID() + "";
        name.setText(bean.getGoodsName());
        Picasso.with(mContext).load(ShopConfig.P_URI + bean.getSupplierList().getSupImage()).error(R.mipmap.touxiang).into(SupImage);
        Position.setText(bean.getSupplierList().getAddress());
        DemandDescribe.setText(bean.getSupplierList().getGoodsDescription());
        ProvideAmount.setText("¥" + bean.getPresentPrice());
        DemandTitle.setText(bean.getSupplierList().getGoodsName());
        CategorieName.setText(bean.getSupplierList().getCategorieName());
        // Rows are appended once per onCreate, and the notify call makes the already-attached list
        // redraw with them.
        itemlist.addAll(bean.getList());
        adapter2.notifyDataSetChanged();
    }

    private void intView() {
        EndTime = (TextView) findViewById(R.id.EndTime);
        Position = (TextView) findViewById(R.id.Position);
        DemandDescribe = (TextView) findViewById(R.id.DemandDescribe);
        ProvideAmount = (TextView) findViewById(R.id.ProvideAmount);
        DemandTitle = (TextView) findViewById(R.id.DemandTitle);
        CategorieName = (TextView) findViewById(R.id.CategorieName);
        SupImage = (MyCricleImageView) findViewById(R.id.SupImage);
        name = (TextView) findViewById(R.id.name);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.userinfor).setOnClickListener(this);
        findViewById(R.id.callphone).setOnClickListener(this);
        thetenders = (NoScrollListview) findViewById(R.id.thetenders);
        // The adapter is built on the still-empty list before any data exists.
        adapter2 = new ServiceTenderAdapter(ServiceDetailActivity.this, itemlist);
        thetenders.setAdapter(adapter2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.userinfor:
                startActivity(new Intent(ServiceDetailActivity.this, BusinessInforActivity.class).putExtra("supID", supID));
                break;
            case R.id.callphone:
                // Same flow as the other detail screens. Without CALL_PHONE the tap requests it
                // with code 100 and dials nothing; with it, an empty Contact shows a toast instead
                // of calling.
                boolean isPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
                if (isPermission) {
                    if (Contact.equals("")) {
                        ToastUtils.disPlayShort(ServiceDetailActivity.this, "手机号码不正确");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + Contact));
                    startActivity(intent);
                    // 设置进入退出动画效果
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                } else {
                    ActivityCompat.requestPermissions(ServiceDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 100);
                }
                break;
        }
    }
}
