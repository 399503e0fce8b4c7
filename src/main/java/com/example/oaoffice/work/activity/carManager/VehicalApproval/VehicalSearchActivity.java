/*
 * Lets the user pick a date range, a driver and a car as filters for the car-approval list, and
 * hands them back to the caller. The date views are filled through setTime2. The driver and car
 * come back from picker screens through onActivityResult. The search button returns every value as
 * RESULT_OK extras and closes.
 */
package com.example.oaoffice.work.activity.carManager.VehicalApproval;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.carManager.NeedCar.CarManaSActivity;

/**
 * description：车辆申请搜索（用车审批）
 */
public class VehicalSearchActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_back;
    TextView tv_dateStart;
    TextView tv_dateEnd;
    TextView tv_user;
    TextView tv_carNumber;
    TextView tv_search;
    /**
     * Driver user id from the contact picker. It starts as "" so an unchosen filter is returned as
     * an empty string rather than null.
     */
    private String driverId="";
    /**
     * Plate number from the car picker, returned as "carNumber"; it also defaults to "".
     */
    private String CarLicense="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_vehical_search);
        initView();
        // Registers this screen with the app-wide MyApp instance after the views are set up.
        MyApp.getInstance().addActivity(this);
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_dateStart = (TextView) findViewById(R.id.tv_dateStart);
        tv_dateStart.setOnClickListener(this);
        tv_dateEnd = (TextView) findViewById(R.id.tv_dateEnd);
        tv_dateEnd.setOnClickListener(this);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_user.setOnClickListener(this);
        tv_carNumber = (TextView) findViewById(R.id.tv_carNumber);
        tv_carNumber.setOnClickListener(this);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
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
            case R.id.tv_user:
                // "OnlyOne" is passed as the contact screen's Type; request code 3 routes its
                // reply to onActivityResult.
                Intent intent = new Intent(this, AddContactsActivity.class).putExtra("Type", "OnlyOne");
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_carNumber:
                // Request code 2 routes the chosen car back into onActivityResult.
                startActivityForResult(new Intent(this, CarManaSActivity.class), 2);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.tv_search:
                // Dates are taken from whatever text the two views show. Car and driver come from
                // the stored ids, not from the displayed names.
                setResult(RESULT_OK, new Intent().
                        putExtra("startTime", tv_dateStart.getText().toString()).
                        putExtra("stopTime", tv_dateEnd.getText().toString()).
                        putExtra("carNumber", CarLicense).
                        putExtra("user", driverId));
                finish();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    // The picker supplies a display name for the view and a separate plate number
                    // that is kept for the search.
                    tv_carNumber.setText(data.getStringExtra("carName"));
                    CarLicense=data.getStringExtra("CarLicense");//车牌号
                }

                break;
            case 3:
                // The contact picker counts as successful only when it returns result code 100
                // (not RESULT_OK) and carries a "persons" extra; otherwise the previous driver
                // stays.
                if (resultCode == 100&&data.hasExtra("persons")) {
                    Person gonggaoBean = (Person) data.getSerializableExtra("persons");
                    tv_user.setText(gonggaoBean.getName());
                    // The name is only shown; the user id is what the search returns as "user".
                    driverId = gonggaoBean.getUserId();    //司机Id
                }
                break;

            default:
                break;
        }
    }
}
