/*
 * Collects an approval reason and, when the caller passes num "1", an optional next approver, then
 * returns both to the caller as result extras. The next approver is picked in
 * AddApprovalPeopleActivity and read back from MyApp's shared person list in onActivityResult.
 * Submit sends nextId only in the num "1" case; in every other case the next extra is empty.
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
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

/**
 * 审批操作界面
 */
public class ApprovalOperationActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back,  tv_next, tv_submit;

    private LinearLayout ll_next;

    private EditText edt_reason;//添加理由

    /**
     * Read from the intent in onCreate; initViews calls equals on it, so the num extra must be
     * present.
     */
    private String num = "";//为"1"时显示下一审批人

    /**
     * User id of the first person in MyApp's person list after a RESULT_OK return; empty until an
     * approver is chosen.
     */
    private String nextId="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);

            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource(R.color.blue);

        }
        setContentView(R.layout.activity_approval_operation);
        num=getIntent().getStringExtra("num");
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    /***
     * 初始化布局
     */
    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        tv_next = (TextView) findViewById(R.id.tv_next);
        edt_reason = (EditText) findViewById(R.id.edt_reason);
        tv_submit=(TextView)findViewById(R.id.tv_submit);

        tv_back.setOnClickListener(this);
        ll_next.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        if(num.equals("1")){
            ll_next.setVisibility(View.VISIBLE);
        }else{
            ll_next.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_next:
                // The next extra is passed to AddApprovalPeopleActivity; request code 100 is not
                // checked when the result comes back.
                startActivityForResult(new Intent(this, AddApprovalPeopleActivity.class).putExtra("next","next"),100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_back:
                // 关闭窗体动画显示
                this.finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_submit:
                // 关闭窗体动画显示
                if(num.equals("1")){
                    // Sends nextId as the next extra, which stays empty when no approver was
                    // picked.
                    setResult(RESULT_OK,new Intent().putExtra("reason",edt_reason.getText().toString())
                            .putExtra("next",nextId.equals("")? "":nextId));
                }else{
                    // Without the next-approver row, next is always empty.
                    setResult(RESULT_OK,new Intent().putExtra("reason",edt_reason.getText().toString())
                            .putExtra("next",""));
                }
                this.finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            // Any RESULT_OK return reads the first entry of the shared person list; when that list
            // is empty, the label and nextId keep their previous values.
            if(MyApp.getInstance().getPersonList().size()!=0){
                tv_next.setText(MyApp.getInstance().getPersonList().get(0).getName());
                nextId=MyApp.getInstance().getPersonList().get(0).getUserId();
            }
            LogUtil.logWrite("approval",MyApp.getInstance().getPersonList().toString());
          }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setResult, so the caller receives RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 关闭窗体动画显示
            this.finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }


}
