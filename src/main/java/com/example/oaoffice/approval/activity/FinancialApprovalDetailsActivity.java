/*
 * Shows one expense claim, named by the "costID" intent extra, and lets the user approve or refuse
 * it. onCreate posts a details request. The shared handler parses the JSON reply, fills the views,
 * and sets the approver list. Agree and refuse store "1" or "-1" in Result and open
 * FinancialApprovalOperationActivity for a reason; its OK result triggers the approval post, which
 * returns to mHandler under a different arg1 tag. Either reply with return code "-7" broadcasts
 * "reLogin" and closes the screen.
 */
package com.example.oaoffice.approval.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.adapter.FinancialApprovalUserAdapter;
import com.example.oaoffice.approval.bean.DataBean;
import com.example.oaoffice.approval.bean.ExpenseAccounDetailsInfoBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 财务审批
 */
public class FinancialApprovalDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back, tv_orderNo, tv_price, tv_type, tv_note, tv_name, tv_data, tv_price1;
    private TextView tv_Title, tv_status, tv_agree, tv_refuse;
    private ImageView iv_icon, iv_status;
    private ListView lsv_content;
    private Context context = FinancialApprovalDetailsActivity.this;
    /**
     * Holds the last parsed details reply; the ll_details click checks it, so taps before the
     * reply arrives do nothing.
     */
    private ExpenseAccounDetailsInfoBean expenseAccounDetailsInfoBean;
    private FinancialApprovalUserAdapter financialApprovalUserAdapter;
    private LinearLayout ll_details;
    private BaseEntity baseEntity;
    /**
     * Taken from the intent in onCreate and reused by the approval request after the operation
     * screen returns.
     */
    private String costID = "";
    /**
     * Set by the agree or refuse click before the operation screen opens, then read in
     * onActivityResult: "1" for agree, "-1" for refuse.
     */
    private String Result = "";

    /**
     * Receives replies from postString: what is SUCCESS or FAIL, arg1 is the tag given with the
     * request, and obj is the raw JSON string.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS: {
                    // The progress bar is dismissed before parsing, so it closes even when parsing
                    // throws.
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.COSY_APPROVAL_INFO:
                            LogUtil.logWrite("zyr~~approveInfo", result);
                            try {
                                // Any exception here, such as malformed JSON or a missing return
                                // code, is only printed, and the views keep their layout defaults.
                                expenseAccounDetailsInfoBean = gson.fromJson(result, ExpenseAccounDetailsInfoBean.class);
                                if (expenseAccounDetailsInfoBean.getReturnCode().equals("1")) {
                                    LogUtil.logWrite("zyr~`", expenseAccounDetailsInfoBean.toString());
                                    setDatasToViews();
                                } else if (expenseAccounDetailsInfoBean.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, expenseAccounDetailsInfoBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case Contants.COSY_APPROVAL_DO:
                            LogUtil.logWrite("zyr~~approveResult", result);
                            try {
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("1")) {
                                    // RESULT_OK tells the opener that the decision was accepted,
                                    // so it can refresh its own list.
                                    setResult(RESULT_OK);
                                    finish();
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                break;
                // A failed request only hides the progress bar; no message is shown.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar tinting is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4修改沉浸式状态栏
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_financial_approval);
        costID = getIntent().getStringExtra("costID");
        initViews();
        // Must follow initViews, because the reply handler writes into the views found there.
        getCostApprovalInfo(costID);
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_Title = (TextView) findViewById(R.id.tv_Title);
        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_note = (TextView) findViewById(R.id.tv_note);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_price1 = (TextView) findViewById(R.id.tv_price1);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        tv_back.setOnClickListener(this);
        ll_details.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_details:
                // All three levels must be present before the detail list can be shown; a claim
                // with no detail items does not open the record screen.
                if (expenseAccounDetailsInfoBean != null && expenseAccounDetailsInfoBean.getData() != null
                        && expenseAccounDetailsInfoBean.getData().getData() != null) {
                    startActivity(new Intent(this, DetailRecordActivity.class).putExtra("details", expenseAccounDetailsInfoBean.getData()));
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                }
                break;
            case R.id.tv_agree:
                Result = "1";
                // Request code 100 is the value onActivityResult checks.
                startActivityForResult(new Intent(this, FinancialApprovalOperationActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_refuse:
                Result = "-1";
                startActivityForResult(new Intent(this, FinancialApprovalOperationActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the operation screen sets no result, so resultCode is RESULT_CANCELED and
        // no decision is sent.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // The operation screen always returns "next" as an empty string, so NextUserID is sent
            // empty.
            cosyApprovalOperation(costID, Result, data.getStringExtra("reason"), data.getStringExtra("next"));
        }
    }

    /**
     * 获取审批信息
     */
    private void getCostApprovalInfo(String costID) {
        // Credentials come from the first entry of the logged-in user's data list. RoleID is
        // concatenated with "" to turn it into a string.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("CostID", costID);
        // the token is left out of the log
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~", logMap.toString());
        // The COSY_APPROVAL_INFO tag routes the reply to the details branch of mHandler.
        postString("http://api.office.example/Cost/GetCostApprovalInfo", map, mHandler, Contants.COSY_APPROVAL_INFO);

    }

    /**
     * 审批操作
     */
    private void cosyApprovalOperation(String costId, String Result, String Reason, String NextUserID) {
        // Sends the same credential fields as the details request, plus the decision, the reason
        // and the next approver.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("CostID", costId);
        map.put("Result", Result);
        map.put("Reason", Reason);
        map.put("NextUserID", NextUserID);
        // the token is left out of the log
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~", logMap.toString());
        // The COSY_APPROVAL_DO tag routes the reply to the branch that finishes the screen on
        // success.
        postString("http://api.office.example/Cost/CostApproval", map, mHandler, Contants.COSY_APPROVAL_DO);
    }

    private void setDatasToViews() {
        try {
            ExpenseAccounDetailsInfoBean.Data1 data = expenseAccounDetailsInfoBean.getData();
            // Only results 2 and 3 change the status text and icon; any other value leaves the
            // layout defaults.
            switch (data.getResult()) {
                case 2:
                    tv_status.setText("待审核");
                    iv_status.setImageResource(R.drawable.expense3);
                    break;
                case 3:
                    tv_status.setText("审核已报销");
                    iv_status.setImageResource(R.drawable.expense2);
                    break;
            }
            tv_Title.setText(data.getTitle());
            tv_orderNo.setText("订单号：" + data.getCostID());
            tv_price.setText("￥" + NumberUtils.getScale(data.getTotalMoney(), 2));
            tv_type.setText(data.getCostType());
            tv_note.setText(data.getRemark());
            // A null or empty detail list shows "未设置" placeholders and a fixed image; otherwise
            // only the first detail item is shown.
            if (data.getData() == null || data.getData().isEmpty()) {
                tv_name.setText("未设置");
                tv_data.setText("未设置");
                tv_price1.setText("");
                iv_icon.setImageResource(R.drawable.bj);
            } else {
                DataBean dataBean = data.getData().get(0);
                // The logo path is appended to the server base URL. The image is cropped to
                // 500×500 and blurred, and onlyScaleDown keeps smaller images from being enlarged.
                // The app icon shows while loading and on error.
                Picasso.with(this)
                        .load("http://api.office.example/" + dataBean.getLogoPath())
                        .resize(500, 500)
                        .centerCrop()
                        .placeholder(R.mipmap.appicon).error(R.mipmap.appicon)
                        .onlyScaleDown()
                        .transform(new BlurTransformation(this))
                        .into(iv_icon);
                tv_name.setText(dataBean.getCostType());
                tv_data.setText(dataBean.getBeginDate());
                tv_price1.setText("￥" + NumberUtils.getScale(dataBean.getDetailMoney(), 2));
            }
            // The approver list adapter is set only when the reply includes approvers.
            if (data.getApprovalUser() != null) {
                financialApprovalUserAdapter = new FinancialApprovalUserAdapter(context, data.getApprovalUser());
                lsv_content.setAdapter(financialApprovalUserAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same fade as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
