/*
 * Collects an approver's reason and optional seal and hand-signature images, then hands them back
 * to the calling activity as result extras. On start it requests the seal list and asks the server
 * whether the current user has a seal or a hand signature for the approval identified by NumberID.
 * Both replies arrive in the shared handler, which fills listbean or shows and hides the matching
 * entries. Choosing a seal opens a picker and then a password dialog, and the password is checked
 * on the server before the seal image is shown. Hand signatures come back from HandSignActivity,
 * and submit returns the reason, sealpath and signpath.
 */
package com.example.oaoffice.approval.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.bean.JudgeSealBean;
import com.example.oaoffice.approval.bean.JudgeSealOrHandSignBean;
import com.example.oaoffice.approval.bean.SealListBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.CustomPicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同意审批操作界面
 */
public class AgresslOperationActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back, tv_submit;

    private View seal, SealView, handsign, SealLeft, HandSignView, HandSignLeft;

    private MyCricleImageView SealPic, HandSignPic, deleteSeal, deleteHandSign;

    private EditText edt_reason;//添加理由

    /**
     * Approval identifier sent as numberid in the seal-or-signature check; stays empty when the
     * intent carries no NumberID extra.
     */
    private String NumberID = "";

    /**
     * Last parsed seal-list response; null until the GetSealList reply arrives, and read both when
     * the seal entry is clicked and when the password dialog returns.
     */
    public SealListBean listbean;

    /**
     * Seal name chosen in the picker, kept so the password dialog's result can be matched back to
     * an entry of listbean.
     */
    private String TitleName = "";

    private SealListBean.DataBean SealBean;

    /**
     * Server path of the verified seal image, returned as the sealpath extra and reset to empty
     * when the seal is deleted.
     */
    private String sealpath = "";

    /**
     * Image path returned by HandSignActivity, sent back as signpath and cleared by the delete
     * button.
     */
    private String signpath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);

            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource(R.color.blue);

        }
        setContentView(R.layout.activity_agress_operation);
        //获取印章列表
        GetSealList();

        if (getIntent().hasExtra("NumberID")) {
            NumberID = getIntent().getStringExtra("NumberID");
        }
        initViews();
        MyApp.getInstance().addActivity(this);
        // Runs after initViews because its reply toggles the seal and handsign views, which must
        // already be looked up by then.
        JudgeSealOrHandSign();


    }

    /***
     * 初始化布局
     */
    private void initViews() {
        seal = findViewById(R.id.seal);
        HandSignView = findViewById(R.id.HandSignView);
        SealView = findViewById(R.id.SealView);
        handsign = findViewById(R.id.handsign);
        tv_back = (TextView) findViewById(R.id.tv_back);
        edt_reason = (EditText) findViewById(R.id.edt_reason);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        tv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        handsign.setOnClickListener(this);
        seal.setOnClickListener(this);

        SealPic = (MyCricleImageView) findViewById(R.id.SealPic);
        HandSignPic = (MyCricleImageView) findViewById(R.id.HandSignPic);
        SealLeft = findViewById(R.id.SealLeft);
        deleteSeal = (MyCricleImageView) findViewById(R.id.deleteSeal);
        HandSignLeft = findViewById(R.id.HandSignLeft);
        deleteHandSign = (MyCricleImageView) findViewById(R.id.deleteHandSign);
        deleteSeal.setOnClickListener(this);
        deleteHandSign.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Swaps back to the empty placeholder and clears signpath, so submit sends an empty
            // value for the signature.
            case R.id.deleteHandSign:
                HandSignLeft.setVisibility(View.VISIBLE);
                HandSignView.setVisibility(View.GONE);
                signpath = "";
                break;
            // Same reset for the seal: the placeholder returns and sealpath is emptied.
            case R.id.deleteSeal:
                SealLeft.setVisibility(View.VISIBLE);
                SealView.setVisibility(View.GONE);
                sealpath = "";
                break;
            case R.id.seal:
                // Only a list loaded with returnCode 200 opens the picker; otherwise the server
                // message is shown if a response exists and the list is requested again, so a
                // later tap can succeed.
                if (listbean != null && listbean.getReturnCode().equals("200")) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < listbean.getData().size(); i++) {
                        list.add(listbean.getData().get(i).getSealName());
                    }
                    showList(list);
                } else {
                    if (listbean != null) {
                        String msg = listbean.getMsg();
                        ToastUtils.disPlayShort(AgresslOperationActivity.this, msg);
                    }
                    GetSealList();
                }
                break;
            case R.id.handsign:
                // Request code 101 is handled in onActivityResult, which expects result code 100
                // and an Image extra.
                startActivityForResult(new Intent(this, HandSignActivity.class), 101);
                break;
            case R.id.tv_back:
                // 关闭窗体动画显示
                this.finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            // Returns RESULT_OK with the reason text, both image paths (empty when none was chosen
            // or after a delete) and an empty next extra.
            case R.id.tv_submit:
                // 关闭窗体动画显示
                setResult(RESULT_OK, new Intent().putExtra("reason", edt_reason.getText().toString())
                        .putExtra("sealpath", sealpath == null ? "" : sealpath)
                        .putExtra("signpath", signpath == null ? "" : signpath)
                        .putExtra("next", ""));
                this.finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    //滚动选择器
    public void showList(List<String> list) {

        // Expects at least one name, because list.get(0) sets the initial selection and throws on
        // an empty list.
        CustomPicker picker = new CustomPicker(AgresslOperationActivity.this);
        // 数据
        picker.SetDate(list);
        picker.SetTitle("请选择印章");
        picker.setSelectedItem(list.get(0));
        // 选择结果
        picker.setOnContentListener(new CustomPicker.OnContentListener() {
            @Override
            public void onContentListener(String str) {
                // The chosen name is stored so the password result, request code 100, can find the
                // matching seal; the dialog title embeds the same name.
                TitleName = str;
                startActivityForResult(new Intent(AgresslOperationActivity.this
                        , InputDialog.class)
                        .putExtra("Title", "请输入" + str + "密码"), 100);
            }
        });
        picker.show();
    }


    /**
     * 判断是否拥有印章或手签
     */
    private void JudgeSealOrHandSign() {

        // The progress bar shown here is dismissed by the handler when any reply arrives.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // Every request reads the first UserInfoBean entry for company, user, token and role, so a
        // logged-in user must be present.
        map.put("companyid", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("roleid", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("numberid", NumberID);

        // The reply reaches handler with arg1 equal to Contants.JudgeSealOrHandSign.
        postString("http://api.office-host.example/Approval/JudgeSealOrHandSign", map, handler, Contants.JudgeSealOrHandSign);
    }


    /**
     * 获取印章列表
     */
    private void GetSealList() {
        // No progress bar is shown for this request; its reply only fills listbean and changes
        // nothing on screen.
        Map<String, String> map = new HashMap<>();
        map.put("companyid", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("roleid", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");

        postString("http://api.office-host.example/Approval/GetSealList", map, handler, Contants.GetSealList);

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hides the progress bar on every message, including the seal-list reply that never
            // showed it; messages other than SUCCESS do nothing else.
            cancleProgressBar();
            if (msg.what == SUCCESS) {
                switch (msg.arg1) {
                    case Contants.JudgeSealOrHandSign:
                        JudgeSealOrHandSignBean bean = new Gson().fromJson((String) msg.obj, JudgeSealOrHandSignBean.class);
                        if (bean.getReturnCode().equals("200")) {
                            // Only the first data entry is read; a value of "1" for IsSeal or
                            // IsSign shows that entry, any other value hides it.
                            if (bean.getData().get(0).getIsSeal().equals("1")) {
                                //有印章
                                seal.setVisibility(View.VISIBLE);
                            } else {
                                seal.setVisibility(View.GONE);
                            }
                            if (bean.getData().get(0).getIsSign().equals("1")) {
                                //有手签名
                                handsign.setVisibility(View.VISIBLE);


                            } else {
                                handsign.setVisibility(View.GONE);


                            }
                        } else {
                            // A non-200 reply shows the server message and closes the screen.
                            ToastUtils.disPlayShort(AgresslOperationActivity.this, bean.getMsg());
                            finish();
                        }
                        break;
                    case Contants.GetSealList:
                        // Stored as is, even when returnCode is not 200; the seal click checks the
                        // code later.
                        listbean = new Gson().fromJson((String) msg.obj, SealListBean.class);
                        break;
                    case Contants.JudgeSealAndPwd:
                        JudgeSealBean bean1 = new Gson().fromJson((String) msg.obj, JudgeSealBean.class);
                        if (bean1.getReturnCode().equals("200")) {
                            //印章图像
                            Picasso.with(AgresslOperationActivity.this).load("http://api.office-host.example/" + bean1.getData().get(0).getShowImgPath()).placeholder(R.mipmap.appicon).error(R.mipmap.appicon).into(SealPic);
                            SealView.setVisibility(View.VISIBLE);
                            SealLeft.setVisibility(View.GONE);
                            sealpath = bean1.getData().get(0).getCallbackImgPath();
                        } else {
                            ToastUtils.disPlayShort(AgresslOperationActivity.this, bean1.getMsg());
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // The password dialog signals success with result code 100, not RESULT_OK; any
                // other code leaves the seal unchanged.
                if (resultCode == 100) {
                    String pwd = data.getStringExtra("content");
                    // Matches TitleName against the seal names and stops at the first match; for
                    // example, with two seals both named Finance, the first one's name and type
                    // are sent for verification.
                    for (int i = 0; i < listbean.getData().size(); i++) {
                        if (listbean.getData().get(i).getSealName().equals(TitleName)) {
                            SealBean = listbean.getData().get(i);
                            JudgeSealAndPwd(listbean.getData().get(i).getSealName(), pwd, listbean.getData().get(i).getType());
                            break;
                        }
                    }
                }
                break;
            case 101:
                if (resultCode == 100) {
                    // Image is a server-relative path: it is appended to the base address for
                    // display and stored unchanged in signpath.
                    String Image = data.getStringExtra("Image");
                    //手签图片
                    Picasso.with(AgresslOperationActivity.this).load("http://api.office-host.example/" + Image).placeholder(R.mipmap.appicon).error(R.mipmap.appicon).into(HandSignPic);
                    HandSignView.setVisibility(View.VISIBLE);
                    HandSignLeft.setVisibility(View.GONE);
                    signpath = Image;

                }
                break;
        }
    }

    /**
     * 校验印章与密码
     */
    private void JudgeSealAndPwd(String SealName, String pwd, String type) {

        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("companyid", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("roleid", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("sealname", SealName);
        // The password typed in InputDialog is sent as entered; the handler's JudgeSealAndPwd
        // branch shows the seal only on returnCode 200.
        map.put("pwd", pwd);
        map.put("type", type);

        postString("http://api.office-host.example/Approval/JudgeSealAndPwd", map, handler, Contants.JudgeSealAndPwd);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the fade-out animation and sets no result, so the caller receives
        // RESULT_CANCELED; returning false leaves the key unconsumed while the activity is already
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 关闭窗体动画显示
            this.finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }


}
