/*
 * Lets the user change a customer record one field at a time, saving each change to the server
 * straight away. The customer arrives as a serialized CustomerDetailBean.Data extra and fills the
 * views. Tapping a field opens one of four things: a text input screen, a contact picker, a
 * parameter selector (after the parameter list is fetched), or the photo chooser for the logo.
 * Each returned value goes to upCustomerInfo as a column name and value. mHandler receives every
 * server response and updates the matching view only after the server reports success. The fields
 * requestCode, pid, content and imgPath carry a single pending edit from the result callback to
 * that response.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.userCenter.activity.ParamsSeletorActivity;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.userCenter.bean.UpImageBean;
import com.example.oaoffice.utils.TakePhoto.uitl.FileUtils;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.activity.InputCustomerDialogActivity;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.CustomerDetailBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑客户信息界面
 */
public class EditCustomerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in the constructor, so the Handler callbacks can use the activity as a Context for
     * toasts, Picasso and intents.
     */
    private Context context;
    /**
     * Each view shows one customer column and also acts as the button that starts editing that
     * column.
     */
    private TextView tv_back,tv_name,tv_address,tv_phone,tv_fax,tv_email,tv_website,tv_type,tv_size,tv_director,tv_position,
            tv_trackor,tv_level,tv_remark,tv_QQ,tv_wechat,tv_status;
    /**
     * Passed to setTakePhotoSettings together with mHandler when the logo is tapped.
     */
    private LinearLayout ll_parent;
    private CircleImageView iv_customerImg;
    /**
     * Customer record from the launching intent. It supplies the initial view values and the
     * CustomerID sent with every column update.
     */
    private CustomerDetailBean.Data custome;
    /**
     * Last parsed column-update response; only its return code and message are read.
     */
    private BaseEntity baseEntity;
    /**
     * Parameter list from the last successful fetch, passed whole to ParamsSeletorActivity.
     */
    private ParamsBean paramsBean;
    /**
     * imgPath holds the server file name of the uploaded logo. content holds the text to show in a
     * view once the matching update succeeds.
     */
    private String imgPath="",content="";
    /**
     * pid is the parameter group (3, 4, 5 or 13) chosen by the last tap on a selector field.
     * requestCode names the edit whose update response is awaited: -1 until the first result, 2
     * for a logo upload, otherwise the request code of the returning screen.
     */
    private int pid,requestCode=-1;

    /**
     * Assigning context here, before onCreate, is fine because only the reference is stored; it is
     * first used after the views exist.
     */
    public EditCustomerActivity() {
        context=this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On KitKat (API 19) and later the status bar is made translucent and tinted with the blue
        // colour resource.
        super.onCreate(savedInstanceState);
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_edit_customer);
        // May be null if the extra is missing; initViews then leaves every view with its layout
        // text.
        custome= (CustomerDetailBean.Data) getIntent().getSerializableExtra("customerDetail");
        initViews();
    }

    /**
     * Binds every view, fills it from the customer record when one was passed, and routes all taps
     * to onClick.
     */
    private void initViews() {
        tv_back= (TextView) findViewById(R.id.tv_back);
        ll_parent= (LinearLayout) findViewById(R.id.ll_parent);
        iv_customerImg= (CircleImageView) findViewById(R.id.iv_customerImg);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_address= (TextView) findViewById(R.id.tv_address);
        tv_phone= (TextView) findViewById(R.id.tv_phone);
        tv_fax= (TextView) findViewById(R.id.tv_fax);
        tv_email= (TextView) findViewById(R.id.tv_email);
        tv_website= (TextView) findViewById(R.id.tv_website);
        tv_type= (TextView) findViewById(R.id.tv_type);
        tv_size= (TextView) findViewById(R.id.tv_size);
        tv_director= (TextView) findViewById(R.id.tv_director);
        tv_position= (TextView) findViewById(R.id.tv_position);
        tv_trackor= (TextView) findViewById(R.id.tv_trackor);
        tv_level= (TextView) findViewById(R.id.tv_level);
        tv_remark= (TextView) findViewById(R.id.tv_remark);
        tv_QQ= (TextView) findViewById(R.id.tv_QQ);
        tv_wechat= (TextView) findViewById(R.id.tv_wechat);
        tv_status= (TextView) findViewById(R.id.tv_status);

        if(custome!=null){
            // Loads the logo path from the server base address, scaled and centre-cropped to
            // 500x500. The app icon shows while loading and if loading fails.
            Picasso.with(this).load("http://api.office-app.example/"+custome.getLogo()).resize(500, 500).centerCrop().placeholder(R.mipmap.appicon).error(R.mipmap.appicon).into(iv_customerImg);
            tv_name.setText(custome.getCustomerName());
            tv_address.setText(custome.getAddress());
            tv_phone.setText(custome.getPhone());
            tv_fax.setText(custome.getFax());
            tv_email.setText(custome.getEmail());
            tv_website.setText(custome.getUrl());
            tv_type.setText(custome.getCompanyType());
            tv_size.setText(custome.getSize());
            tv_director.setText(custome.getCustomerDirector());
            tv_position.setText(custome.getPositionName());
            tv_trackor.setText(custome.getMyDirectorName());
            tv_level.setText(custome.getLevel());
            tv_remark.setText(custome.getRemark());
            tv_status.setText(custome.getStatus());
            // QQ and WeChat are set only when non-empty, so an empty or null value leaves the
            // layout's own text in place.
            if(custome.getQQ()!=null&&!custome.getQQ().equals(""))
                tv_QQ.setText(custome.getQQ());
            if(custome.getWeChat()!=null&&!custome.getWeChat().equals(""))
                tv_wechat.setText(custome.getWeChat());
        }

        // Every registered view shares this activity as listener; onClick tells them apart by view
        // id.
        tv_back.setOnClickListener(this);
        iv_customerImg.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_fax.setOnClickListener(this);
        tv_email.setOnClickListener(this);
        tv_website.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_size.setOnClickListener(this);
        tv_director.setOnClickListener(this);
        tv_position.setOnClickListener(this);
        tv_trackor.setOnClickListener(this);
        tv_level.setOnClickListener(this);
        tv_remark.setOnClickListener(this);
        tv_QQ.setOnClickListener(this);
        tv_wechat.setOnClickListener(this);
        tv_status.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Free-text fields open InputCustomerDialogActivity with a "from" key and a request code
        // that onActivityResult maps to a column name. Selector fields set pid and fetch a
        // parameter list. The follow-up field opens a contact picker.
        switch (v.getId()) {
            case R.id.tv_back:
                // Leaving by this button returns RESULT_OK to the caller, unlike the hardware back
                // key in onKeyDown.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.iv_customerImg:
                // The photo flow reports back through mHandler, where arg1 -2 carries a chosen
                // file path and -3 a read error.
                setTakePhotoSettings(ll_parent, mHandler);//相机或相册
                break;
            case R.id.tv_name:
                startActivityForResult(new Intent(this, InputCustomerDialogActivity.class).putExtra("from", "name"), 300);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_address:
                startActivityForResult(new Intent(this, InputCustomerDialogActivity.class).putExtra("from", "address"), 301);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_phone:
                startActivityForResult(new Intent(this, InputCustomerDialogActivity.class).putExtra("from", "phone"), 302);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_fax:
                startActivityForResult(new Intent(this, InputCustomerDialogActivity.class).putExtra("from", "fax"), 303);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_email:
                startActivityForResult(new Intent(this, InputCustomerDialogActivity.class).putExtra("from", "email"), 304);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_website:
                startActivityForResult(new Intent(this, InputCustomerDialogActivity.class).putExtra("from", "website"), 305);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_type:
                // pid must be set before getParams because it is read three more times: to title
                // the selector when the list arrives, to choose the column when the selection
                // returns, and to pick the view when the update succeeds. Example: tapping size
                // sets pid 4, the selector is titled for company size, and the chosen name is
                // saved as "Size" and shown in tv_size.
                pid=3;
                getParams("3");
                break;
            case R.id.tv_size:
                pid=4;
                getParams("4");
                break;
            case R.id.tv_director:
                startActivityForResult(new Intent(this, InputCustomerDialogActivity.class).putExtra("from", "director"), 308);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_position:
                startActivityForResult(new Intent(this, InputCustomerDialogActivity.class).putExtra("from", "position"), 309);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_trackor:
                // Picks a single contact; that screen answers with result code 100 instead of
                // RESULT_OK, which onActivityResult handles in its own branch.
                startActivityForResult(new Intent(this,AddContactsActivity.class).putExtra("Type","OnlyOne"),100);
                break;
            case R.id.tv_level:
                pid=5;
                getParams("5");
                break;
            case R.id.tv_remark:
                startActivityForResult(new Intent(this, InputCustomerDialogActivity.class).putExtra("from", "remark"), 312);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_QQ:
                startActivityForResult(new Intent(this, InputCustomerDialogActivity.class).putExtra("from", "QQ"), 334);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_wechat:
                startActivityForResult(new Intent(this, InputCustomerDialogActivity.class).putExtra("from", "wechat"), 335);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            case R.id.tv_status:
                pid=13;
                getParams("13");
                break;
        }
    }

    /**
     * Turns a returning screen's value into one column update. Whatever the outcome, it first
     * records the text to display and which edit is pending.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read before the result code is checked, so a cancelled input screen that still sets
        // "content" changes this field too.
        if(data!=null&&data.hasExtra("content"))
            content=data.getStringExtra("content");
        // Stored for every returning screen, including cancelled ones. The update response handler
        // switches on this field to decide which view receives content.
        this.requestCode=requestCode;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    // For the parameter selector, the chosen item's name replaces content. The
                    // same name is both sent to the server and shown later.
                    content=((ParamsBean.Data)data.getSerializableExtra("data")).getParaName();
                    // pid still holds the group set by the tap that opened the selector; any other
                    // pid value sends no update.
                    switch(pid){
                        case 3:
                            upCustomerInfo(custome.getCustomerID(),"CompanyType",content);
                            break;
                        case 4:
                            upCustomerInfo(custome.getCustomerID(),"Size",content);
                            break;
                        case 5:
                            upCustomerInfo(custome.getCustomerID(),"Level",content);
                            break;
                        case 13:
                            upCustomerInfo(custome.getCustomerID(),"Status",content);
                            break;
                    }
                    break;
                // Each input request code maps to one server column. For example, request 302 with
                // content "123" sends ColName "Phone" and ColValue "123".
                case 300:
                    upCustomerInfo(custome.getCustomerID(), "CustomerName", content);
                    break;
                case 301:
                    upCustomerInfo(custome.getCustomerID(), "Address", content);
                    break;
                case 302:
                    upCustomerInfo(custome.getCustomerID(), "Phone", content);
                    break;
                case 303:
                    upCustomerInfo(custome.getCustomerID(), "Fax", content);
                    break;
                case 304:
                    upCustomerInfo(custome.getCustomerID(), "Email", content);
                    break;
                case 305:
                    upCustomerInfo(custome.getCustomerID(), "Url", content);
                    break;
                case 306:
                    upCustomerInfo(custome.getCustomerID(), "CompanyType", content);
                    break;
                case 307:
                    upCustomerInfo(custome.getCustomerID(), "Size", content);
                    break;
                case 308:
                    upCustomerInfo(custome.getCustomerID(), "CustomerDirector", content);
                    break;
                case 309:
                    upCustomerInfo(custome.getCustomerID(), "PositionName", content);
                    break;
                case 310:
                    upCustomerInfo(custome.getCustomerID(), "MyDirector", content);
                    break;
                case 311:
                    upCustomerInfo(custome.getCustomerID(), "Level", content);
                    break;
                case 312:
                    upCustomerInfo(custome.getCustomerID(), "Remark", content);
                    break;
                case 334:
                    upCustomerInfo(custome.getCustomerID(), "QQ", content);
                    break;
                case 335:
                    upCustomerInfo(custome.getCustomerID(),"Wechat",content);
                    break;
            }
        }else if(resultCode==100){
            switch(requestCode){
                case 100:
                    // Without a "persons" extra nothing is sent, and requestCode stays 100 until
                    // the next result.
                    if(data.hasExtra("persons")){
                        Person person=(Person) data.getSerializableExtra("persons");
                        content=person.getName();
                        // The server receives the contact's user ID while content keeps the
                        // display name, so the success handler shows the name in tv_trackor.
                        upCustomerInfo(custome.getCustomerID(),"MyDirector",person.getUserId());
                    }
                    break;
            }
        }
    }

    /**
     * Sends one column change for the customer, signed with the first entry of the logged-in
     * user's data: company, user, token and role (converted to a string by concatenation). The
     * reply arrives in mHandler under CUSTOMER_UPDATE_COLUMN and is matched to a view through the
     * requestCode field.
     */
    private void upCustomerInfo(String customerID,String colName,String colValue){
        // The progress bar shown here is dismissed by mHandler on either SUCCESS or FAIL.
        showProgressBar("");
        Map<String,String> stringMap=new HashMap<>();
        stringMap.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        stringMap.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        stringMap.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        stringMap.put("RoleID",MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        stringMap.put("CustomerID",customerID);
        stringMap.put("ColName",colName);
        stringMap.put("ColValue",colValue);
        postString("http://api.office-app.example/Customer/CustomerUpdColumn",stringMap,mHandler,Contants.CUSTOMER_UPDATE_COLUMN);
    }

    /**
     * Created during construction on the main thread, so it is bound to the main Looper and its
     * callbacks may touch views. It dispatches every network and photo result by msg.arg1.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case SUCCESS:
                    // Dismissed for every successful message, including the photo-path and
                    // read-error messages, whichever request produced it.
                    cancleProgressBar();
                    // Cast to String for all cases; the read-error case converts msg.obj with
                    // toString instead.
                    String result= (String) msg.obj;
                    switch(msg.arg1){
                        case Contants.UP_IMAGE:// 图片上传结果
                            LogUtil.logWrite("oa~~image",result);
                            try {
                                Gson gson=new Gson();
                                UpImageBean upImageBean=gson.fromJson(result,UpImageBean.class);
                                // Return code "1" means success, and "-7" makes the app broadcast
                                // "reLogin" and stop handling. Any other code shows the server's
                                // message.
                                if(upImageBean.getReturnCode().equals("1")){
                                    ToastUtils.disPlayShortCenter(context,upImageBean.getMsg());
                                    // Takes the file name from the first returned entry and marks
                                    // the pending edit as 2. This makes the following
                                    // column-update response reload the logo rather than set a
                                    // text view.
                                    imgPath=upImageBean.getData().get(0).getFname();
                                    requestCode=2;
                                    upCustomerInfo(custome.getCustomerID(),"Logo",imgPath);
                                }else if(upImageBean.getReturnCode().equals("-7")){
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    return;
                                }else{
                                    ToastUtils.disPlayShortCenter(context,upImageBean.getMsg());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context,"图片上传失败");
                            }
                            break;
                        case -2:// 拍照或选图得到的文件路径
                            // The path comes from the photo flow started by tapping the logo;
                            // upImage decodes and uploads it.
                            upImage(result);
                            break;
                        case -3:// 图片读取失败
                            ToastUtils.disPlayShort(EditCustomerActivity.this, msg.obj.toString());
                            break;
                        case Contants.GET_PARAMS:// 参数列表
                            LogUtil.logWrite("oa~~",result);
                            try {
                                Gson gson=new Gson();
                                // Kept in a field because the whole bean is passed to the selector
                                // screen.
                                paramsBean=gson.fromJson(result,ParamsBean.class);
                                if(paramsBean.getReturnCode().equals("1")){
                                    String parentTitle="";
                                    // The selector's title depends on the group set by the tap; an
                                    // unknown pid leaves the title empty.
                                    switch(pid){
                                        case 3:
                                            parentTitle="企业类型";
                                            break;
                                        case 4:
                                            parentTitle="公司规模";
                                            break;
                                        case 5:
                                            parentTitle="客户等级";
                                            break;
                                        case 13:
                                            parentTitle="客户状态";
                                            break;
                                    }
                                    // Request code 200 routes the chosen item back to the pid
                                    // switch in onActivityResult.
                                    startActivityForResult(new Intent(context,ParamsSeletorActivity.class).putExtra("paramsBean",paramsBean).putExtra("title",parentTitle),200);
                                    overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                                }else if(paramsBean.getReturnCode().equals("-7")){
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    return;
                                }else{
                                    ToastUtils.disPlayShortCenter(context,paramsBean.getMsg());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case Contants.CUSTOMER_UPDATE_COLUMN:// 客户字段修改结果
                            LogUtil.logWrite("oa~~",result);
                            try {
                                Gson gson=new Gson();
                                baseEntity=gson.fromJson(result,BaseEntity.class);
                                // On success the pending edit stored in requestCode picks the
                                // view, and content supplies its new text. If another result
                                // arrives before this response, the new values replace the pending
                                // ones.
                                if(baseEntity.getReturnCode().equals("1")){
                                    ToastUtils.disPlayShortCenter(context,"修改成功");
                                    switch(requestCode){
                                        case 2:
                                            // Reloads the logo from the file name returned by the
                                            // upload, with the same size and placeholders as in
                                            // initViews.
                                            Picasso.with(context).load("http://api.office-app.example/"+imgPath).resize(500, 500).centerCrop().placeholder(R.mipmap.appicon).error(R.mipmap.appicon).into(iv_customerImg);
                                            break;
                                        case 100:
                                            tv_trackor.setText(content);
                                            break;
                                        case 200:
                                            // Selector edits all share request code 200, so pid
                                            // decides which view receives the chosen name.
                                            switch(pid){
                                                case 3:
                                                    tv_type.setText(content);
                                                    break;
                                                case 4:
                                                    tv_size.setText(content);
                                                    break;
                                                case 5:
                                                    tv_level.setText(content);
                                                    break;
                                                case 13:
                                                    tv_status.setText(content);
                                                    break;
                                            }
                                            break;
                                        case 300:
                                            tv_name.setText(content);
                                            break;
                                        case 301:
                                            tv_address.setText(content);
                                            break;
                                        case 302:
                                            tv_phone.setText(content);
                                            break;
                                        case 303:
                                            tv_fax.setText(content);
                                            break;
                                        case 304:
                                            tv_email.setText(content);
                                            break;
                                        case 305:
                                            tv_website.setText(content);
                                            break;
                                        case 306:
                                            tv_type.setText(content);
                                            break;
                                        case 307:
                                            tv_size.setText(content);
                                            break;
                                        case 308:
                                            tv_director.setText(content);
                                            break;
                                        case 309:
                                            tv_position.setText(content);
                                            break;
                                        case 310:
                                            tv_trackor.setText(content);
                                            break;
                                        case 311:
                                            tv_level.setText(content);
                                            break;
                                        case 312:
                                            tv_remark.setText(content);
                                            break;
                                        case 334:
                                            tv_QQ.setText(content);
                                            break;
                                        case 335:
                                            tv_wechat.setText(content);
                                            break;
                                    }
                                }else if(baseEntity.getReturnCode().equals("-1")){
                                    ToastUtils.disPlayShortCenter(context,baseEntity.getMsg());
                                }else{
                                    ToastUtils.disPlayShortCenter(context,baseEntity.getMsg());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context,"修改失败");
                            }
                            break;
                    }
                    break;
                // A failed request only hides the progress bar; the pending fields keep their
                // values.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };

    /**
     * Decodes the chosen image, encodes it as Base64 and posts it as "base64str"; the reply
     * arrives in mHandler under UP_IMAGE.
     */
    private void upImage(String imagePath){
        // The longer screen side is passed to FileUtils.decodeFile along with the path, for
        // example 1920 on a 1080x1920 screen.
        int maxSide=Math.max(getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().heightPixels);
        Bitmap bitmap=FileUtils.decodeFile(imagePath,maxSide);
        // A null bitmap stops the upload before any progress bar is shown.
        if(bitmap==null){
            ToastUtils.disPlayShort(EditCustomerActivity.this,"图片读取失败");
            return;
        }
        String base64=FileUtils.Bitmap2StrByBase64(bitmap);
        showProgressBar("图片上传中...");
        Map<String,String> map=new HashMap<>();
        map.put("base64str", base64);
        postString("http://api.office-app.example/Public/UploadImage/UploadImage", map, mHandler, Contants.UP_IMAGE);
    }

    /**
     * The argument shadows the pid field and is sent as the PID string; onClick sets the field to
     * the same number first. The reply arrives in mHandler under GET_PARAMS.
     */
    private void getParams(String pid){
        showProgressBar("");
        Map<String,String> stringMap=new HashMap<>();
        stringMap.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        stringMap.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        stringMap.put("PID", pid);
        stringMap.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        postString("http://api.office-app.example/Parameter/GetParameterList/GetParameterList", stringMap, mHandler, Contants.GET_PARAMS);
    }

    /**
     * The back key finishes without calling setResult, so the caller gets the default cancelled
     * result. The method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0,android.R.anim.fade_out);
        }
        return false;
    }
}
