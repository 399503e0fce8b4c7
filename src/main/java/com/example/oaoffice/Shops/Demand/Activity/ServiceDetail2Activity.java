/*
 * Shows a service listing passed in as a serializable ServiceBean data object: supplier name,
 * avatar, address and price. It also has buttons to call the supplier, open the supplier's profile
 * or start a cooperation screen. onCreate binds the views first, then copies the bean's contact
 * and fills the views in setDate. Without the "ServiceDetail" extra, the views stay as laid out
 * and the supplier ID and contact stay empty.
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
import com.example.oaoffice.Shops.Demand.Bean.ServiceBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.squareup.picasso.Picasso;

public class ServiceDetail2Activity extends BaseActivity implements View.OnClickListener{

    private TextView name,EndTime,Position,DemandDescribe,ProvideAmount,DemandTitle,CategorieName;
    private MyCricleImageView SupImage;
    private  ServiceBean.ReturnDataBean.DataBean bean;

    /**
     * Empty until the bean is read; the call button checks for an empty value before dialling.
     */
    private String Contact = "";
    private String supID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopColor(R.color.transparent);
        setContentView(R.layout.activity_servicedetail2);
        intView();
        if(getIntent().hasExtra("ServiceDetail")){
            bean = (ServiceBean.ReturnDataBean.DataBean) getIntent().getSerializableExtra("ServiceDetail");
            Contact = bean.getContact();
            setDate();
        }
        registShopOutLogin();
    }

    private void setDate(){
        // Concatenating with "" turns the supplier ID into the string that is passed to
        // BusinessInforActivity.
        supID = bean.getSupID()+"";
        name.setText(bean.getSupName());
        // The default avatar is shown both while loading and on error.
        Picasso.with(mContext).load(ShopConfig.P_URI + bean.getSupImage()).error(R.mipmap.touxiang).placeholder(R.mipmap.touxiang).into(SupImage);
        Position.setText(bean.getAddress());
        DemandDescribe.setText(bean.getCategorieDescription());
        // The price is shown with a leading ¥ sign, so 12.5 becomes "¥12.5".
        ProvideAmount.setText("¥" + bean.getPresentPrice());
        DemandTitle.setText(bean.getGoodsName());
        CategorieName.setText(bean.getCategorieName());
    }

    private void intView(){
        EndTime = (TextView) findViewById(R.id.EndTime);
        Position = (TextView) findViewById(R.id.Position);
        DemandDescribe = (TextView) findViewById(R.id.DemandDescribe);
        ProvideAmount = (TextView) findViewById(R.id.ProvideAmount);
        DemandTitle = (TextView) findViewById(R.id.DemandTitle);
        CategorieName = (TextView) findViewById(R.id.CategorieName);
        SupImage = (MyCricleImageView) findViewById(R.id.SupImage);
        name = (TextView) findViewById(R.id.name);
        // All four clickable views route to onClick, which picks the action by view ID.
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.cooperation).setOnClickListener(this);
        findViewById(R.id.callphone).setOnClickListener(this);
        findViewById(R.id.userinfor).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.userinfor:
                startActivity(new Intent(ServiceDetail2Activity.this, BusinessInforActivity.class).putExtra("supID", supID));
                break;
            case R.id.callphone:
                // Without CALL_PHONE permission the tap only requests it, with code 100, and
                // places no call. The user has to tap again after granting.
                boolean isPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
                if (isPermission){
                    if (Contact.equals("")){
                        ToastUtils.disPlayShort(ServiceDetail2Activity.this, "手机号码不正确");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + Contact));
                    startActivity(intent);
                    // 设置进入退出动画效果
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                }else {
                    ActivityCompat.requestPermissions(ServiceDetail2Activity.this,new String[]{Manifest.permission.CALL_PHONE},100);
                }
                break;
            case R.id.cooperation:
                // bean is null only when the activity was opened without the "ServiceDetail"
                // extra. In that case a toast is shown and the screen closes instead of opening
                // CompanyActivity.
                if(bean != null){
                    startActivity(new Intent(ServiceDetail2Activity.this, CompanyActivity.class).putExtra("supID", bean.getSupID()+""));
                }else {
                    ToastUtils.disPlayShort(ServiceDetail2Activity.this, "云帆正在努力为你加载");
                    finish();
                }
                break;
        }
    }
}
