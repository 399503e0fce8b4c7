/*
 * Hosts a marketplace screen with two pages, demands and services, in a FragmentContainer switched
 * by a radio group. It also has a search box, a category grid filter and a city label. Categories
 * are fetched with postString under tag 8208. mHandler parses them into items for the grid.
 * Tapping a grid cell stores its category ID in type and refreshes the current page. getContent
 * and getType expose the search text and that ID. The city comes from the "City" key in ACache,
 * the city picker result, or a one-shot AMap location. If that location differs, a dialog offers
 * to switch and then restarts this activity.
 */
package com.example.oaoffice.Shops.Demand.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Fragment.Demand2Fragment;
import com.example.oaoffice.Shops.Demand.Fragment.Service2Fragment;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.SearchCityActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.GridTypeAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.AllCategorieBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.GridTypeBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.YijifenleiBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.FragmentContainer.FragmentContainer;
import com.example.oaoffice.utils.configCacheUtils.ACache;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.utils.view.TiShiDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class AllDemandActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created only in getCurrentLocationLatLng, so it stays null until location has been started;
     * onDestroy checks for that.
     */
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Holds the "City" key that is read in intView, onResume and the location listener and written
     * after a city pick or a confirmed switch.
     */
    private ACache mACache;
    private FragmentContainer fragmentcontainer;
    private TextView tv_location;
    private View vclass;
    /**
     * Grid rows built in the same order as the first return entry's data list, so a grid position
     * indexes that list directly.
     */
    private List<GridTypeBean> items = new ArrayList<>();
    private GridTypeAdapter adapter;
    /**
     * Category ID of the last tapped grid cell as a string; empty until one is tapped, and not
     * reset when tabs change.
     */
    private String type = "";

    private RadioButton item1, item2;
    private Demand2Fragment demandfragment;
    private Service2Fragment servicefragment;

    private EditText search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopColor(R.color.mainColor);
        setContentView(R.layout.activity_demand2);
        mACache = ACache.get(this);
        intView();
        GetAllCategories();
        // Must follow intView: the radio listener and grid click use fragmentcontainer and the two
        // fragments created here.
        IntFragmentContainer();

        // 请求位置定位权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            }, 100);
        } else {
            getCurrentLocationLatLng();
        }
        registShopOutLogin();
    }


    private void intView() {
        search = (EditText) findViewById(R.id.search);
        findViewById(R.id.makedemand).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_class).setOnClickListener(this);
        findViewById(R.id.image_location).setOnClickListener(this);
        vclass = findViewById(R.id.vclass);
        vclass.setOnClickListener(this);
        NoScrollGridView gridview = (NoScrollGridView) findViewById(R.id.gridview);
        tv_location = (TextView) findViewById(R.id.tv_location);
        // Falls back to 北京 when no city is cached; onResume repeats the same rule.
        String city = mACache.getAsString("City");
        if (city == null) {
            city = "北京";
        }
        tv_location.setText(city);
        findViewById(R.id.parent).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);

        //Radiogroup
        RadioGroup radio = (RadioGroup) findViewById(R.id.radio);
        item1 = (RadioButton) findViewById(R.id.item1);
        item2 = (RadioButton) findViewById(R.id.item2);
        // Checked before the listener is attached, so this initial check does not run the listener
        // while the fragments are still null.
        radio.check(R.id.item1);
        radio.setOnCheckedChangeListener(listener);

        //gridview
        adapter = new GridTypeAdapter(this, items);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vclass.setVisibility(View.GONE);
                // The ID comes from the parsed response rather than from items, relying on both
                // having the same order; "+ \"\"" turns it into a string.
                type = bean.getReturnData().get(0).getData().get(position).getID() + "";
                if (fragmentcontainer.getCurrentItem() == 0) {
                    demandfragment.GetReDemandRelease();
                } else {
                    servicefragment.GetReGetService();
                }
            }
        });
    }

    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Both buttons are reset to homeColor and only the checked one is turned white;
            // clearing the search means the newly shown page is queried without the old text.
            item1.setTextColor(getResources().getColor(R.color.homeColor));
            item2.setTextColor(getResources().getColor(R.color.homeColor));
            search.setText("");
            switch (checkedId) {
                case R.id.item1:
                    fragmentcontainer.setCurrentItem(0);
                    item1.setTextColor(getResources().getColor(R.color.white));
                    demandfragment.GetReDemandRelease();
                    break;
                case R.id.item2:
                    fragmentcontainer.setCurrentItem(1);
                    item2.setTextColor(getResources().getColor(R.color.white));
                    servicefragment.GetReGetService();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the label follows a city cached while this screen was in the
        // background.
        String city = mACache.getAsString("City");
        if (city == null) {
            city = "北京";
        }
        tv_location.setText(city);
    }

    private void IntFragmentContainer() {
        fragmentcontainer = (FragmentContainer) findViewById(R.id.fragmentcontainer);
        // A limit of 3 is above the two pages, so both fragments stay alive when switching.
        fragmentcontainer.setOffscreenPageLimit(3);
        List<Fragment> fragmentslist = new ArrayList<>();

        demandfragment = new Demand2Fragment();
        servicefragment = new Service2Fragment();

        fragmentslist.add(demandfragment);
        fragmentslist.add(servicefragment);

        fragmentcontainer.setLayoutView(fragmentslist);
        fragmentcontainer.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_location:
                // The current label goes to the picker; its reply is handled in onActivityResult
                // only for result code 10.
                startActivityForResult(new Intent(this, SearchCityActivity.class)
                        .putExtra("location", tv_location.getText().toString()), 100);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.makedemand://发布需求、服务
                startActivity(new Intent(this, MakeDamendActivity.class));
                break;
            case R.id.parent://点击外部
                vclass.setVisibility(View.GONE);
                closeInput();
                break;
            case R.id.tv_class://筛选框
                // If no categories have loaded yet, fetch them again and show a toast instead of
                // opening an empty panel.
                if (items.size() == 0) {
                    ToastUtils.disPlayShort(this, "星云正在努力为你加载");
                    GetAllCategories();
                    return;
                }
                if (vclass.getVisibility() == View.VISIBLE) {
                    vclass.setVisibility(View.GONE);
                } else {
                    vclass.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_search://搜索按钮
                // Search re-queries whichever page is showing; the query text is available through
                // getContent.
                if (fragmentcontainer.getCurrentItem() == 0) {
                    demandfragment.GetReDemandRelease();
                } else {
                    servicefragment.GetReGetService();
                }
                break;
            default:
                break;
        }
    }

    //----------------------------------------------------------------网络请求-----------------------------------

    /**
     * 获取顶级分类
     */
    private void GetAllCategories() {
        Map<String, String> params = new HashMap<>();
        // User id and token come from the first data entry of the logged-in user; "2" and "0" are
        // fixed request values, and 8208 is the tag matched on msg.arg1 in mHandler.
        params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("type", "2");
        params.put("PID", "0");
        postString("http://api.shop-service.example/Product/GetAllCategories", params, mHandler, 8208);
    }

    public AllCategorieBean bean;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // The progress bar is cancelled for every message, success or failure.
            cancleProgressBar();
            switch (what) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8208://获取分类
                            try {
                                bean = new Gson().fromJson(result, AllCategorieBean.class);
                                // Only return code "200" rebuilds items, clearing it first so
                                // repeated loads do not add duplicates; parse errors are caught
                                // and printed and leave items unchanged.
                                if (bean.getReturnCode().equals("200")) {
                                    items.clear();
                                    for (YijifenleiBean b : bean.getReturnData().get(0).getData()) {
                                        items.add(new GridTypeBean(b.getCategorieName(), b.getImagePath()));
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.disPlayShort(AllDemandActivity.this, "分类加载失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 here is the city picker; the permission request also uses 100, but it
        // arrives through onRequestPermissionsResult.
        if (requestCode == 100 && resultCode == 10) {
            if (data.hasExtra("Position")) {
                Position = data.getStringExtra("Position");
                tv_location.setText(Position);
                mACache.put("City", Position);
            }
        }
    }

    private String Position = "";

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                // An error code of 0 is AMap's success case; any other code shows its error text.
                if (location.getErrorCode() == 0) {

                    String city = location.getCity();
                    // Drops a trailing 市 before comparing with the cached city, e.g. 上海市 becomes
                    // 上海.
                    if (city.endsWith("市")) {
                        city = city.substring(0, city.lastIndexOf("市"));
                    }
                    // The dialog appears only when the located city differs; confirming caches it
                    // and restarts this screen with a fade so every view and page reloads for that
                    // city.
                    if (!city.equals(mACache.getAsString("City"))) {
                        final String address = city;
                        TiShiDialog.show(AllDemandActivity.this, "默认城市与当前定位城市不一致 是否切换?", new TiShiDialog.OnConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                                mACache.put("City", address);
                                startActivity(new Intent(AllDemandActivity.this, AllDemandActivity.class));
                                AllDemandActivity.this.finish();
                                overridePendingTransition(0, android.R.anim.fade_out);
                            }

                            @Override
                            public void onCancleClick() {
                            }
                        });
                    }

                } else {
                    //定位失败
                    ToastUtils.disPlayShort(AllDemandActivity.this, location.getErrorInfo());
                }
            }
        }
    };

    private void getCurrentLocationLatLng() {
        mLocationClient = new AMapLocationClient(getApplicationContext());

        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        // One-shot mode: the client reports a single fix to mLocationListener.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();//启动定位

    }

    @Override
    protected void onDestroy() {
        // Stops and releases the client and nulls it, since it is only created once location has
        // started.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Starts location for request 100 whatever the grant results are.
            getCurrentLocationLatLng();
        }
    }

    public String getContent() {
        // Live text of the search box; it is cleared on every tab switch.
        return search.getText().toString();
    }

    public String getType() {
        // Stays as last chosen across searches and tab switches until another grid cell is tapped.
        return type;
    }
}
