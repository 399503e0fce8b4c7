/*
 * Lets the user pick income or expense as a subject type and returns the label to the caller
 * through RESULT_OK and a type extra. The incoming type extra preselects a marker and sets
 * isComming. Unless MyApp's from-add flag is on, picking the opposite type is refused with a toast
 * asking for the parent's type, so a child keeps its parent's category.
 */
package com.example.oaoffice.approval.activity.subjects;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

public class SeletorActivity extends BaseActivity implements View.OnClickListener{
    private Context context = this;
    private TextView tv_income;
    private TextView tv_expend;
    private TextView tv_title;
    private TextView tv_back;
    private ImageView iv_sel1;
    private ImageView iv_sel2;
    private LinearLayout ll_incoming;
    private LinearLayout ll_expend;
    /**
     * Type label passed by the caller; it must be present, because initViews compares it directly.
     */
    private String type;
    /**
     * True when the incoming type is income; it stays false for expense and for any other label,
     * including an empty one.
     */
    private boolean isComming = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(
                    this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_selector);
        type = getIntent().getStringExtra("type");
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_expend = (TextView) findViewById(R.id.tv_expend);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_back = (TextView) findViewById(R.id.tv_back);

        iv_sel1 = (ImageView) findViewById(R.id.iv_sel1);
        iv_sel2 = (ImageView) findViewById(R.id.iv_sel2);

        ll_incoming = (LinearLayout) findViewById(R.id.ll_incoming);
        ll_expend = (LinearLayout) findViewById(R.id.ll_expend);

        // Only the marker that matches the incoming type is made visible; an unknown or empty
        // label shows neither.
        if (type.equals("收入")){
            isComming =true;
            iv_sel1.setVisibility(View.VISIBLE);
        } else if (type.equals("支出")){
            isComming =false;
            iv_sel2.setVisibility(View.VISIBLE);
        }

        tv_back.setOnClickListener(SeletorActivity.this);
        ll_incoming.setOnClickListener(SeletorActivity.this);
        ll_expend.setOnClickListener(SeletorActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_incoming:
                // With the from-add flag off, income is accepted only when the incoming type was
                // income; with the flag on, either choice is returned.
                if (!MyApp.getInstance().isFromAdd()){
                    if (!isComming){
                        ToastUtils.disPlayShortCenter(SeletorActivity.this,"科目类型必须与上一级一致");
                        return;
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("type", "收入"));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_expend:
                // Mirror of the income check: expense is refused when the incoming type was
                // income.
                if (!MyApp.getInstance().isFromAdd()){
                    if (isComming){
                        ToastUtils.disPlayShortCenter(SeletorActivity.this,"科目类型必须与上一级一致");
                        return;
                    }
                }
                // AddSubjectsActivity stores the label returned here and later maps it to a status
                // code.
                setResult(RESULT_OK, new Intent().putExtra("type", "支出"));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键关闭当前页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen without setting a result, so the caller keeps its previous
            // type.
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }

        return false;
    }
}
