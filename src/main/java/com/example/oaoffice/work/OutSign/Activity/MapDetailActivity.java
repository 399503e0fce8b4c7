/*
 * Shows the sign-in track of one out-of-office record on an AMap 2D map. When the intent carries
 * "Id", outWorkdetails posts it with the user's token, and handler parses the reply into bean. If
 * the reply has sign-in points, they are drawn as numbered markers joined by a polyline and the
 * camera centres on the last point. If it has none, the location layer is turned on, and AMap then
 * calls activate to start the location client. Each location fix clears the map, marks the current
 * position and redraws the track from bean. The activity forwards its lifecycle calls to the
 * MapView, and deactivate stops the location client on destroy.
 */
package com.example.oaoffice.work.OutSign.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.OutSign.Bean.OutWorkdetailsBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapDetailActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener {
    private MapView map;
    /**
     * Record id from the intent; when the extra is missing it stays null and no request is sent.
     */
    private String Id;
    private AMap aMap;
    /**
     * l_icon and its TextView icon form a reusable template that is drawn into each numbered
     * marker's bitmap.
     */
    private View l_icon;
    private TextView icon;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Last parsed details reply; each location fix reads it again to redraw the track.
     */
    public OutWorkdetailsBean bean;//我的外勤详情bean

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//android4.4以上沉浸处理
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        }
        setContentView(R.layout.activity_map_detail);
        intView();
        if (getIntent().hasExtra("Id")) {
            Id = getIntent().getStringExtra("Id");
            outWorkdetails();//请求信息
        }
        // aMap is assigned here, after the request is posted; handler relies on it being set by
        // the time the reply is handled.
        initMap(savedInstanceState);
    }

    /*
      我的外勤详情
       */
    private void outWorkdetails() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("id", Id);
        postString("http://oa.example:8080/api/outWork/details", map, handler, Contants.outWorkdetails);
    }

    /*
    接口结果回调
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            cancleProgressBar();
            String response = msg.obj.toString();
            switch (msg.what) {
                // Only SUCCESS is handled; any other message leaves the map without a track.
                case SUCCESS:
                    if (msg.arg1 == Contants.outWorkdetails) {
                        bean = new Gson().fromJson(response, OutWorkdetailsBean.class);
                        if (bean != null && "200".equals(bean.getReturnCode())) {
                            // With at least one sign-in point, the track is drawn and the camera
                            // moved; otherwise the user's own location is shown instead.
                            if (bean.getData() != null && !bean.getData().isEmpty() && bean.getData().get(0).getSingIns().size() > 0) {
                                makeLine(bean.getData().get(0).getSingIns());
                                List<OutWorkdetailsBean.DataBean.SingIns> list = bean.getData().get(0).getSingIns();
                                LatLng latLng = new LatLng(list.get(list.size() - 1).getLatitude(), list.get(list.size() - 1).getLongitude()); // 设置的经纬度
                                // CameraPosition takes target, zoom, tilt and bearing: zoom 12 on
                                // the last point in the list, no tilt, rotated 30 degrees.
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 12, 0, 30));  //设置中心点以及缩放问题
                                aMap.moveCamera(cameraUpdate);
                            } else {
                                MyLocationStyle myLocationStyle = new MyLocationStyle();
                                myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.poi_marker_pressed));// 设置小蓝点的图标
                                myLocationStyle.strokeColor(Color.argb(255, 87, 155, 255));// 设置圆形的边框颜色
                                myLocationStyle.radiusFillColor(Color.argb(10, 87, 155, 255));// 设置圆形的填充颜色
                                myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
                                aMap.getUiSettings().setCompassEnabled(false);
                                aMap.getUiSettings().setZoomControlsEnabled(true);
                                // Gestures are turned off so the view cannot be panned away, the
                                // zoom buttons stay, and the camera starts at zoom 16.
                                aMap.getUiSettings().setAllGesturesEnabled(false);
                                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                                aMap.setMyLocationStyle(myLocationStyle);
                                // Setting this activity as the location source and enabling the
                                // layer makes AMap call activate, which starts the location
                                // client.
                                aMap.setLocationSource(MapDetailActivity.this);// 设置定位监听
                                aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
                                aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位

                            }
                        } else {
                            // A null result or a non-200 code shows the server message when there
                            // is one and then closes the screen.
                            if (bean != null) {
                                ToastUtils.disPlayShort(MapDetailActivity.this, bean.getMsg());
                            }
                            finish();
                        }
                    }
                    break;
            }
        }

    };


    /*
     初始化控件
      */
    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        l_icon = findViewById(R.id.l_icon);
        icon = (TextView) findViewById(R.id.icon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

        }
    }

    /*
    初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        map = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap; the lifecycle
        // overrides below forward their calls in the same way.
        map.onCreate(savedInstanceState);// 此方法必须重写
        aMap = map.getMap();
    }

    /*
     重写方法
      */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the location client before the map view is destroyed.
        deactivate();
        map.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    /*
    重写方法
     */
    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    /*
     重写方法
      */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    /*
     定位回调
      */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            // Error code 0 marks a successful fix; other fixes are ignored.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                // clear removes every marker and the polyline, so the track is redrawn after the
                // position marker to keep both on the map.
                aMap.clear();
                aMap.addMarker(markerOptions);
                if (bean != null && bean.getData() != null && !bean.getData().isEmpty() && bean.getData().get(0).getSingIns().size() > 0) {
                    makeLine(bean.getData().get(0).getSingIns());
                }
            }
        }
    }

    /*
    绘制轨迹
     */
    private void makeLine(List<OutWorkdetailsBean.DataBean.SingIns> list) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        for (int i = 0; i < list.size(); i++) {
            LatLng latLng = new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude());
            // Each point gets two markers, a default one and a numbered one from MarkerLineIcon; a
            // 3-point list therefore adds 6 markers and one polyline with 3 vertices.
            aMap.addMarker(new MarkerOptions().position(latLng));
            MarkerLineIcon(latLng, i + 1);
            latLngs.add(latLng);
        }
        aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(8f).color(Color.argb(255, 87, 155, 255)));

    }

    /*
        在轨迹点上添加带序号的标记
         */
    private void MarkerLineIcon(LatLng latLng, int i) {
        // The single template TextView is updated and then captured at once, so each bitmap shows
        // the number set just before it; these steps must stay in this order.
        icon.setText(i + "");
        MarkerOptions markerOptions1 = new MarkerOptions().position(latLng);
        markerOptions1.icon(BitmapDescriptorFactory.fromBitmap(saveViewBitmap(l_icon)));
        aMap.addMarker(markerOptions1);
    }

    /*
      定位激活的时候回调
       */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // The client is created and started only once; a repeated activation only replaces the
        // listener until deactivate clears the client.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);//// 设置定位参数
            // Requests 10000 ms between fixes, so fixes and the redraws they trigger come about
            // every ten seconds.
            mLocationOption.setInterval(10000);//// 设置定位间隔,单位毫秒
            mlocationClient.startLocation();// 开始定位
        }
    }

    /*
   将View绘制为Bitmap
 */
    private Bitmap saveViewBitmap(View infoWindow) {
        // Builds a drawing cache of the template view, copies it into a fresh bitmap, then
        // recycles the cache and turns caching off, so each marker keeps its own copy.
        infoWindow.setDrawingCacheEnabled(true);
        infoWindow.buildDrawingCache(true);
        Bitmap bitmap = infoWindow.getDrawingCache(true);
        Bitmap NewBitmap = duplicateBitmap(bitmap);

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        infoWindow.setDrawingCacheEnabled(false);
        return NewBitmap;
    }

    /**
     * Returns an ARGB_8888 copy of bmpSrc at the same size, drawn 1:1 through a full-size rect; a
     * null source gives null.
     */
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {
        if (null == bmpSrc) {
            return null;
        }

        int bmpSrcWidth = bmpSrc.getWidth();
        int bmpSrcHeight = bmpSrc.getHeight();

        Bitmap bmpDest = Bitmap.createBitmap(bmpSrcWidth, bmpSrcHeight, Bitmap.Config.ARGB_8888);
        if (null != bmpDest) {
            Canvas canvas = new Canvas(bmpDest);
            final Rect rect = new Rect(0, 0, bmpSrcWidth, bmpSrcHeight);
            canvas.drawBitmap(bmpSrc, rect, rect, null);
        }

        return bmpDest;
    }

    /*
    定位停止回调
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Setting the client to null lets a later activate create and start a new one.
        mlocationClient = null;
    }
}
