/*
 * Shows an AMap 2D map centred on the user's current position and, when the launching intent
 * carries an Address extra, marks the first POI found for that text. The activity is its own
 * LocationSource: enabling the location layer in setUpMap leads AMap to call activate. activate
 * starts a one-shot high-accuracy fix and passes it on to the map's listener. The search runs
 * asynchronously, and onPoiSearched draws an overlay and shows the address. Each lifecycle
 * callback is forwarded to the MapView, which needs onCreate before getMap.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

import java.util.List;

public class CustomerMapActivity extends BaseActivity implements View.OnClickListener,
        LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener{

    /**
     * Last accepted search result; only results whose query equals the current one are kept.
     */
    private PoiResult poiResult; // poi返回的结果
    private MapView map;
    private AMap mAMap;

    private TextView tv_address;


    /**
     * Current query, kept so that a callback for an earlier search can be told apart and ignored.
     */
    private PoiSearch.Query query;// Poi查询条件类

    /**
     * Listener the map hands over in activate and that deactivate clears; fixes are passed on only
     * while it is set.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_customermap_show);
        initViews();
        // initViews must come before the search, since onPoiSearched writes to tv_address.
        initMap(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        // Without an Address extra no search runs and the map only shows the user's location.
        if (getIntent().hasExtra("Address")) {
            doSearchQuery(getIntent().getStringExtra("Address"));
        }
    }


    private void initViews() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_address = (TextView) findViewById(R.id.tv_address);
    }

    private void initMap(Bundle bundle) {
        map = (MapView) findViewById(R.id.map);
        // MapView.onCreate must receive the saved state before getMap is called.
        map.onCreate(bundle);

        if (mAMap == null) {
            mAMap = map.getMap();
        }
        setUpMap();

    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.poi_marker_pressed));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(255, 87, 155, 255));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(10, 87, 155, 255));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        // The camera starts at zoom 16; a search hit later replaces this through zoomToSpan.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // Enabling the layer is what makes AMap call activate on this LocationSource.
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map and any remaining location client; deactivate may already have nulled
        // the client, hence the check.
        map.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    /**
     * The MapView must get each lifecycle call so its rendering pauses and resumes with the
     * activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }


    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String s) {

        query = new PoiSearch.Query(s, "", "");// 第二个参数表示poi搜索类型，若不输入城市名称则返回全国范围内搜索结果
        // A page size of 1 means at most one POI comes back, so the overlay and address show only
        // the top match.
        query.setPageSize(1);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // The result arrives later in onPoiSearched.
        poiSearch.searchPOIAsyn();


    }

    /**
     * Single-item lookups are not started here; only onPoiSearched handles results.
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Codes 0 and 1000 both count as success. Codes 27 and 32 get their own fixed messages,
        // and any other code is shown with its number.
        if (rcode == 0 || rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result whose query differs from the stored one is dropped with no message.
                if (result.getQuery().equals(query)) {
                    // 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

                    if (poiItems != null && poiItems.size() > 0) {

                        // Clearing the map removes earlier markers; the overlay then adds markers
                        // for the items and moves the camera to fit them.
                        mAMap.clear();// 清理之前的图标
                        PoiOverlay poiOverlay = new PoiOverlay(mAMap, poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();
                        // Shows the snippet of the first item, which with a page size of 1 is the
                        // only one.
                        tv_address.setText(poiItems.get(0).getSnippet());
                    } else {

                        ToastUtils.disPlayLong(this, "没有相关位置");
                    }
                }
            } else {
                ToastUtils.disPlayLong(this, "没有结果");
            }
        } else if (rcode == 27) {
            ToastUtils.disPlayLong(this, "网络错误");
        } else if (rcode == 32) {
            ToastUtils.disPlayLong(this, "key值错误");
        } else {
            ToastUtils.disPlayLong(this, "其他原因：" + rcode);
        }
    }


    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive after deactivate are dropped. Error code 0 means success, and any
        // other code is only logged.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
    }


    /**
     * The back key closes the screen with a fade-out, and false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
