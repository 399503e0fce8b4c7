/*
 * A dialog-styled screen that asks for one required text value under a title given in the "Title"
 * extra. Sure returns result code 100 with the text as "content". Cancel and the back key finish
 * without a result.
 */
package com.example.oaoffice.approval.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;

public class InputDialog extends BaseActivity implements View.OnClickListener {
    private TextView tv_title, tv_cancle, tv_sure;
    private EditText edt_content;
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputdialog);
        title = getIntent().getStringExtra("Title");
        initViews();
    }

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        edt_content = (EditText) findViewById(R.id.edt_content);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancle.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        updateName();
    }

    private void updateName() {
        tv_title.setText(title);
        // The hint is always cleared, so only the title explains what to enter.
        edt_content.setHint("");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_sure:
                // Only an exactly empty string is refused with a toast, and the dialog stays open;
                // whitespace-only text counts as content.
                if (edt_content.getText().toString().equals(""))ToastUtils.disPlayShortCenter(this,"内容不能为空");
                else {
                    // The opener must check for result code 100 to read "content".
                    setResult(100,new Intent().putExtra("content",edt_content.getText().toString()));
                    finish();
                    overridePendingTransition(0, android.R.anim.fade_out);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Closes with the same fade as cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
