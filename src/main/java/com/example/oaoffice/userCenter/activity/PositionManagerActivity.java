/*
 * Lists the company's positions and lets the user add a position or open one for editing, and
 * tells its caller whether anything changed. onCreate and the reload button both call
 * getPositionList, which posts the stored token, company ID and user ID. mHandler fills the list
 * on code "1", shows the no-data panel on "-3", broadcasts "reLogin" and closes on "-7", and
 * otherwise shows the server's message. Adding starts AddPositionActivity with request 100;
 * tapping a row starts PositionManagerEditActivity with that row's item and request 101. When
 * either returns RESULT_OK, the list reloads and isChange is set, and the back button or back key
 * then passes RESULT_OK on to the caller.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.adapter.PostionListAdapter;
import com.example.oaoffice.userCenter.bean.PositonListBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 职位管理页面
 */

public class PositionManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back,tv_reLoad;
    private ImageView iv_add;
    private ListView lsv_position;
    private LinearLayout ll_nodata;
    private PostionListAdapter postionListAdapter;
    private PositonListBean positonListBean;
    /**
     * Becomes true after any child screen returns RESULT_OK and stays true until this screen
     * closes. It is read only when leaving the screen.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_position_manager);
        initViews();
        getPositionList();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        lsv_position = (ListView) findViewById(R.id.lsv_position);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);

        tv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // setResult must run before finish() for the caller to receive RESULT_OK; if
                // nothing changed, the caller gets RESULT_CANCELED.
                if (isChange) {
                    // 当执行增删改操作时返回上级界面刷新列表
                    setResult(RESULT_OK);
                }
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                // Runs the same query again, which lets the user retry after a failed or empty
                // load.
                getPositionList();
                break;
            case R.id.iv_add:
                // Request code 100 is matched in onActivityResult to reload the list once a
                // position has been added.
                startActivityForResult(new Intent(this, AddPositionActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, if the edit screen returns RESULT_OK for request 101, the list reloads and
        // isChange becomes true. If it returns RESULT_CANCELED, nothing happens.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                case 101:
                    // 执行了添加职位、修改职位、删除职位操作后的刷新列表操作
                    getPositionList();
                    break;

                default:
                    break;
            }
            // isChange is set outside the switch, so any RESULT_OK reply sets it, including one
            // with an unmatched request code.
            isChange = true;
        }
    }

    /**
     * 查询职位
     */
    private void getPositionList() {
        // The handler's FAIL and SUCCESS branches both dismiss this progress bar.
        showProgressBar("");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        postString("http://api.office-app.example/Company/GetPositionList", map, mHandler, Contants.POSITIN_LIST);
    }

    /**
     * A FAIL reply only hides the progress bar and leaves the current list as it is. A SUCCESS
     * reply is routed by the request tag in msg.arg1.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL:// 请求网络失败
                    cancleProgressBar();
                    break;
                case SUCCESS:// 可以回调到UI
                    cancleProgressBar();

                    String json = (String) msg.obj;

                    Gson gson = new Gson();

                    switch (msg.arg1) {
                        case Contants.POSITIN_LIST:
                            LogUtil.logWrite("zyr~~", json);
                            try {
                                // This field is replaced on every successful parse. The row click
                                // listener reads from it, so a tap after a reload uses the latest
                                // list.
                                positonListBean = gson.fromJson(json, PositonListBean.class);
                                if (positonListBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    // A new adapter is built for every successful reply instead of
                                    // updating the old one.
                                    postionListAdapter = new PostionListAdapter(PositionManagerActivity.this, positonListBean.getData());
                                    lsv_position.setAdapter(postionListAdapter);
                                    lsv_position.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // The tapped position indexes the same data list that
                                            // was given to the adapter. Request 101 routes the
                                            // edit result back to onActivityResult.
                                            startActivityForResult(new Intent(PositionManagerActivity.this, PositionManagerEditActivity.class).putExtra("position", (Serializable) positonListBean.getData().get(position)), 101);
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                        }
                                    });

                                } else if (positonListBean.getReturnCode().equals("-3")) {
                                    // Code "-3" is treated as an empty list. The no-data panel is
                                    // shown, and the adapter is removed so that rows from an
                                    // earlier load disappear.
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    lsv_position.setAdapter(null);
                                } else if (positonListBean.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(PositionManagerActivity.this, positonListBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // The back key mirrors the back button: it reports RESULT_OK only when isChange is
            // set. The method returns false for every key.
            if (isChange) {
                // 当执行增删改操作时返回上级界面刷新列表
                setResult(RESULT_OK);
            }
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
            return false;
        } else {
            return false;
        }
    }
}
