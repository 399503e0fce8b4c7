/*
 * Shows one published demand passed in through the intent and lets the logged-in user's shop bid
 * on it. onCreate binds the views, then setDate fills them from the DataBean extra and keeps its
 * contact number and supplier ID for the call and profile buttons. Tapping submit checks that the
 * user has a SupID and asks for confirmation. AddmessageToTender then posts the bid, and mHandler
 * reads the reply tagged 8259. On returnCode "200" the screen closes with result code 100; any
 * other reply leaves it open.
 */
package com.example.oaoffice.Shops.Demand.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Adapter.ImageAdapter;
import com.example.oaoffice.Shops.Demand.Bean.DemandReleaseBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.TiShiDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DemandTenderActivity extends BaseActivity implements View.OnClickListener {
    private TextView EndTime;
    private TextView Position;
    private TextView DemandDescribe;
    private TextView ProvideAmount;
    private TextView DemandTitle;
    private TextView CategorieName;
    private TextView name;
    private MyCricleImageView SupImage;
    private RecyclerView pictures;
    private ImageAdapter adapter1;
    /**
     * Image URLs shown by adapter1, which receives this list in intView; setDate clears and
     * refills it, and the click listener indexes it by adapter position.
     */
    private List<String> items=new ArrayList<>();
    private DemandReleaseBean.ReturnDataBean.DataBean bean;
    /**
     * Set from the demand's contact in setDate; the call button refuses to dial while it is still
     * empty.
     */
    private String telPhone="";
    /**
     * Supplier ID kept as a string so it can be passed straight as the supID extra when the
     * profile row is tapped.
     */
    private String supID="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopColor(R.color.transparent);
        setContentView(R.layout.activity_demand2_detail);
        intView();
        // Without this extra, bean stays null and no field is filled.
        if(getIntent().hasExtra("DemandReleaseBean")){
            bean= (DemandReleaseBean.ReturnDataBean.DataBean) getIntent().getSerializableExtra("DemandReleaseBean");
            setDate(bean);
        }
        registShopOutLogin();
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
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.userinfor).setOnClickListener(this);
        findViewById(R.id.callphone).setOnClickListener(this);
        pictures = (RecyclerView) findViewById(R.id.images);
        pictures.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));
        adapter1=new ImageAdapter(this,items);
        pictures.setAdapter(adapter1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.submit:
                // A SupID of 0 on the first user-data entry blocks bidding before any dialog or
                // request is made.
                if(MyApp.getInstance().getUserInfoBean().getData().get(0).getSupID()==0){
                    ToastUtils.disPlayShort(DemandTenderActivity.this,"请在后台完善店铺信息后再投标");
                    return;
                }
                TiShiDialog.show(DemandTenderActivity.this, "确认投标?", new TiShiDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        AddmessageToTender();
                    }

                    @Override
                    public void onCancleClick() {

                    }
                });
                break;
            case R.id.userinfor:
                startActivity(new Intent(DemandTenderActivity.this,BusinessInforActivity.class).putExtra("supID",supID));
                break;
            case R.id.callphone:
                // If the permission is missing, this tap only requests it with code 100 and no
                // call is placed, so the user has to tap again once it is granted.
                if (ContextCompat.checkSelfPermission(DemandTenderActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DemandTenderActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, 100);
                } else {
                    // Stops an empty contact from producing a bare tel: URI.
                    if(telPhone.equals("")){
                        ToastUtils.disPlayShort(DemandTenderActivity.this,"手机号码不正确");
                        return;
                    }
                    Intent intent = new Intent();
                    // ACTION_CALL dials immediately rather than opening the dialer, which is why
                    // CALL_PHONE is checked first.
                    intent.setAction(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + telPhone);
                    intent.setData(data);
                    startActivity(intent);
                    DemandTenderActivity.this.overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                }
                break;
        }
    }

    private void AddmessageToTender() {
        showProgressBar("");
        Map<String,String> map=new HashMap<>();
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        // Numeric IDs are concatenated with empty strings so they fit the String-valued map.
        map.put("DemandID",""+bean.getID()+"");
        map.put("SupID",""+MyApp.getInstance().getUserInfoBean().getData().get(0).getSupID()+"");
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        // The tag 8259 comes back as msg.arg1 so mHandler can recognise this reply.
        postString("http://api.office-demo.example//Product/AddmessageToTender",map,mHandler,8259);
    }
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what=msg.what;
            // The spinner is dismissed for every message before the result is inspected.
            cancleProgressBar();
            switch (what){
                case FAIL:
                    cancleProgressBar();
                    ToastUtils.disPlayShort(DemandTenderActivity.this,"投标失败，请重试");
                    break;
                case SUCCESS:
                    String result= (String) msg.obj;
                    switch (msg.arg1){
                        case 8259:
                            try {
                                JSONObject object=new JSONObject(result);
                                // Only returnCode "200" counts as success; any other code shows
                                // the server's msg text and keeps the screen open so the user can
                                // retry.
                                if(object.getString("returnCode").equals("200")){
                                    // Result code 100 is handed back to the launching screen
                                    // before finishing.
                                    setResult(100);
                                    finish();
                                }else{
                                    ToastUtils.disPlayShort(DemandTenderActivity.this,object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShort(DemandTenderActivity.this,"投标失败，请重试");
                            }
                            break;
                    }
                    break;
            }
        }
    };

    private void setDate(DemandReleaseBean.ReturnDataBean.DataBean bean) {
        telPhone=bean.getContact();
        CategorieName.setText(bean.getCategorieName());
        supID=bean.getSupID()+"";
        Picasso.with(this).load(ShopConfig.P_URI+bean.getSupImage()).
                error(R.mipmap.touxiang).into(SupImage);
        name.setText(bean.getSupName());
        EndTime.setText(bean.getEndTime());
        // A ToubiaoStatus of 1 or lower hides the submit button, so bidding from here is offered
        // only for higher values.
        if(bean.getToubiaoStatus()<=1){
            findViewById(R.id.submit).setVisibility(View.GONE);
        }
        Position.setText(bean.getPosition());
        DemandDescribe.setText(bean.getDemandDescribe());
        // The amount is shown with a yen sign in front, e.g. 500 becomes ¥500.
        ProvideAmount.setText("¥"+bean.getProvideAmount());
        DemandTitle.setText(bean.getDemandTitle());
        items.clear();
        String images=bean.getImagePaths();
        // Paths are semicolon-separated and empty pieces are skipped, so "a.jpg;;b.jpg" yields two
        // URLs, each prefixed with the server root.
        String [] pics=images.split(";");
        for(String pic:pics){
            if(!pic.equals("")){
                items.add("http://api.office-demo.example/"+pic);
            }
        }
        adapter1.notifyDataSetChanged();
        // The listener is set each time setDate runs; it opens ImageActivity with the full URL at
        // the tapped position.
        adapter1.setItemlistent(new ImageAdapter.ImageClickListent() {
            @Override
            public void OnImageClickListent(int pos) {
                startActivity(new Intent(DemandTenderActivity.this, ImageActivity.class).putExtra("picURL",items.get(pos)));
            }
        });
    }


}
