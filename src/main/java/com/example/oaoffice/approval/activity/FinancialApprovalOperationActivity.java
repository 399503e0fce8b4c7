/*
 * Collects the reason for an approve or refuse decision and hands it back to the opener. Submit
 * returns RESULT_OK with the typed text as "reason" and an empty "next". The back button and back
 * key finish without setting a result, which the opener treats as cancelled.
 */
package com.example.oaoffice.approval.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

public class FinancialApprovalOperationActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back, tv_next, tv_submit;
    private EditText edt_reason;
    private LinearLayout ll_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4修改沉浸式状态栏
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_approval_operation);
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        tv_next = (TextView) findViewById(R.id.tv_next);
        edt_reason = (EditText) findViewById(R.id.edt_reason);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_back.setOnClickListener(this);
        ll_next.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // The next-approver row starts hidden, which is why submit always sends an empty "next".
        ll_next.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_submit:
                // An empty reason is passed back as an empty string; nothing checks the text here.
                setResult(RESULT_OK, new Intent().putExtra("reason", edt_reason.getText().toString()).putExtra("next", ""));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishing without setResult leaves RESULT_CANCELED, so the opener sends nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
