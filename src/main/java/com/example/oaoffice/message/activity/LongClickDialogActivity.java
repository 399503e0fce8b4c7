/*
 * Shows a small menu of up to three choices, arranged by the "tag" extra, and closes with
 * RESULT_OK and a "data" extra naming the chosen item. Item 0 answers "readLone", item 1 "readAll"
 * and item 2 "delete", whatever labels the tag gave them. The caller reads that extra in its
 * onActivityResult.
 */
package com.example.oaoffice.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;

public class LongClickDialogActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_item0;
    private TextView tv_item1;
    private TextView tv_item2;
    /**
     * Must be supplied by the caller under "tag"; a null value would make the switch in initViews
     * throw NullPointerException.
     */
    private String tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longclick_dialog);
        tag = getIntent().getStringExtra("tag");
        initViews();
        // Registers this screen in the application object's list of activities.
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_item0 = (TextView) findViewById(R.id.tv_item0);
        tv_item1 = (TextView) findViewById(R.id.tv_item1);
        tv_item2 = (TextView) findViewById(R.id.tv_item2);
        tv_item0.setOnClickListener(this);
        tv_item1.setOnClickListener(this);
        tv_item2.setOnClickListener(this);

        // "read" leaves only item 2 visible; an unrecognized tag keeps the layout's own texts and
        // visibility.
        switch (tag) {
            case "read":
                tv_item0.setVisibility(View.GONE);
                tv_item1.setVisibility(View.GONE);
                break;
            case "noread":
                tv_item1.setText("全部标记为已读");
                tv_item0.setText("标记为已读");
                break;
            case "del":
                tv_item0.setVisibility(View.GONE);
                tv_item1.setText("删除");
                tv_item2.setText("取消");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_item0:
                // The result is set before finish so that the caller receives it.
                setResult(RESULT_OK, new Intent().putExtra("data", "readLone"));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_item1:
                setResult(RESULT_OK, new Intent().putExtra("data", "readAll"));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_item2:
                setResult(RESULT_OK, new Intent().putExtra("data", "delete"));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * 设置返回监听和退出的动画监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes without setting a result, so the caller does not get RESULT_OK.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
        return false;
    }
}
