/*
 * Shows one customer contact passed in the "contact" extra and lets the user change single fields
 * or delete the contact through server requests. Tapping a field opens an input dialog for a
 * result. onActivityResult stores the returned text in content, remembers the target label in
 * pendingView and posts a one-column update. mHandler parses the reply and writes content into
 * that label only after the server confirms. Deletion runs only after a confirmation dialog
 * returns RESULT_OK under request code 305.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.example.oaoffice.work.activity.InputCustomerDialogActivity;
import com.example.oaoffice.work.activity.TishiDialogActivity;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.ContactListBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Each request goes out through BaseActivity.postString with mHandler, so every network reply
 * comes back on the handler and not in the calling method.
 */
public class EditContactActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_title,tv_name,tv_department,tv_position,tv_phone,tv_email,tv_remark,tv_back,tv_delete;
    /**
     * Deserialized from the intent in onCreate; it supplies the ids for every request and the
     * initial text of each field.
     */
    private ContactListBean.Data contact;
    private BaseEntity baseEntity;
    private Context context = EditContactActivity.this;
    private LinearLayout ll_parent;
    /**
     * Sent as CustomerID with every update and delete request.
     */
    private String customerId;
    /**
     * String form of the contact's numeric ID, built by concatenating with "" in onCreate.
     */
    private String id;
    /**
     * The label that waits for a server-confirmed edit. onActivityResult sets it before posting,
     * and the SUCCESS branch writes content into it. It stays null until the first edit result,
     * and a delete never sets it.
     */
    private TextView pendingView;
    /**
     * msg.what tells failure from success, and msg.arg1 matches the Contants tag given to
     * postString, so one handler serves both request kinds.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed request only hides the progress bar, so the field keeps its old text
                // and no message is shown.
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();//取消进度条
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.GET_CUSTOMER_CONTACT_DEL:
                            //删除联系人
                            LogUtil.logWrite("dev~~", result);
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                // The reply's return code "1" means success; "-7" and any other
                                // code get their own branches below.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    ToastUtils.disPlayShortCenter(context, "删除成功");
                                    // Reports RESULT_OK to the starting activity before closing,
                                    // as tv_back also does.
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);

                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    //发送重新登录广播
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "删除失败");
                            }
                            break;
                        case Contants.GET_CUSTOMER_CONTACT_UPD_COLUMN:
                            //修改联系人信息
                            LogUtil.logWrite("dev~~", result);
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                // The label is updated only here, so a rejected or failed update
                                // leaves the old value on screen.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    ToastUtils.disPlayShortCenter(context, "修改成功");
                                    if (pendingView != null) {
                                        // content is the shared field filled in onActivityResult.
                                        // Example: the phone dialog returns "123", the server
                                        // answers "1", and tv_phone now shows "123".
                                        pendingView.setText(content);
                                    }
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    //发送重新登录广播
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "修改失败");
                            }
                            break;
                        default:
                            break;
                    }
            }
        }
    };
    /**
     * Holds the contact's name; it fills both the header ("编辑" + name) and tv_name.
     */
    private String title = "";
    /**
     * The latest text returned by an input dialog. It waits here until the update reply arrives.
     */
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            this.setTranslucentStatus(true);
            //创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            //激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            //设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_edit_contact);
        // The "contact" extra is read before initViews, and the three fields below are taken from
        // it.
        contact = (ContactListBean.Data) getIntent().getSerializableExtra("contact");
        customerId = contact.getCustomerID();
        id = contact.getID() + "";
        title = contact.getContact();
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        if (contact!=null){
            tv_title.setText("编辑"+title);
            tv_name.setText(title);
            // Null or empty values show "未设置"; the remark alone falls back to "无".
            tv_department.setText(TextUtils.isEmpty(contact.getDeptName())?"未设置":contact.getDeptName());
            tv_position.setText(TextUtils.isEmpty(contact.getPositionName())?"未设置":contact.getPositionName());
            tv_phone.setText(TextUtils.isEmpty(contact.getPhone())?"未设置":contact.getPhone());
            tv_email.setText(TextUtils.isEmpty(contact.getEmail())?"未设置":contact.getEmail());
            tv_remark.setText(TextUtils.isEmpty(contact.getRemark())?"无":contact.getRemark());
        }
        // tv_name gets no listener, so the name cannot be edited from this screen.
        tv_back.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
        tv_department.setOnClickListener(this);
        tv_position.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_email.setOnClickListener(this);
        tv_remark.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each editable field opens InputCustomerDialogActivity with its own "from" value and
        // request code (300 department through 304 remark). Delete opens TishiDialogActivity under
        // 305.
        switch (v.getId()){
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.tv_delete:
                Intent intent0 = new Intent(EditContactActivity.this,TishiDialogActivity.class);
                startActivityForResult(intent0,305);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_back:
                // Sets RESULT_OK before finishing, while the hardware back key in onKeyDown
                // finishes without setting a result.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_department:
                Intent intent1 = new Intent(EditContactActivity.this,InputCustomerDialogActivity.class).putExtra("from","department");
                startActivityForResult(intent1,300);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_position:
                Intent intent2 = new Intent(EditContactActivity.this,InputCustomerDialogActivity.class).putExtra("from","position");
                startActivityForResult(intent2,301);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_phone:
                Intent intent3 = new Intent(EditContactActivity.this,InputCustomerDialogActivity.class).putExtra("from","phone");
                startActivityForResult(intent3,302);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_email:
                Intent intent4 = new Intent(EditContactActivity.this,InputCustomerDialogActivity.class).putExtra("from","email");
                startActivityForResult(intent4,303);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_remark:
                Intent intent5 = new Intent(EditContactActivity.this,InputCustomerDialogActivity.class).putExtra("from","remark");
                startActivityForResult(intent5,304);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // content is read from any returned intent, even a cancelled one, but the switch below
        // uses it only when the result is RESULT_OK.
        if (data != null) {
            content = data.getStringExtra("content");
        }
        if (resultCode == RESULT_OK) { // RESULT_OK为返回的结果代码 -1
            // Each code picks both the label to refresh and the server column name. Example: 303
            // targets tv_email with ColName "Email".
            switch (requestCode) { // 这个requestCode是前面启动其它Activity时指定的启动标识，而RESULT_OK则由其它Activity提供
                case 300:
                    pendingView = tv_department;
                    upCustomerContactInfo(customerId,id,"DeptName",content);
                    break;
                case 301:
                    pendingView = tv_position;
                    upCustomerContactInfo(customerId,id,"PositionName",content);
                    break;
                case 302:
                    pendingView = tv_phone;
                    upCustomerContactInfo(customerId,id,"Phone",content);
                    break;
                case 303:
                    pendingView = tv_email;
                    upCustomerContactInfo(customerId,id,"Email",content);
                    break;
                case 304:
                    pendingView = tv_remark;
                    upCustomerContactInfo(customerId,id,"Remark",content);
                    break;
                // Request 305 carries no content; RESULT_OK from the prompt is the only trigger
                // for deletion.
                case 305:
                    deleteCustomerContact(customerId,id);
                    break;
            }
        }
    }

    /**
     * Changes one column per request. ColName gives the server field and ColValue the new text.
     * The credentials come from the first entry of the stored user info.
     */
    private void upCustomerContactInfo(String customerId,String id,String col,String value) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("CustomerID", customerId);
        map.put("ID", id);
        map.put("ColName", col);
        map.put("ColValue", value);
        // The reply returns to mHandler tagged GET_CUSTOMER_CONTACT_UPD_COLUMN.
        postString("http://api.crm-backend.example/Customer/ContactUpdColumn", map, mHandler, Contants.GET_CUSTOMER_CONTACT_UPD_COLUMN);
    }
    /**
     * Sends the same credential set plus the customer and contact ids. The reply is handled under
     * GET_CUSTOMER_CONTACT_DEL.
     */
    private void deleteCustomerContact(String customerId ,String id){
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("CustomerID", customerId);
        map.put("ID", id);
        postString("http://api.crm-backend.example/Customer/ContactDel", map, mHandler, Contants.GET_CUSTOMER_CONTACT_DEL);
    }
    /**
     * Back closes the screen with a fade and sets no result code.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否按返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0,android.R.anim.fade_out);
        }
        return false;
    }
}
