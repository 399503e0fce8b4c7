/*
 * Lets the user record a field sign-in: it shows their current position on a map, draws earlier
 * sign-in points as a numbered route, collects photos and a note, and posts the sign-in. The map
 * turns on location display, which calls activate to start a location client; each fix passes
 * through onLocationChanged, which stores coordinates and address and redraws the markers. Photo
 * picking and uploads report back through the shared handler, which keeps two parallel lists of
 * image URLs and server file names. Confirming the submit dialog joins those file names and sends
 * them with the last stored fix.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.utils.view.PromptDialog;
import com.example.oaoffice.work.OutSign.Bean.OutWorkdetailsBean;
import com.example.oaoffice.work.adapter.JavaPictureAdapter;
import com.example.oaoffice.work.bean.ImagBean;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OutSigningActivity extends BaseActivity implements LocationSource, AMapLocationListener, View.OnClickListener {

    private MapView map;
    private AMap aMap;
    private ImageView iv_sure;
    private double longitude;
    private double latitude;
    /**
     * Image URLs for the grid adapter, kept index-aligned with FileList; the last entry is always
     * an empty placeholder that acts as the "add photo" cell.
     */
    private List<String> imgUrlList = new ArrayList<>();
    private NoScrollGridView gridview;
    private JavaPictureAdapter pictureAdapter;
    /**
     * Server file names matching imgUrlList entry by entry, with the same trailing empty
     * placeholder; these names, not the URLs, are what gets submitted.
     */
    private List<String> FileList = new ArrayList<>();
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private View l_icon;
    private TextView icon;
    private EditText note;
    private TextView tv_address;
    /**
     * Address from the latest successful fix; stays empty, and latitude/longitude stay 0.0, if no
     * fix has arrived before submitting.
     */
    private String location="";
    /**
     * Outing details passed in the intent; when absent, the confirm button just closes the screen
     * and no earlier sign-ins are drawn.
     */
    private OutWorkdetailsBean outworkdetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_out_signing);
        MyApp.getInstance().addActivity(this);
        // Map setup runs before intView, so location callbacks may start soon after;
        // onLocationChanged writes to tv_address, which intView assigns during this same onCreate
        // call.
        initMap(savedInstanceState);
        intView();
        if (getIntent().hasExtra("OutWorkdetails")) {
            outworkdetails = (OutWorkdetailsBean) getIntent().getSerializableExtra("OutWorkdetails");
        }
    }

    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        l_icon = findViewById(R.id.l_icon);
        icon = (TextView) findViewById(R.id.icon);
        note = (EditText) findViewById(R.id.note);
        iv_sure = (ImageView) findViewById(R.id.iv_sure);
        iv_sure.setOnClickListener(this);
        iv_sure.setOnClickListener(this);
        tv_address = (TextView) findViewById(R.id.tv_address);

        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        // Seeds both lists with the placeholder entry so the grid starts with only the "add" cell
        // and both lists have the same length.
        imgUrlList.add("");
        FileList.add("");
        pictureAdapter = new JavaPictureAdapter(OutSigningActivity.this, imgUrlList);
        gridview.setAdapter(pictureAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the last cell, the placeholder, opens the photo picker; the chosen path
                // comes back to handler with arg1 -2.
                if (imgUrlList.size() - 1 == i) {
                    //获取相册或相机的路径
                    setTakePhotoSettings(findViewById(R.id.view), handler);
                }
            }
        });
        pictureAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(View view, int id, String context) {
                // Removes the same index from both lists so the URL at each position keeps
                // matching its file name.
                imgUrlList.remove(id);
                FileList.remove(id);
                pictureAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sure:
                if (outworkdetails == null) {
                    finish();
                } else {
                    final PromptDialog promptDialog = new PromptDialog(this);
                    promptDialog.setButton("取消", "继续");
                    promptDialog.show("提交签到记录后将无法更改,是否继续提交?");
                    promptDialog.setOnConfirmListener(new PromptDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            String imgPaths = "";
                            // Stops one short of the end to skip the placeholder, e.g. FileList
                            // ["a.jpg","b.jpg",""] gives "a.jpg;b.jpg"; with only the placeholder
                            // the loop does not run and an empty string is sent.
                            for (int i = 0; i < FileList.size() - 1; i++) {
                                if (i == 0) {
                                    imgPaths = FileList.get(i);
                                } else {
                                    imgPaths += ";" + FileList.get(i);
                                }
                            }
                            signIn(imgPaths);
                        }

                        @Override
                        public void onCancleClick() {

                        }
                    });
                }
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Builds the sign-in request from the first user entry's token, the first detail entry's
     * outing id, and the last stored fix; coordinates become strings by concatenation, e.g. 30.5
     * becomes "30.5".
     */
    private void signIn(String imgPaths) {
        showProgressBar("");
        Map params = new HashMap<>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("signInId", outworkdetails.getData().get(0).getOutWork().getId());
        params.put("imgPath", imgPaths);
        params.put("location", location);
        params.put("latitude", latitude + "");
        params.put("longitude", longitude + "");
        params.put("note", note.getText().toString());
        postString("http://oa-server.example:8080/api/outWork/signIn", params, handler, Contants.signIn);
    }

    /**
     * Uploads one local image; the reply comes back to handler as Contants.PicUpload, where it is
     * added to the grid.
     */
    private void upImage(String imgPath) {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("type", "17");
        postFileVolley("http://oa-server.example:8080/api/file/uploadImg2", handler, "file", new File(imgPath), params, Contants.PicUpload);
    }


    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            cancleProgressBar();
            String json = (String) msg.obj;
            // Sign-in replies are handled even when msg.what is not SUCCESS, so the user always
            // gets a toast for a submit; other codes are handled only on success.
            if (msg.what == SUCCESS || msg.arg1 == Contants.signIn) {
                switch (msg.arg1) {
                    case -3:
                        ToastUtils.disPlayShort(OutSigningActivity.this, msg.obj.toString());
                        break;
                    case -2: //上传选中的图片
                        // For arg1 -2 the message object is used as a local file path and sent
                        // straight to upImage.
                        upImage(json);
                        break;
                    case Contants.signIn:
                        try {
                            JSONObject object = new JSONObject(json);
                            // A returnCode of "200" sets result 100 and closes the screen; the
                            // server's msg is shown as a toast either way.
                            if (object.getString("returnCode").equals("200")) {
                                setResult(100);
                                finish();
                            }
                            ToastUtils.disPlayLong(OutSigningActivity.this, object.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON leaves the outcome unknown, so the
                            // user is told to check the sign-in records later instead of retrying
                            // blindly.
                            ToastUtils.disPlayLong(OutSigningActivity.this, "提交结果未知,请稍后查看签到记录");
                        }
                        break;
                    case Contants.PicUpload://上传图像

                        ImagBean bean = new Gson().fromJson(json, ImagBean.class);
                        if (bean.getReturnCode().equals("200")) {
                            // remove("") drops the first empty entry, the placeholder; the new URL
                            // and file name are then appended and the placeholder is added back,
                            // so it stays last in both lists.
                            FileList.remove("");
                            imgUrlList.remove("");
                            imgUrlList.add(bean.getData().get(0).getImgUrl());
                            FileList.add(bean.getData().get(0).getFileName());
                            FileList.add("");
                            imgUrlList.add("");
                            pictureAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.disPlayLong(OutSigningActivity.this, bean.getMsg());
                        }
                        break;
                }
            }
        }
    };

    private void initMap(Bundle savedInstanceState) {
        map = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        map.onCreate(savedInstanceState);
        aMap = map.getMap();
        setUpMap();
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.poi_marker_pressed));//设置定位蓝点的图标
        myLocationStyle.strokeColor(Color.argb(255, 87, 155, 255));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(10, 87, 155, 255));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        aMap.getUiSettings().setCompassEnabled(false);
        // 显示缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(true);
        //禁用所有手势
        aMap.getUiSettings().setAllGesturesEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setLocationSource(this);//设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
        // Turning on my-location makes the map call activate with its listener, which starts
        // location updates.
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deactivate();
        map.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a fix with error code 0 is used; failed fixes leave the stored coordinates, address
        // and markers unchanged.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                location = aMapLocation.getAddress();
                // Clearing removes the previous position marker and route, so the current marker
                // and the earlier sign-ins are redrawn on every fix.
                aMap.clear();
                aMap.addMarker(markerOption);
                if(outworkdetails!=null) {
                    if (outworkdetails.getData().get(0).getSingIns().size()>0) {
                        makeLine(outworkdetails.getData().get(0).getSingIns());
                    }
                }
                tv_address.setText(aMapLocation.getAddress());
            }
        }
    }

    //改变线和icon position
    private void makeLine(List<OutWorkdetailsBean.DataBean.SingIns> singIns) {
        // Each earlier sign-in gets a plain marker and a numbered marker, numbered from 1 in list
        // order, and the thin polyline links the points in that same order.
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < singIns.size(); i++) {
            LatLng point = new LatLng(singIns.get(i).getLatitude(),singIns.get(i).getLongitude());
            aMap.addMarker(new MarkerOptions().position(point));
            MarkerLineIcon(point,i+1);
            points.add(point);
        }
        aMap.addPolyline((new PolylineOptions()).addAll(points).width(1).color(Color.argb(255, 87, 155, 255)));
    }

    // 在签到点添加带序号的图标
    private void MarkerLineIcon(LatLng point,int i) {
        // The text must be set before the snapshot, since the same hidden view is reused for every
        // number; calling saveViewBitmap before it would reuse the previous number.
        icon.setText(i+"");
        MarkerOptions markerOption = new MarkerOptions().position(point);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(saveViewBitmap(l_icon)));
        aMap.addMarker(markerOption);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // The client is created only once; a later activate just swaps the listener. After
        // deactivate has set the client to null, the next activate builds a fresh client.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            // 10 * 1000 is a 10,000 ms interval between fixes in high-accuracy mode.
            mLocationOption.setInterval(10 * 1000);
            mlocationClient.startLocation();
        }
    }

    /**
     * 获取最终在界面显示的图片
     */
    private Bitmap saveViewBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap bp = v.getDrawingCache(true);
        // The drawing cache is copied before it is recycled, so the returned marker bitmap stays
        // valid after the cache is released.
        Bitmap newBit = duplicateBitmap(bp);
        if (bp != null && !bp.isRecycled()) {
            bp.recycle();
        }
        v.setDrawingCacheEnabled(false);
        return newBit;
    }

    /**
     * 复制一份bitmap
     */
    public static Bitmap duplicateBitmap(Bitmap bitmap) {
        // A null drawing cache, as when the view could not be drawn, gives a null icon bitmap.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The copy has the same width and height in ARGB_8888, and the whole source rectangle is
        // drawn onto it one to one.
        Bitmap duplicate = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (duplicate != null) {
            Canvas canvas = new Canvas(duplicate);
            Rect rect = new Rect(0, 0, w, h);
            canvas.drawBitmap(bitmap, rect, rect, null);
        }
        return duplicate;
    }

    @Override
    public void deactivate() {
        // Clearing the listener first means a late callback is ignored by the null check in
        // onLocationChanged; onDestroy calls this to stop and release the client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
