/*
 * Shows a form for adding one contact person to an existing customer and posts it to the
 * contact-add endpoint. The customer's id arrives in the "customerId" intent extra. Only a name is
 * required to save. When the reply comes back, the handler closes the screen with RESULT_OK on
 * return code "1", broadcasts reLogin and closes on "-7", and otherwise keeps the form open with
 * the server's message.
 */
package com.example.oaoffice.work.activity.customerManager;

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
 * 新建客户联系人
 */
public class AddCustomerContactActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    private LinearLayout ll_parent;
    private TextView tv_back;
    private TextView tv_save;
    private EditText edt_name;
    private EditText edt_department;
    private EditText edt_position;
    private EditText edt_phone;
    private EditText edt_email;
    private EditText edt_remark;
    private BaseEntity baseEntity;


    /**
     * Dismisses the progress bar on both SUCCESS and FAIL, then dispatches on msg.arg1; only
     * GET_CUSTOMER_CONTACT_ADD, the constant passed to postString below, is handled.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            int what = msg.what;
            switch (what) {

                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    int flag = msg.arg1;
                    switch (flag) {

                        case Contants.GET_CUSTOMER_CONTACT_ADD://添加客户联系人
                            LogUtil.logWrite("zyr~~", result);
                            try {
                                Gson gson = new Gson();
                                // Malformed JSON or a missing return code throws inside this try
                                // and ends in the generic save-failed toast.
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("1")) {
                                    // RESULT_OK tells the calling screen that a contact was added.
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "保存失败，请重试");
                            }
                            break;
                    }
                    break;
            }

        }
    };
    /**
     * Id of the customer the contact belongs to. onCreate replaces the empty default with the
     * intent extra, which is null if that extra is absent.
     */
    private String customerId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_add_contact);
        // Read before initViews, so it is in place before any save can be clicked.
        customerId = getIntent().getStringExtra("customerId");
        initViews();
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_back = (TextView) findViewById(R.id.tv_back);

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_department = (EditText) findViewById(R.id.edt_department);
        edt_position = (EditText) findViewById(R.id.edt_position);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_remark = (EditText) findViewById(R.id.edt_remark);


        // Tapping the blank layout area hides the keyboard through closeInput.
        ll_parent.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_save:
                // Only the name is required; every other field is sent as typed, empty strings
                // included.
                if (edt_name.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请输入客户名称");
                    return;
                }

                // Fax is always sent as an empty string because the form has no fax field. All
                // arguments are strings, so their order must match addCutomerContact's parameters.
                addCutomerContact(customerId, edt_name.getText().toString()
                        , edt_department.getText().toString()
                        , edt_position.getText().toString()
                        , edt_phone.getText().toString()
                        , ""
                        , edt_email.getText().toString()
                        , edt_remark.getText().toString());
                break;
        }
    }

    //新增客户联系人
    private void addCutomerContact(String CustomerID, String Contact, String DeptName, String PositionName, String Phone, String Fax, String Email, String Remark) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // Company, user, token and role come from the first entry of the logged-in user's stored
        // info; RoleID becomes a string by concatenation.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        map.put("CustomerID", CustomerID);
        map.put("Contact", Contact);
        map.put("DeptName", DeptName);
        map.put("PositionName", PositionName);
        map.put("Phone", Phone);
        map.put("Fax", Fax);
        map.put("Email", Email);
        map.put("Remark", Remark);

        // 日志中不输出token
        Map<String, String> logMap = new HashMap<>(map);
        // The logged copy omits the token, while the request itself still sends it.
        logMap.remove("token");
        LogUtil.logWrite("zyr~~", logMap.toString());
        postString("http://api.office-server.example/Customer/ContactAdd", map, mHandler, Contants.GET_CUSTOMER_CONTACT_ADD);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes the screen with the same fade-out as the on-screen back
        // button, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
