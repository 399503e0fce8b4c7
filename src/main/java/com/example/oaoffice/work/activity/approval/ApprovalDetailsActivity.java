/*
 * Shows one approval record, chosen by the NumberID intent extra, and lets the signed-in user
 * agree to it or refuse it. onCreate builds the views and posts a detail request. mHandler parses
 * the reply into approvalDetailBean, and setDatas and addParams then fill the header, the form
 * fields and the approver rows from it. Agree and refuse open operation screens for a result, and
 * onActivityResult posts the user's decision through customApproval. A successful decision sets
 * RESULT_OK and closes the screen. All three network replies, including the attachment preview,
 * come back to the single mHandler and are told apart by msg.arg1.
 */
package com.example.oaoffice.work.activity.approval;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.activity.AgresslOperationActivity;
import com.example.oaoffice.approval.activity.ApprovalOperationActivity;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.activity.ShowPicturesActivity;
import com.example.oaoffice.task.adapter.FileAdapter;
import com.example.oaoffice.task.adapter.PicAdapter;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.utils.TimeFormat;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.Document.Bean.OnlinePreviewBean;
import com.example.oaoffice.work.activity.ReadOnLineActivity;
import com.example.oaoffice.work.adapter.GridImageAdapter;
import com.example.oaoffice.work.bean.ApprovalDetailBean;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *    
 *    审批详情
 *    
 */

public class ApprovalDetailsActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener {
    private TextView tv_back;
    private CircleImageView iv_img;
    private TextView tv_name, tv_reason, tv_status, tv_approvalNum, tv_approvalDepart, tv_approvaluser;
    private LinearLayout ll_addparams,ll_addparams1,ll_do;//添加参数内容
    private TextView tv_agree, tv_refuse;
    private Context context = this;
    /**
     * NumberID comes from the "NumberID" extra and is sent with the detail request; Status is read
     * from the "from" extra.
     */
    private String NumberID = "", Status = "";
    private PicAdapter picAdapter;
    private FileAdapter fileAdapter;
    private BaseEntity baseEntity;
    /**
     * Stays null until a detail reply parses, and is replaced on each parse; the agree button
     * checks it for null before reading the record's NumberID.
     */
    private ApprovalDetailBean approvalDetailBean;
    /**
     * Filled from the agree screen's result, cleared for a refusal, and read by customApproval, so
     * they must be set before that call.
     */
    private String sealpath = "", signpath = "";
    /**
     * Becomes true only after a successful approval reply; the back button then reports RESULT_OK
     * to the caller.
     */
    private boolean isDo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tinted status bar is only set up on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_work_approval_detail);
        NumberID = getIntent().getStringExtra("NumberID");
        Status = getIntent().getStringExtra("from");
        initViews();
        // The request is asynchronous; the views stay empty until mHandler receives the reply and
        // calls setDatas.
        getCustomApprovalInfo(NumberID);//获取自定义审批详情
        MyApp.getInstance().addActivity(ApprovalDetailsActivity.this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_img = (CircleImageView) findViewById(R.id.iv_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_approvalNum = (TextView) findViewById(R.id.tv_approvalNum);
        tv_approvalDepart = (TextView) findViewById(R.id.tv_approvalDepart);
        tv_approvaluser = (TextView) findViewById(R.id.tv_approvaluser);
        ll_addparams = (LinearLayout) findViewById(R.id.ll_addparams);
        ll_addparams1 = (LinearLayout) findViewById(R.id.ll_addparams1);
        ll_do = (LinearLayout) findViewById(R.id.ll_do);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        tv_back.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
    }

    /**
     * Runs only after a detail reply whose ReturnCode is "1". All steps share one try, so an
     * exception anywhere, such as a null field in the bean, skips the remaining steps, addParams
     * included, and is only printed.
     */
    private void setDatas() {
        try {
            // The head image path is appended to the API host; the app icon is shown while loading
            // and on failure.
            Picasso.with(mContext).load("http://api.oa-office.example/" + approvalDetailBean.getData().getHeadImgPath()).placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon).into(iv_img);
            tv_name.setText(approvalDetailBean.getData().getUserName());
            tv_reason.setText(approvalDetailBean.getData().getTitle());
            tv_approvalNum.setText(approvalDetailBean.getData().getNumberID());
            // A null or empty department name shows as blank text.
            if (approvalDetailBean.getData().getDeptName() == null || approvalDetailBean.getData().getDeptName().equals("")) {
                tv_approvalDepart.setText("");
            } else {
                tv_approvalDepart.setText(approvalDetailBean.getData().getDeptName());
            }
            // Overall result codes: -1 rejected, 1 passed (blue), 0 in progress, -2 labelled
            // awaiting my approval. The action bar ll_do is hidden for -1, 1 and -2; other values
            // leave the status text and bar unchanged.
            switch (approvalDetailBean.getData().getResult()) {
                case -1:
                    tv_status.setText("审批不通过");
                    ll_do.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_status.setText("审批通过");
                    ll_do.setVisibility(View.GONE);
                    tv_status.setTextColor(Color.parseColor("#57afff"));
                    break;
                case 0:
                    tv_status.setText("审批中");
                    // While in progress the action bar is shown only if the signed-in user's name
                    // matches an approver whose own result is still 0. For example, with approvers
                    // [A result 1, B result 0], user B gets the buttons and user A does not;
                    // otherwise ll_do keeps its layout state.
                    for (int i = 0; i < approvalDetailBean.getData().getApprovalUser().size(); i++) {
                        if (approvalDetailBean.getData().getApprovalUser().get(i).getUserName()
                                .equals(MyApp.getInstance().getUserInfoBean().getData().get(0).getUserName())
                                && approvalDetailBean.getData().getApprovalUser().get(i).getResult() == 0) {
                            ll_do.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    break;
                case -2:
                    tv_status.setText("待我审批");
                    ll_do.setVisibility(View.GONE);
                    break;
            }
            // Form fields and approver rows are added after the header so they read from the same
            // bean.
            addParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // RESULT_OK is passed back only after a decision has succeeded; otherwise the
                // caller gets the default result.
                if (isDo) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_agree:
                // Agree hands the record's NumberID to the agree screen under request code 100,
                // which onActivityResult matches.
                if (approvalDetailBean != null) {
                    startActivityForResult(new Intent(this, AgresslOperationActivity.class).putExtra("NumberID", approvalDetailBean.getData().getNumberID()), 100);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                }
                break;
            case R.id.tv_refuse:
                // Refuse opens the operation screen with "num" set to "2" under request code 101.
                startActivityForResult(new Intent(this, ApprovalOperationActivity.class).putExtra("num", "2"), 101);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    sealpath = data.getStringExtra("sealpath") == null ? "" : data.getStringExtra("sealpath");
                    signpath = data.getStringExtra("signpath") == null ? "" : data.getStringExtra("signpath");
                    customApproval(approvalDetailBean.getData().getNumberID(), "1", data.getStringExtra("reason"));
                    break;
                case 101:
                    sealpath = "";
                    signpath = "";
                    customApproval(approvalDetailBean.getData().getNumberID(), "-1", data.getStringExtra("reason"));
                    break;
            }
        }
    }

    /**
     * Opens the picture viewer with a ';'-joined list of image paths and the index to start at;
     * used for each approver's seal and signature images.
     */
    class MyOnClickListener implements View.OnClickListener {

        private String imags;
        private int postion;

        public MyOnClickListener(String imags, int postion) {
            this.imags = imags;
            this.postion = postion;
        }

        @Override
        public void onClick(View v) {
            startActivity(new Intent(context, ShowPicturesActivity.class).putExtra("records", imags).putExtra("pos", postion));
            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
        }
    }

    // 获取审批详情
    private void getCustomApprovalInfo(String NumberID) {
        // The progress bar shown here is cancelled by mHandler on both SUCCESS and FAIL.
        this.showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();
        // Identity fields come from the first entry of the signed-in user's data; the reply is
        // handled in mHandler under GET_CUSTOM_APPROVAL_INFO.
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        params.put("NumberID", NumberID);
        // the token is left out of the log
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        LogUtil.logWrite("zyr~~", logParams.toString());
        postString("http://api.oa-office.example/Approval/GetCustomApprovalInfo", params, mHandler, Contants.GET_CUSTOM_APPROVAL_INFO);
    }

    /**
     * Posts the decision with the same identity fields plus Result ("1" or "-1"), the reason
     * returned by the operation screen and the current seal and sign paths. The reply is handled
     * in mHandler under CUSTOM_APPROVAL.
     */
    private void customApproval(String NumberID, String result, String reason) {
        this.showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        params.put("NumberID", NumberID);
        params.put("Result", result);
        params.put("Reason", reason);
        params.put("sealpath", sealpath);
        params.put("signpath", signpath);
        // the token is left out of the log
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        LogUtil.logWrite("zyr~~", logParams.toString());
        postString("http://api.oa-office.example/Approval/CustomApproval", params, mHandler, Contants.CUSTOM_APPROVAL);
    }

    /**
     * Opens one attachment path. If the lower-cased path ends in a bmp, jpg, jpeg, png or gif
     * extension, the image viewer gets the path prefixed with the API host. For example "f/A.JPG"
     * opens in the viewer, while "f/a.pdf" goes to onlinePreview with the raw path.
     */
    class MyClickListener implements View.OnClickListener {

        private String path;

        public MyClickListener(String path) {
            this.path = path;
        }

        @Override
        public void onClick(View v) {
            if (path.toLowerCase().endsWith(".bmp") || path.toLowerCase().endsWith(".jpg") ||
                    path.toLowerCase().endsWith(".jpeg") || path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".gif")) {
                startActivity(new Intent(context, ImageActivity.class).putExtra("picURL", "http://api.oa-office.example/" + path));
            } else {
                onlinePreview(path);
            }
        }
    }

    /**
     * Texts, Controls and Value are parallel arrays indexed together, and the loop length comes
     * from Texts, so the other two must be at least as long. Control "1" or "2" adds a label and
     * value row, "3" adds an image grid, "4" adds attachment rows, and any other value adds
     * nothing.
     */
    private void addParams() {

        for (int i = 0; i < approvalDetailBean.getData().getTexts().length; i++) {

            switch (approvalDetailBean.getData().getControls()[i]) {
                case "1":
                case "2":

                    View view = LayoutInflater.from(ApprovalDetailsActivity.this).inflate(R.layout.item_add, null);
                    TextView tv_Q = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_Content = (TextView) view.findViewById(R.id.tv_content);
                    tv_Q.setText(approvalDetailBean.getData().getTexts()[i]);
                    tv_Content.setText(approvalDetailBean.getData().getValue()[i]);

                    ll_addparams.addView(view);
                    break;
                case "3":
                    view = LayoutInflater.from(ApprovalDetailsActivity.this).inflate(R.layout.item_add3, null);
                    tv_Q = (TextView) view.findViewById(R.id.tv_name);
                    NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.image);
                    // Image fields always use a fixed label rather than Texts[i].
                    tv_Q.setText("图片");
                    // The value holds ';'-separated image paths; a tapped grid cell opens its path
                    // prefixed with the API host.
                    String[] strings = approvalDetailBean.getData().getValue()[i].split(";");
                    final List<String> pics = new ArrayList<String>();
                    for (int j = 0; j < strings.length; j++) {
                        pics.add(strings[j]);
                    }
                    GridImageAdapter picAdapter = new GridImageAdapter(ApprovalDetailsActivity.this, pics);
                    gridView.setAdapter(picAdapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            startActivity(new Intent(context, ImageActivity.class).putExtra("picURL", "http://api.oa-office.example/" + pics.get(position)));
                        }
                    });
                    ll_addparams.addView(view);
                    break;
                case "4":
                    // An empty attachment value still adds one attachment row, with blank content.
                    if (approvalDetailBean.getData().getValue()[i].equals("")) {
                        view = LayoutInflater.from(ApprovalDetailsActivity.this).inflate(R.layout.item_add, null);
                        tv_Q = (TextView) view.findViewById(R.id.tv_name);
                        tv_Content = (TextView) view.findViewById(R.id.tv_content);
                        tv_Q.setText("附件");
                        tv_Content.setText("");
                        ll_addparams.addView(view);
                    } else {
                        // One row per ';'-separated path: the first uses item_add with the
                        // attachment label, the rest use item_add2 with a blank label. For example
                        // "a.pdf;b.png" gives two [查看附件] links, the first opening a preview and
                        // the second the image viewer.
                        String[] strings1 = approvalDetailBean.getData().getValue()[i].split(";");
                        for (int j = 0; j < strings1.length; j++) {
                            if (j == 0) {
                                view = LayoutInflater.from(ApprovalDetailsActivity.this).inflate(R.layout.item_add, null);
                                tv_Q = (TextView) view.findViewById(R.id.tv_name);
                                tv_Content = (TextView) view.findViewById(R.id.tv_content);
                                tv_Q.setText("附件");
                                tv_Content.setText("[查看附件]");
                                tv_Content.setOnClickListener(new MyClickListener(strings1[j]));
                                ll_addparams.addView(view);
                            } else {
                                view = LayoutInflater.from(ApprovalDetailsActivity.this).inflate(R.layout.item_add2, null);
                                tv_Q = (TextView) view.findViewById(R.id.tv_name);
                                TextView tv_Content1 = (TextView) view.findViewById(R.id.tv_content);
                                tv_Q.setText("");
                                tv_Content1.setOnClickListener(new MyClickListener(strings1[j]));
                                tv_Content1.setText("[查看附件]");
                                tv_Content1.setSingleLine();
                                ll_addparams.addView(view);
                            }
                        }
                    }
                    break;
            }
        }

        // With no approvers the approver heading is hidden and the loop below adds nothing.
        if (approvalDetailBean.getData().getApprovalUser().size() == 0) {
            tv_approvaluser.setVisibility(View.GONE);
        }

        // Each approver gets one inflated row appended to ll_addparams1.
        for (int i = 0; i < approvalDetailBean.getData().getApprovalUser().size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_expense_approval_user, null);
            View sealview = view.findViewById(R.id.sealview);
            View handsign = view.findViewById(R.id.handsign);
            CircleImageView sealimage = (CircleImageView) view.findViewById(R.id.sealimage);
            CircleImageView handsignimage = (CircleImageView) view.findViewById(R.id.handsignimage);
            TextView tv_approvalPeople = (TextView) view.findViewById(R.id.tv_approvalPeople);
            TextView tv_status1 = (TextView) view.findViewById(R.id.tv_status);
            TextView tv_approvalTime = (TextView) view.findViewById(R.id.tv_approvalTime);
            TextView tv_approvalContent = (TextView) view.findViewById(R.id.tv_approvalContent);
            tv_approvalPeople.setText(approvalDetailBean.getData().getApprovalUser().get(i).getUserName());
            View time = view.findViewById(R.id.time);
            View content = view.findViewById(R.id.content);
            // Seal and signature are combined into one list, seal first, so the viewer can page
            // between them. Seal "s.png" and sign "h.png" give "s.png;h.png" with the signature at
            // index 1; an empty seal leaves only the signature, at index 0.
            String images = approvalDetailBean.getData().getApprovalUser().get(i).getSealImg();
            if (images.equals("")) {
                images = approvalDetailBean.getData().getApprovalUser().get(i).getSignImg();
            } else if (!approvalDetailBean.getData().getApprovalUser().get(i).getSignImg().equals("")) {
                images = images + ";" + approvalDetailBean.getData().getApprovalUser().get(i).getSignImg();
            }
            sealimage.setOnClickListener(new MyOnClickListener(images, 0));
            handsignimage.setOnClickListener(new MyOnClickListener(images,
                    approvalDetailBean.getData().getApprovalUser().get(i).getSealImg().equals("") ? 0 : 1));
            // Empty seal or signature paths hide their views. The time is formatted inside the
            // same try, so a formatting failure leaves the time blank but the row is still added.
            try {
                if (approvalDetailBean.getData().getApprovalUser().get(i).getSealImg().equals("")) {
                    sealview.setVisibility(View.GONE);
                } else {
                    sealview.setVisibility(View.VISIBLE);
                    Picasso.with(this).load("http://api.oa-office.example/" + approvalDetailBean.getData().getApprovalUser().get(i).getSealImg()).placeholder(R.mipmap.appicon).
                            error(R.mipmap.appicon).into(sealimage);
                }
                if (approvalDetailBean.getData().getApprovalUser().get(i).getSignImg().equals("")) {
                    handsign.setVisibility(View.GONE);
                } else {
                    handsign.setVisibility(View.VISIBLE);
                    Picasso.with(this).load("http://api.oa-office.example/" + approvalDetailBean.getData().getApprovalUser().get(i).getSignImg()).placeholder(R.mipmap.appicon).
                            error(R.mipmap.appicon).into(handsignimage);
                }
                tv_approvalTime.setText(TimeFormat.GetYMDHm(approvalDetailBean.getData().getApprovalUser().get(i).getCreateDate()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_approvalContent.setText(approvalDetailBean.getData().getApprovalUser().get(i).getReason());
            // Time and content are made visible first so that only the unreviewed cases below hide
            // them.
            time.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            // Approver results: 1 passed (blue), -1 not passed; 0 and -2 both show unreviewed and
            // hide time and reason.
            switch (approvalDetailBean.getData().getApprovalUser().get(i).getResult()) {
                case 1:
                    tv_status1.setText("已通过");
                    tv_status1.setTextColor(Color.parseColor("#57afff"));
                    break;
                case -1:
                    tv_status1.setText("未通过");
                    break;
                case 0:
                    tv_status1.setText("未审核");
                    time.setVisibility(View.GONE);
                    content.setVisibility(View.GONE);
                    break;
                case -2:
                    tv_status1.setText("未审核");
                    time.setVisibility(View.GONE);
                    content.setVisibility(View.GONE);
                    break;
            }
            ll_addparams1.addView(view);
        }
    }

    /**
     * 文件、图片在线预览
     */
    private void onlinePreview(String filename) {
        // Sends the token and file name to a separate preview service; the reply is handled under
        // Contants.onlinePreview, which opens the reader screen with the returned URL.
        this.showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("fileName", filename);
        params.put("Integer", "");
        postString("http://oa-office.example:8080/api/official/onlinePreview", params, mHandler, Contants.onlinePreview);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with a fade. The method returns false for every key, the
        // back key included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

    /**
     * Receives every network reply. SUCCESS carries the response text in msg.obj and the request
     * constant in msg.arg1. Both SUCCESS and FAIL cancel the progress bar, and JSON or bean errors
     * are caught and printed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_CUSTOM_APPROVAL_INFO:
                            LogUtil.logWrite("zyr~~", result);
                            try {
                                approvalDetailBean = gson.fromJson(result, ApprovalDetailBean.class);
                                // The detail and decision endpoints signal success with ReturnCode
                                // "1"; any other code shows the server message as a toast.
                                if (approvalDetailBean.getReturnCode().equals("1")) {
                                    setDatas();
                                } else {
                                    ToastUtils.disPlayShortCenter(context, approvalDetailBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.CUSTOM_APPROVAL:
                            LogUtil.logWrite("zyr~~", result);
                            try {
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("1")) {
                                    // A successful decision marks isDo, sets RESULT_OK and closes
                                    // the screen, so the launching screen receives the result.
                                    isDo = true;
                                    ToastUtils.disPlayShortCenter(context, "操作成功");
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.onlinePreview:
                            try {
                                OnlinePreviewBean previewBean = new Gson().fromJson(result, OnlinePreviewBean.class);
                                // The preview service uses a numeric code, and only 200 opens the
                                // reader.
                                if (previewBean.getCode() == 200) {
                                    startActivity(new Intent(context, ReadOnLineActivity.class).putExtra("Url", previewBean.getData().getStrUrl()));
                                } else {
                                    ToastUtils.disPlayShort(context, previewBean.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        final Picasso picasso = Picasso.with(this);
        if (i == SCROLL_STATE_IDLE || i == SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag("PicAdapter");
        } else {
            picasso.pauseTag("PicAdapter");
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Picasso.with(this).cancelTag("PicAdapter");
    }
}
