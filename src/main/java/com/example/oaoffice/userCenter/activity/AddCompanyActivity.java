/*
 * Lets the user create a company from a typed name plus a company type and a size, each picked
 * from a parameter list. Tapping either picker row records which one in from and fetches its
 * parameter list. When the list arrives, mHandler opens ParamsSeletorActivity with it, and
 * onActivityResult writes the chosen ParaName into the matching TextView. Save checks that all
 * three fields are filled, then posts them. On success the created company goes back to the caller
 * as the newCompany extra with RESULT_OK and this screen closes. Every network reply comes through
 * mHandler and is routed by arg1.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.bean.NewCreateCompanyBean;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AddCompanyActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_name;
    private TextView tv_size;
    private TextView tv_type;
    private TextView tv_save;
    private RelativeLayout rl_seltype;
    private RelativeLayout rl_selindustry;
    private LinearLayout ll_back;
    private LinearLayout ll_parent;
    private NewCreateCompanyBean newCreateCompanyBean;
    private ParamsBean paramsBean;
    private ParamsBean.Data dataBean;
    /**
     * Label of the picker tapped last, the one piece of state linking the click, the parameter
     * reply and the returned choice. It is never reset, and both the reply and onActivityResult
     * branch on it, not on the request code. If a second picker is tapped before the first reply
     * arrives, both the reply and the choice are routed to the second.
     */
    private String from = "";

    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    final String res = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.ADD_COMPANY://创建公司
                            LogUtil.logWrite("zyr~~", res);
                            // Any exception from parsing, or from a null returnCode, lands in the
                            // catch below and shows a parse-failure toast.
                            try {
                                newCreateCompanyBean = gson.fromJson(res, NewCreateCompanyBean.class);
                                if (newCreateCompanyBean.getReturnCode().equals("1")) {
                                    // The whole parsed bean goes back under the key newCompany;
                                    // setResult must come before finish, because finish sends
                                    // whatever result is set at that moment.
                                    AddCompanyActivity.this.setResult(RESULT_OK,new Intent().putExtra("newCompany",newCreateCompanyBean));
                                    AddCompanyActivity.this.finish();
                                    AddCompanyActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(AddCompanyActivity.this, newCreateCompanyBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(AddCompanyActivity.this, "数据解析失败");
                            }
                            break;
                        case Contants.GET_PARAMS://请求公司类型/公司规模
                            LogUtil.logWrite("zyr~~", res);
                            try {
                                paramsBean = gson.fromJson(res, ParamsBean.class);
                                if (paramsBean.getReturnCode().equals("1")) {

                                    // The selector gets the whole list and a title equal to from;
                                    // request code 100 is used for type and 101 for size, but
                                    // onActivityResult never reads them.
                                    switch (from){
                                        case "公司规模":
                                            startActivityForResult(new Intent(AddCompanyActivity.this, ParamsSeletorActivity.class).putExtra("paramsBean", paramsBean).putExtra("title", "公司规模"), 101);
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                            break;
                                        case "企业类型":
                                            startActivityForResult(new Intent(AddCompanyActivity.this, ParamsSeletorActivity.class).putExtra("paramsBean", paramsBean).putExtra("title", "企业类型"), 100);
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                            break;
                                    }
                                } else if (paramsBean.getReturnCode().equals("-7")) {//登出
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    AddCompanyActivity.this.finish();
                                    AddCompanyActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(AddCompanyActivity.this, paramsBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(AddCompanyActivity.this, "数据解析失败");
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
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_add_team);
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        edt_name = (EditText) findViewById(R.id.edt_name);
        rl_seltype = (RelativeLayout) findViewById(R.id.rl_seltype);
        rl_selindustry = (RelativeLayout) findViewById(R.id.rl_selindustry);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_save = (TextView) findViewById(R.id.tv_save);

        ll_parent.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        rl_seltype.setOnClickListener(this);
        rl_selindustry.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.ll_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.rl_seltype://企业类型
                from = "企业类型";
                // PID 3 fetches the type list and PID 4 the size list; from is set before the
                // request because the reply handler reads it.
                getParams("3");

                break;
            case R.id.rl_selindustry://公司规模
                from = "公司规模";
                getParams("4");
                break;
            case R.id.tv_save:
                // Checks run in the order name, size, type and stop at the first empty one, so
                // only one toast shows; text of only spaces passes, since nothing is trimmed.
                if (edt_name.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "请填写公司名称");
                    return;
                }
                if (tv_size.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "请选择公司规模");
                    return;
                }
                if (tv_type.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "请选择公司类型");
                    return;
                }
                // Sends the display text of each chosen entry, its ParaName, not an id; addCompany
                // takes type before size, matching the order here.
                addCompany(edt_name.getText().toString(), tv_type.getText().toString(), tv_size.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply with no Intent is ignored and leaves any earlier choice in place. The target
        // TextView is picked by from, and the extra is cast to ParamsBean.Data, so a reply
        // carrying another type throws ClassCastException.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                dataBean = (ParamsBean.Data) data.getSerializableExtra("data");
                switch (from){
                    case "公司规模":
                        tv_size.setText(dataBean.getParaName());
                        break;
                    case "企业类型":
                        tv_type.setText(dataBean.getParaName());
                        break;
                }

            }
        }
    }

    @SuppressWarnings("deprecation")
    private void addCompany(String companyName, String companyType, String size) {
        showProgressBar("");
        String url = "http://api.office-service.example/Company/CompanyAdd/CompanyAdd";
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyName", companyName);
        map.put("CompanyType", companyType);
        map.put("Size", size);
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        postString(url, map, mHandler, Contants.ADD_COMPANY);
    }

    @SuppressWarnings("deprecation")
    private void getParams(String pid) {
        showProgressBar("");
        String url = "http://api.office-service.example/Parameter/GetParameterList/GetParameterList";
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("PID", pid);
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        postString(url, map, mHandler, Contants.GET_PARAMS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
        // Returns false for every key, back included after finishing; keys other than back get no
        // handling here.
        return false;
    }
}
