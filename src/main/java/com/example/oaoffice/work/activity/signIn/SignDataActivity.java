/*
 * Lets the user choose which weekdays require signing in, encoded as a string of digits. onCreate
 * reads the incoming SignInCycle and ticks each box whose digit appears in it. getSignInCycle
 * rebuilds the string from the boxes in order. The special-dates row forwards the current
 * selection and the CustomSignBean to EditSignDataActivity. Both the back row and the hardware
 * back key return the selection with result code 100.
 */
package com.example.oaoffice.work.activity.signIn;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.work.bean.CustomSignBean;

/**
 * description: 选择签到周期（每周的工作日），特殊日期进入 EditSignDataActivity 单独设置；
 * 离开时以结果码 100 返回 SignInCycle（1 到 7 为周日到周六）
 */
public class SignDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index i in this array and in weeks both stand for the digit i + 1.
     */
    private int[] weekIds = {R.id.cb_week1, R.id.cb_week2, R.id.cb_week3, R.id.cb_week4,
            R.id.cb_week5, R.id.cb_week6, R.id.cb_week7};//周日..周六
    private CheckBox[] weeks = new CheckBox[7];
    private CustomSignBean customsignbean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopColor(R.color.blue);
        MyApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_sign_data);
        // Not read here; it is only passed on to the special-dates screen.
        customsignbean = (CustomSignBean) getIntent().getSerializableExtra("CustomSignBean");
        // The caller is expected to supply this extra; for example "136" ticks Sunday, Tuesday and
        // Friday.
        String Cycle = getIntent().getStringExtra("SignInCycle");
        for (int i = 0; i < weeks.length; i++) {
            weeks[i] = (CheckBox) findViewById(weekIds[i]);
            // Each digit is checked on its own with contains, so the order of the incoming string
            // and any repeated digits make no difference.
            weeks[i].setChecked(Cycle.contains(String.valueOf(i + 1)));
        }
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_special).setOnClickListener(this);
    }

    //勾选的周期，如周一到周五为 "23456"
    private String getSignInCycle() {
        String Cycle = "";
        for (int i = 0; i < weeks.length; i++) {
            if (weeks[i].isChecked()) {
                // Digits are appended in ascending order, so the result is always sorted with no
                // repeats, whatever the order of the incoming string.
                Cycle += (i + 1);
            }
        }
        return Cycle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.ll_special://特殊日期
                // Sends the boxes as they are ticked now, not the cycle originally received, along
                // with request code 300.
                startActivityForResult(new Intent(this, EditSignDataActivity.class)
                        .putExtra("CustomSignBean", customsignbean).putExtra("SignInCycle", getSignInCycle()), 300);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    private void back() {
        // This is the only result the screen sets, and it carries the current selection even when
        // nothing changed.
        setResult(100, new Intent().putExtra("SignInCycle", getSignInCycle()));
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routing the back key through back() ensures the result is set; returning true consumes
        // the event so the default finish does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
