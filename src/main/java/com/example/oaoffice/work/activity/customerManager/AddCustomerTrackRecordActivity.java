/*
 * Screen for adding a follow-up record to one customer: the user enters follow-up text, a
 * follow-up date, an optional reminder time and photos, while the device location is shown on a
 * map. Every server reply comes back through mHandler and is routed by the request code in arg1.
 * Photo uploads prepend server file names to imgUrlList. The map-snapshot upload fills addressUrl.
 * A successful save closes the screen with RESULT_OK. The map triggers activate(), which starts
 * locating; the first good fix in onLocationChanged stores latitude, longitude and address, then
 * one second later snapshots and uploads the map and stops locating. Save sends whatever these
 * fields hold at that moment.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.adapter.PictureAdapter;
import com.example.oaoffice.userCenter.bean.UpImageBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.TakePhoto.NewImgCropPicker;
import com.example.oaoffice.utils.TakePhoto.uitl.FileUtils;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.timeUtils.TimeUtil;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCustomerTrackRecordActivity extends BaseActivity implements View.OnClickListener
        , LocationSource, AMapLocationListener {


    private TextView tv_back, edt_address, tv_dateSel, tv_save, tv_dateTime;
    private Context context = this;
    private LinearLayout ll_remindTime, ll_parent;
    private EditText edt_trackContent;
    private ImageView iv_remindBtn;
    /**
     * Defaults sent when the reminder panel is hidden: "0" means no reminder and the reminder time
     * is empty.
     */
    private String IfRemind = "0";
    private String RemindTime = "";
    private NoScrollGridView grd_img;
    private View iv_camera;
    private NewImgCropPicker newimgCropPicker;
    private String customerId;
    private PictureAdapter pictureAdapter;
    private BaseEntity baseEntity;
    private MapView map;
    private AMap aMap;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private LocationSource.OnLocationChangedListener mListener;
    private double latitude;
    private double longitude;
    private MarkerOptions option;
    /**
     * Server file name of the uploaded map snapshot. It stays empty until that upload succeeds and
     * is sent as LocationImg.
     */
    private String addressUrl = "";
    private
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private
    @SuppressLint("SimpleDateFormat")
    Date date;
    /**
     * Server file names of uploaded photos, newest first. Positions match the adapter tags used
     * for deletion, and the names are joined with ";" on save.
     */
    private List<String> imgUrlList = new ArrayList<>();

    /**
     * Stays empty, and latitude/longitude stay 0.0, until a successful location fix.
     */
    private String address = "";
    /**
     * Allows at most one retry of a failed map-snapshot upload.
     */
    private boolean mapImageRetried = false;

    /**
     * Built while the activity is constructed on the main thread, so replies handled here may
     * touch views directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                // obj holds the response body as a string, and arg1 is the request code that was
                // passed to postString.
                case SUCCESS:
                    cancleProgressBar();
                    String info = (String) message.obj;
                    switch (message.arg1) {
                        // The reply text itself is shown as a toast.
                        case -3:
                            ToastUtils.disPlayShort(AddCustomerTrackRecordActivity.this, message.obj.toString());
                            break;
                        case -2:
                            // For this code the payload is a local image file path, which is
                            // decoded and uploaded as a photo.
                            upImage(info);
                            break;
                        case Contants.UP_IMAGE:
                            LogUtil.logWrite("trk~~image", info);
                            Gson gson1 = new Gson();
                            UpImageBean upImageBean = gson1.fromJson(info, UpImageBean.class);
                            // The upload endpoint signals success with "1", while the save
                            // endpoint below uses "200".
                            if (upImageBean.getReturnCode().equals("1")) {

                                List<UpImageBean.Data> data = upImageBean.getData();
                                // Only the first returned entry is used as the location image
                                // name.
                                addressUrl = data.get(0).getFname();
                            } else if (!mapImageRetried) {//图片上传不成功，重新上传
                                mapImageRetried = true;
                                // The retry takes a fresh snapshot of the map instead of reusing
                                // the earlier one. If this second upload also fails, addressUrl
                                // stays empty.
                                upImage1(FileUtils.Bitmap2StrByBase64(saveViewBitmap(map)));

                            }
                            break;
                        case Contants.UPDATE_USERINFO:
                            LogUtil.logWrite("trk~~image", info);
                            Gson gson = new Gson();
                            UpImageBean upImage = gson.fromJson(info, UpImageBean.class);

                            if (upImage.getReturnCode().equals("1")) {
                                ToastUtils.disPlayShortCenter(context, "图片上传成功");
                                List<UpImageBean.Data> data = upImage.getData();
                                // The new name is prepended: with [a, b] and a new upload c, the
                                // list becomes [c, a, b].
                                List<String> imgTempList = new ArrayList<>();
                                imgTempList.addAll(imgUrlList);
                                imgUrlList.clear();
                                imgUrlList.add(data.get(0).getFname());
                                imgUrlList.addAll(imgTempList);

                                // A new adapter is built on every upload, so the delete listener
                                // must be attached again each time.
                                pictureAdapter = new PictureAdapter(context, imgUrlList);
                                grd_img.setAdapter(pictureAdapter);
                                // 点击删除图片按钮
                                pictureAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                                    @Override
                                    public void onItemBtnClick(View v, final int tag, String item) {
                                        // The tag is the item position in imgUrlList, so removing
                                        // by index keeps the list and the grid in step.
                                        imgUrlList.remove(tag);
                                        pictureAdapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                ToastUtils.disPlayShortCenter(context, upImage.getMsg());
                            }
                            break;
                        case Contants.GET_CUSTOMER_FOLLOW_UP_ADD:
                            try {
                                Gson gson2 = new Gson();
                                baseEntity = gson2.fromJson(info, BaseEntity.class);
                                // Only "200" counts as saved. The result lets the calling screen
                                // know a record was added.
                                if (baseEntity.getReturnCode().equals("200")) {
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, "保存失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "保存失败");
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // A failed request only hides the progress bar and shows no message.
                case FAIL:
                    cancleProgressBar();
                    break;
                case 1:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the status bar is made translucent and tinted blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_add_customer_track_record);
        // The customer id comes from the launching intent. If the extra is absent it is null and
        // is sent that way as CustomerID.
        customerId = (String) getIntent().getSerializableExtra("customerId");
        initViews();
        // Runs after setContentView so findViewById can find the MapView.
        initMap(savedInstanceState);
    }

    private void initMap(Bundle savedInstanceState) {
        map = (MapView) findViewById(R.id.map);
        // The MapView needs the saved state here, and its other lifecycle calls are forwarded in
        // onResume, onPause, onSaveInstanceState and onDestroy.
        map.onCreate(savedInstanceState);// 此方法必须重写

        // Guards against setting the map up twice.
        if (aMap == null) {
            aMap = map.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.poi_marker_pressed));// 设置小蓝点的图标
        // Fully transparent stroke, fill and zero width hide the accuracy circle, leaving only the
        // custom icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细

        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));// 设置默认缩放级别
        aMap.setMyLocationStyle(myLocationStyle);
        // One MarkerOptions is reused, so each fix adds another marker at the new position.
        option = new MarkerOptions();

        // Registering this activity as location source and then enabling the location layer makes
        // the map call activate().
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示

        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
    }

    @Override
    protected void onDestroy() {
        // deactivate checks for a null client, so it also works after locating has already
        // stopped.
        super.onDestroy();
        map.onDestroy();
        deactivate();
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

    private void initViews() {
        grd_img = (NoScrollGridView) findViewById(R.id.gridview);
        tv_back = (TextView) findViewById(R.id.tv_back);
        edt_address = (TextView) findViewById(R.id.edt_address);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        ll_remindTime = (LinearLayout) findViewById(R.id.ll_remindTime);
        edt_trackContent = (EditText) findViewById(R.id.edt_trackContent);
        tv_dateSel = (TextView) findViewById(R.id.tv_dateSel);
        tv_dateTime = (TextView) findViewById(R.id.tv_dateTime);
        iv_remindBtn = (ImageView) findViewById(R.id.iv_remindBtn);
        tv_save = (TextView) findViewById(R.id.tv_save);
        iv_camera = findViewById(R.id.iv_camera);

        tv_back.setOnClickListener(this);
        tv_dateSel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        iv_remindBtn.setOnClickListener(this);
        tv_dateTime.setOnClickListener(this);
        iv_camera.setOnClickListener(this);

        // The picker gets the shared handler and the root layout.
        newimgCropPicker = new NewImgCropPicker(this, ll_parent, mHandler, null, null);
        date = new Date();
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        // The follow-up date defaults to today in yyyy-MM-dd form.
        tv_dateSel.setText(simpleDateFormat.format(new Date()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.iv_camera:
                // Passes the shared handler so photo results are delivered to mHandler.
                setTakePhotoSettings(ll_parent, mHandler);
                break;
            case R.id.tv_dateSel:
                DatePicker picker = new DatePicker(this);
                Calendar cal = Calendar.getInstance();
                int mYear = cal.get(Calendar.YEAR);

                // Years offered run from ten before to ten after the current year: for year Y,
                // Y-10 to Y+10.
                picker.setRange(mYear - 10, mYear + 10);
                // Calendar.MONTH is zero-based, so 1 is added to match the picker's months.
                picker.setSelectedItem(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The picked parts are joined with "-"; any zero padding comes from the
                        // picker's strings.
                        tv_dateSel.setText(year + "-" + month + "-" + day);
                    }
                });
                picker.show();
                break;
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.iv_remindBtn:
                // The panel's visibility is the only reminder state; save reads it to decide
                // whether to send a reminder.
                if (ll_remindTime.getVisibility() == View.VISIBLE) {
                    ll_remindTime.setVisibility(View.GONE);
                    iv_remindBtn.setImageResource(R.drawable.my_off);
                } else {
                    ll_remindTime.setVisibility(View.VISIBLE);
                    iv_remindBtn.setImageResource(R.drawable.my_on);
                }
                break;
            case R.id.tv_dateTime:
                setTime(tv_dateTime, "");
                break;
            case R.id.tv_save:
                // Checks run in order: content, then follow-up date, then, only when the reminder
                // panel is shown, that a reminder time exists and is not in the past.
                if (edt_trackContent.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "请填写跟进内容");
                    return;
                }
                if (tv_dateSel.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "请选择跟进时间");
                    return;
                }
                if (ll_remindTime.getVisibility() == View.VISIBLE) {
                    if (tv_dateTime.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(this, "请选择提醒时间");
                        return;
                    }
                    // The reminder text is parsed to milliseconds and compared with now. Any
                    // earlier time is rejected.
                    if (TimeUtil.calendarToMilliSecond3(tv_dateTime.getText().toString()) < new Date().getTime()) {
                        ToastUtils.disPlayShortCenter(this, "请选择当前时间之后的某个时间");
                        return;
                    } else {
                        // With the panel shown, "1" and the chosen time are sent. With it hidden,
                        // the defaults "0" and "" are sent.
                        getCustomerFollowUpAdd(customerId, edt_trackContent.getText().toString(), tv_dateSel.getText().toString(), "1", tv_dateTime.getText().toString());
                    }


                } else {
                    getCustomerFollowUpAdd(customerId, edt_trackContent.getText().toString(), tv_dateSel.getText().toString(), IfRemind, RemindTime);
                }


                break;
        }
    }

    /**
     * 新建跟进
     *
     * @param customerId   客户id
     * @param Remark       跟进内容
     * @param FollowUpDate 跟进日期
     * @param IfRemind     是否提醒 0 否 1 是
     * @param RemindTime   提醒时间
     */
    private void getCustomerFollowUpAdd(String customerId, String Remark, String FollowUpDate, String IfRemind, String RemindTime) {
        // Image names are joined with ";": [a, b, c] gives "a;b;c", and an empty list gives "".
        String FollowUpPath = "";
        for (int i = 0; i < imgUrlList.size(); i++) {
            if (i == 0) {
                FollowUpPath = imgUrlList.get(i);
            } else {
                FollowUpPath = FollowUpPath + ";" + imgUrlList.get(i);
            }
        }
        // The progress bar is cleared by the handler's SUCCESS or FAIL branch.
        showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();
        // Identity fields come from the first entry of the logged-in user's data, which must be
        // loaded before saving.
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        params.put("CustomerID", customerId);
        params.put("Remark", Remark);
        params.put("FollowUpUser", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("FollowUpDate", FollowUpDate);
        params.put("FollowUpPath", FollowUpPath);
        params.put("IfRemind", IfRemind);
        params.put("RemindTime", RemindTime);
        // Location fields reflect the last fix. Without one they are "", "0.0" and "0.0", and
        // LocationImg is empty until the snapshot upload succeeds.
        params.put("Location", address);
        params.put("Longitude", longitude + "");
        params.put("Latitude", latitude + "");
        params.put("LocationImg", addressUrl);
        // 日志中不输出token
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        LogUtil.logWrite("trk~~", logParams.toString());
        // The reply arrives in mHandler tagged GET_CUSTOMER_FOLLOW_UP_ADD.
        postString("http://api.crm-host.example/Customer/CustomerFollowUpAdd", params, mHandler, Contants.GET_CUSTOMER_FOLLOW_UP_ADD);
    }


    /**
     * 上传图片
     *
     * @param tempPath
     */
    private void upImage(String tempPath) {
        // Decodes the picked file, encodes it as Base64 and posts it tagged UPDATE_USERINFO, so
        // the handler treats the reply as a photo for the grid.
        Bitmap bm;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // BitmapFactory treats sample sizes of 1 or less as 1, so the file is decoded at full
        // resolution.
        opts.inSampleSize = 0; // 设置缩放比例
        bm = BitmapFactory.decodeFile(tempPath, opts);

        String str = FileUtils.Bitmap2StrByBase64(bm);
        Map<String, String> params = new HashMap<String, String>();
        params.put("base64str", str);
        postString("http://api.crm-host.example/Public/UploadImage/UploadImage", params, mHandler, Contants.UPDATE_USERINFO);

    }

    /**
     * Posts an already encoded map snapshot tagged UP_IMAGE, so its reply sets addressUrl rather
     * than adding to the photo list.
     */
    private void upImage1(String bitmapStr) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("base64str", bitmapStr);
        postString("http://api.crm-host.example/Public/UploadImage/UploadImage", params, mHandler, Contants.UP_IMAGE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same fade as the back button. The method returns false
        // for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is replaced on each call, but a client is created only when none exists.
        // deactivate clears it, so a later activate starts a new one.
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 设置定位间隔,单位毫秒
            mLocationOption.setInterval(10000);
            // Starts asynchronous locating; fixes are delivered to onLocationChanged.
            mlocationClient.startLocation();// 主动定位异步方法
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged ignore any late callbacks.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only fixes with error code 0 are used; failed fixes are dropped without notice.
        if (mListener != null && aMapLocation != null
                && aMapLocation != null
                && aMapLocation.getErrorCode() == 0) {
            mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            option.position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            aMap.addMarker(option);
            latitude = aMapLocation.getLatitude();// 获取纬度
            longitude = aMapLocation.getLongitude();// 获取经度


            // The same address text is both stored for saving and shown on screen.
            address = aMapLocation.getAddress();
            edt_address.setText(aMapLocation.getAddress());

            // Waiting one second lets the map redraw around the new position before the snapshot.
            // Stopping afterwards normally limits this to one snapshot upload.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    upImage1(FileUtils.Bitmap2StrByBase64(saveViewBitmap(map)));
                    deactivate();
                }
            }, 1000);


        }
    }

    // 保存地图为图片
    private Bitmap saveViewBitmap(View v) {

        // 获得mapView的快照
        v.setDrawingCacheEnabled(true);
        // The view's drawing cache is used as the map snapshot.
        v.buildDrawingCache(true);
        Bitmap tBitmap = v.getDrawingCache(true);
        //复制一份bitmap
        Bitmap bitmap = duplicateBitmap(tBitmap);
        if (tBitmap != null && !tBitmap.isRecycled()) {
            tBitmap.recycle();
        }
        // Turning the cache off again lets the next snapshot be built from scratch.
        v.setDrawingCacheEnabled(false);
        return bitmap;

    }

    /**
     * 复制一份bitmap
     **/
    public static Bitmap duplicateBitmap(Bitmap bmpSrc) {
        // A null source, such as a cache that was never built, gives null.
        if (null == bmpSrc) {
            return null;
        }
        int bmpSrcWidth = bmpSrc.getWidth();
        int bmpSrcHeight = bmpSrc.getHeight();
        // The copy has the same size in ARGB_8888, and drawing with identical source and
        // destination rectangles copies pixels 1:1 without scaling.
        Bitmap bmpDest = Bitmap.createBitmap(bmpSrcWidth, bmpSrcHeight, Bitmap.Config.ARGB_8888);
        if (null != bmpDest) {
            Canvas canvas = new Canvas(bmpDest);
            Rect rect = new Rect(0, 0, bmpSrcWidth, bmpSrcHeight);
            canvas.drawBitmap(bmpSrc, rect, rect, null);
        }
        return bmpDest;
    }
}
