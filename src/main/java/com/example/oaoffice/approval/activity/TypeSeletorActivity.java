/*
 * Lets the user pick one parameter entry from a list fetched from the server and hands it back to
 * the calling screen. onCreate builds the views and calls getParams, which posts the user's token,
 * company, user id and a PID to the parameter-list endpoint with mHandler as the callback. The
 * handler parses the reply into paramsBean and fills the ListView through UnitSelectorAdapter. A
 * click on a row returns that entry under the "params" extra with RESULT_OK. onCreate and the
 * reload button pick the PID the same way, so a caller selects the list only by whether its intent
 * carries a "subjects" extra.
 */
package com.example.oaoffice.approval.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.UnitSelectorAdapter;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TypeSeletorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 上下文context
     */
    private Context context = this;

    /**
     * 引入布局
     */
    private ListView lsv_uint;// 单位列表
    private LinearLayout ll_nodata;//暂无数据区域
    private TextView tv_title;//标题
    private TextView tv_back;//返回
    private TextView tv_reLoad;//重新加载

    /**
     * 初始化paramsBean
     */
    private ParamsBean paramsBean;
    /**
     * 声明unitSelectorAdapter
     */
    private UnitSelectorAdapter unitSelectorAdapter;
    /**
     * 声明Handler对象
     */
    private Handler mHandler = new Handler() {
        // msg.what tells success from failure, and msg.arg1 carries the request code, which is
        // matched against the same Contants code that getParams hands to postString.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS://请求成功
                    // The progress bar shown in getParams is dismissed here on success and again
                    // in the FAIL branch below.
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.GET_PARAMS://参数列表
                            LogUtil.logWrite("dev~~",result);
                        try {
                            Gson gson = new Gson();
                            // paramsBean is kept in a field because the item-click listener reads
                            // its data list later, after this method has returned.
                            paramsBean = gson.fromJson(result, ParamsBean.class);
                            // The return code drives four branches: "1" fills the list, "-7"
                            // broadcasts reLogin and closes, "-3" shows the no-data area, and
                            // anything else toasts the server msg. Malformed JSON or a null return
                            // code throws, and the catch below only prints it, so the list stays
                            // as it was.
                            if (paramsBean.getReturnCode().equals("1")) {
                                ll_nodata.setVisibility(View.GONE);
                                // A new adapter replaces any earlier one, so a reload after a
                                // successful load shows the fresh list.
                                unitSelectorAdapter = new UnitSelectorAdapter(context, paramsBean.getData());
                                lsv_uint.setAdapter(unitSelectorAdapter);
                                lsv_uint.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // position indexes paramsBean.getData(), the same list the
                                        // adapter was built from. The element is cast to
                                        // Serializable so it can go into the result intent.
                                        setResult(RESULT_OK,new Intent().putExtra("params",(Serializable)paramsBean.getData().get(position)));
                                        finish();
                                        overridePendingTransition(0, android.R.anim.fade_out);
                                    }
                                });
                            }else if (paramsBean.getReturnCode().equals("-7")) {
                                // This screen only sends the reLogin broadcast and closes without
                                // setting a result. Any further handling of that broadcast is left
                                // to its receivers.
                                sendBroadcast(new Intent().setAction("reLogin"));
                                finish();
                                overridePendingTransition(0, android.R.anim.fade_out);
                            } else if(paramsBean.getReturnCode().equals("-3")){//暂无数据
                                // Only the -3 branch shows the no-data area, and the success
                                // branch hides it again, so a later reload that returns data
                                // clears it.
                                ll_nodata.setVisibility(View.VISIBLE);
                            }else {
                                ToastUtils.disPlayShortCenter(context, paramsBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                            break;
                    }
                    break;
                case FAIL://请求失败
                    cancleProgressBar();
                    break;
            }
        }
    };

    /**
     * 重写整个activity的生命周期方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_unit_sel);
        initViews();
        // A "subjects" extra selects PID "8", otherwise "7". onClick's reload repeats this check,
        // so a retry fetches the same list.
        if (getIntent().hasExtra("subjects")) {
            getParams("8");//科目分类参数
        } else {
            getParams("7");//费用类型参数
        }
        MyApp.getInstance().addActivity(this);
    }

    /**
     * 初始化控件
     */

    private void initViews() {
        lsv_uint = (ListView) findViewById(R.id.lsv_uint);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        tv_back = (TextView) findViewById(R.id.tv_back);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

        // 设置点击事件
        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);

        tv_title.setText("报销类型选择");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad://重新加载
                if (getIntent().hasExtra("subjects")) {
                    getParams("8");//科目分类参数
                } else {
                    getParams("7");//费用类型参数
                }
                break;
        }
    }

    /**
     * 获取参数数据的方法
     */
    private void getParams(String pId) {
        // This shows the progress bar that mHandler cancels on SUCCESS or FAIL.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // Every user field comes from the first entry of the logged-in user's data list. A missing
        // user or an empty list throws here, before any request is sent.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("PID", pId);
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        postString("http://api.oaoffice.example/Parameter/GetParameterList/GetParameterList", map, mHandler, Contants.GET_PARAMS);
    }

    /**
     * 按返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The Back key finishes the screen with the same fade-out as tv_back and sets no
            // result.
            case KeyEvent.KEYCODE_BACK: // 按返回键
                this.finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                break;
        }
        return false;
    }
}
