/*
 * Shows a one-field input screen whose title and hint depend on the "from" extra, then returns the
 * typed text to the caller. onCreate reads "from" and initViews wires the two buttons and calls
 * updateName to pick the labels. Confirming checks the text and, for the keys "item1" to "item9"
 * only, requires it to pass NumberUtils.isNumeric. It then sets RESULT_OK with the text under the
 * "content" extra and closes. Cancel and Back close with the same fade and set no result.
 */
package com.example.oaoffice.userCenter.activity;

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
import com.example.oaoffice.utils.numberUtil.NumberUtils;

public class InputDialogActivity extends BaseActivity implements View.OnClickListener
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_dialog);
        // The caller must pass "from". A missing extra leaves it null, and the String switch in
        // updateName then throws a NullPointerException.
        from = getIntent().getStringExtra("from");
        initViews();
        // Registers the activity with the application object, which keeps its own record of open
        // activities.
        MyApp.getInstance().addActivity(this);
    }

    private TextView tv_title, tv_cancle, tv_sure;
    private EditText edt_content;
    private String from = "";

    private void initViews()
    {
        tv_title = (TextView) findViewById(R.id.tv_title);
        edt_content = (EditText) findViewById(R.id.edt_content);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancle.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        updateName();
    }

    /**
     * Each known key sets a matching title and input hint. An unknown key matches no case, so the
     * layout's default text stays and the input is still accepted on confirm.
     */
    private void updateName()
    {
        switch (from)
        {
            case "item1":
                tv_title.setText("修改加班费标准");
                edt_content.setHint("请输入加班费标准");
                break;
            case "item2":
                tv_title.setText("修改迟到/早退扣工资");
                edt_content.setHint("请输入迟到/早退扣工资");
                break;
            case "item3":
                tv_title.setText("修改公积金");
                edt_content.setHint("请输入公积金");
                break;
            case "item4":
                tv_title.setText("修改保险");
                edt_content.setHint("请输入保险");
                break;
            case "item5":
                tv_title.setText("修改其他");
                edt_content.setHint("请输入其他");
                break;
            case "item6":
                tv_title.setText("修改上班天数");
                edt_content.setHint("请输入上班天数");
                break;
            case "item7":
                tv_title.setText("修改基本工资");
                edt_content.setHint("请输入基本工资");
                break;
            case "item8":
                tv_title.setText("修改绩效工资");
                edt_content.setHint("请输入绩效工资");
                break;
            // "item9" and "item5" both use the generic edit title, but only the hint differs. Both
            // keys are still numeric-only in onClick.
            case "item9":
                tv_title.setText("修改其他");
                edt_content.setHint("请输入");
                break;
            case "companyName":
                tv_title.setText("修改企业名称");
                edt_content.setHint("请输入企业名称");
                break;
            case "companyContact":
                tv_title.setText("修改企业联系方式");
                edt_content.setHint("请输入企业联系方式");
                break;
            case "companyaddress":
                tv_title.setText("修改企业地址");
                edt_content.setHint("请输入企业地址");
                break;
            case "message":
                tv_title.setText("编辑短信内容");
                edt_content.setHint("请输入短信内容");
                break;
            case "deviation":
                tv_title.setText("允许偏差值");
                edt_content.setHint("请输入允许偏差值");
                break;
            case "email":
                tv_title.setText("修改邮箱");
                edt_content.setHint("请输入邮箱地址");
                break;
            case "name":
                tv_title.setText("修改姓名");
                edt_content.setHint("请输入姓名");
                break;
            case "nick":
                tv_title.setText("修改昵称");
                edt_content.setHint("请输入昵称");
                break;
            case "weixin":
                tv_title.setText("修改微信");
                edt_content.setHint("请输入微信号");
                break;
            case "QQ":
                tv_title.setText("修改QQ号");
                edt_content.setHint("请输入QQ号");
                break;
            case "phone":
                tv_title.setText("修改手机号");
                edt_content.setHint("请输入手机号");
                break;

        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_cancle:
                // Passing 0 as the enter animation and fade_out as the exit animation fades the
                // dialog away instead of using the default transition.
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_sure:
                // Only an exactly empty string is rejected. A value of only spaces gets past this
                // check.
                if (edt_content.getText().toString().equals(""))
                {
                    ToastUtils.disPlayShortCenter(this, "内容不能为空");
                    return;
                }
                // Only the nine "itemN" keys need numbers. Text fields such as email, name or
                // phone skip this check and go back as typed.
                if (from.equals("item1") || from.equals("item2") || from.equals("item3") || from.equals("item4") || from
                        .equals("item5") || from.equals("item6") || from.equals("item7") || from.equals("item8") || from
                        .equals("item9"))
                {
                    if (!NumberUtils.isNumeric(edt_content.getText().toString()))
                    {
                        ToastUtils.disPlayShortCenter(this, "请输入数字");
                        return;
                    }
                }
                // The caller reads the value from the "content" extra in its onActivityResult.
                // Cancel and Back return without calling setResult, so the caller sees the default
                // RESULT_CANCELED.
                setResult(RESULT_OK, new Intent().putExtra("content", edt_content.getText().toString()));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the screen with the same fade as Cancel and sends no result.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;

    }
}
