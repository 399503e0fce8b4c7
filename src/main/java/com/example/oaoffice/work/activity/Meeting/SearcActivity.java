/*
 * Collects search filters for the meeting list: a start date, an end date and, except in type "0"
 * mode, a set of starter users picked on another screen. The picked users are read from MyApp's
 * shared person list when the picker returns. The search button returns everything to the caller
 * with result code 101 and closes.
 */
package com.example.oaoffice.work.activity.Meeting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.OutSign.Activity.QueryActivity;

public class SearcActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_dateStart, tv_dateEnd, range, tv_back, tv_search;
    private String type;
    private View ll_range;
    /**
     * Id holds the chosen user ids joined by ";". An empty string means no starter filter.
     */
    private String Id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_search);
        initView();
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
            // In "0" mode the list shows only the user's own meetings, so the range row is hidden.
            if (type.equals("0")) {
                ll_range.setVisibility(View.GONE);
            } else {
                ll_range.setVisibility(View.VISIBLE);
            }
        }
        MyApp.getInstance().addActivity(this);
    }

    private void initView() {
        ll_range = findViewById(R.id.ll_range);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_dateStart = (TextView) findViewById(R.id.tv_dateStart);
        tv_dateStart.setOnClickListener(this);
        tv_dateEnd = (TextView) findViewById(R.id.tv_dateEnd);
        tv_dateEnd.setOnClickListener(this);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        range = (TextView) findViewById(R.id.range);
        range.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_dateStart:
                setTime(tv_dateStart, "");
                break;
            case R.id.tv_dateEnd:
                setTime(tv_dateEnd, "");
                break;
            case R.id.range:
                // The shared person list is cleared before the picker opens, so when it returns,
                // the list holds only the new selection.
                MyApp.getInstance().getPersonList().clear();
                startActivityForResult(new Intent(this, QueryActivity.class), 100);
                break;
            case R.id.tv_search:
                Intent intent = new Intent();
                // The dates are sent as the text shown on screen, so the result is an empty string
                // if none was picked.
                intent.putExtra("startTime", tv_dateStart.getText().toString());
                intent.putExtra("stopTime", tv_dateEnd.getText().toString());
                intent.putExtra("userName",Id);
                // Result code 101 is the one the list screen reads the filter extras from.
                setResult(101, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String name = "";
                // The first person replaces Id and name, and later ones are appended after ";".
                // For example, users (id 5, A) and (id 7, B) give Id "5;7" and label "A;B". An
                // empty selection leaves the previous Id in place.
                for (int i = 0; i < MyApp.getInstance().getPersonList().size(); i++) {
                    if (i != 0) {
                        Id += ";" + MyApp.getInstance().getPersonList().get(i).getUserId();
                        name += ";" + MyApp.getInstance().getPersonList().get(i).getName();
                    } else {
                        name=MyApp.getInstance().getPersonList().get(i).getName();
                        Id=MyApp.getInstance().getPersonList().get(i).getUserId();
                    }
                }
                range.setText(name);
            } else if (resultCode == 100) {
                range.setText("查询全公司");
                Id="";
            }
        }
    }
}
