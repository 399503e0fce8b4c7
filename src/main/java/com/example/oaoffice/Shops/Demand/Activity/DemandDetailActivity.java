/*
 * Shows one demand and the list of tenders submitted for it. The demand record arrives serialized
 * in the "MyDemandBean" extra, and setDate copies its supplier fields into the views. setDate also
 * turns the semicolon-separated image paths into URLs for a horizontal image strip, and loads the
 * tenders into a non-scrolling list. Tapping a tender opens MyDemandDetailActivity with request
 * code 100. A result code of 10 marks that row's tender status as 1 and passes result 10 back to
 * this screen's caller.
 */
package com.example.oaoffice.Shops.Demand.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Adapter.DemandsThetenderAdapter;
import com.example.oaoffice.Shops.Demand.Adapter.ImageAdapter;
import com.example.oaoffice.Shops.Demand.Bean.ListBean;
import com.example.oaoffice.Shops.Demand.Bean.MyDemandBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DemandDetailActivity extends BaseActivity implements View.OnClickListener {


    private TextView name,EndTime,Position,DemandDescribe,ProvideAmount,DemandTitle,CategorieName;
    private MyCricleImageView SupImage;
    private ImageAdapter adapter1;
    private DemandsThetenderAdapter adapter2;
    /**
     * These are the full image URLs shown by adapter1. Each tapped position indexes into this
     * list.
     */
    private List<String> items = new ArrayList<>();
    private List<ListBean> itemlist = new ArrayList<>();
    /**
     * This is the index of the tender row opened last. onActivityResult uses it to know which row
     * to update.
     */
    private int ChangePosition = 0;
    private String supID = "";
    MyDemandBean.ReturnDataBean.DataBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopColor(R.color.transparent);
        setContentView(R.layout.activity_demand_detail);
        intView();
        // Without the extra, bean stays null and the lists stay empty.
        if (getIntent().hasExtra("MyDemandBean")){
            bean = (MyDemandBean.ReturnDataBean.DataBean) getIntent().getSerializableExtra("MyDemandBean");
            setDate();
        }

        registShopOutLogin();

    }

    private void setDate() {
        name.setText(bean.getSupplierList().getSupName());
        // The id is concatenated into a string so it can be passed as a string extra.
        supID = ""+bean.getSupplierList().getSupID();
        Picasso.with(mContext).load(ShopConfig.P_URI+bean.getSupplierList().getSupImage()).error(R.mipmap.touxiang).into(SupImage);
        EndTime.setText(bean.getSupplierList().getEndTime());
        Position.setText(bean.getSupplierList().getPosition());
        DemandDescribe.setText(bean.getSupplierList().getDemandDescribe());
        ProvideAmount.setText("¥"+bean.getSupplierList().getProvideAmount());
        DemandTitle.setText(bean.getSupplierList().getDemandTitle());
        CategorieName.setText(bean.getSupplierList().getCategorieName());
        items.clear();
        // Empty pieces are skipped. For example, "a.jpg;;b.jpg" splits into three parts, the
        // middle one is empty, and only two URLs are added.
        String paths[] = bean.getSupplierList().getImagePaths().split(";");
        for (String imgPath:paths) {
            if (!imgPath.equals("")){
                items.add("http://api.oaoffice.example/"+imgPath);
            }
        }
        // adapter1 holds the same items list, so notifying is enough to show the new URLs.
        adapter1.notifyDataSetChanged();
        adapter1.setItemlistent(new ImageAdapter.ImageClickListent() {
            @Override
            public void OnImageClickListent(int position) {
                startActivity(new Intent(DemandDetailActivity.this,ImageActivity.class).putExtra("picURL",items.get(position)));
            }
        });
        // Tenders are appended, not replaced. setDate is only called once, from onCreate.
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

        RecyclerView images = (RecyclerView) findViewById(R.id.images);
        NoScrollListview thetenders = (NoScrollListview) findViewById(R.id.thetenders);
        images.setLayoutManager(new LinearLayoutManager(DemandDetailActivity.this,LinearLayoutManager.HORIZONTAL,false));
        adapter1 = new ImageAdapter(DemandDetailActivity.this,items);
        images.setAdapter(adapter1);
        adapter2 = new DemandsThetenderAdapter(DemandDetailActivity.this,itemlist);
        thetenders.setAdapter(adapter2);
        thetenders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ChangePosition = i;
                // parseDate returns now minus the demand's end time in milliseconds, so a
                // non-negative value means the end time has been reached. For example, an end time
                // one minute ago gives about 60000. An unparsable end time also gives 0 and takes
                // this branch.
                long nd = parseDate(bean.getSupplierList().getEndTime());
                if (nd >= 0){
                    // The status is changed in the list item itself, before its value is copied
                    // into the extras below.
                    itemlist.get(i).setToubiaoStatus(1);
                }

                // All values are passed as strings. The result comes back to onActivityResult
                // under request code 100.
                startActivityForResult(new Intent(DemandDetailActivity.this,MyDemandDetailActivity.class)
                        .putExtra("supID",""+itemlist.get(i).getSupID())
                        .putExtra("CompanyID",""+itemlist.get(i).getCompanyID())
                        .putExtra("ToubiaoStatus",""+itemlist.get(i).getToubiaoStatus())
                        .putExtra("Status",""+bean.getSupplierList().getStatus())
                        .putExtra("demandID",""+bean.getID()),100);
            }
        });
    }

    /**
     * The date must use the "yyyy-MM-dd HH:mm" pattern. If parsing fails, the stack trace is
     * printed and 0 is returned.
     */
    public long parseDate(String date1){
        long diff = 0;
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
             diff = System.currentTimeMillis() - dfs.parse(date1).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.userinfor:
                // Opens the profile for the supplier id set in setDate, or an empty id if no
                // demand was passed.
                startActivity(new Intent(DemandDetailActivity.this,BusinessInforActivity.class).putExtra("supID",supID));
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 from the tender screen counts. Any other result leaves the list
        // unchanged.
        if (requestCode == 100 && resultCode == 10){
         itemlist.get(ChangePosition).setToubiaoStatus(1);
         adapter2.notifyDataSetChanged();
         // Result 10 is passed on so this screen's caller also learns the status changed.
         setResult(10);
        }
    }
}
