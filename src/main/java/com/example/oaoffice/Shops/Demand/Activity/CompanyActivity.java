/*
 * Shows a supplier's storefront: a header with name and avatar, and four tabbed pages. A
 * horizontal RecyclerView of titles drives a FragmentContainer. Each of the four fragments gets
 * the same "supID" bundle. Tapping a title marks it as the only selected one and switches the
 * container to that index. The header is filled only when setSupInfor is called. That same call
 * supplies the phone number used by the call button and the stored supplier record.
 */
package com.example.oaoffice.Shops.Demand.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.utils.FragmentContainer.FragmentContainer;
import com.example.oaoffice.utils.mytoast.ToastUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CompanyActivity extends BaseActivity implements View.OnClickListener {

    private TextView name;
    private MyCricleImageView image;
    private RecyclerView recycler;
    private TitleRecycleAdapter recycleadapter;
    /**
     * These are the tab titles. Their order must match the fragment order built in
     * IntFragmentContainer, because a tab's position is used directly as the page index.
     */
    List<TitleType> item = new ArrayList<>();
    private SupplierMessageBean.ReturnDataBean.DataBean dataBean;
    /**
     * This stays empty when no "supID" extra is passed. The empty value is still handed to every
     * fragment and to the profile screen.
     */
    private String supID = "";
    private FragmentContainer fragmentcontainer;
    /**
     * This is empty until setSupInfor supplies the contact, and the call button refuses to dial
     * while it is empty.
     */
    private String telPhone = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopColor(R.color.transparent);
        setContentView(R.layout.activity_company);
        if (getIntent().hasExtra("supID")){
            supID = getIntent().getStringExtra("supID");
        }
        intView();
        // intView runs first and registers the tab click handler that uses fragmentcontainer. That
        // field is assigned here, before any click can arrive.
        IntFragmentContainer();
        registShopOutLogin();
    }

    private void IntFragmentContainer() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.callphone).setOnClickListener(this);
        findViewById(R.id.userinfor).setOnClickListener(this);
        fragmentcontainer = (FragmentContainer) findViewById(R.id.fragmentcontainer);
        // With a limit of 4, all four pages stay alive once created, so switching tabs does not
        // rebuild them.
        fragmentcontainer.setOffscreenPageLimit(4);
        List<Fragment> fragments = new ArrayList<>();
        // One Bundle instance is set as the arguments of all four fragments.
        Bundle bundle = new Bundle();
        bundle.putString("supID",supID);
        ServiceFileFragment serviceFileFragment = new ServiceFileFragment();
        serviceFileFragment.setArguments(bundle);
        SellingGoodsFragment sellingGoodsFragment = new SellingGoodsFragment();
        sellingGoodsFragment.setArguments(bundle);
        ProvideServicesFragment provideServicesFragment = new ProvideServicesFragment();
        provideServicesFragment.setArguments(bundle);
        SalesRecordFragment salesRecordFragment = new SalesRecordFragment();
        salesRecordFragment.setArguments(bundle);
        // The order here fixes the page indices: selling goods 0, supplier file 1, services 2,
        // sales records 3. These match the four titles added in intView.
        fragments.add(sellingGoodsFragment);
        fragments.add(serviceFileFragment);
        fragments.add(provideServicesFragment);
        fragments.add(salesRecordFragment);
        fragmentcontainer.setLayoutView(fragments);
        fragmentcontainer.setCurrentItem(0);


    }

    private void intView() {
        name = (TextView) findViewById(R.id.name);
        image = (MyCricleImageView) findViewById(R.id.image);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        linearlayoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(linearlayoutmanager);
        // Only the first title starts selected, matching setCurrentItem(0).
        item.add(new TitleType("在售商品",true));
        item.add(new TitleType("服务商档案",false));
        item.add(new TitleType("提供服务",false));
        item.add(new TitleType("销售记录",false));
        recycleadapter = new TitleRecycleAdapter(item,this);
        recycler.setAdapter(recycleadapter);
        recycleadapter.SetOnItemClick(new TitleRecycleAdapter.ItemClick() {
            @Override
            public void OnItemClick(int position) {

                // Clearing every flag before setting the tapped one keeps exactly one title
                // selected. For example, tapping position 2 leaves only the third title
                // highlighted and shows page 2.
                for (int i=0;i<item.size();i++){
                    item.get(i).setSelect(false);
                }
                item.get(position).setSelect(true);
                recycleadapter.notifyDataSetChanged();
                fragmentcontainer.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.userinfor:
                // This opens the profile screen for the same supplier id.
                startActivity(new Intent(CompanyActivity.this,BusinessInforActivity.class).putExtra("supID",supID));
                break;
            case R.id.callphone:
                // Dialing needs the CALL_PHONE runtime permission. If it is missing, the
                // permission is requested with code 100 and nothing is dialed on this tap.
                if (ContextCompat.checkSelfPermission(CompanyActivity.this,
                        android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // An empty number means setSupInfor has not run yet, so the user gets a toast
                    // instead of a call.
                    if (telPhone.equals("")){
                        ToastUtils.disPlayShort(CompanyActivity.this,"手机号码不正确");
                        return;
                    }
                    Intent intent = new Intent();
                    // ACTION_CALL places the call directly, without opening the dialer first.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + telPhone));
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);

                } else {
                    ActivityCompat
                            .requestPermissions(CompanyActivity.this, new String[]{android.Manifest.permission.CALL_PHONE},
                                    100);
                }


                break;
        }
    }

    /**
     * Returns the id read from the intent, or an empty string if none was passed.
     */
    public String getSupID() {
        return supID;
    }

    /**
     * Fills the header and keeps the record. The contact field becomes the number the call button
     * dials.
     */
    public void setSupInfor(SupplierMessageBean.ReturnDataBean.DataBean bean) {
        dataBean = bean;
        name.setText(bean.getSupName());
        telPhone = bean.getContact();
        // The avatar URL is ShopConfig.P_URI plus the relative image path, with the default avatar
        // shown on error.
        Picasso.with(this).load(ShopConfig.P_URI+bean.getSupImage()).error(R.mipmap.touxiang).into(image);
    }
}
