/*
 * Form for publishing a new demand: the user picks a category, types a title, amount and
 * description, chooses an end time and region, and attaches photos before submitting. onCreate
 * loads the category list and, once location permission is granted, runs a single location fix
 * that pre-fills the region. Photos go from the picker to handler as SUCCESS_TakePhoto with a file
 * path, then upImage sends the picture as Base64, and the UP_IMAGE reply adds the server file name
 * to imagList. Submit validates the fields, and AddDemandRelease posts them as a one-element JSON
 * array. One Handler receives every reply and dispatches on msg.arg1, with 8208 for categories and
 * 8248 for the release.
 */
package com.example.oaoffice.Shops.Demand.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.AllCategorieBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.GridTypeBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.YijifenleiBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.bean.UpImageBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.TakePhoto.uitl.FileUtils;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.utils.CitysSelectView;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.utils.view.SelectDemenTypeDialog;
import com.example.oaoffice.work.adapter.JavaPictureAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeDamendActivity extends BaseActivity implements View.OnClickListener {
    private TextView EndTime;
    private TextView Position;
    private EditText DemandDescribe;
    private EditText ProvideAmount;
    private EditText DemandTitle;
    private JavaPictureAdapter imgAdapter;//图片列表adapter
    private NoScrollGridView pictures;//显示的图片列表
    /**
     * Server file names of uploaded photos, kept ending with an empty string that stands for the
     * add-photo cell; tapping the grid's last position opens the picker.
     */
    private List<String> imagList = new ArrayList<>();
    /**
     * Rebuilt on each submit as the semicolon-joined list of uploaded names.
     */
    private String images = "";
    private TextView selectType;
    private AMapLocationClient mLocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;
    /**
     * Latest category reply; the type dialog reads names and IDs from its first ReturnData entry
     * at the position chosen in items.
     */
    private AllCategorieBean bean;
    /**
     * Category name and icon pairs built from bean in the same order as bean's data list, so one
     * dialog position indexes both.
     */
    private List<GridTypeBean> items=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Create status bar tint for KitKat devices
            setTranslucentStatus(true);
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            // Set a transparent tint for the status bar
            mTintManager.setStatusBarTintResource(R.color.transparent);
        }
        setContentView(R.layout.activity_make_damend);
        intView();
        // Spinner for the category request; handler dismisses it on any reply.
        showProgressBar("");
        GetAllCategories();
        registShopOutLogin();
        // Only coarse location is checked, but the request asks for location, storage and
        // phone-state permissions together under code 100.
        if (ContextCompat.checkSelfPermission(MakeDamendActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(MakeDamendActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE}, 100);
        } else {
            getCurrentLocationLatLng();
        }
    }

    private void intView() {
        selectType = (TextView) findViewById(R.id.selectType);
        // Empty tag until a category is chosen; the tag then carries the category ID that is sent
        // as Type.
        selectType.setTag("");
        EndTime = (TextView) findViewById(R.id.EndTime);
        Position = (TextView) findViewById(R.id.Position);
        DemandDescribe = (EditText) findViewById(R.id.DemandDescribe);
        ProvideAmount = (EditText) findViewById(R.id.ProvideAmount);
        DemandTitle = (EditText) findViewById(R.id.DemandTitle);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        selectType.setOnClickListener(this);
        Position.setOnClickListener(this);
        EndTime.setOnClickListener(this);
        pictures = (NoScrollGridView) findViewById(R.id.pictures);
        // Seeds the placeholder so the grid starts with just the add-photo slot.
        imagList.add("");
        imgAdapter = new JavaPictureAdapter(MakeDamendActivity.this, imagList);
        pictures.setAdapter(imgAdapter);
        imgAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(View v, int position, String WarehouseID) {
                // Deleting a photo drops its name from the shared list and redraws the grid.
                imagList.remove(imagList.get(position));
                imgAdapter.notifyDataSetChanged();
            }
        });
        pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the placeholder, opens the photo picker; taps on uploaded
                // photos do nothing here.
                if (position == imagList.size() - 1) {
                    // The picker result comes back to handler as SUCCESS_TakePhoto or
                    // Fail_TakePhoto.
                    setTakePhotoSettings(findViewById(R.id.view),handler);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.selectType:
                closeInput();
                // If the categories have not arrived yet, the tap requests them again and shows a
                // wait message instead of an empty dialog.
                if(items.size()==0){
                    GetAllCategories();
                    ToastUtils.disPlayShort(MakeDamendActivity.this,"示例办公正在努力为你加载");
                    return;
                }
                SelectDemenTypeDialog.show(MakeDamendActivity.this, items, new SelectDemenTypeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmClick(int pos) {
                        // Display name and ID are both taken from bean at the chosen position,
                        // which keeps the text and the tag in step.
                        selectType.setText(bean.getReturnData().get(0).getData().get(pos).getCategorieName());
                        selectType.setTag(bean.getReturnData().get(0).getData().get(pos).getID());
                    }
                });
                break;
            case R.id.EndTime:
                closeInput();
                setTime(EndTime, "选择截止时间");
                break;
            case R.id.Position:
                closeInput();
                CitysSelectView.Show2(MakeDamendActivity.this, "选择地区", new CitysSelectView.CitySelect() {
                    @Override
                    public void OnCitySelect(String p, String c, String z) {
                        // Equal province and city are shown once, e.g. p = c = "X" gives "X"
                        // rather than "XX"; otherwise the two are joined without a separator.
                        if (p.equals(c)) {
                            Position.setText(p);
                        } else {
                            Position.setText(p + c);
                        }
                    }
                });
                break;
            case R.id.submit:
                closeInput();
                // Checks run in the order type, title, amount, end time, description; the first
                // empty field shows its hint as the toast and stops the submit. Region and photos
                // are not required.
                if (selectType.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(MakeDamendActivity.this, selectType.getHint().toString());
                    return;
                }
                if (DemandTitle.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(MakeDamendActivity.this, DemandTitle.getHint().toString());
                    return;
                }
                if (ProvideAmount.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(MakeDamendActivity.this, ProvideAmount.getHint().toString());
                    return;
                }
                if (EndTime.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(MakeDamendActivity.this, EndTime.getHint().toString());
                    return;
                }
                if (DemandDescribe.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(MakeDamendActivity.this, DemandDescribe.getHint().toString());
                    return;
                }
                AddDemandRelease();
                break;
        }
    }

    private void AddDemandRelease() {
        showProgressBar("");
        // images is reset and the placeholder dropped so it is not joined in; for names a and b
        // the loop builds "a;b", and with no photos the string stays empty.
        images = "";
        imagList.remove("");
        for (int i = 0; i < imagList.size(); i++) {
            if(images.equals("")){
                images=imagList.get(i);
            }else{
                images=images+";"+imagList.get(i);
            }
        }
        // The server takes a JSON array holding one demand object, sent under the json form field.
        JSONArray jsonArray = new JSONArray();
        JSONObject joe = new JSONObject();
        try {
            joe.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
            joe.put("SupID", MyApp.getInstance().getUserInfoBean().getData().get(0).getSupID()+"");
            joe.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
            // New demands are sent with Status "0" and a StartTime from getTime(), while EndTime
            // is the text picked by the user.
            joe.put("Status", "0");
            joe.put("DemandTitle", DemandTitle.getText().toString());
            joe.put("Type", selectType.getTag().toString());
            joe.put("ProvideAmount", ProvideAmount.getText().toString());
            joe.put("Position", Position.getText().toString());
            joe.put("StartTime",getTime());
            joe.put("EndTime", EndTime.getText().toString());
            joe.put("DemandDescribe", DemandDescribe.getText().toString());
            joe.put("ImagePaths", images);
            jsonArray.put(joe);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("json", jsonArray.toString());
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // 8248 tags this reply for the handler.
        postString("http://api.office-demo.example/Product/AddDemandRelease", map, handler, 8248);
    }

    private void GetAllCategories() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("type", "2");
        map.put("PID", "0");
        postString("http://api.office-demo.example/Product/GetAllCategories", map, handler, 8208);
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, including picker results, dismisses the spinner first.
            cancleProgressBar();
            String result = (String) msg.obj;
            if (msg.what == SUCCESS) {
                switch (msg.arg1) {
                    // For picker results, msg.obj holds the local image path rather than a server
                    // reply.
                    case SUCCESS_TakePhoto:
                        String path = (String) msg.obj;
                        upImage(path);
                        break;
                    case Contants.UP_IMAGE:
                        try {
                            UpImageBean bean = new Gson().fromJson(result, UpImageBean.class);
                            // Upload success is returnCode "1", unlike the "200" used by the other
                            // replies handled here.
                            if (bean.getReturnCode().equals("1")) {
                                // The placeholder is removed and added back after the new name so
                                // it stays last, e.g. [a, ""] becomes [a, b, ""].
                                imagList.remove("");
                                imagList.add(bean.getData().get(0).getFname());
                                imagList.add("");
                                imgAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.disPlayShortCenter(MakeDamendActivity.this, bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.disPlayShortCenter(MakeDamendActivity.this, "图片上传失败");
                        }
                        break;
                    case Fail_TakePhoto:
                        ToastUtils.disPlayShort(MakeDamendActivity.this, msg.obj.toString());
                        break;
                    case 8248:
                        try {
                            JSONObject object = new JSONObject((String) msg.obj);
                            if (object.getString("returnCode").equals("200")) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // Restores the placeholder removed in AddDemandRelease, so the
                                // user can keep adding photos after a rejected submit.
                                imagList.add("");
                                imgAdapter.notifyDataSetChanged();
                                ToastUtils.disPlayShort(MakeDamendActivity.this, object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8208:
                        try {
                            bean = new Gson().fromJson(result, AllCategorieBean.class);
                            // On "200", items is rebuilt from the first ReturnData entry so dialog
                            // positions line up with bean's data list.
                            if (bean.getReturnCode().equals("200")) {
                                items.clear();
                                for(YijifenleiBean typebean:bean.getReturnData().get(0).getData()){
                                    items.add(new GridTypeBean(typebean.getCategorieName(),typebean.getImagePath()));
                                }
                            }else{
                                ToastUtils.disPlayShort(MakeDamendActivity.this,bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else if (msg.arg1 == Contants.UP_IMAGE) {
                ToastUtils.disPlayShortCenter(MakeDamendActivity.this, "图片上传失败");
            }
        }
    };
    private void upImage(final String path) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory treats inSampleSize values below 1 as 1, so the image is decoded at full
        // size before Base64 encoding.
        options.inSampleSize = 0;
        bitmap = BitmapFactory.decodeFile(path, options);
        String strFromBitmap = FileUtils.Bitmap2StrByBase64(bitmap);
        showProgressBar("图片上传中...");
        Map<String, String> param = new HashMap<>();
        param.put("base64str", strFromBitmap);
        // The reply arrives in handler tagged Contants.UP_IMAGE.
        postString("http://api.office-demo.example/Public/UploadImage/UploadImage", param, handler, Contants.UP_IMAGE);
    }

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // A fix with error code 0 writes province plus city into Position, replacing any
                // region chosen earlier; other codes show the error text as a toast.
                if (aMapLocation.getErrorCode() == 0) {
                    Position.setText(aMapLocation.getProvince()+aMapLocation.getCity());
                } else {
                    ToastUtils.disPlayShort(MakeDamendActivity.this, aMapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Builds a new client on each call; one-shot mode makes the listener fire once per
     * startLocation.
     */
    private void getCurrentLocationLatLng() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();//启动定位
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides whether locating starts; in the onCreate request
        // that entry is coarse location.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocationLatLng();
        }
    }

    @Override
    protected void onDestroy() {
        // The client exists only if locating was started, so it is stopped and released only in
        // that case.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }
}
