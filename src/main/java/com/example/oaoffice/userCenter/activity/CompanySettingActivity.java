/*
 * Shows a company's settings screen: on creation it posts a request for the company record, and
 * when the reply reaches mHandler it fills in the name, logo, registration number and date, the
 * staff, department and position counts, and two on/off switches. Tapping a switch posts a
 * one-column update that carries the opposite of that switch's current flag. The field from
 * records which switch was tapped, so the reply handler knows which icon and flag to flip. The
 * rows for company info, employees, departments and positions open screens for a result, and any
 * RESULT_OK return reloads the whole record.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.bean.CompanyInfoBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 公司设置界面
 */

public class CompanySettingActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_back;
    private TextView tv_more;
    private TextView tv_company_name;
    private CircleImageView iv_companyImg;
    private LinearLayout ll_companyInfo;
    private TextView tv_register_num;
    private TextView tv_register_time;
    private LinearLayout ll_employee;
    private LinearLayout ll_department;
    private LinearLayout ll_position;
    private LinearLayout ll_code;
    private TextView tv_employees_size;
    private TextView tv_department_size;
    private TextView tv_position_size;
    private ImageView iv_allow1;
    private ImageView iv_allow2;
    /**
     * Set from every fetch reply that parses, even one whose returnCode is not "1". It stays null
     * until a reply parses, which is what the company-info row checks before opening its detail
     * screen.
     */
    private CompanyInfoBean companyInfoBean;
    /**
     * Handles both network replies. msg.what tells success from failure, and msg.arg1 is compared
     * against the same request codes passed to postString, so this one handler dispatches both
     * fetch and update results.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCCESS:
                    // The progress bar is dismissed before parsing, so the spinner shown by
                    // getCompanyInfo or updateCompany goes away whether or not the reply can be
                    // read.
                    cancleProgressBar();
                    String json = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1){
                        case Contants.GET_COMPANY_INFO://获取公司信息
                            // A reply that fails to parse, or a null field read in setData, throws
                            // into the catch, which shows a generic failure toast. A readable
                            // reply with a returnCode other than "1" shows the server's own msg
                            // instead.
                            try {
                                companyInfoBean = gson.fromJson(json,CompanyInfoBean.class);
                                if(companyInfoBean.getReturnCode().equals("1")){
                                    setData();
                                }else {
                                    ToastUtils.disPlayShortCenter(CompanySettingActivity.this,companyInfoBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(CompanySettingActivity.this,"未获取到公司信息");
                            }
                            break;
                        case Contants.UPDATE_COMPANY://修改公司信息
                            LogUtil.logWrite("zyr~~",json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String returnCode = jsonObject.getString("returnCode");
                                String msg1 = jsonObject.getString("msg");
                                // The reply does not echo the new value, so on success the local
                                // flag is simply inverted. This matches what was sent, because
                                // onClick sent the negation of the same flag. Example: isAllowIn
                                // is true, the tap sends AllowJoin=false, and on success the icon
                                // turns off and isAllowIn becomes false.
                                if(returnCode.equals("1")){
                                    ToastUtils.disPlayShortCenter(CompanySettingActivity.this,"修改成功");
                                    // from names the switch whose update is pending. An empty from
                                    // matches neither case, so only the toast appears.
                                    switch (from){
                                        case "allow1":
                                            if(isAllowIn){
                                                iv_allow1.setImageResource(R.drawable.my_off);
                                                isAllowIn=false;
                                            }else{
                                                iv_allow1.setImageResource(R.drawable.my_on);
                                                isAllowIn=true;
                                            }
                                            break;
                                        case "allow2":
                                            if(isAllowInvite){
                                                iv_allow2.setImageResource(R.drawable.my_off);
                                                isAllowInvite=false;
                                            }else{
                                                iv_allow2.setImageResource(R.drawable.my_on);
                                                isAllowInvite=true;
                                            }
                                            break;
                                    }
                                }else{
                                    ToastUtils.disPlayShortCenter(CompanySettingActivity.this,msg1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The icon and flag are left unchanged here, because the server
                                // may or may not have applied the change.
                                ToastUtils.disPlayShortCenter(CompanySettingActivity.this,"修改结果未知，请刷新后查看");
                            }
                            break;
                    }
                    break;
                // A failed request only hides the progress bar. No toast is shown and no flag
                // changes, so the switches keep their previous state.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };
    /**
     * These mirror the server's AllowJoin and AllowInvite values. The true defaults hold only
     * until setData runs, and onClick reads them to choose the value to send.
     */
    private boolean isAllowIn = true;
    private boolean isAllowInvite = true;
    /**
     * Holds "allow1" or "allow2". onClick writes it before each update request, and the handler
     * reads it when the reply arrives.
     */
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar blue only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(
                    this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_company_setting);
        // Binds the view fields that setData fills once the fetch reply arrives.
        initViews();
        getCompanyInfo();
        MyApp.getInstance().addActivity(this);
    }

    /**
     * Copies the parsed record into the views and resets both switch flags from the server values,
     * so a reload after returning from a child screen replaces any local toggle state.
     */
    private void setData() {
        CompanyInfoBean.Data data = companyInfoBean.getData();
        tv_company_name.setText(data.getCompanyName());
        // The logo path from the reply is appended to the service base address. Picasso fits it
        // within 500x500 with a center crop, shrinks only larger images, blurs the result, and
        // shows the app icon while loading and on error.
        Picasso.with(this)
                .load("http://api.oa-service.example/"+data.getLogo())
                .resize(500,500)
                .centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .transform(new BlurTransformation(this))
                .into(iv_companyImg);
        tv_register_num.setText(data.getCompanyID());
        // Keeps the first 11 characters of the creation date string. A shorter string makes
        // substring throw, which the caller's catch turns into the failure toast.
        tv_register_time.setText(data.getCreateDate().substring(0,11));
        // Concatenating with "" turns each count into text, so setText does not take the number as
        // a resource id.
        tv_employees_size.setText(data.getEmployeesSum()+"");
        tv_department_size.setText(data.getDeptSum()+"");
        tv_position_size.setText(data.getPosSum()+"");
        if(data.isAllowJoin()){
            iv_allow1.setImageResource(R.drawable.my_on);
            isAllowIn=true;
        }else {
            iv_allow1.setImageResource(R.drawable.my_off);
            isAllowIn=false;
        }
        if(data.isAllowInvite()){
            iv_allow2.setImageResource(R.drawable.my_on);
            isAllowInvite=true;
        }else {
            iv_allow2.setImageResource(R.drawable.my_off);
            isAllowInvite=false;
        }
    }

    private void initViews() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        iv_companyImg = (CircleImageView) findViewById(R.id.iv_companyImg);
        ll_companyInfo = (LinearLayout) findViewById(R.id.ll_companyInfo);
        tv_register_num = (TextView) findViewById(R.id.tv_register_num);
        tv_register_time = (TextView) findViewById(R.id.tv_register_time);
        ll_employee = (LinearLayout) findViewById(R.id.ll_employee);
        ll_department = (LinearLayout) findViewById(R.id.ll_department);
        ll_position = (LinearLayout) findViewById(R.id.ll_position);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        tv_employees_size = (TextView) findViewById(R.id.tv_employees_size);
        tv_department_size = (TextView) findViewById(R.id.tv_department_size);
        tv_position_size = (TextView) findViewById(R.id.tv_position_size);
        iv_allow1 = (ImageView) findViewById(R.id.iv_allow1);
        iv_allow2 = (ImageView) findViewById(R.id.iv_allow2);

        ll_back.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        ll_companyInfo.setOnClickListener(this);
        ll_position.setOnClickListener(this);
        ll_employee.setOnClickListener(this);
        ll_department.setOnClickListener(this);
        ll_code.setOnClickListener(this);
        iv_allow1.setOnClickListener(this);
        iv_allow2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Request codes 100 to 103 are not told apart on return, because onActivityResult reloads
        // for any of them.
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                // No enter animation and a fade-out, the same exit used for the hardware back key
                // in onKeyDown.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_companyInfo:
                if(companyInfoBean != null){
                    startActivityForResult(new Intent(this,CompanyInfoActivity.class)
                            .putExtra("companyInfo",companyInfoBean),100);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                }else{
                    ToastUtils.disPlayShortCenter(this,"未获取到公司信息");
                }
                break;
            case R.id.ll_employee:
                startActivityForResult(new Intent(this,EmployeeManagerActivity.class),103);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_code:
                // Started without a result, so returning from the code screen does not trigger a
                // reload.
                startActivity(new Intent(this, ShowCodeActivity.class).putExtra("from","certification"));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_department:
                startActivityForResult(new Intent(this,DepartmentManagerActivity.class),101);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_position:
                startActivityForResult(new Intent(this,PositionManagerActivity.class),102);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.iv_allow1:
                // from must be set before updateCompany so that the reply flips this switch. The
                // value sent is the opposite of the current flag; for example, isAllowIn false
                // sends AllowJoin=true.
                from = "allow1";
                if(isAllowIn){
                    updateCompany("AllowJoin","false");
                }else {
                    updateCompany("AllowJoin","true");
                }
                break;
            case R.id.iv_allow2:
                from = "allow2";
                if(isAllowInvite){
                    updateCompany("AllowInvite","false");
                }else {
                    updateCompany("AllowInvite","true");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns RESULT_OK triggers a full refetch, whatever the request
        // code. Cancelled returns leave the shown data as it is.
        if(resultCode == RESULT_OK){
            getCompanyInfo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same fade as the back row. Every key, back
        // included, then reports false without being passed to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
    /**
     * 获取公司信息
     */
    private void getCompanyInfo() {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        // Token, company ID and user ID come from the first data entry of the logged-in user, so a
        // loaded user with at least one entry is required, or get(0) throws.
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        postString("http://api.oa-service.example/Company/GetCompanyInfo", params, mHandler, Contants.GET_COMPANY_INFO);
    }

    /**
     * 修改公司信息
     */
    private void updateCompany(String key,String value){
        showProgressBar("");
        Map<String,String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        // ColName and ColValue name one company column and its new value as text, such as
        // AllowJoin and "false". The reply arrives on mHandler tagged UPDATE_COMPANY.
        map.put("ColName", key);
        map.put("ColValue", value);
        postString("http://api.oa-service.example/Company/CompanyUpdColumn", map, mHandler, Contants.UPDATE_COMPANY);
    }
}
