/*
 * Shows one field-work record. It fetches the record's details by Id, fills in the text fields,
 * lists the sign-in entries, and draws those entries on the map as numbered markers joined by a
 * line. When there are no sign-ins, the map switches to live location through AMap's
 * LocationSource: activate starts a location client that repeats every 10 s, and onLocationChanged
 * marks the current position and address. A "Sign" extra shows a button that opens the signing
 * screen with the fetched bean, and a result of 100 fetches the details again. The activity
 * forwards its lifecycle calls to the MapView.
 */
package com.example.oaoffice.work.OutSign.Activity;

import android.content.Intent;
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
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.example.oaoffice.work.OutSign.Bean.OutWorkdetailsBean;
import com.example.oaoffice.work.adapter.OutSignRecordAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OutSignDetailActivity  详情
 * 显示签到输入信息。
 */
public class OutSignDetailActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//状态栏相关操作
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
		}
		setContentView(R.layout.activity_out_sign_detail);
		//初始化控件
		intView();
		// The "Sign" extra is present only when this screen is opened from the list's sign button.
		if (getIntent().hasExtra("Sign")) {
			outsign.setVisibility(View.VISIBLE);
			tv_title.setText("签到");
		} else {
			outsign.setVisibility(View.GONE);
			tv_title.setText("签到详情");
		}
		//是否点击更新
		if (this.getIntent().hasExtra("Id")) {
			Id = getIntent().getStringExtra("Id");
			outWorkdetails();
		}
		//显示地图
		initMap(savedInstanceState);
	}


	/**
	 * 外勤签到详情
	 */
	private void outWorkdetails() {
		Map<String, String> map = new HashMap<>();
		//token的获取
		map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		map.put("id", Id);

		postString("http://oa-server.example:8080/api/outWork/details", map, handler, Contants.outWorkdetails);
	}

	private View outsign;         //右上角签到

	//控件初始
	private void intView() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		l_icon = findViewById(R.id.l_icon);        //地图标记图标所用的布局
		map_address = (TextView) findViewById(R.id.map_address);         //当前定位地址
		tv_title = (TextView) findViewById(R.id.tv_title);           //签到或者签到详情
		icon = (TextView) findViewById(R.id.icon);                    //标记上显示的序号
		tv_Name = (TextView) findViewById(R.id.tv_Name);              //签到人名字
		tv_startTime = (TextView) findViewById(R.id.tv_startTime);    //开始时间
		tv_endTime = (TextView) findViewById(R.id.tv_endTime);        //结束时间
		tv_address = (TextView) findViewById(R.id.tv_address);        //签到地址
		tv_address2 = (TextView) findViewById(R.id.tv_address2);      //地址详情
		reason = (TextView) findViewById(R.id.reason);                //签到原因
		listview = (NoScrollListview) findViewById(R.id.listview);    //外勤签到的数据
		outsign = findViewById(R.id.outsign);
		outsign.setOnClickListener(this);
	}

	TextView tv_Name,//签到人名字
			tv_endTime,//结束时间
			tv_startTime,//开始时间
			tv_address,//签到地址address
			tv_address2,//地址详情address_detail
			reason;    //签到原因reason

	private TextView map_address;//当前定位地址

	private String Id;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_back:
				finish();
				break;
			//签到
			case R.id.outsign:
				// This passes the last parsed details bean, which stays null until the first reply
				// has been handled.
				startActivityForResult(new Intent(this, OutSigningActivity.class)
						.putExtra("OutWorkdetails", bean), 100);
				break;
		}
	}

	//签到后，刷新数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful sign-in (result 100) refetches, and that redraws the map and fields.
		if (requestCode == 100 && resultCode == 100) {
			outWorkdetails();
		}
	}

	public OutWorkdetailsBean bean;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cancleProgressBar();
			String values = msg.obj.toString();
			if (msg.what == SUCCESS && msg.arg1 == Contants.outWorkdetails) {
				bean = new Gson().fromJson(values, OutWorkdetailsBean.class);
				// Clearing the map first keeps a refetch from stacking new markers and lines on
				// top of old ones.
				aMap.clear();
				if ("200".equals(bean.getReturnCode()) && bean.getData() != null && !bean.getData().isEmpty()) {
					if (bean != null && bean.getData().get(0).getSingIns().size() > 0) {
						makeLine(bean.getData().get(0).getSingIns());//画路径线
						List<OutWorkdetailsBean.DataBean.SingIns> signlist = bean.getData().get(0).getSingIns();
						// The camera centres on the last sign-in entry, with zoom 8, tilt 0 and
						// bearing 30.
						LatLng mapMove = new LatLng(signlist.get(signlist.size() - 1).getLatitude(), signlist.get(signlist.size() - 1).getLongitude());
						CameraUpdate cu_2 = CameraUpdateFactory.newCameraPosition(new CameraPosition(mapMove, 8, 0, 30));
						aMap.moveCamera(cu_2);
					} else {
						/**
						 * 初始化定位蓝点样式类myLocationStyle
						 * myLocationIcon(...)设置小蓝点的图标
						 * strokeColor(...)设置圆形的边框颜色
						 * radiusFillColor(...)设置圆形的填充颜色
						 * strokeWidth(0f) 设置圆形的边框粗细
						 */
						MyLocationStyle myLocationStyle = new MyLocationStyle();
						myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.poi_marker_pressed));
						myLocationStyle.strokeColor(Color.argb(255, 87, 155, 255));
						myLocationStyle.radiusFillColor(Color.argb(10, 87, 155, 255));
						myLocationStyle.strokeWidth(0f);
						aMap.getUiSettings().setCompassEnabled(false);
						aMap.getUiSettings().setZoomControlsEnabled(true);// 放大、缩小按钮
						aMap.getUiSettings().setAllGesturesEnabled(false);// 所有手势
						/**
						 * 设置缩放级别
						 */
						aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));

						aMap.setMyLocationStyle(myLocationStyle);
						aMap.setLocationSource(OutSignDetailActivity.this);//设置定位监听 Location source to be used
						//定位按钮设置
						aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
						// Enabling the location layer with this activity as the LocationSource
						// makes the map call activate(), which starts the location client.
						aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
					}
					// The record's text fields are filled whether or not it has any sign-ins.
					OutWorkdetailsBean.DataBean.OutWorkBean outWorkBean = bean.getData().get(0).getOutWork();
					tv_Name.setText(outWorkBean.getCreateUserName());
					tv_startTime.setText(outWorkBean.getStartDate());
					tv_endTime.setText(outWorkBean.getEndDate());
					tv_address.setText(outWorkBean.getAddress());
					tv_address2.setText(outWorkBean.getAddressDetail());
					reason.setText(outWorkBean.getReason());

					if (bean.getData().get(0).getSingIns().size() > 0) {
						OutSignRecordAdapter adapter = new OutSignRecordAdapter(OutSignDetailActivity.this, bean.getData().get(0).getSingIns());
						listview.setAdapter(adapter);
						adapter.setShowImage(new OutSignRecordAdapter.ShowImage() {
							@Override
							public void ShowImage(String url) {
								// Tapping an image in a sign-in row opens it full screen by its
								// URL.
								startActivity(new Intent(OutSignDetailActivity.this, ImageActivity.class).putExtra("picURL", url));
							}
						});
					}
				} else {
					ToastUtils.disPlayShort(OutSignDetailActivity.this, bean.getMsg());
				}
			}
		}
	};
	private NoScrollListview listview;


	private AMap aMap;
	private MapView map;

	private void initMap(Bundle savedInstanceState) {
		map = (MapView) findViewById(R.id.map);
		map.setClickable(true);
		map.onCreate(savedInstanceState);
		aMap = map.getMap();
		//添加事件
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// A map tap opens the full map screen only when the screen was opened with an Id.
				if (getIntent().hasExtra("Id")) {
					Id = getIntent().getStringExtra("Id");
					startActivity(new Intent(OutSignDetailActivity.this, MapDetailActivity.class)
							.putExtra("Id", Id));
				}
			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates are stopped before the MapView is destroyed.
		deactivate();
		map.onDestroy();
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

	//地图处理  相关
	private OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Fixes are used only while activated (mListener is non-null) and only when the error code
		// is 0.
		if (mListener != null && aMapLocation != null) {
			if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(aMapLocation);
				//设置地图的marker
				final MarkerOptions markerOptionsalarm = new MarkerOptions();
				LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
				markerOptionsalarm.position(latLng);
				// Clearing leaves only the newest position marker. The route is then redrawn if
				// the last parsed bean has sign-in entries.
				aMap.clear();
				aMap.addMarker(markerOptionsalarm);
				map_address.setText(aMapLocation.getAddress());
				//已有签到记录时重新画出路径
				if (bean != null && bean.getData() != null && !bean.getData().isEmpty() && bean.getData().get(0).getSingIns().size() > 0) {
					//画路径
					makeLine(bean.getData().get(0).getSingIns());
				}
			}
		}
	}

	private TextView tv_title;

	/**
	 * 路线图
	 *
	 * @param sings
	 */
	private void makeLine(List<OutWorkdetailsBean.DataBean.SingIns> sings) {
		// Each entry gets a default marker plus a numbered icon marker at the same point, numbered
		// from 1. For example, three entries give six markers and one polyline through three
		// points.
		LatLng startPoint = null;
		List<LatLng> points = new ArrayList<>();
		for (int i = 0; i < sings.size(); i++) {
			startPoint = new LatLng(sings.get(i).getLatitude(), sings.get(i).getLongitude());
			aMap.addMarker(new MarkerOptions().position(startPoint));
			MarkerLineIcon(startPoint, i + 1);

			points.add(startPoint);
		}
		aMap.addPolyline(new PolylineOptions()
				.addAll(points).width(2f).color(Color.argb(255, 87, 155, 255)));
	}

	private View l_icon;              //地图标记图标所用的布局
	private TextView icon;            //在地图中显示是第几个点

	private void MarkerLineIcon(LatLng startPoint, int position) {
		// l_icon is a single shared layout, so its number must be set before the snapshot. Each
		// marker keeps the bitmap taken at that moment.
		icon.setText(position + "");
		MarkerOptions markerOption2 = new MarkerOptions().position(startPoint);
		Bitmap bitmap2 = saveViewBitmap(l_icon);
		markerOption2.icon(BitmapDescriptorFactory.fromBitmap(bitmap2));
		aMap.addMarker(markerOption2);
	}


	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		mListener = onLocationChangedListener;
		// Only the first activate creates and starts the client. Later calls just replace the
		// listener.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener(this);
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// The request interval is 10000 ms, which is 10 seconds between location updates.
			mLocationOption.setInterval(10000);
			// 此方法为每隔固定时间会发起一次定位请求
			// 启动定位
			mlocationClient.startLocation();
		}
	}

	/***
	 * 找到一个子view,绘制成Bitmap 然后保存
	 *
	 * @param view
	 */
	private Bitmap saveViewBitmap(View view) {
		// The view's drawing cache is captured and copied, then the cached bitmap is recycled and
		// the cache turned off, so the marker keeps its own copy.
		view.setDrawingCacheEnabled(true);
		// 执行下面的代码,否则可能会得到空图像
		view.buildDrawingCache(true);
		Bitmap saveBitmap = view.getDrawingCache(true);
		Bitmap bitmap = duplicateBitmap(saveBitmap);
		if (saveBitmap != null && !saveBitmap.isRecycled()) {
			saveBitmap.recycle();
		}
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/***
	 * Bitmap克隆
	 * @param source
	 * @return
	 */
	public static Bitmap duplicateBitmap(Bitmap source) {
		// A missing drawing cache gives a null result instead of an exception.
		if (source == null) return null;

		final int width = source.getWidth();
		final int height = source.getHeight();
		// The copy is always ARGB_8888, and the source is drawn 1:1 into the full width and
		// height.
		final Bitmap.Config config = Bitmap.Config.ARGB_8888;
		final Bitmap target = Bitmap.createBitmap(width, height, config);
		if (target == null) return null;

		final Canvas canvas = new Canvas(target);
		final Rect rect = new Rect(0, 0, width, height);
		canvas.drawBitmap(source, rect, rect, null);

		return target;
	}

	@Override
	public void deactivate() {
		// Clearing mListener first makes onLocationChanged ignore late fixes. The client is
		// stopped and destroyed, and the next activate creates a new one.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}
}
