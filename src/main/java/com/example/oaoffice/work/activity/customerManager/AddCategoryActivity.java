/*
 * Collects a category name and submits it as a new category under the parent id passed in the
 * launching intent's "pid" extra. Save checks the name, builds a form map from the logged-in
 * user's first data entry plus the parent id, logs it without the token, and posts it. The reply
 * comes back through mHandler, keyed by Contants.PRODUCT_CATEGORY_ADD. Return code "1" closes the
 * screen with RESULT_OK, "-7" broadcasts "reLogin" and closes it, and any other code shows the
 * server's message.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加类别
 */
public class AddCategoryActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    private LinearLayout ll_parent;
    private TextView tv_back;
    private EditText edt_categoryName;
    private TextView tv_save;


    private BaseEntity baseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_add_category_work);
        // If the extra is absent, getStringExtra returns null, and that null replaces the field's
        // "0" default before it is sent as PID.
        pid = getIntent().getStringExtra("pid");

        initViews();

        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_back = (TextView) findViewById(R.id.tv_back);
        edt_categoryName = (EditText) findViewById(R.id.edt_categoryName);
        tv_save = (TextView) findViewById(R.id.tv_save);


        // Tapping the background container hides the soft keyboard through closeInput, so the user
        // can dismiss it without leaving the screen.
        ll_parent.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;

            case R.id.ll_parent:
                closeInput();
                break;

            case R.id.tv_save:
                // Only an exactly empty string is rejected here; a name made of spaces passes
                // through unchanged.
                if (edt_categoryName.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请填写类别名称");
                    return;
                }
                // The remark is always sent as an empty string, because this screen has no field
                // for it.
                addCategory(pid, "", edt_categoryName.getText().toString());
                break;

        }
    }

    private void addCategory(String parentId, String remark, String categoryName) {
        // Both the SUCCESS and FAIL branches of mHandler dismiss this progress indicator.
        showProgressBar("");
        Map<String, String> map = new HashMap<String, String>();
        // Every user field is read from index 0 of the stored user data list, so that list must
        // hold at least one entry by the time save is tapped.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // RoleID is turned into a string by concatenation, so the map can hold it alongside the
        // other values.
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("PID", parentId);
        map.put("Remark", remark);
        map.put("CategoryName", categoryName);
        // log the request without the session token
        Map<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~", logMap.toString());
        // The handler matches the reply by msg.what being SUCCESS or FAIL and msg.arg1 equal to
        // this constant; any other arg1 is ignored.
        postString("http://api.office-server.example/Customer/ProductCategoryADD", map, mHandler, Contants.PRODUCT_CATEGORY_ADD);
    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread and can safely finish the activity or show a toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String json = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.PRODUCT_CATEGORY_ADD:
                            LogUtil.logWrite("zyr~~", json);
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(json, BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("1")) {
                                    // RESULT_OK tells the caller that a category was actually
                                    // added.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    // For "-7", the method returns right after the broadcast, so
                                    // no toast is shown.
                                    if (baseEntity.getReturnCode().equals("-7")) {
                                        Intent broadCastIntent = new Intent();
                                        broadCastIntent.setAction("reLogin");
                                        sendBroadcast(broadCastIntent);
                                        finish();
                                        overridePendingTransition(0, android.R.anim.fade_out);
                                        return;
                                    }
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    break;
                default:
                    break;

            }
        }
    };

    private String pid = "0";


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                break;
        }
        // Returning false leaves every key event unconsumed, including back, even though finish
        // has already been called for it.
        return false;
    }


}
