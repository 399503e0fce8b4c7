/*
 * Lets the user pick a car-use value from a server-supplied list and hands it back to the calling
 * screen. onCreate builds the views, then getCarType posts a parameter request whose reply arrives
 * in mHandler. When the return code is "1", the handler fills the list and arms a row click that
 * returns the tapped row's ParaName under the "carUse" extra with RESULT_OK. The back and cancel
 * buttons close the screen without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.example.oaoffice.work.activity.carManager.NeedCar;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.carSelectorAdapter;
import com.example.oaoffice.work.bean.ParamBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarUseActivity extends BaseActivity implements View.OnClickListener {

    ListView lsv_uint;

    TextView tv_back;

    TextView cancel;

    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar and its tint are applied only from KitKat on; older releases
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_car_use);

        // initView must run before getCarType so that lsv_uint exists by the time the reply
        // handler sets its adapter.
        initView();
        getCarType();

        MyApp.getInstance().addActivity(this);
    }

    private void getCarType() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // Company, user and token all come from the first entry of the logged-in user's data list.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // PID selects which parameter group the server returns; this screen always asks for group
        // 21.
        map.put("PID", "21");

        postString("http://api.oa-office.example/Parameter/GetParameterList/GetParameterList", map, mHandler, Contants.GET_PARAMS);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
            String result = (String) msg.obj;

            Gson gson = new Gson();
            switch (flag) {
                // On FAIL, msg.obj carries the text shown in the toast.
                case FAIL:
                    ToastUtils.disPlayLong(CarUseActivity.this, msg.obj.toString());
                    break;
                case SUCCESS:
                    switch (msg.arg1) {
                        case Contants.GET_PARAMS:
                            // paramBean is kept in a field because the row click listener reads it
                            // later to look up the tapped row by position.
                            paramBean = gson.fromJson(result, ParamBean.class);
                            // ReturnCode is compared as a string here; only "1" counts as success,
                            // and any other value shows the server's msg.
                            if (paramBean.getReturnCode().equals("1")) {
                                carSelectorAdapter adapter = new carSelectorAdapter(CarUseActivity.this, paramBean.getData());
                                lsv_uint.setAdapter(adapter);
                                lsv_uint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent();
                                        // position indexes the same data list the adapter was
                                        // built from, so the tapped row and the returned name
                                        // match.
                                        intent.putExtra("carUse", paramBean.getData().get(position).getParaName());
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            } else {
                                ToastUtils.disPlayShort(CarUseActivity.this, paramBean.getMsg());
                            }

                            break;
                    }
                    break;
            }
        }
    };
    private ParamBean paramBean;

    private void initView() {
        lsv_uint = (ListView) findViewById(R.id.lsv_uint);
        tv_back = (TextView) findViewById(R.id.tv_back);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        tv_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both buttons share one path, and no setResult call is made, so the caller receives
            // RESULT_CANCELED.
            case R.id.cancel:
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }
}
