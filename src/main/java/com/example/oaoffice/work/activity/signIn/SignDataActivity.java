package com.example.oaoffice.work.activity.signIn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.CustomSignBean;

/**
 * The work week of the attendance rules. SignInCycle holds one digit per working day, 1 for Sunday
 * through 7 for Saturday; 特殊日期 opens the per-date exceptions. 确定 returns result 100 with the
 * new SignInCycle.
 */
public class SignDataActivity extends BaseActivity implements View.OnClickListener {

    private final int[] dayIds = {R.id.cb_day1, R.id.cb_day2, R.id.cb_day3, R.id.cb_day4,
            R.id.cb_day5, R.id.cb_day6, R.id.cb_day7};
    private CheckBox[] days = new CheckBox[7];
    private CustomSignBean customSignBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_sign_data);
        customSignBean = (CustomSignBean) getIntent().getSerializableExtra("CustomSignBean");
        String cycle = getIntent().getStringExtra("SignInCycle");
        for (int i = 0; i < days.length; i++) {
            days[i] = (CheckBox) findViewById(dayIds[i]);
            days[i].setChecked(cycle != null && cycle.contains(String.valueOf(i + 1)));
        }
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_special).setOnClickListener(this);
        MyApp.getInstance().addActivity(this);
    }

    private String getCycle() {
        String cycle = "";
        for (int i = 0; i < days.length; i++) {
            if (days[i].isChecked()) {
                cycle += (i + 1);
            }
        }
        return cycle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_special:
                startActivity(new Intent(this, EditSignDataActivity.class)
                        .putExtra("CustomSignBean", customSignBean).putExtra("SignInCycle", getCycle()));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_save:
                String cycle = getCycle();
                if (cycle.equals("")) {
                    ToastUtils.disPlayShortCenter(this, "请选择工作日");
                    return;
                }
                setResult(100, new Intent().putExtra("SignInCycle", cycle));
                finish();
                break;
        }
    }
}
