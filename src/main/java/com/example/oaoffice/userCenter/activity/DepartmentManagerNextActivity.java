/*
 * Shows a form with a department name and a manager field, plus back and save controls. Back, by
 * button or hardware key, closes the screen with a fade-out.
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

public class DepartmentManagerNextActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    /**
     * The view fields are located once in initViews. tv_save also gets this activity as its click
     * listener.
     */
    private TextView tv_save;
    private TextView tv_name_department;
    private TextView tv_name_charge;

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
        this.setContentView(R.layout.activity_department_manager_next);
        initViews();
        // Hands the screen to MyApp.addActivity once the views are bound.
        MyApp.getInstance().addActivity(DepartmentManagerNextActivity.this);

    }

    //控件初始化
    private void initViews() {
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        tv_name_department= (TextView) findViewById(R.id.tv_name_department);
        tv_name_charge= (TextView) findViewById(R.id.tv_name_charge);
        tv_save= (TextView) findViewById(R.id.tv_save);

        //实现点击事件
        ll_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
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
     监听对系统界面按键事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with a fade. Returning false for every key, back included, skips the
        // superclass key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
