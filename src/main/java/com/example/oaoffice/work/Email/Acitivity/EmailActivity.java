/*
 * Serves as the email menu screen: it tints the status bar, shows its layout, and routes each menu
 * button to another screen. The compose button opens the send screen, and the four folder buttons
 * all open EmailBoxActivity with a "type" extra from "1" to "4" that picks the folder. The back
 * button closes the screen.
 */
package com.example.oaoffice.work.Email.Acitivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

public class EmailActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar tinting needs KitKat or newer, so older devices keep the default bar and only
        // get the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
        }
        setContentView(R.layout.activity_email);
        intView();
    }
    private void intView() {
        findViewById(R.id.send_email).setOnClickListener(this);
        findViewById(R.id.get_email).setOnClickListener(this);
        findViewById(R.id.Draftbox).setOnClickListener(this);
        findViewById(R.id.bin).setOnClickListener(this);
        findViewById(R.id.hasSend).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The "type" extras are strings, not ints: "1" inbox, "2" drafts, "3" trash, "4" sent.
        // EmailBoxActivity compares against exactly these strings to pick its endpoint and title.
        switch (v.getId()){
            case R.id.send_email:
                startActivity(new Intent(this,SendEmailActivity.class));
                break;
            case R.id.get_email:
                startActivity(new Intent(this,EmailBoxActivity.class).putExtra("type","1"));
                break;
            case R.id.Draftbox:
                startActivity(new Intent(this,EmailBoxActivity.class).putExtra("type","2"));
                break;
            case R.id.bin:
                startActivity(new Intent(this,EmailBoxActivity.class).putExtra("type","3"));
                break;
            case R.id.hasSend:
                startActivity(new Intent(this,EmailBoxActivity.class).putExtra("type","4"));
                break;
            case R.id.tv_back:
                 finish();
                break;

        }
    }

}
