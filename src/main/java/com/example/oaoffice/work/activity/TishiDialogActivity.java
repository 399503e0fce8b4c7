/*
 * Confirmation dialog. The "title" extra picks the prompt for "agree" or "refuse". The sure button
 * finishes with RESULT_OK, while cancel or back finishes with a fade-out and no result set.
 */
package com.example.oaoffice.work.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;

public class TishiDialogActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title, tv_content, tv_cancle, tv_sure;
    /**
     * Stays empty without the extra, so no prompt is set and the layout's text remains.
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tishi_dialog);
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        if (getIntent().hasExtra("title")) {
            // Any value other than "agree" or "refuse" also leaves the content text as in the
            // layout.
            switch (title) {
                case "agree":
                    tv_content.setText("是否同意该申请");
                    break;
                case "refuse":
                    tv_content.setText("是否驳回该申请");
                    break;
            }
        }
        tv_cancle.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                finish();
                // Called right after finish so the dialog fades out instead of using the default
                // exit animation.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_sure:
                // The result is set before finish so the caller receives RESULT_OK; the cancel
                // path sets none.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog with the same fade as cancel.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }


}
