/*
 * Collects an optional reason and posts one approve or reject decision for a car-use request,
 * identified by the approval number passed in the launching intent. onCreate reads that number and
 * the decision code. The submit button sends them with the user's token and the reason text, and
 * mHandler reads the reply. Only a returnCode of "200" sets RESULT_OK and closes the screen, so
 * the caller can tell a recorded decision from a cancelled one.
 */
package com.example.oaoffice.work.activity.carManager.VehicalApproval;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：审批 同意、拒绝
 */
public class UserCarApprovalActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private EditText edt_reason;
    private TextView tv_submit;
    /**
     * Approval number from the "ApprovalBean" string extra; stays null if the extra is absent.
     */
    private String approvalNo;
    /**
     * Decision code sent as "result". The detail screen passes 1 for agree and -1 for refuse, and
     * 0 is used when the extra is missing.
     */
    private int result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_approval_usecar);
        initViews();
        // Both values are read only when "ApprovalBean" is present, so a "result" extra on its own
        // is ignored.
        if (getIntent().hasExtra("ApprovalBean")){
            approvalNo=getIntent().getStringExtra("ApprovalBean");
            result=getIntent().getIntExtra("result",0);
        }
    }
    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        edt_reason = (EditText) findViewById(R.id.edt_reason);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
            case R.id.tv_submit:
                Approval();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
        }
    }
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            // arg1 identifies the approval submit; a reply that is not JSON (what -1) ends in the catch
            if (msg.arg1 == Contants.approval) {
                try {
                    JSONObject jsonObject=new JSONObject((String)msg.obj);
                    String rCode=jsonObject.getString("returnCode");
                    // returnCode is compared as a string here. Any other code leaves the screen
                    // open and shows the server's "msg" text, so the user can edit and resubmit.
                    if (rCode.equals("200")){
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        ToastUtils.disPlayShort(UserCarApprovalActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.disPlayShort(UserCarApprovalActivity.this,"提交结果未知，请刷新后确认");
                }
            }
        }
    };
    /**
     * Builds the form and posts it with Contants.approval as the tag that mHandler matches on
     * arg1. The token comes from the first entry of the logged-in user's data, so that list must
     * not be empty.
     */
    private void Approval(){
        showProgressBar("");
        Map<String, String> map = new HashMap();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("approvalNo", approvalNo);
        // The int is sent as text, e.g. -1 becomes "-1".
        map.put("result", result+"");
        // An empty field sends an empty reason rather than leaving out the key.
        map.put("reason", edt_reason.getText().toString());

        postString("http://oa.example:8080/api/car/approval/approval", map, mHandler, Contants.approval);
    }
}
