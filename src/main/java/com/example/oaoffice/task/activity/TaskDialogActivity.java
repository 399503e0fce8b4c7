package com.example.oaoffice.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;

public class TaskDialogActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_pass;
    private TextView tv_refuse;
    private TextView tv_cancle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_dialog);
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_pass = (TextView) findViewById(R.id.tv_pass);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_pass.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pass:
                setResult(RESULT_OK, new Intent().putExtra("status", "pass"));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_refuse:
                setResult(RESULT_OK, new Intent().putExtra("status", "refuse"));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_cancle:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
