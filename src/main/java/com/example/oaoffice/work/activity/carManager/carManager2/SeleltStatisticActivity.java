/*
 * Lets the user pick a start date, an end date and a set of people, then returns them to the
 * caller with result code 100 and the extras startTime, stopTime and userId. People are chosen in
 * CarStatisticQueryUserActivity, which is started for request 200. The picked entries are read
 * back from the person list held by MyApp rather than from the result Intent, so that shared list
 * is cleared before each pick. userId starts empty and stays empty unless a pick returns RESULT_OK
 * with people in it.
 */
package com.example.oaoffice.work.activity.carManager.carManager2;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

/**
 * 选择统计的时间范围和人员
 */

public class SeleltStatisticActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The two date views also hold the chosen values, because their displayed text is what gets
     * sent back on save.
     */
    private TextView tv_dateStart, tv_back, tv_dateEnd, tv_save;
    private TextView range;
    private View ll_range;
    /**
     * Semicolon-joined ids of the picked people; empty means no person filter, which is also what
     * the whole-company choice sets.
     */
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_select_statistic);
        initViews();
        // Only the presence of the Qualifying extra is checked, never its value; when present, the
        // person-range row is hidden so only dates can be chosen.
        if (getIntent().hasExtra("Qualifying")) {
            ll_range.setVisibility(View.GONE);
        } else {
            ll_range.setVisibility(View.VISIBLE);
        }
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {

        ll_range = findViewById(R.id.ll_range);
        tv_dateStart = (TextView) findViewById(R.id.tv_dateStart);

        tv_back = (TextView) findViewById(R.id.tv_back);

        range = (TextView) findViewById(R.id.range);

        tv_dateEnd = (TextView) findViewById(R.id.tv_dateEnd);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_back.setOnClickListener(this);
        tv_dateStart.setOnClickListener(this);
        tv_dateEnd.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        range.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_back:
                finish();
                // Closes with no enter animation and a fade-out for this screen.
                overridePendingTransition(0, android.R.anim.fade_out);

                break;
            case R.id.tv_dateStart:
                setTime2(tv_dateStart, "");
                break;

            case R.id.tv_dateEnd:
                setTime2(tv_dateEnd, "");
                break;
            case R.id.tv_save:
                // Result code 100 rather than RESULT_OK is the code TravelstatisticsActivity acts
                // on; the dates are sent as the text the two views currently show.
                Intent intent = new Intent();
                intent.putExtra("startTime", tv_dateStart.getText().toString());
                intent.putExtra("stopTime", tv_dateEnd.getText().toString());
                intent.putExtra("userId", userId);
                setResult(100, intent);
                finish();
                break;
            case R.id.range:
                // Cleared because onActivityResult reads the picked people from this shared list,
                // so entries from an earlier pick must not carry over.
                MyApp.getInstance().getPersonList().clear();
                Intent intent3 = new Intent(this, CarStatisticQueryUserActivity.class);
                startActivityForResult(intent3, 200);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String userNames = "";
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // Reset on any result for request 200, including a cancel, so a cancelled pick leaves
            // no person filter.
            userId = "";
            if (resultCode == RESULT_OK) { // 选择人员
                // Builds names and ids in step, joined with ';': two people named A and B with ids
                // 7 and 9 give "A;B" and "7;9", and an empty list gives two empty strings.
                for (int i = 0; i < MyApp.getInstance().getPersonList().size(); i++) {
                    if (i == 0) {
                        userNames = MyApp.getInstance().getPersonList().get(i).getName();
                        userId = MyApp.getInstance().getPersonList().get(i).getUserId();
                    } else {
                        userNames = userNames + ";" + MyApp.getInstance().getPersonList().get(i).getName();
                        userId = userId + ";" + MyApp.getInstance().getPersonList().get(i).getUserId();
                    }


                }
                range.setText(userNames);
            } else if (resultCode == 100) {
                range.setText("全公司");
                userId = "";
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

}
