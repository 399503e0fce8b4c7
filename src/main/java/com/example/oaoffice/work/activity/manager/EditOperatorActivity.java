/*
 * Edits or deletes one dealer record. getIntentData fills the form from a DealerInfo extra and
 * keeps the DealerID and user bean. The level is picked by fetching a parameter list and then
 * opening ParamsSeletorActivity, and the regional head comes from SelectManagerActivity. Modify
 * validates the form and posts EditDealer. Delete first asks DelDialogActivity for confirmation
 * and then posts DeleteDealer. mHandler receives every response and dispatches on msg.arg1, whose
 * cases 7, 322 and 323 match the tags passed to postString. A successful edit sets result 10 and a
 * successful delete sets result 11 before finishing.
 */
package com.example.oaoffice.work.activity.manager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.userCenter.activity.ParamsSeletorActivity;
import com.example.oaoffice.userCenter.activity.SelectManagerActivity;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.userCenter.bean.Person;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.manager.Bean.DealerInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back, modify, delete, level and regional-head views
 * registered in intView.
 */
public class EditOperatorActivity extends BaseActivity implements View.OnClickListener{
    private TextView Title, modify, delete,tv_back;
    private ListView lsv_content;
    private DealerInfo info;
    private EditText edt_name, edt_company_name, edt_address, edt_phone, edt_qq, edt_weixin, edt_Email;
    private TextView edt_level,ed_person;
    /**
     * Identifies the dealer sent to the server by EditDealer and DeleteDealer; it is only set when
     * the DealerInfo extra is present.
     */
    private String DealerID;
    private View view;
    /**
     * The caller's user bean supplies CompanyID, UserID, token and RoleID for the edit and delete
     * requests, so both requests rely on the DealerInfo extra having been passed.
     */
    private UserInfoBean bean;
    /**
     * Records which parameter list was requested, so the response handler and onActivityResult
     * know where the choice belongs; only 14, the dealer level, is handled.
     */
    private int pid;
    private ParamsBean paramsBean;
    private String content;
    private String type;
    /**
     * Stays null until a manager is picked, in which case EditDealer sends the bean's UserID as
     * the regional head instead.
     */
    private Person person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 激活状态栏 ( 4.4 及以上版本 )
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 启用状态栏着色
            tintManager.setStatusBarTintEnabled(true);
            // 设置状态栏的颜色
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_editoperator);
        // intView must run first because getIntentData writes into the views it looks up.
        intView();
        getIntentData();
        MyApp.getInstance().addActivity(this);
    }

    private void intView() {
        view = findViewById(R.id.view);
        Title = (TextView) findViewById(R.id.Title);
        modify = (TextView) findViewById(R.id.modify);
        delete = (TextView) findViewById(R.id.delete);
        tv_back = (TextView) findViewById(R.id.tv_back);
        Title.requestFocus();//获取焦点
        tv_back.setOnClickListener(this);
        modify.setOnClickListener(this);
        delete.setOnClickListener(this);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_company_name = (EditText) findViewById(R.id.edt_company_name);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_qq = (EditText) findViewById(R.id.edt_qq);
        edt_weixin = (EditText) findViewById(R.id.edt_weixin);
        edt_Email = (EditText) findViewById(R.id.edt_Email);
        edt_level = (TextView) findViewById(R.id.edt_level);
        ed_person = (TextView) findViewById(R.id.ed_person);
        edt_level.setOnClickListener(this);
        ed_person.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.edt_level:
                // pid is set before the request is sent so the later response can be routed to the
                // level field.
                pid=14;
                getParams("14");
                break;
            case R.id.ed_person:
                Intent intent1=new Intent(this,SelectManagerActivity.class);
                intent1.putExtra("from1","大区负责人");
                // Request code 201 routes the returned "manager" extra to ed_person in
                // onActivityResult.
                startActivityForResult(intent1,201);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.modify:
                checkInfor();
                break;
            case R.id.delete:
                // Deletion waits for the dialog's answer, and only result 10 on request 11
                // triggers DeleteDealer.
                startActivityForResult(new Intent(this, DelDialogActivity.class).putExtra("data", "您确定要删除该经营商？"), 11);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the two pickers here, since RESULT_OK is -1 and the delete dialog's result
        // code 10 never reaches this branch.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 200:
                    // ParamsSeletorActivity returns the picked ParamsBean.Data, whose ParaName is
                    // shown as the level text.
                    ParamsBean.Data da = (ParamsBean.Data) data.getSerializableExtra("data");
                    content = da.getParaName();
                    switch (pid){
                        case 14:
                            edt_level.setText(content);
                            break;
                    }
                    break;
                case 201:
                    // The null check covers the picker returning RESULT_OK without an Intent.
                    if (data!=null) {
                        person = (Person) data.getSerializableExtra("manager");
                        ed_person.setText(person.getName());
                    }
                    break;
            }
        }
        // Checked separately from the RESULT_OK branch because the confirmation dialog answers
        // with 10.
        if(requestCode == 11 && resultCode == 10) {
            DeleteDealer();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the fields in form order and toasts about the first empty one, so with several blanks
     * only the topmost is reported. The regional head is not checked because EditDealer falls back
     * to the bean's user.
     */
    private void checkInfor() {
        if (edt_name.getText().toString().equals("")) {
            ToastUtils.disPlayShort(this, "请输入营销商名称");
            return;
        } else if (edt_company_name.getText().toString().equals("")) {
            ToastUtils.disPlayShort(this, "请输入公司名称");
            return;
        } else if (edt_address.getText().toString().equals("")) {
            ToastUtils.disPlayShort(this, "请输入地址");
            return;
        } else if (edt_phone.getText().toString().equals("")) {
            ToastUtils.disPlayShort(this, "请输入手机号");
            return;
        } else if (edt_qq.getText().toString().equals("")) {
            ToastUtils.disPlayShort(this, "请输入QQ");
            return;
        } else if (edt_weixin.getText().toString().equals("")) {
            ToastUtils.disPlayShort(this, "请输入微信");
            return;
        } else if (edt_Email.getText().toString().equals("")) {
            ToastUtils.disPlayShort(this, "请输入E_mail");
            return;
        } else if (edt_level.getText().toString().equals("")) {
            ToastUtils.disPlayShort(this, "请输入经销商等级");
            return;
        }
        EditDealer();
    }

    public void getIntentData() {
        // All fields are filled only when the DealerInfo extra exists; otherwise the form stays
        // blank and DealerID and bean stay null.
        if (getIntent().hasExtra("DealerInfo")) {
            DealerID = getIntent().getStringExtra("DealerID");
            bean = (UserInfoBean) getIntent().getSerializableExtra("bean");
            info = (DealerInfo) getIntent().getSerializableExtra("DealerInfo");
            edt_name.setText(info.getData().getDealerName());
            edt_company_name.setText(info.getData().getCompanyName());
            edt_address.setText(info.getData().getAddress());
            edt_phone.setText(info.getData().getPhone());
            edt_qq.setText(info.getData().getQQ());
            edt_weixin.setText(info.getData().getWeChat());
            edt_Email.setText(info.getData().getEmail());
            edt_level.setText(info.getData().getLevel());
            DealerID = getIntent().getStringExtra("DealerID");
            Title.setText("经销商");
            ed_person.setText(info.getData().getRegionalHeadUserName());
        }
    }
    /**
     * 获取经销商等级
     */
    private void getParams(String pid){
        // The progress bar shown here is hidden in mHandler on whatever message arrives.
        showProgressBar("");
       Map<String,String> map=new HashMap<>();
        // Unlike the edit and delete requests, this one takes credentials from the app-wide user
        // bean instead of the bean passed in the Intent.
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("PID",pid);
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        // Tag 7 sends the response to the parameter-list case in mHandler.
        postString("http://api.office.example/Parameter/GetParameterList/GetParameterList",map,mHandler,7);
    }

    /**
     * 编辑经销商
     */
    private void EditDealer(){
        Map map = new HashMap();
        // Prefixing "" turns each value into a String; a null value becomes the text "null".
        map.put("CompanyID", "" + bean.getData().get(0).getCompanyID());
        map.put("UserID", "" + bean.getData().get(0).getUserID());
        map.put("token", "" + bean.getData().get(0).getToken());
        map.put("RoleID","" + bean.getData().get(0).getRoleID());
        map.put("DealerID", "" + DealerID);
        map.put("DealerName", edt_name.getText().toString());
        map.put("CompanyName", edt_company_name.getText().toString());
        map.put("Address", edt_address.getText().toString());
        map.put("Phone", edt_phone.getText().toString());
        map.put("QQ", edt_qq.getText().toString());
        map.put("WeChat", edt_weixin.getText().toString());
        map.put("Email", edt_Email.getText().toString());
        map.put("Level", edt_level.getText().toString());
        // An edit without a newly picked manager sends the bean's UserID as RegionalHeadUserID.
        map.put("RegionalHeadUserID", person != null ? person.getUserId() : bean.getData().get(0).getUserID());
        // 日志中不输出 token
        Map logMap = new HashMap(map);
        logMap.remove("token");
        LogUtil.logWrite("EditDealer", logMap.toString());
        postString("http://api.office.example/MLK/EditDealer", map, mHandler, 322);
    }

    /**
     * 删除经销商
     */
    private void DeleteDealer() {
        // Builds the same credential fields as EditDealer plus DealerID; tag 323 routes the answer
        // to the delete case in mHandler.
        Map map = new HashMap();
        map.put("CompanyID", "" + bean.getData().get(0).getCompanyID());
        map.put("UserID", "" + bean.getData().get(0).getUserID());
        map.put("token", "" + bean.getData().get(0).getToken());
        map.put("RoleID", "" + bean.getData().get(0).getRoleID());
        map.put("DealerID", DealerID);
        // 日志中不输出 token
        Map logMap = new HashMap(map);
        logMap.remove("token");
        LogUtil.logWrite("DeleteDealer", logMap.toString());
        postString("http://api.office.example/MLK/DeleteDealer", map, mHandler, 323);
    }
    /**
     * Runs on the main thread's looper and handles the responses to all three requests. msg.obj
     * holds the raw response text when the message is SUCCESS.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hides the progress bar before any dispatch, so it goes away on success and on
            // failure alike.
            cancleProgressBar();
            switch (msg.what) {
                case SUCCESS:
                    String string = (String) msg.obj;
                    LogUtil.logWrite("ProjectActivity", string);
                    switch (msg.arg1) {
                        case 7:
                            LogUtil.logWrite("zyr~~",string);
                            try {
                                Gson gson=new Gson();
                                paramsBean=gson.fromJson(string,ParamsBean.class);
                                // returnCode "1" opens the selector, "-7" asks for a new login,
                                // and any other code shows the server's msg.
                                if (paramsBean.getReturnCode().equals("1")) {
                                    String from2="";
                                    // The selector title is derived from pid; with pid 14 it
                                    // becomes the dealer-level title, and any other pid leaves it
                                    // empty.
                                    switch (pid){
                                        case 14:
                                            from2="经销商等级";
                                            break;
                                    }
                                    Intent intent = new Intent(EditOperatorActivity.this, ParamsSeletorActivity.class)
                                            .putExtra("paramsBean", paramsBean).putExtra("title",from2);
                                    startActivityForResult(intent,200);
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                } else if (paramsBean.getReturnCode().equals("-7")) {
                                    // Broadcasts "reLogin" and closes this screen; the early
                                    // return skips the rest of the handler.
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                    return;
                                } else {
                                    ToastUtils.disPlayShortCenter(EditOperatorActivity.this, paramsBean.getMsg());
                                }
                            } catch (Exception e) {
                                // Parse errors and unexpected fields are only printed, so the user
                                // sees no change other than the progress bar closing.
                                e.printStackTrace();
                            }
                            break;
                        case 323: {
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                // A missing returnCode or msg key throws JSONException, which is
                                // only printed.
                                if (jsonObject.getString("returnCode").toString().equals("1")) {
                                    ToastUtils.disPlayShort(EditOperatorActivity.this, "删除成功");
                                    // Result 11 tells the caller the dealer was deleted, while 10
                                    // (below) means it was edited.
                                    setResult(11);
                                    EditOperatorActivity.this.finish();
                                } else {
                                    ToastUtils.disPlayShort(EditOperatorActivity.this, jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                        case 322: {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            if (jsonObject.getString("returnCode").toString().equals("1")) {
                                ToastUtils.disPlayShort(EditOperatorActivity.this, "修改成功");
                                // Result 10 tells the caller the dealer was modified, so it can
                                // reload the data.
                                setResult(10);
                                EditOperatorActivity.this.finish();
                            } else {
                                ToastUtils.disPlayShort(EditOperatorActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                        break;
                    }

                    break;
                case FAIL:
                    // A failed request only hides the progress bar, with no message to the user.
                    cancleProgressBar();
                    break;
            }
        }
    };

}
