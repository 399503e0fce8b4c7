/*
 * Collects the fields of a new project contract and posts them to the server. The customer is
 * picked in ContractCustomerSelActivity: its name goes into custom_name's text and its id into
 * that view's hint, and addCutomerContract later sends the hint as CustomerID. Dates are set by
 * setTime2 into the three date labels. Saving checks ten required fields, shows the progress
 * overlay and posts the form; mHandler handles the reply tagged 85 and, on returnCode "1", closes
 * the screen with result code 100.
 */
package com.example.oaoffice.work.activity.customerManager.ProjectManagement;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.customerManager.ContractCustomerSelActivity;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增项目
 */
public class AddProjectManagementActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_back;
    LinearLayout ll_startTime, ll_endTime, ll_signTime;
    TextView tv_startTime, tv_endTime, tv_signTime, custom_name;
    /**
     * Among these text inputs, only edt_remark is optional at save time.
     */
    EditText project_name, edt_contractNote, edt_remark,
      edt_projectNo, edt_totalAmount, edt_customerSign, edt_mySign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        // From KitKat on, the status bar is made translucent and tinted blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus (true);
            SystemBarTintManager tintManager = new SystemBarTintManager (this);
            tintManager.setStatusBarTintEnabled (true);
            tintManager.setStatusBarTintResource (R.color.blue);
        }
        setContentView (R.layout.activity_add_project_management);
        MyApp.getInstance ().addActivity (this);
        initView ();
    }

    private void initView() {
        project_name = (EditText) findViewById (R.id.project_name);
        edt_projectNo = (EditText) findViewById (R.id.edt_projectNo);
        edt_totalAmount = (EditText) findViewById (R.id.edt_totalAmount);
        edt_customerSign = (EditText) findViewById (R.id.edt_customerSign);
        edt_mySign = (EditText) findViewById (R.id.edt_mySign);
        edt_contractNote = (EditText) findViewById (R.id.edt_contractNote);
        edt_remark = (EditText) findViewById (R.id.edt_remark);
        custom_name = (TextView) findViewById (R.id.custom_name);
        custom_name.setOnClickListener (this);
        // The date rows, not their labels, take the clicks; each row writes into its matching
        // label.
        ll_startTime = (LinearLayout) findViewById (R.id.ll_startTime);
        ll_startTime.setOnClickListener (this);
        ll_endTime = (LinearLayout) findViewById (R.id.ll_endTime);
        ll_endTime.setOnClickListener (this);
        ll_signTime = (LinearLayout) findViewById (R.id.ll_signTime);
        ll_signTime.setOnClickListener (this);

        tv_startTime = (TextView) findViewById (R.id.tv_startTime);
        tv_endTime = (TextView) findViewById (R.id.tv_endTime);
        tv_signTime = (TextView) findViewById (R.id.tv_signTime);

        tv_back = (TextView) findViewById (R.id.tv_back);
        tv_back.setOnClickListener (this);

        // Only the save button's click is needed, so it is not kept as a field.
        findViewById (R.id.tv_save).setOnClickListener (this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId ()) {
            case R.id.tv_back:
                finish ();
                overridePendingTransition (0, android.R.anim.fade_out);
                break;
            case R.id.tv_save:
                // Checks run top to bottom, and the first empty field stops the save with a toast.
                // Remark is never checked.
                if (TextIsEmpty (project_name)) {
                    ToastUtils.disPlayShort (AddProjectManagementActivity.this, "请输入项目名称");
                    return;
                }
                if (TextIsEmpty (edt_projectNo)) {
                    ToastUtils.disPlayShort (AddProjectManagementActivity.this, "请输入项目编号");
                    return;
                }
                if (TextIsEmpty (custom_name)) {
                    ToastUtils.disPlayShort (AddProjectManagementActivity.this, "请选择客户名称");
                    return;
                }
                if (TextIsEmpty (tv_startTime)) {
                    ToastUtils.disPlayShort (AddProjectManagementActivity.this, "请选择开始日期");
                    return;
                }
                if (TextIsEmpty (tv_endTime)) {
                    ToastUtils.disPlayShort (AddProjectManagementActivity.this, "请选择结束日期");
                    return;
                }
                if (TextIsEmpty (edt_totalAmount)) {
                    ToastUtils.disPlayShort (AddProjectManagementActivity.this, "请输入项目总金额");
                    return;
                }
                if (TextIsEmpty (edt_customerSign)) {
                    ToastUtils.disPlayShort (AddProjectManagementActivity.this, "请输入客户签约人");
                    return;
                }
                if (TextIsEmpty (edt_mySign)) {
                    ToastUtils.disPlayShort (AddProjectManagementActivity.this, "请输入我方签约人");
                    return;
                }
                if (TextIsEmpty (tv_signTime)) {
                    ToastUtils.disPlayShort (AddProjectManagementActivity.this, "请选择签约日期");
                    return;
                }
                if (TextIsEmpty (edt_contractNote)) {
                    ToastUtils.disPlayShort (AddProjectManagementActivity.this, "请输入项目说明");
                    return;
                }
                addCutomerContract ();
                break;
            case R.id.ll_endTime:
                // Each date row passes its own label, so the chosen date lands in the view that
                // both the save check and addCutomerContract read. The title argument is empty.
                setTime2 (tv_endTime, "");
                break;
            case R.id.ll_signTime:
                setTime2 (tv_signTime, "");
                break;
            case R.id.ll_startTime:
                setTime2 (tv_startTime, "");
                break;
            case R.id.custom_name:
                // Request code 201 ties this launch to onActivityResult, where the customer's name
                // and id are read back.
                startActivityForResult (new Intent (this, ContractCustomerSelActivity.class)
                  .putExtra ("from", "客户"), 201);
                overridePendingTransition (0, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * 合同添加
     */

    private void addCutomerContract() {
        showProgressBar ("");
        Map<String, String> params = new HashMap<String, String> ();
        // Session values come from the first entry of the logged-in user's data, so a user record
        // must already be loaded.
        params.put ("CompanyID", MyApp.getInstance ().getUserInfoBean ().getData ().get (0).getCompanyID ());
        params.put ("UserID", MyApp.getInstance ().getUserInfoBean ().getData ().get (0).getUserID ());
        params.put ("token", MyApp.getInstance ().getUserInfoBean ().getData ().get (0).getToken ());
        params.put ("RoleID", MyApp.getInstance ().getUserInfoBean ().getData ().get (0).getRoleID () + "");

        // The customer id is read from the hint, not the text, because onActivityResult stores the
        // id there and shows the name as text. The save check looks only at the text.
        params.put ("CustomerID", custom_name.getHint ().toString ());
        // The typed project number is sent under the ContractID key.
        params.put ("ContractID", edt_projectNo.getText ().toString ());
        params.put ("Title", project_name.getText ().toString ());
        params.put ("BeginDate", tv_startTime.getText ().toString ());
        params.put ("EndDate", tv_endTime.getText ().toString ());
        params.put ("TotalAmount", edt_totalAmount.getText ().toString ());
        params.put ("CustomerSign", edt_customerSign.getText ().toString ());
        params.put ("MySign", edt_mySign.getText ().toString ());
        params.put ("SignDate", tv_signTime.getText ().toString ());
        params.put ("Instructions", edt_contractNote.getText ().toString ());
        params.put ("Remark", edt_remark.getText ().toString ());
        // 日志中不输出 token
        Map<String, String> logParams = new HashMap<String, String> (params);
        logParams.remove ("token");
        LogUtil.logWrite ("CUSTOMER_CONTRACT_ADD", logParams.toString ());
        String action = "http://api.office-portal.example/Customer/ContractADD";
        // mHandler matches msg.arg1 against tag 85 to handle this reply.
        postString (action, params, mHandler, 85);
    }

    private boolean TextIsEmpty(TextView tv) {
        // Only an exact empty string fails; text made of whitespace counts as filled.
        return tv.getText ().toString ().equals ("");
    }

    private Handler mHandler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            // The overlay is cleared for every reply, before the reply is looked at.
            cancleProgressBar ();
            String result = null;
            if (msg.what == SUCCESS || msg.what == FAIL) { // FAIL: a reply that is not JSON, which ends in the catch
                result = (String) msg.obj;
                switch (msg.arg1) {

                    case 85:
                        LogUtil.logWrite ("zyr~~", result);
                        try {
                            Gson gson = new Gson ();
                            BaseEntity bean = gson.fromJson (result, BaseEntity.class);
                            // Success means returnCode "1". Any other code shows the server's msg
                            // and leaves the form open, and a reply Gson cannot parse ends in the
                            // catch with a save-failed toast.
                            if (bean.getReturnCode ().equals ("1")) {
                                // The caller gets the custom result code 100, not RESULT_OK, so it
                                // must check for 100.
                                setResult (100);
                                finish ();
                                overridePendingTransition (0, android.R.anim.fade_out);
                            } else {
                                ToastUtils.disPlayShortCenter (AddProjectManagementActivity.this, bean.getMsg ());
                            }
                        } catch (Exception e) {
                            e.printStackTrace ();
                            ToastUtils.disPlayShortCenter (AddProjectManagementActivity.this, "保存失败");
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled pick leaves the current customer as it
        // is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    if (data != null) {
                        // The name is replaced only when present, but the hint is overwritten with
                        // customerId either way. A result without a name still changes the id that
                        // will be sent.
                        if (data.getStringExtra ("name") != null) {
                            custom_name.setText (data.getStringExtra ("name"));
                        }
                        custom_name.setHint (data.getStringExtra ("customerId"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
