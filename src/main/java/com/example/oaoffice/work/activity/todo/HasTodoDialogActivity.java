package com.example.oaoffice.work.activity.todo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;

public class HasTodoDialogActivity extends BaseActivity implements View.OnClickListener {

    // View
    private TextView tv_title;
    /**
     * tv_title and tv_content are looked up but never set here, so they show whatever the layout
     * holds.
     */
    private TextView tv_content;
    private TextView tv_cancle;
    private TextView tv_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_todo);

        initViews();

        // 把此activity添加到application中
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        tv_cancle.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_sure:
                // The "dialog" extra's value is an empty string; the next screen slides in with
                // activity_in before this prompt finishes.
                startActivity(new Intent(HasTodoDialogActivity.this, TodoActivity.class)
                        .putExtra("dialog", ""));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                finish();
                break;
        }
    }

    /**
     * Back acts like cancel; false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                break;
        }
        return false;
    }

}
