/*
 * Edits an existing customer contract passed in the "DetailBean" extra and saves the whole record
 * to the server in one request. onCreate fills the form from the contract, and date fields open a
 * time chooser through setTime. Save checks the required fields in a fixed order before posting.
 * mHandler closes the screen with RESULT_OK when the server answers "1" and otherwise shows the
 * server message.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.content.Context;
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
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.ContractDetailBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike contact editing, the form is sent whole, not one column at a time.
 */
public class EditContractActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_back,tv_proStartTime,tv_proendTime,tv_signTime,tv_ProNumber,tv_ProPeopleName;
    private EditText tv_totalmoney,edt_title,edt_customerSign,edt_mySign,edt_contractNote,edt_remark;
    private TextView tv_save;
    /**
     * Stays null when the intent has no "DetailBean" extra; the form then starts empty.
     */
    private ContractDetailBean.DataBean contract;
    private BaseEntity baseEntity;
    private Context context = EditContractActivity.this;
    private LinearLayout ll_parent;
    /**
     * Handles only the CUSTOMER_CONTRACT_UPDATE tag. A FAIL message just hides the progress bar,
     * so the form stays open with the user's input intact.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();//取消进度条
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.CUSTOMER_CONTRACT_UPDATE:
                            //更新合同信息
                            LogUtil.logWrite("dev~~", result);
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                // Success closes silently with RESULT_OK. Every other return code,
                                // "-7" included, only shows the server's message.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "保存失败，请稍后重试");
                            }
                            break;
                    }
            }
        }
    };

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
        setContentView(R.layout.activity_edit_contract);
        // Checking hasExtra first keeps a missing extra from being read as the contract.
        if (getIntent().hasExtra("DetailBean")){
            contract = (ContractDetailBean.DataBean) getIntent().getSerializableExtra("DetailBean");
        }
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_signTime = (TextView) findViewById(R.id.tv_signTime);
        edt_title = (EditText) findViewById(R.id.edt_title);
        tv_ProNumber = (TextView) findViewById(R.id.tv_ProNumber);
        tv_ProPeopleName = (TextView) findViewById(R.id.tv_ProPeopleName);
        tv_totalmoney = (EditText) findViewById(R.id.tv_totalmoney);
        edt_customerSign = (EditText) findViewById(R.id.edt_customerSign);
        edt_mySign = (EditText) findViewById(R.id.edt_mySign);
        edt_contractNote = (EditText) findViewById(R.id.edt_contractNote);
        edt_remark = (EditText) findViewById(R.id.edt_remark);
        // The layout ids are tv_startTime and tv_endTime, and onClick matches on those ids, not on
        // the field names.
        tv_proStartTime = (TextView) findViewById(R.id.tv_startTime);
        tv_proStartTime.setOnClickListener(this);
        tv_proendTime = (TextView) findViewById(R.id.tv_endTime);
        tv_proendTime.setOnClickListener(this);
        if (contract!=null){
            edt_title.setText(contract.getTitle());
            tv_ProNumber.setText(contract.getContractID());
            tv_ProPeopleName.setText(contract.getCustomerName());
            // The director is set as a hint, so it shows only while the name text is empty.
            tv_ProPeopleName.setHint(contract.getCustomerDirector());
            tv_proStartTime.setText(contract.getBeginDate());
            tv_proendTime.setText(contract.getEndDate());
            // The total amount goes into an EditText as text, and it goes back to the server as
            // text too.
            tv_totalmoney.setText(contract.getTotalAmount());
            edt_customerSign.setText(contract.getCustomerSign());
            edt_mySign.setText(contract.getMySign());
            tv_signTime.setText(contract.getSignDate());
            edt_contractNote.setText(contract.getInstructions());
            edt_remark.setText(contract.getRemark());
        }
        ll_parent.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_ProPeopleName.setOnClickListener(this);
        tv_signTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three date fields hand their own view to setTime with an empty second argument.
        // tv_ProPeopleName has a listener but no case here, so tapping it does nothing.
        switch (v.getId()){
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_startTime:
                setTime(tv_proStartTime, "");
                break;
            case R.id.tv_signTime:
                setTime(tv_signTime, "");
                break;
            case R.id.tv_endTime:
                setTime(tv_proendTime, "");
                break;
            // Checks run in form order, and the first empty field stops the save with its own
            // message. The test is an exact match with "", so a field holding only spaces passes.
            // Remark is the only editable text that may stay empty.
            case R.id.tv_save:
                if (edt_title.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请输入项目名称");
                    return;
                }
                if (tv_ProNumber.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请输入项目编号");
                    return;
                }
                if (tv_proStartTime.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请选择项目开始时间");
                    return;
                }
                if (tv_proendTime.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请选择项目结束时间");
                    return;
                }
                if (tv_totalmoney.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请输入项目总金额");
                    return;
                }
                if (edt_customerSign.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请输入客户签约人");
                    return;
                }
                if (edt_mySign.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请输入我方签约人");
                    return;
                }
                if (tv_signTime.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请选择项目签约时间");
                    return;
                }
                if (edt_contractNote.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(context,"请输入项目说明");
                    return;
                }
                updateContract();
                break;
        }
    }

    /**
     * Builds the full update request from the form's current text. ContractID comes from the
     * loaded contract, not from tv_ProNumber, and the customer name is not sent.
     */
    private void updateContract() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        // contract must be non-null here, so saving relies on the "DetailBean" extra having been
        // present.
        map.put("ContractID", contract.getContractID());
        map.put("Title", edt_title.getText().toString());
        map.put("BeginDate", tv_proStartTime.getText().toString());
        map.put("EndDate", tv_proendTime.getText().toString());
        map.put("CustomerSign", edt_customerSign.getText().toString());
        map.put("MySign", edt_mySign.getText().toString());
        map.put("SignDate", tv_signTime.getText().toString());
        map.put("Instructions", edt_contractNote.getText().toString());
        map.put("Remark", edt_remark.getText().toString());
        map.put("TotalAmount", tv_totalmoney.getText().toString());
        // The reply returns to mHandler tagged CUSTOMER_CONTRACT_UPDATE, which decides whether the
        // screen closes.
        postString("http://api.crm-backend.example/Customer/ContractUpd", map, mHandler, Contants.CUSTOMER_CONTRACT_UPDATE);
    }
}
