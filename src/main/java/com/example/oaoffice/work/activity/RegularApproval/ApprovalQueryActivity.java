/*
 * Lets the user pick a date range and, optionally, an applicant for filtering approvals, then
 * returns those choices to the caller as an activity result. The dates start from the shared
 * RegularApprovalActivity.Request fields. Tapping the name field opens SelectContactsActivity,
 * whose picks come back through the app-wide person list in MyApp. They are stored in the name
 * field, with the names as its text and the user ids as its hint. Pressing search packs all four
 * values into the result Intent.
 */
package com.example.oaoffice.work.activity.RegularApproval;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.carManager.NeedCar.SelectContactsActivity;

/**
 * Keeps no selection state of its own; the picked applicant ids live in the hint of name rather
 * than in a field.
 */
public class ApprovalQueryActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_back, tv_title, tv_dateStart, tv_dateEnd, tv_search;
    TextView name;
    private View ll_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_approval_query);
        initView();
        // The caller's CurrentItem extra decides whether the applicant row shows: "0" hides it,
        // and any other value shows it.
        if (getIntent().getStringExtra("CurrentItem").equals("0")) {
            ll_name.setVisibility(View.GONE);
        } else {
            ll_name.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {

        ll_name = findViewById(R.id.ll_name);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_back.setOnClickListener(this);
        tv_dateStart = (TextView) findViewById(R.id.tv_dateStart);
        tv_dateStart.setOnClickListener(this);
        tv_dateEnd = (TextView) findViewById(R.id.tv_dateEnd);
        tv_dateEnd.setOnClickListener(this);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        name = (TextView) findViewById(R.id.name);
        name.setOnClickListener(this);
        // Prefilled from the static range shared with RegularApprovalActivity, so the form opens
        // with the dates currently held there.
        tv_dateStart.setText(RegularApprovalActivity.Request.startTime);
        tv_dateEnd.setText(RegularApprovalActivity.Request.stopTime);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_dateStart:
                setTime2(tv_dateStart, "");
                break;
            case R.id.tv_dateEnd:
                setTime2(tv_dateEnd, "");
                break;
            case R.id.tv_search:
                Intent data = new Intent();
                data.putExtra("startTime", tv_dateStart.getText().toString());
                data.putExtra("stopTime", tv_dateEnd.getText().toString());
                data.putExtra("Name", name.getText().toString());
                // The hint, not the text, carries the ;-joined user ids written in
                // onActivityResult, so the ids travel alongside the display names.
                data.putExtra("applyUserId", name.getHint().toString());
                // The caller must check for result code 10; the back button finishes without
                // setting any result.
                setResult(10, data);
                finish();
                break;
            case R.id.name:
                // Emptied first so the picker starts from an empty shared list and only this pick
                // comes back through it.
                MyApp.getInstance().getPersonList().clear();
                Intent selectUser = new Intent(this, SelectContactsActivity.class);
                selectUser.putExtra("type", "1");
                startActivityForResult(selectUser, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:      //选择联系人
                if (RESULT_OK == resultCode) {
                    String name1 = "";
                    String userIds = "";
                    // Joins the picked people with ";" and puts no separator before the first. For
                    // example, Ann (id 7) and Bo (id 9) give the text "Ann;Bo" and the hint "7;9".
                    // With an empty list, both stay empty strings.
                    for (int i = 0; i < MyApp.getInstance().getPersonList().size(); i++) {
                        if (i != 0) {
                            userIds += ";" + MyApp.getInstance().getPersonList().get(i).getUserId();
                            name1 += ";" + MyApp.getInstance().getPersonList().get(i).getName();
                        } else {
                            name1 = MyApp.getInstance().getPersonList().get(i).getName();
                            userIds = MyApp.getInstance().getPersonList().get(i).getUserId();
                        }
                    }
                    name.setText(name1);
                    name.setHint(userIds);
                    // Cleared after reading so the next user of the shared list starts from empty.
                    MyApp.getInstance().getPersonList().clear();
                }
                break;
            default:
                break;
        }
    }
}
