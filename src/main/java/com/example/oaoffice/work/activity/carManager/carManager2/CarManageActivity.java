/*
 * Car-management hub screen. Five rows open the sub-screens for requesting a car, vehicle
 * approval, vehicle management, approval templates and trip statistics. Each time the screen
 * resumes it posts a request for the user's usage statistics, and the reply fills useCount and
 * mileageCount.
 */
package com.example.oaoffice.work.activity.carManager.carManager2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.carManager.NeedCar.NeedCarActivity;
import com.example.oaoffice.work.activity.carManager.VehicalApproval.CarApprovalTemplateActivity;
import com.example.oaoffice.work.bean.MyCarUseBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CarManageActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout ll_item1;
    LinearLayout ll_item2;
    LinearLayout ll_item3;
    LinearLayout ll_item4;
    LinearLayout ll_item5;
    TextView tv_back;
    TextView mileageCount;
    TextView useCount;

    /**
     * Only a SUCCESS message whose arg1 is myUse is handled; any other message is ignored here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    if (msg.arg1 == Contants.myUse) {
                        String json = msg.obj.toString();
                        LogUtil.logWrite("", json);
                        MyCarUseBean bean = new Gson().fromJson(json, MyCarUseBean.class);
                        // On return code "200" the counts come from the first data entry. Any
                        // other code shows the server message and leaves the counts as they were.
                        if (bean.getReturnCode().equals("200")) {
                            useCount.setText(bean.getData().get(0).getUseCount());
                            // The mileage value is concatenated with "" so it is set as text.
                            mileageCount.setText(bean.getData().get(0).getMileageCount() + "");
                        } else {
                            ToastUtils.disPlayShort(CarManageActivity.this, bean.getMsg());
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_car_manage);
        initView();
    }

    /**
     * Running in onResume rather than onCreate re-fetches the counts every time the user comes
     * back from a sub-screen, so a car request made there shows up in the totals.
     */
    @Override
    protected void onResume() {
        super.onResume();
        statistics_myUse();//汽车相关数据统计;
    }

    /*汽车相关数据统计*/
    private void statistics_myUse() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://office-app.example:8080/api/car/statistics/myUse", map, handler, Contants.myUse);
    }

    private void initView() {
        ll_item1 = (LinearLayout) findViewById(R.id.ll_item1);
        ll_item2 = (LinearLayout) findViewById(R.id.ll_item2);
        ll_item3 = (LinearLayout) findViewById(R.id.ll_item3);
        ll_item4 = (LinearLayout) findViewById(R.id.ll_item4);
        ll_item5 = (LinearLayout) findViewById(R.id.ll_item5);
        mileageCount = (TextView) findViewById(R.id.mileageCount);
        useCount = (TextView) findViewById(R.id.useCount);
        tv_back = (TextView) findViewById(R.id.tv_back);
        ll_item1.setOnClickListener(this);
        ll_item2.setOnClickListener(this);
        ll_item3.setOnClickListener(this);
        ll_item4.setOnClickListener(this);
        ll_item5.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回
                finish();
                // Called after finish so the closing screen fades out with no enter animation.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_item1://申请用车
                // Each sub-screen opens with the activity_in animation while this screen fades
                // out; the other rows follow the same pattern.
                startActivity(new Intent(CarManageActivity.this, NeedCarActivity.class));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item2://车辆审批
                startActivity(new Intent(CarManageActivity.this, VehicleApprovalActivity.class));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item3://车辆管理
                startActivity(new Intent(CarManageActivity.this, CarManager2Activity.class));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item4://审批管理
                startActivity(new Intent(CarManageActivity.this, CarApprovalTemplateActivity.class));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_item5://行车统计
                startActivity(new Intent(CarManageActivity.this, TravelstatisticsActivity.class));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;

        }
    }
}
