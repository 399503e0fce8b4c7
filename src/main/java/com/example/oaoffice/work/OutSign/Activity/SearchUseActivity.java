/*
 * Collects search filters, which are a start date, an end date and the people to search, and
 * returns them with result code 101. Choosing people empties the shared MyApp person list and
 * opens QueryActivity with request 100. onActivityResult then builds a semicolon-joined ID string
 * from that list, or clears it when QueryActivity returns code 100 for the whole company.
 */
package com.example.oaoffice.work.OutSign.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

/**
 * 搜索查询界面
 *
 */
public class SearchUseActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_back, tv_dateStart, tv_dateEnd, tv_search, range;
    /**
     * Semicolon-joined user IDs of the chosen people; empty means the whole company. It is sent as
     * "workUserId".
     */
    private String Id = "";
    public SearchUseActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 4.4及以上版本开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_use_search);
        initView();
    }

    private void initView() {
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
            case R.id.tv_search:
                // The date texts are passed as shown, together with the current ID string, under
                // result code 101.
                Intent intent = new Intent();
                intent.putExtra("startTime", tv_dateStart.getText().toString());
                intent.putExtra("stopTime", tv_dateEnd.getText().toString());
                intent.putExtra("workUserId", Id);
                setResult(101, intent);
                finish();
                break;
            case R.id.range:
                /**
                 * 选择查询人员
                 */
                MyApp.getInstance().getPersonList().clear();
                Intent intent1 = new Intent(this, QueryActivity.class);
                startActivityForResult(intent1, 100);
                break;
            default:
                break;
        }
    }

    /**
     * 回掉数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK, names and IDs are joined with ";", so users with IDs 7 and 9 give Id
        // "7;9"; the first entry replaces the earlier value instead of appending to it.
        if (requestCode == 100) {
            switch (resultCode) {
                case RESULT_OK:
                    String userName = "";
                    for (int i = 0; i < MyApp.getInstance().getPersonList().size(); i++) {
                        if (i != 0) {
                            Id = Id + ";" + MyApp.getInstance().getPersonList().get(i).getUserId();
                            userName = userName + ";" + MyApp.getInstance().getPersonList().get(i).getName();
                        } else {
                            userName = MyApp.getInstance().getPersonList().get(i).getName();
                            Id = MyApp.getInstance().getPersonList().get(i).getUserId();
                        }
                    }
                    range.setText(userName);
                    break;
                // Code 100 comes from QueryActivity's whole-company option and resets the ID
                // filter to empty.
                case 100:
                    range.setText("查询全公司");
                    Id="";
                    break;
            }
        }
    }
}
