/*
 * Shows a confirmation screen and reports the user's choice to the caller. onCreate puts the
 * optional "data" extra into the content text and wires both buttons. onClick either closes
 * quietly or closes with result code 10. The screen registers itself with MyApp's activity list
 * when it is created.
 */
package com.example.oaoffice.work.activity.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;

/**
 * Asks to confirm a deletion: shows the "data" text and answers result 10 on 确定.
 */
public class DelDialogActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_dialog);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        // Without this extra the text keeps whatever the layout defines.
        if (getIntent().hasExtra("data")) {
            tv_content.setText(getIntent().getStringExtra("data"));
        }
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                finish();
                // Cancel sets no result, so the caller receives the default RESULT_CANCELED (0);
                // the fade-out replaces the normal exit animation.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_sure:
                // The caller must check for 10 to tell a confirm from a cancel; no data Intent
                // comes with it.
                setResult(10);
                finish();
                break;
        }
    }
}
