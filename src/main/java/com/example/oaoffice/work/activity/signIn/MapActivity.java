/*
 * Shows a map, finds the device's position once, and hands that position back to the caller.
 * onCreate sets up the MapView and registers this activity as the map's LocationSource, so the map
 * calls activate, which starts a single high-accuracy fix. onLocationChanged then stores the fix,
 * marks and centres it, and shows its address. The confirm button returns that stored fix only
 * once it exists. The MapView receives each activity lifecycle call in turn, and onDestroy
 * releases the location client through deactivate.
 */
package com.example.oaoffice.work.activity.signIn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

/**
 * Locates the user on the map; 确定 returns the place as extras Latitude, Longitude and address.
 */
public class MapActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener {

    private MapView map;
    private AMap aMap;
    private TextView tv_address;
    /**
     * Callback handed over by the map in activate and cleared in deactivate; while it is null,
     * incoming fixes are ignored.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and reset to null in deactivate, so a later activate builds a
     * fresh client.
     */
    private AMapLocationClient mlocationClient;
    /**
     * The last successful fix; it stays null until the first good fix arrives, which is what the
     * confirm check relies on.
     */
    private AMapLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status, needed for the tinted status bar, exists from KitKat (API 19); older
        // devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_sign_map);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        tv_address = (TextView) findViewById(R.id.tv_address);
        map = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is used.
        map.onCreate(savedInstanceState);
        aMap = map.getMap();
        // Zoom 16 is the same level used when the camera is centred on a fix.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        // Making this activity the location source and then enabling my-location causes the map to
        // call activate.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_sure:
                // Covers a confirm pressed before any fix has arrived, or after every attempt has
                // failed.
                if (location == null) {
                    ToastUtils.disPlayShort(this, "正在定位,请稍候");
                    return;
                }
                // Latitude and longitude go out as strings, not doubles, so the caller has to
                // parse them back.
                setResult(RESULT_OK, new Intent()
                        .putExtra("Latitude", String.valueOf(location.getLatitude()))
                        .putExtra("Longitude", String.valueOf(location.getLongitude()))
                        .putExtra("address", location.getAddress()));
                finish();
                break;
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A client is built only when none exists, so repeated activate calls never start a second
        // one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Asks for a single fix rather than continuous updates, so only one result is expected
            // per client.
            option.setOnceLocation(true);
            // The listener is attached before startLocation, so the first result has somewhere to
            // go.
            mlocationClient.setLocationListener(this);
            mlocationClient.setLocationOption(option);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        // Stops and releases the client before dropping the reference. The null check lets
        // deactivate run more than once, for example from the map and again from onDestroy.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive after deactivate, and null ones, are dropped.
        if (mListener == null || aMapLocation == null) {
            return;
        }
        // A non-zero error code means the attempt failed. It is logged and location keeps its old
        // value, so confirm keeps refusing if no fix ever succeeded.
        if (aMapLocation.getErrorCode() != 0) {
            Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            return;
        }
        // Handing the fix to the map's listener lets the map draw its own my-location indicator.
        mListener.onLocationChanged(aMapLocation);
        location = aMapLocation;
        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // clear removes the previous marker, and anything else added to the map, so only the
        // newest position is marked.
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(latLng));
        // CameraPosition(target, zoom 16, tilt 0, bearing 0) centres on the fix with a flat,
        // north-up view.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));
        tv_address.setText(aMapLocation.getAddress());
    }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is destroyed first; deactivate then stops and releases the client so no further
        // fixes reach the destroyed views.
        map.onDestroy();
        deactivate();
    }
}
