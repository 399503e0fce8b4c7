/*
 * Shows one demand's details together with the tenders placed on it. On creation the views and two
 * adapters are bound to empty backing lists. If the launching Intent carries an "ID", a POST
 * request is sent and its reply comes back through mHandler. A reply with return code "200" is
 * parsed with Gson: setDate fills the project text, the image strip and the supplier header, and
 * the tender entries are appended to itemlist. The supplier ID and phone captured in setDate are
 * later read by onClick, which opens the supplier page or places a call.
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
import com.example.oaoffice.Shops.Demand.Adapter.MyTenderDetailAdapter;
import com.example.oaoffice.Shops.Demand.Bean.DemandReleaseDetailBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 供应商投标详情页面
 * **/
public class TheTenderDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView EndTime;//截止日期
    private TextView Position;//项目所在地区
    private TextView CategorieName;//项目类型
    private TextView DemandDescribe;//项目描述
    private TextView ProvideAmount;//项目预算
    private TextView DemandTitle;//项目标题
    private ImageAdapter adapter1;
    /**
     * Backing list handed to ImageAdapter at construction; it holds full image URLs and is changed
     * in place because the adapter keeps this same reference.
     */
    private List<String> items=new ArrayList<>();
    private MyTenderDetailAdapter adapter2;
    private MyCricleImageView SupImage;
    private TextView name;

    /**
     * Stays empty until setDate runs, so tapping the call button before the data loads only shows
     * the "手机号码不正确" toast.
     */
    private String telPhone="";//供应商联系方式
    /**
     * Shared with adapter2; entries are added here and the adapter is notified, so the list object
     * itself must never be replaced.
     */
    private  List<DemandReleaseDetailBean.ReturnDataBean.DataBean.TenderlistBean> itemlist=new ArrayList<>();
    private NoScrollListview thetenders;//已投标 listView
    /**
     * Empty until setDate runs; sent as the "supID" extra to BusinessInforActivity.
     */
    private String supID="";//供应商ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopColor(R.color.transparent);
        setContentView(R.layout.activity_thetenderdetail);
        // Must run before the request so that the views and adapters exist when the reply reaches
        // setDate.
        intView();
        // Without an "ID" extra no request is made and the page keeps its empty layout.
        if(getIntent().hasExtra("ID")) {
            GetDemandReleaseDetail(getIntent().getStringExtra("ID"));
        }
        registShopOutLogin();
    }
    /**
     * Looks up the detail views, wires the three click targets and attaches both adapters to their
     * shared lists.
     */
    private void intView(){
        EndTime=(TextView) findViewById(R.id.EndTime);
        Position=(TextView) findViewById(R.id.Position);
        DemandDescribe=(TextView) findViewById(R.id.DemandDescribe);
        ProvideAmount=(TextView) findViewById(R.id.ProvideAmount);
        DemandTitle=(TextView) findViewById(R.id.DemandTitle);
        CategorieName=(TextView) findViewById(R.id.CategorieName);
        SupImage=(MyCricleImageView) findViewById(R.id.SupImage);
        name=(TextView) findViewById(R.id.name);

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.userinfor).setOnClickListener(this);
        findViewById(R.id.callphone).setOnClickListener(this);

        RecyclerView images=(RecyclerView) findViewById(R.id.images);
        // Lays the project images out in one horizontal row.
        images.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        adapter1=new ImageAdapter(TheTenderDetailActivity.this,items);
        images.setAdapter(adapter1);

        thetenders=(NoScrollListview) findViewById(R.id.thetenders);
        adapter2=new MyTenderDetailAdapter(TheTenderDetailActivity.this,itemlist);
        thetenders.setAdapter(adapter2);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.callphone://联系人

                // The call goes out only if CALL_PHONE is already granted; otherwise permission is
                // requested with code 100, and the user must tap again afterwards because this
                // branch does not place the call.
                if(ContextCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
                    // An empty number means setDate has not filled it, or the supplier contact was
                    // empty.
                    if(telPhone.equals(""))
                        ToastUtils.disPlayShort(TheTenderDetailActivity.this,"手机号码不正确");
                    else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        // ACTION_CALL dials the number directly rather than opening the dialer.
                        intent.setData(Uri.parse("tel:" + telPhone));
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    }

                }else {
                    ActivityCompat.requestPermissions(this,new String[]{
                            Manifest.permission.CALL_PHONE,
                    },100);
                }


                break;

            case  R.id.userinfor://供应商详情
                // supID is still "" if this is tapped before the detail reply has arrived.
                startActivity(new Intent(TheTenderDetailActivity.this,BusinessInforActivity.class)
                        .putExtra("supID",supID))
                ;
                break;
        }
    }
    /*
    * 获取需求详情
    * */
    private void GetDemandReleaseDetail(String ID){
        // The progress bar shown here is cancelled in mHandler on every reply message.
        this.showProgressBar("");
        Map<String,String>Params=new HashMap<>();
        Params.put("ID",""+ID);
        // userid and token come from the first entry of the logged-in user's data, so user info
        // must already be loaded in MyApp.
        Params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        Params.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // The last argument tags the reply: mHandler compares msg.arg1 with the same value, so the
        // two must change together.
        postString("http://api.tender.example/Product/GetDemandReleaseDetail",Params,mHandler,8257);

    }
    /**
     * Created while the activity is constructed, so its messages run on that thread, which is the
     * UI thread, and may touch views.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int type=msg.what;
            // Cancelled before the outcome is checked, so the spinner disappears on success and on
            // failure alike.
            cancleProgressBar();
            switch (type){
                case SUCCESS:
                    String result=(String)msg.obj;
                    switch (msg.arg1) {
                        case 8257:
                            Gson g1=new Gson();
                            DemandReleaseDetailBean det=g1.fromJson(result,DemandReleaseDetailBean.class);
                            // Only return code "200" counts as success; any other code shows the
                            // server's msg in a toast.
                            if(det.getReturnCode().equals("200"))
                            {
                                // Only the first ReturnData entry and its first Data entry are
                                // used.
                                setDate(det.getReturnData().get(0).getData().get(0));
                                // Tenders are appended rather than replacing the list's contents.
                                itemlist.addAll(det.getReturnData().get(0).getData().get(0).getTenderlist());
                                adapter2.notifyDataSetChanged();
                            }
                            else
                                ToastUtils.disPlayShort(TheTenderDetailActivity.this,det.getMsg());

                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };
    /**
     * Everything runs in one try block: any exception, such as an empty list or a null field,
     * shows "数据加载失败", and views set before that point keep their text. supID and telPhone are set
     * near the end, so an earlier failure leaves them empty.
     */
    private void setDate(DemandReleaseDetailBean.ReturnDataBean.DataBean detailbean){
        try{
            CategorieName.setText(detailbean.getDemandReleaseCustomer().get(0).getReservedField());
            EndTime.setText(detailbean.getDemandReleaseCustomer().get(0).getEndTime());
            Position.setText(detailbean.getDemandReleaseCustomer().get(0).getPosition());
            DemandDescribe.setText(detailbean.getDemandReleaseCustomer().get(0).getDemandDescribe());
            // The amount is shown with a yen sign, e.g. 5000 becomes "¥5000".
            ProvideAmount.setText("¥"+detailbean.getDemandReleaseCustomer().get(0).getProvideAmount());
            DemandTitle.setText(detailbean.getDemandReleaseCustomer().get(0).getDemandTitle());
            items.clear();
            // ImagePaths is a list of relative paths separated by semicolons, and each path is
            // prefixed with the server base. "a.jpg;;b.jpg;" yields two URLs: the middle empty
            // piece is skipped by the check, and split drops the trailing empty one.
            for(String i:detailbean.getDemandReleaseCustomer().get(0).getImagePaths().split(";")){
                if(!i.equals(""))
                    items.add("http://api.tender.example/"+i);
            }
            // Notified after clear and refill, so the strip shows exactly the new set of URLs.
            adapter1.notifyDataSetChanged();
            // The tapped position indexes items, which now holds the full URLs, and that URL is
            // passed to ImageActivity.
            adapter1.setItemlistent(new ImageAdapter.ImageClickListent() {
                @Override
                public void OnImageClickListent(int position) {
                    startActivity(new Intent(TheTenderDetailActivity.this,ImageActivity.class).putExtra("picURL",items.get(position)));
                }
            });
            // If the supplier image cannot be loaded, the bundled touxiang image is shown instead.
            Picasso.with(this).load(ShopConfig.P_URI +detailbean.getSupplier().get(0).getSupImage()).error(R.mipmap.touxiang).into(SupImage);
            // Appending "" converts the ID to a String whatever its declared type.
            supID=detailbean.getSupplier().get(0).getID()+"";
            telPhone=detailbean.getSupplier().get(0).getContact();
            name.setText(detailbean.getSupplier().get(0).getSupName());
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.disPlayShort(TheTenderDetailActivity.this,"数据加载失败");
        }
    }
}
