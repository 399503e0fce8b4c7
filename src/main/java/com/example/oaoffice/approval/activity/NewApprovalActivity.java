/*
 * Hosts a new ApprovalFragemnt in R.id.container under the tinted status bar; all approval content
 * lives in that fragment.
 */
package com.example.oaoffice.approval.activity;

import android.os.Build;
import android.os.Bundle;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.fragment.ApprovalFragemnt;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

//审批新界面
public class NewApprovalActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4修改沉浸式状态栏
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_approval);
        // replace puts a fresh fragment in the container on every onCreate.
        // commitAllowingStateLoss lets the commit run even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new ApprovalFragemnt()).commitAllowingStateLoss();
    }
}
