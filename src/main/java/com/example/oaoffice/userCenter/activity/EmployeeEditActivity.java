/*
 * Shows an employee whose name arrives in the "name" intent extra and writes it into two name
 * fields. Back, position, save and delete taps go to onClick. Back, by button or hardware key,
 * closes the screen with a fade-out.
 */
package com.example.oaoffice.userCenter.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

/**
 * 员工编辑界面
 */

public class EmployeeEditActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_name0;
    private TextView tv_position0;
    private TextView tv_name1;
    private TextView tv_department0;
    private TextView tv_department1;
    private TextView tv_position1;
    private TextView tv_save;
    private TextView tv_delete;
    /**
     * Employee name from the intent. getStringExtra yields null when the extra is absent, so the
     * default "" is replaced either way.
     */
    private String name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create status bar transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        this.setContentView(R.layout.activity_employee_edit);

        // Read before initViews, which copies it into tv_name0 and tv_name1.
        name=getIntent().getStringExtra("name");
        initViews();
        // Hands the screen to MyApp.addActivity after the views are bound.
        MyApp.getInstance().addActivity(EmployeeEditActivity.this);

    }

    //控件初始化
    private void initViews() {
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        tv_position0= (TextView) findViewById(R.id.tv_position0);
        tv_name0= (TextView) findViewById(R.id.tv_name0);
        tv_department0= (TextView) findViewById(R.id.tv_department0);
        tv_name1= (TextView) findViewById(R.id.tv_name1);
        tv_department1= (TextView) findViewById(R.id.tv_department1);
        tv_position1= (TextView) findViewById(R.id.tv_position1);
        tv_save= (TextView) findViewById(R.id.tv_save);
        tv_delete= (TextView) findViewById(R.id.tv_delete);

        tv_name0.setText(name);
        tv_name1.setText(name);

        //实现点击事件
        ll_back.setOnClickListener(this);
        // Position, save and delete share this activity's click listener, together with the back
        // button.
        tv_position0.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }

    }

    /**
     * 监听对系统界面按键事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with a fade. Returning false for every key, without calling the
        // superclass, reports all keys as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
