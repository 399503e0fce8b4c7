/*
 * Collects a new customer's details on one form and posts them to the server's customer-add
 * endpoint, closing with RESULT_OK once the reply's return code is "1". Four picker fields
 * (company type, size, level, status) first fetch a parameter list and then open
 * ParamsSeletorActivity under request code 200. The shared pid field records which field asked, so
 * both the handler and onActivityResult route the choice back to that field. The follower is
 * picked in AddContactsActivity under request code 201 and kept in person, whose user id is what
 * gets sent. Tapping the avatar leads to a Base64 upload, and the returned file name becomes the
 * Logo value.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.userCenter.activity.ParamsSeletorActivity;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.userCenter.bean.UpImageBean;
import com.example.oaoffice.utils.TakePhoto.uitl.FileUtils;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 新建客户
 */
public class AddCustomerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Context alias used for toasts and intents inside the anonymous handler, where a bare this
     * would mean the Handler.
     */
    private Context context = this;

    private LinearLayout ll_parent;
    private TextView tv_back, tv_title, tv_submit;
    private EditText edt_customerName;
    private CircleImageView iv_customerHeader;
    private EditText edt_address;
    private EditText edt_cellPhone;
    private EditText edt_fax;
    private EditText edt_email;
    private EditText edt_website;
    private TextView edt_companyType;
    private EditText edt_charge;
    private EditText edt_position;
    private TextView edt_follower;
    private TextView edt_customerStatus;
    private TextView edt_customerLevel;
    private EditText edt_note;
    private TextView edt_size;
    private EditText edt_QQ;
    private EditText edt_wechat;


    /**
     * Server-side file name of the uploaded avatar; it stays empty until an upload succeeds, so a
     * customer saved without a picture sends an empty Logo.
     */
    private String imgPath = "";
    private BaseEntity baseEntity;
    private ParamsBean paramsBean;
    /**
     * Parameter group id of the picker field last tapped (3, 4, 5 or 13). It is set in onClick
     * before getParams and read again both when the list arrives and when the selector returns, so
     * it must not change between those steps.
     */
    private int pid;
    private String content;


    /**
     * Follower chosen in AddContactsActivity; null until request 201 returns a person.
     */
    private Person person;

    /**
     * Routes replies first by msg.what (SUCCESS or FAIL) and then by msg.arg1. The arg1 cases
     * include the constants passed to postString in this class, plus -2 and -3, which no request
     * in this class uses.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            int what = msg.what;
            // Every message dismisses the progress bar first, so the spinner of each request ends
            // whether it succeeded or failed.
            cancleProgressBar();
            switch (what) {

                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    String result = (String) msg.obj;
                    int flag = msg.arg1;
                    switch (flag) {
                        case -2:
                            // The result string here is handed to upImage as the path of the image
                            // to decode and upload.
                            upImage(result);
                            break;
                        case -3:
                            ToastUtils.disPlayShort(AddCustomerActivity.this, msg.obj.toString());
                            break;
                        case Contants.UP_IMAGE://上传头像
                            LogUtil.logWrite("zyr~~image", result);
                            // Malformed JSON, a missing return code or an empty data list all
                            // throw inside this try and end in the generic upload-failed toast.
                            try {
                                Gson gson = new Gson();
                                UpImageBean bean = gson.fromJson(result, UpImageBean.class);
                                if (bean.getReturnCode().equals("1")) {
                                    ToastUtils.disPlayShortCenter(context, bean.getMsg());
                                    // Only the first returned file name is kept. The preview loads
                                    // it relative to the server root and shows the app icon while
                                    // loading or on error.
                                    imgPath = bean.getData().get(0).getFname();
                                    Picasso.with(AddCustomerActivity.this).load("http://api.office-server.example/" + imgPath).placeholder(R.mipmap.appicon).error(R.mipmap.appicon).into(iv_customerHeader);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "图片上传失败");
                            }
                            break;
                        case Contants.GET_PARAMS://获取参数

                            LogUtil.logWrite("zyr~~", result);
                            try {
                                Gson gson = new Gson();
                                paramsBean = gson.fromJson(result, ParamsBean.class);
                                if (paramsBean.getReturnCode().equals("1")) {
                                    String s = "";
                                    // Maps the pending pid to the selector title. For example,
                                    // tapping the size field sets pid to 4, so the list opens
                                    // titled 公司规模, and on return onActivityResult writes the
                                    // chosen name into edt_size. A pid outside these four leaves
                                    // the title empty.
                                    switch (pid) {
                                        case 3:
                                            s = "企业类型";
                                            break;
                                        case 4:
                                            s = "公司规模";
                                            break;
                                        case 5:
                                            s = "客户等级";
                                            break;
                                        case 13:
                                            s = "客户状态";
                                            break;
                                    }
                                    // Request code 200 is the one onActivityResult matches; the
                                    // fetched list travels to the selector as the paramsBean
                                    // extra.
                                    startActivityForResult(new Intent(context, ParamsSeletorActivity.class).putExtra("paramsBean", paramsBean).putExtra("title", s), 200);
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                } else if (paramsBean.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, paramsBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "获取参数失败");
                            }
                            break;

                        case Contants.ADD_CUSTOMER://新增客户

                            LogUtil.logWrite("zyr~~", result);
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                // Only return code "1" closes the form, and RESULT_OK tells the
                                // calling screen that a customer was added. Any other code keeps
                                // the form open with the server's message, so the input survives a
                                // retry.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "新增客户失败");
                            }
                            break;
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent and tinted blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_add_customer);

        // Views can only be bound after setContentView, because initViews looks them up in the
        // inflated layout.
        initViews();
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        iv_customerHeader = (CircleImageView) findViewById(R.id.iv_customerHeader);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_title = (TextView) findViewById(R.id.tv_title);


        edt_customerName = (EditText) findViewById(R.id.edt_customerName);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_cellPhone = (EditText) findViewById(R.id.edt_cellPhone);
        edt_fax = (EditText) findViewById(R.id.edt_fax);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_website = (EditText) findViewById(R.id.edt_website);
        edt_companyType = (TextView) findViewById(R.id.edt_companyType);
        edt_size = (TextView) findViewById(R.id.edt_size);
        edt_charge = (EditText) findViewById(R.id.edt_charge);
        edt_position = (EditText) findViewById(R.id.edt_position);
        edt_follower = (TextView) findViewById(R.id.edt_follower);
        edt_customerStatus = (TextView) findViewById(R.id.edt_customerStatus);
        edt_customerLevel = (TextView) findViewById(R.id.edt_customerLevel);
        edt_note = (EditText) findViewById(R.id.edt_note);
        edt_QQ = (EditText) findViewById(R.id.edt_QQ);
        edt_wechat = (EditText) findViewById(R.id.edt_wechat);





        // The root layout is clickable so that tapping empty space hides the soft keyboard through
        // closeInput.
        ll_parent.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        iv_customerHeader.setOnClickListener(this);
        // The picker fields are TextViews that react to clicks; in this class their text is set
        // only from selector results.
        edt_companyType.setOnClickListener(this);
        edt_size.setOnClickListener(this);
        edt_customerLevel.setOnClickListener(this);
        edt_follower.setOnClickListener(this);
        edt_customerStatus.setOnClickListener(this);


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
            case R.id.tv_submit:
                // Name, mobile, follower and status are required, and the first empty one stops
                // submission with its own toast. The optional fields are sent as empty strings.
                if (edt_customerName.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请输入客户名称");
                    return;
                }
                if (edt_cellPhone.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请输入手机号");
                    return;
                }
                // This check also ensures person is non-null below, since edt_follower's text is
                // written in this class only together with person.
                if (edt_follower.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请选择跟进人");
                    return;
                }
                if (edt_customerStatus.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请选择客户状态");
                    return;
                }
                // The follower is sent by user id, not by the name shown in the field. Every
                // argument is a plain string, so their order must match addCutomer's parameter
                // list exactly.
                addCutomer(edt_customerName.getText().toString(), imgPath, edt_address.getText().toString()
                        , edt_cellPhone.getText().toString(), edt_fax.getText().toString(), edt_email.getText().toString()
                        , edt_website.getText().toString(), edt_companyType.getText().toString()
                        , edt_size.getText().toString(), edt_charge.getText().toString()
                        , edt_position.getText().toString(), person.getUserId()
                        , edt_customerLevel.getText().toString(), edt_customerStatus.getText().toString()
                        , edt_note.getText().toString(), edt_QQ.getText().toString()
                        , edt_wechat.getText().toString()
                );
                break;
            case R.id.iv_customerHeader:
                setTakePhotoSettings(ll_parent, mHandler);
                break;
            case R.id.edt_size:
                // pid is stored before the request so that the reply and the selector result both
                // know which field to fill; the same number is sent as the PID parameter.
                pid = 4;
                getParams(4 + "");
                break;
            case R.id.edt_companyType:
                pid = 3;
                getParams(3 + "");
                break;
            case R.id.edt_customerLevel:
                pid = 5;
                getParams(5 + "");
                break;
            case R.id.edt_customerStatus:
                pid = 13;
                getParams(13 + "");
                break;
            // Opens the contact chooser with Type "OnlyOne" under request code 201, which
            // onActivityResult handles.
            case R.id.edt_follower:
                //选择跟进人

                startActivityForResult(new Intent(this, AddContactsActivity.class).putExtra("Type", "OnlyOne"), 201);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 brings a parameter choice for the field named by pid, and request 201 brings
        // the follower; super is called last for every code.
        switch (requestCode) {
            case 200:
                // A cancelled selector leaves both the field and content unchanged.
                if (resultCode == RESULT_OK) {
                    ParamsBean.Data bean = (ParamsBean.Data) data.getSerializableExtra("data");
                    content = bean.getParaName();
                    switch (pid) {
                        case 3:
                            edt_companyType.setText(content);
                            break;
                        case 4:
                            edt_size.setText(content);
                            break;
                        case 5:
                            edt_customerLevel.setText(content);
                            break;
                        case 13:
                            edt_customerStatus.setText(content);
                            break;
                    }
                }
                break;
            case 201: //选一个
                // This chooser reports success with result code 100 rather than RESULT_OK, and the
                // person comes back in the "persons" extra.
                if (resultCode == 100 && data.hasExtra("persons")) {
                    person = (Person) data.getSerializableExtra("persons");
                    edt_follower.setText(person.getName());
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //新增客户
    private void addCutomer(String CustomerName, String Logo, String Address, String Phone, String Fax, String Email, String Url, String CompanyType, String Size, String CustomerDirector, String PositionName, String MyDirector, String Level, String Status, String Remark, String QQ, String Wechat) {
        // Session fields come from the first entry of the stored user info; RoleID is made a
        // string by concatenating it with "".
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());

        map.put("CustomerName", CustomerName);
        map.put("Logo", Logo);
        map.put("Address", Address);
        map.put("Phone", Phone);
        map.put("Fax", Fax);
        map.put("Email", Email);
        map.put("Url", Url);
        map.put("CompanyType", CompanyType);
        map.put("Size", Size);
        map.put("CustomerDirector", CustomerDirector);
        map.put("PositionName", PositionName);
        map.put("MyDirector", MyDirector);
        map.put("Level", Level);
        map.put("Status", Status);
        map.put("Remark", Remark);
        map.put("QQ", QQ);
        map.put("Wechat", Wechat);

        // 日志中不输出token
        Map<String, String> logMap = new HashMap<>(map);
        // The logged copy drops token, so this log line omits the session token while the posted
        // map still carries it.
        logMap.remove("token");
        LogUtil.logWrite("zyr~~", logMap.toString());
        // ADD_CUSTOMER is the flag that the handler's add-customer case matches.
        postString("http://api.office-server.example/Customer/CustomerADD", map, mHandler, Contants.ADD_CUSTOMER);
    }

    //上传图片
    private void upImage(String path) {
        // The larger screen side bounds the decode; on a 1080 by 1920 display, maxSide is 1920.
        int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        Bitmap bm = FileUtils.decodeFile(path, maxSide);
        // An unreadable image stops here with a toast, before the progress bar is shown, so no
        // spinner is left open.
        if (bm == null) {
            ToastUtils.disPlayShort(AddCustomerActivity.this, "图片读取失败");
            return;
        }
        // The image goes to the server as a Base64 string in the base64str form field.
        String ss = FileUtils.Bitmap2StrByBase64(bm);
        showProgressBar("图片上传中...");
        Map<String, String> map = new HashMap<>();
        map.put("base64str", ss);
        postString("http://api.office-server.example/Public/UploadImage/UploadImage", map, mHandler, Contants.UP_IMAGE);
    }

    //获取参数
    private void getParams(String pid) {
        // Fetches the option list for one parameter group; pid here is the string form of the
        // field's group id, for example "13" for customer status.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("PID", pid);
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        postString("http://api.office-server.example/Parameter/GetParameterList/GetParameterList", map, mHandler, Contants.GET_PARAMS);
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
