/*
 * Runs a dialog-styled screen that collects one text value for a customer field and returns it to
 * the caller. The caller picks the field through the "from" extra, which sets the title and hint.
 * Confirming with non-empty text returns it as the "content" extra with RESULT_OK. Cancel or back
 * closes with a fade-out and sets no result.
 */
package com.example.oaoffice.work.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;

public class InputCustomerDialogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key for the customer field being edited; onCreate replaces it with the "from" extra. Callers
     * must pass that extra, because a switch on a null String throws NullPointerException.
     */
    private String from = "";
    private TextView tv_title;
    private TextView tv_cancle;
    private TextView tv_sure;
    private EditText edt_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_dialog);
        from = getIntent().getStringExtra("from");
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        edt_content = (EditText) findViewById(R.id.edt_content);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancle.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        // Must run after the views are looked up, since it writes the title and hint into them.
        updateName();

    }

    private void updateName() {
        // A key not listed here leaves the title and hint from the layout unchanged.
        switch(from){
            case "name":
                tv_title.setText("修改客户名称");
                edt_content.setHint("请输入客户名称");
                break;
            case "department":
                tv_title.setText("修改部门");
                edt_content.setHint("请输入部门名称");
                break;
            case "address":
                tv_title.setText("修改地址");
                edt_content.setHint("请输入地址");
                break;
            case "phone":
                tv_title.setText("修改手机号");
                edt_content.setHint("请输入手机号");
                break;
            case "fax":
                tv_title.setText("修改传真");
                edt_content.setHint("请输入传真");
                break;
            case "QQ":
                tv_title.setText("修改QQ");
                edt_content.setHint("请输入QQ");
                break;
            case "wechat":
                tv_title.setText("修改微信");
                edt_content.setHint("请输入微信");
                break;
            case "email":
                tv_title.setText("修改邮箱");
                edt_content.setHint("请输入邮箱");
                break;
            case "website":
                tv_title.setText("修改网址");
                edt_content.setHint("请输入网址");
                break;
            case "type":
                tv_title.setText("修改公司类型");
                edt_content.setHint("请输入公司类型");
                break;
            case "size":
                tv_title.setText("修改公司规模");
                edt_content.setHint("请输入规模");
                break;
            case "director":
                tv_title.setText("修改客户负责人");
                edt_content.setHint("请输入客户负责人");
                break;
            case "position":
                tv_title.setText("修改职位");
                edt_content.setHint("请输入职位名称");
                break;
            case "trackor":
                tv_title.setText("修改跟进人");
                edt_content.setHint("请输入跟进人");
                break;
            case "level":
                tv_title.setText("修改客户等级");
                edt_content.setHint("请输入客户等级");
                break;
            case "remark":
                tv_title.setText("修改备注");
                edt_content.setHint("请输入备注内容");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tv_cancle:
                finish();
                // Replaces the default close animation with a fade-out of this screen; 0 means no
                // entering animation for the screen beneath.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_sure:
                    // Only a completely empty field is rejected; text made only of spaces passes
                    // and is returned unchanged.
                    if (edt_content.getText().toString().equals("")){
                        ToastUtils.disPlayShortCenter(InputCustomerDialogActivity.this, "内容不能为空");
                        return;
                    }
                // The result is set before finish so the caller's onActivityResult receives the
                // entered text under "content".
                setResult(RESULT_OK,new Intent().putExtra("content",edt_content.getText().toString()));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes with the same fade as cancel without setting a result, so the caller
            // gets RESULT_CANCELED.
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
