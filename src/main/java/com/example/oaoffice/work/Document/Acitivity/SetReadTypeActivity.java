/*
 * Shows a small menu screen with a back control and two entries. Each entry starts
 * SetReceiveActivity or SetCirculatedActivity on top of this screen, which stays underneath, so
 * returning from either one lands back here. The back control just finishes this activity.
 */
package com.example.oaoffice.work.Document.Acitivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

/**
 * Filing settings: leads to the receive folders or the circulation folders.
 */
public class SetReadTypeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar with a blue tint is applied only from KitKat (API 19) on,
        // since it depends on window flags added there. Older devices keep the default bar.
        // setTranslucentStatus comes from BaseActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_set_read_type);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.receive).setOnClickListener(this);
        findViewById(R.id.circulated).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views without a matching id fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.receive:
                startActivity(new Intent(this, SetReceiveActivity.class));
                break;
            case R.id.circulated:
                startActivity(new Intent(this, SetCirculatedActivity.class));
                break;
        }
    }
}
