/*
 * Edits an existing contract that arrives in the "contract" intent extra. The form is prefilled
 * from it, and the three date fields are set through a date picker. Save checks the required
 * fields in order, then posts the form together with the signed-in user's company, user, token and
 * role. The reply comes back through mHandler, tagged with CUSTOMER_CONTRACT_UPDATE. Return code
 * "1" closes with RESULT_OK so the caller can react, "-7" broadcasts "reLogin" and closes, and any
 * other code shows the server's message.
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
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.ContractListBean;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:编辑合同
 */

public class EditCustomerContractActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Kept as a field so the handler's anonymous class can pass it to the toast helper.
     */
    private Context context = this;
    private TextView tv_save,tv_back,tv_startTime,tv_endTime,tv_signTime;
    private TextView tv_ProPeopleName,tv_ProNumber;
    private LinearLayout ll_parent;
    private EditText edt_title,edt_customerSign,edt_mySign,edt_contractNote,edt_remark;
    /**
     * Although named like a text view, the total amount is an EditText. updateCustomerContract
     * reads it directly instead of receiving it as a parameter.
     */
    private EditText tv_totalmoney;
    /**
     * Holds the most recently parsed update reply.
     */
    private BaseEntity baseEntity;
    /**
     * The record being edited. Its CustomerID and ContractID are sent back unchanged on save.
     */
    private ContractListBean.DataBean contract;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The blue status-bar tint is set up only from API 19 (KitKat) upward; older devices keep
        // the default bar.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }

        setContentView(R.layout.activity_edit_contract);

        // Read before initViews, because initViews fills the form from this object.
        contract = (ContractListBean.DataBean)getIntent().getSerializableExtra("contract");
        initViews();
        // Registers this activity with the application singleton's activity list.
        MyApp.getInstance().addActivity(this);
    }

    private void initViews(){
        ll_parent = ((LinearLayout) findViewById(R.id.ll_parent));
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        tv_signTime = (TextView) findViewById(R.id.tv_signTime);
        tv_ProPeopleName = (TextView) findViewById(R.id.tv_ProPeopleName);
        tv_ProNumber = (TextView) findViewById(R.id.tv_ProNumber);
        edt_title = ((EditText) findViewById(R.id.edt_title));
        edt_customerSign = ((EditText) findViewById(R.id.edt_customerSign));
        edt_mySign = ((EditText) findViewById(R.id.edt_mySign));
        edt_contractNote = ((EditText) findViewById(R.id.edt_contractNote));
        edt_remark = ((EditText) findViewById(R.id.edt_remark));
        tv_totalmoney = ((EditText) findViewById(R.id.tv_totalmoney));
        // The form is prefilled only when a contract was passed. The contract number and customer
        // name go into plain text views, so they are shown but not edited. The total amount has ""
        // appended to turn it into a string whatever its numeric type.
        if(contract!=null){
            edt_title.setText(contract.getTitle());
            tv_ProNumber.setText(contract.getContractID());
            tv_ProPeopleName.setText(contract.getCustomerName());
            tv_totalmoney.setText(contract.getTotalAmount()+"");
            tv_startTime.setText(contract.getBeginDate());
            tv_endTime.setText(contract.getEndDate());
            tv_signTime.setText(contract.getSignDate());
            edt_customerSign.setText(contract.getCustomerSign().equals("")?"":contract.getCustomerSign());
            edt_mySign.setText(contract.getMySign().equals("")?"":contract.getMySign());
            edt_contractNote.setText(contract.getInstructions());
            edt_remark.setText(contract.getRemark().equals("")?"":contract.getRemark());
        }
        // Tapping the background layout hides the soft keyboard.
        ll_parent.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        tv_signTime.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.tv_back:
                finish();
                // Every close path in this class uses no enter animation and a fade-out exit.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_startTime:
                // The index 0, 1 or 2 tells setDate which of the start, end or signing text views
                // receives the picked date.
                setDate(0);
                break;
            case R.id.tv_endTime:
                setDate(1);
                break;
            case R.id.tv_signTime:
                setDate(2);
                break;
            case R.id.tv_save:
                // Checks run in a fixed order and stop at the first empty field, so only one toast
                // shows: title, start date, end date, amount, signing date, then note. The
                // customer signer, own signer and remark fields may be left empty.
                if(edt_title.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请输入项目名称");
                }else if(tv_startTime.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请输选择项目开始时间");
                }else if(tv_endTime.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请输选择项目结束时间");
                }else if(tv_totalmoney.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请输输入项目总金额");
                }else if(tv_signTime.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请输选择项目签约时间");
                }else if(edt_contractNote.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请输入项目说明");
                }else{
                    // The customer ID comes from the original contract rather than from the form.
                    updateCustomerContract(contract.getCustomerID(),edt_title.getText().toString(),tv_startTime.getText().toString(),
                            tv_endTime.getText().toString(),edt_customerSign.getText().toString(),edt_mySign.getText().toString(),
                            tv_signTime.getText().toString(),edt_contractNote.getText().toString(),edt_remark.getText().toString());
                }
                break;
        }
    }

    /**
     * Opens a picker on today's date, with selectable years from ten before to ten after the
     * current year. Calendar.MONTH is zero-based, so March comes back as 2 and is passed to the
     * picker as 3.
     */
    private void setDate(final int num){
        DatePicker picker = new DatePicker(this);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        picker.setRange(year-10,year+10);
        picker.setSelectedItem(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // num is captured when the picker opens, so each picker writes only to the field
                // that opened it. The year, month and day strings are joined with hyphens.
                switch(num){
                    case 0:
                        tv_startTime.setText(year+"-"+month+"-"+day);
                        break;
                    case 1:
                        tv_endTime.setText(year+"-"+month+"-"+day);
                        break;
                    case 2:
                        tv_signTime.setText(year+"-"+month+"-"+day);
                        break;
                }
            }
        });
        picker.show();
    }

    private void updateCustomerContract(String customerId,String title,String beginDate,String endDate,String customerSign,
                                    String mySign,String signDate,String instructions,String remark){
        // The progress indicator stays until mHandler receives SUCCESS or FAIL.
        showProgressBar("");
        Map map = new HashMap();
        // Session values come from the first entry of the user info data list. RoleID has ""
        // appended to make it a string like the other values.
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID",MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        map.put("CustomerID",customerId);
        map.put("ContractID",contract.getContractID());
        map.put("TotalAmount",tv_totalmoney.getText().toString());
        map.put("Title",title);
        map.put("BeginDate",beginDate);
        map.put("EndDate",endDate);
        map.put("CustomerSign",customerSign);
        map.put("MySign",mySign);
        map.put("SignDate",signDate);
        map.put("Instructions",instructions);
        map.put("Remark",remark);
        // postString hands the reply to mHandler, which uses msg.arg1 to match it to this
        // constant.
        postString("http://api.company.example/Customer/ContractUpd",map,mHandler,Contants.CUSTOMER_CONTRACT_UPDATE);
    }

    /**
     * Created during field initialization, so it binds to the looper of the thread that builds the
     * activity. Its UI calls therefore run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both SUCCESS and FAIL dismiss the progress indicator before anything else
                // happens.
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.CUSTOMER_CONTRACT_UPDATE:
                            LogUtil.logWrite("dev~~",result);
                            try {
                                Gson gson = new Gson();
                                // If parsing fails or the reply has no return code, the exception
                                // lands in the catch block, which shows a retry toast.
                                baseEntity = gson.fromJson(result,BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else if(baseEntity.getReturnCode().equals("-7")) {
                                    // A "reLogin" broadcast is sent for any registered receiver,
                                    // and this screen closes without setting a result.
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                }else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "保存失败，请重试");
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // A failed request only hides the progress indicator; no message is shown and the
                // form stays as it is.
                case FAIL:
                    cancleProgressBar();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes with the same fade as the back button. The method returns
        // false for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
