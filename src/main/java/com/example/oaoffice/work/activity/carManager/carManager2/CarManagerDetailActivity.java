/*
 * Loads one car by the "id" intent extra and fills the detail views from the server reply. From
 * here the user can edit the car in the add screen or delete it. getCarDetails and
 * deleteCarDetails both post to the server with this id, and both replies reach the shared
 * handler, told apart by arg1. After the edit screen returns, the details are fetched again. A
 * successful delete reply shows the server message and closes this screen, and the list screen
 * then reloads because it started this one with request code 1.
 */
package com.example.oaoffice.work.activity.carManager.carManager2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.CarBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarManagerDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by the parsed details reply. The edit button reads the car from its first data
     * entry.
     */
    private CarBean carBean;

    TextView tv_carName;
    TextView tv_carLicsen;
    TextView tv_carState;
    TextView tv_carColor;
    TextView tv_carType;
    TextView tv_carNote;
    ImageView iv_display;
    TextView tv_delete;
    TextView tv_back;
    TextView tv_edit;

    public CarManagerDetailActivity() {
        carBean = new CarBean();
    }

    /**
     * -1 until onCreate reads the extra. If the extra is missing, -1 is also the value sent to the
     * server.
     */
    int id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //     透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 设置状态栏颜色
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        // The id is set before getCarDetails runs, because the request sends it.
        id = getIntent().getIntExtra("id", -1);
        setContentView(R.layout.activity_car_manager_detail);
        initView();
        getCarDetails();
    }

    private void getCarDetails() {
        showProgressBar("");
        Map<String, String> paramas = new HashMap<>();
        paramas.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        paramas.put("id", id + "");
        // keep the session token out of the log
        Map<String, String> logParamas = new HashMap<>(paramas);
        logParamas.remove("token");
        LogUtil.logWrite("car~~", logParamas.toString());
        postString("http://oa-server.example:8080/api/car/message/details", paramas, mHandler, Contants.CarDetails);
    }

    private void initView() {
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_carName = (TextView) findViewById(R.id.tv_carName);
        tv_carLicsen = (TextView) findViewById(R.id.tv_carLicsen);
        tv_carColor = (TextView) findViewById(R.id.tv_carColor);
        tv_carType = (TextView) findViewById(R.id.tv_carType);
        tv_carNote = (TextView) findViewById(R.id.tv_carNote);
        tv_carState = (TextView) findViewById(R.id.tv_carState);
        iv_display = (ImageView) findViewById(R.id.iv_display);
    }

    /**
     * The progress bar is cancelled only inside the SUCCESS branch. Other message types leave it
     * showing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String response = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.CarDetails:
                            carBean = gson.fromJson(response, CarBean.class);
                            // The return code is compared as the string "200" here, while the list
                            // screen compares a number.
                            if (carBean.getReturnCode().equals("200")) {
                                tv_carName.setText(carBean.getData().get(0).getCar().getCarName());
                                tv_carLicsen.setText(carBean.getData().get(0).getCar().getCarLicense());
                                tv_carColor.setText(carBean.getData().get(0).getCar().getCarColor());
                                tv_carType.setText(carBean.getData().get(0).getCar().getCarType());
                                tv_carNote.setText(carBean.getData().get(0).getCar().getCarNote());
                                // Status "0" shows idle and "1" shows busy. Any other value leaves
                                // the status text as it was.
                                switch (carBean.getData().get(0).getCar().getCarStatus()) {
                                    case "0":
                                        tv_carState.setText("空闲");
                                        break;
                                    case "1":
                                        tv_carState.setText("忙碌");
                                        break;
                                }
                                // The app icon is shown while the image loads and also when
                                // loading fails.
                                Picasso.with(mContext).load(carBean.getData().get(0).getCar().getImgShowPath())
                                        .placeholder(R.mipmap.appicon)
                                        .error(R.mipmap.appicon)
                                        .into(iv_display);
                            } else {
                                ToastUtils.disPlayLong(CarManagerDetailActivity.this, carBean.getMsg());
                            }
                            break;
                        // The server's "msg" is shown and the screen closes without checking a
                        // return code. If the reply is not JSON with "msg", the exception is
                        // printed and the screen stays open.
                        case Contants.DeleteCarDetails:
                            try {
                                JSONObject object = new JSONObject(response);
                                String msg1 = object.getString("msg");
                                ToastUtils.disPlayLong(CarManagerDetailActivity.this, msg1);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                // The edit screen receives the currently shown car object as the "bean" extra.
                startActivityForResult(new Intent(this, AddCarManagerDetailActivity.class)
                        .putExtra("bean", carBean.getData().get(0).getCar()), 1);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_delete:
                deleteCarDetails();
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Details are fetched again after any child returns, whatever the request or result code,
        // so edits show up here.
        getCarDetails();
    }

    /**
     * Sends the same token and id as the details request, but to the remove endpoint. The reply is
     * handled under DeleteCarDetails.
     */
    private void deleteCarDetails() {
        showProgressBar("");
        Map<String, String> paramas = new HashMap<>();
        paramas.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        paramas.put("id", id + "");
        // keep the session token out of the log
        Map<String, String> logParamas = new HashMap<>(paramas);
        logParamas.remove("token");
        LogUtil.logWrite("car~~", logParamas.toString());
        postString("http://oa-server.example:8080/api/car/message/remove", paramas, mHandler, Contants.DeleteCarDetails);
    }
}
