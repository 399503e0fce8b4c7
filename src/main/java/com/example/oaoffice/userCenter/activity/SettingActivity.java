/*
 * Settings screen that shows the app version and routes taps to closing the screen, opening
 * password change or about-us, or confirming logout. onCreate tints the status bar on KitKat and
 * later, inflates the layout, gets the ACache instance and calls initViews, which wires the rows
 * and the logout text to this activity's onClick.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.configCacheUtils.ACache;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.TiShiDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private LinearLayout ll_account;
    private LinearLayout ll_account_safty;
    private LinearLayout ll_changepwd;
    private LinearLayout ll_aboutus;
    private LinearLayout ll_checkandupdate;
    private TextView tv_logOut;
    private TextView tv_version;
    private ACache mACache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_setting);
        mACache = ACache.get(this);
        initViews();
    }

    private void initViews() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_account = (LinearLayout) findViewById(R.id.ll_account);
        ll_account_safty = (LinearLayout) findViewById(R.id.ll_account_safty);
        ll_changepwd = (LinearLayout) findViewById(R.id.ll_changepwd);
        ll_aboutus = (LinearLayout) findViewById(R.id.ll_aboutus);
        ll_checkandupdate = (LinearLayout) findViewById(R.id.ll_checkandupdate);
        tv_logOut = (TextView) findViewById(R.id.tv_logOut);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // The version text is taken from MyApp.
        tv_version.setText(MyApp.getInstance().getVersionCode());

        ll_back.setOnClickListener(this);
        ll_account.setOnClickListener(this);
        ll_account_safty.setOnClickListener(this);
        ll_changepwd.setOnClickListener(this);
        ll_aboutus.setOnClickListener(this);
        ll_checkandupdate.setOnClickListener(this);
        tv_logOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Opening another screen slides it in with activity_in while this one fades out; ll_back
        // and the back key use only the fade.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_changepwd:
                startActivity(new Intent(SettingActivity.this, ChangePasswordActivity.class));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.ll_aboutus:
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_logOut:
                // Logout asks for confirmation first. On confirm it only broadcasts "reLogin" with
                // a "reLogin" extra and does not finish this screen itself, so the logout is left
                // to receivers of that broadcast. Cancel does nothing.
                TiShiDialog.show(this, "确定退出登录吗?", new TiShiDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        sendBroadcast(new Intent().setAction("reLogin").putExtra("reLogin", "reLogin"));
                    }

                    @Override
                    public void onCancleClick() {

                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key closes the screen with the same fade-out as ll_back.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
        return false;
    }
}
