/*
 * Screen for adding a new car record or editing an existing one; edit mode is chosen whenever the
 * launching Intent carries a "bean" extra. Taps on the color and type rows post a parameter-list
 * request, a tap on the image opens the photo picker, and submit posts either an add or an edit
 * request. Every network reply and picker choice comes back through mHandler, which dispatches on
 * msg.what and msg.arg1. flag_Color_Type is set just before a parameter request so the handler
 * knows which picker to open, and imgUrl holds the uploaded image's server file name until submit
 * sends it.
 */
package com.example.oaoffice.work.activity.carManager.carManager2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.TakePhoto.NewImgCropPicker;
import com.example.oaoffice.utils.TakePhoto.compress.CompressConfig;
import com.example.oaoffice.utils.TakePhoto.model.CropOptions;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.CustomPicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.CarBean;
import com.example.oaoffice.work.bean.ImagBean;
import com.example.oaoffice.work.bean.ParamBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCarManagerDetailActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_back;
    TextView tv_title;
    ImageView iv_icon;
    EditText edt_carName;
    EditText edt_carLicsen;
    TextView tv_instruct;
    TextView tv_color;
    TextView tv_type;
    TextView tv_carState;
    TextView tv_submit;

    LinearLayout ll_carColor;
    LinearLayout ll_carType;

    private NewImgCropPicker newimgCropPicker;
    private Uri imageUri;    //图片Uri
    private CompressConfig compressConfig;   //设置图片压缩
    private CropOptions cropOptions;         //设置图片裁切
    /**
     * Stays empty until an upload reply with return code "200" arrives; both add and edit send it
     * as carImg, so an edit with no new upload sends an empty value.
     */
    private String imgUrl = "";
    /**
     * Assigned only when the Intent has "bean"; UpdateDetails reads car.getId() and depends on
     * onClick making the same check before calling it.
     */
    private CarBean.DataBean.Car car;
    /**
     * "type" makes the GET_PARAMS reply open the type picker; any other value, including the
     * initial empty string, opens the color picker.
     */
    private String flag_Color_Type = "";

    /**
     * Closes the progress bar first for every message. Server replies use what SUCCESS or FAIL
     * with the request code in arg1, and picker choices use what 6 or 8.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            Gson g = new Gson();
            switch (msg.what) {
                case FAIL:
                    ToastUtils.disPlayLong(AddCarManagerDetailActivity.this, msg.obj.toString());
                    break;
                case SUCCESS:
                    String str = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.AddCarDetails:
                        case Contants.UpdateCarDetails:
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                String msg0 = jsonObject.getString("msg");
                                ToastUtils.disPlayLong(AddCarManagerDetailActivity.this, msg0);
                                // The server message has already been shown at this point, so the
                                // user sees it whether or not the request worked. Only returnCode
                                // "200" sets RESULT_OK and closes the screen; a missing returnCode
                                // reads as "" and keeps the screen open. A missing "msg" key
                                // throws and leads to the generic failure toast.
                                if (!"200".equals(jsonObject.optString("returnCode"))) {
                                    break;
                                }
                                setResult(RESULT_OK);
                                AddCarManagerDetailActivity.this.finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.disPlayLong(AddCarManagerDetailActivity.this, "提交失败");
                            }
                            break;
                        // The color and type requests share this code, so the current
                        // flag_Color_Type decides which picker opens. If the user taps both rows
                        // before a reply arrives, both replies follow the last tap.
                        case Contants.GET_PARAMS:
                            ParamBean bean = g.fromJson(str, ParamBean.class);
                            List<String> paramList = new ArrayList<String>();
                            for (int i = 0; i < bean.getData().size(); i++) {
                                paramList.add(bean.getData().get(i).getParaName());
                            }
                            if ("type".equals(flag_Color_Type)) {
                                CustomPicker picker = new CustomPicker(AddCarManagerDetailActivity.this);
                                picker.SetDate(paramList);
                                picker.SetTitle("车辆类型");
                                // Asks the picker to preselect a fixed default entry; the chosen
                                // text is written straight into tv_type and later sent as carType.
                                picker.setSelectedItem("轿车");
                                picker.setOnContentListener(new CustomPicker.OnContentListener() {
                                    @Override
                                    public void onContentListener(String s) {
                                        tv_type.setText(s);
                                    }
                                });
                                picker.show();
                            } else {
                                CustomPicker picker = new CustomPicker(AddCarManagerDetailActivity.this);
                                picker.SetDate(paramList);
                                picker.SetTitle("车辆颜色");
                                // Fixed default for the color list; the chosen entry goes into
                                // tv_color and is sent as carColor on submit.
                                picker.setSelectedItem("红");
                                picker.setOnContentListener(new CustomPicker.OnContentListener() {
                                    @Override
                                    public void onContentListener(String s) {
                                        tv_color.setText(s);
                                    }
                                });
                                picker.show();
                            }
                            break;
                        // Only the first data entry is used. Its fileName is kept for submit, and
                        // its imgUrl is shown as a 500x500 center-cropped preview.
                        case Contants.PicUpload:
                            ImagBean objectBean = new Gson().fromJson(str, ImagBean.class);
                            if (objectBean.getReturnCode().equals("200")) {
                                imgUrl = objectBean.getData().get(0).getFileName();
                                Picasso.with(mContext)
                                        .load(objectBean.getData().get(0).getImgUrl())
                                        .resize(500, 500)//指定图片大小
                                        .centerCrop()//缩放剪切以适应视图
                                        .placeholder(R.mipmap.appicon)//加载图片的时候设置你想要显示的图片
                                        .error(R.mipmap.appicon)//当图片加载失败显示什么
                                        .onlyScaleDown() //确保最终的图像是比指定占位符和/或调整尺寸小 。
                                        .into(iv_icon);
                            } else {
                                ToastUtils.disPlayLong(AddCarManagerDetailActivity.this, objectBean.getMsg());
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Sent by NewImgCropPicker, which was given mHandler in initView: 6 picks from the
                // gallery, 8 captures into imageUri. Both read compressConfig, which
                // setTakePhotoSettings builds before it shows the picker.
                case 6:
                    getTakePhoto().onEnableCompress(compressConfig, true).onPickFromGallery();
                    break;
                case 8:
                    getTakePhoto().onEnableCompress(compressConfig, true).onPickFromCapture(imageUri);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent and tinted blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_add_car_manager_detail);

        // Views must be bound first because setView writes into them.
        initView();
        if (getIntent().hasExtra("bean")) {
            car = (CarBean.DataBean.Car) getIntent().getSerializableExtra("bean");
            setView();
        }
    }

    /**
     * Fills the form from car. Concatenating with "" turns the color and type values into text.
     */
    private void setView() {
        tv_title.setText("车辆编辑");
        tv_color.setText("" + car.getCarColor());
        tv_type.setText("" + car.getCarType());
        edt_carName.setText(car.getCarName());
        edt_carLicsen.setText(car.getCarLicense());
        tv_instruct.setText(car.getCarNote());
        // Only "0" and "1" are mapped; any other status leaves the label as the layout defines it.
        switch (car.getCarStatus()) {
            case "0":
                tv_carState.setText("空闲");
                break;
            case "1":
                tv_carState.setText("忙碌");
                break;
        }
        Picasso.with(mContext)
                .load(car.getImgShowPath())
                .resize(500, 500)//指定图片大小
                .centerCrop()//缩放剪切以适应视图
                .placeholder(R.mipmap.appicon)//加载图片的时候设置你想要显示的图片
                .error(R.mipmap.appicon)//当图片加载失败显示什么
                .onlyScaleDown() //确保最终的图像是比指定占位符和/或调整尺寸小 。
                .into(iv_icon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the photo flow when taking or picking an image fails.
     */
    @Override
    public void takeFail(String msg) {
        ToastUtils.disPlayShortCenter(this, msg);
    }

    /**
     * Called when the user leaves the photo flow without choosing an image.
     */
    @Override
    public void takeCancel() {
        ToastUtils.disPlayShortCenter(this, "您已取消图片获取");
    }

    /**
     * Binds views and click handlers. The picker is built here with mHandler, so the user's choice
     * returns as message 6 or 8.
     */
    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        ll_carColor = (LinearLayout) findViewById(R.id.ll_carColor);
        ll_carColor.setOnClickListener(this);
        ll_carType = (LinearLayout) findViewById(R.id.ll_carType);
        ll_carType.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_color = (TextView) findViewById(R.id.tv_color);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // In edit mode the submit button label is replaced.
        if (getIntent().hasExtra("bean")) {
            tv_submit.setText("提交");
        }
        edt_carName = (EditText) findViewById(R.id.edt_carName);
        edt_carLicsen = (EditText) findViewById(R.id.edt_carLicsen);
        tv_instruct = (TextView) findViewById(R.id.tv_instruct);
        tv_carState = (TextView) findViewById(R.id.tv_carState);
        newimgCropPicker = new NewImgCropPicker(this, iv_icon, mHandler, null, null);
    }


    /**
     * 申请拍照弹出层
     *
     * @param i
     * @param j
     */
    public void setTakePhotoSettings(int i, int j) {
        // The permission request is asynchronous, so the method goes on to build the file and show
        // the picker without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        // Each call names a new file after the current millisecond under a temp folder in external
        // storage and creates the folder if needed; imageUri points there for camera capture.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);
        // Size cap 300 * 1024 = 307200 bytes; pixel cap 100 * 100 = 10000.
        compressConfig = new CompressConfig.Builder()
                .setMaxSize(300 * 1024)        //设置图片最大大小
                .setMaxPixel(100 * 100)         //设置生成的图片最大宽高
                .create();
        // The crop aspect comes from the arguments; onClick passes 1 and 1 for a square crop.
        cropOptions = new CropOptions.Builder()
                .setAspectX(i).setAspectY(j)
                .setWithOwnCrop(false)
                .create();
        // Called last so that imageUri and compressConfig are ready before message 6 or 8 can
        // arrive.
        newimgCropPicker.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回
                finish();
                break;
            case R.id.ll_carColor://颜色
                flag_Color_Type = "color";
                getCarColor();
                break;
            case R.id.ll_carType://类型
                flag_Color_Type = "type";
                getCarType();
                break;
            case R.id.iv_icon://图片
                setTakePhotoSettings(1, 1);
                break;
            case R.id.tv_submit://提交
                // Uses the same "bean" test as onCreate, so edit mode always has car set.
                if (getIntent().hasExtra("bean"))
                    UpdateDetails();
                else
                    AddCarDetails();
                break;
        }
    }

    /*获取车辆类型*/
    private void getCarType() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("PID", "20");
        postString("http://api.office-app.example/Parameter/GetParameterList/GetParameterList", map, mHandler, Contants.GET_PARAMS);
    }

    /*获取车辆颜色*/
    private void getCarColor() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("PID", "19");
        postString("http://api.office-app.example/Parameter/GetParameterList/GetParameterList", map, mHandler, Contants.GET_PARAMS);
    }

    /*编辑*/
    private void UpdateDetails() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("id", car.getId() + "");
        map.put("carName", edt_carName.getText().toString());
        map.put("carLicense", edt_carLicsen.getText().toString());
        map.put("carImg", imgUrl);//图片保存路径
        map.put("carColor", tv_color.getText().toString());
        map.put("carType", tv_type.getText().toString());
        map.put("carNote", tv_instruct.getText().toString());
        postString("http://office-app.example:8080/api/car/message/edit", map, mHandler, Contants.UpdateCarDetails);

    }

    /*添加*/
    private void AddCarDetails() {
        // Name is checked before license, so only the first empty field is reported. Both checks
        // return before the progress bar is shown, so no reply is expected.
        if (edt_carName.getText().toString().equals("")) {
            ToastUtils.disPlayLong(this, "请输入车辆名称");
            return;
        } else if (edt_carLicsen.getText().toString().equals("")) {
            ToastUtils.disPlayLong(this, "请输入车辆牌照");
            return;
        }
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("carName", edt_carName.getText().toString());
        map.put("carLicense", edt_carLicsen.getText().toString());
        map.put("carImg", imgUrl);//图片保存路径
        map.put("carColor", tv_color.getText().toString());
        map.put("carType", tv_type.getText().toString());
        map.put("carNote", tv_instruct.getText().toString());
        postString("http://office-app.example:8080/api/car/message/add", map, mHandler, Contants.AddCarDetails);
    }

    @Override
    public void takeSuccess(String Sucess) {
        Log.i("abc~~", "takeSuccess：" + Sucess);
        showImg(Sucess);
    }


    /**
     * 处理选取的图片并上传
     *
     * @param sUpImgPath
     */
    private void showImg(String sUpImgPath) {
        int sampleSize = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        upImage2(sUpImgPath);
    }

    /**
     * 上传图片
     *
     * @param sUpImgPath
     */
    private void upImage2(String sUpImgPath) {
        // Sends the file as multipart field "file" with type "16". The reply comes back as
        // PicUpload, where imgUrl and the preview are updated.
        showProgressBar("");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        paramsMap.put("type", "16");
        postFileVolley("http://office-app.example:8080/api/file/uploadImg2", mHandler, "file", new File(sUpImgPath), paramsMap, Contants.PicUpload);
    }
}
