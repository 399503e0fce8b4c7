/*
 * Shows today's attendance schedule and lets the user sign in or out for each time slot. On
 * creation it posts the user token to the server. The handler parses the reply into
 * todayAttendanceBean, shows either the single-period panel (type "0") or the two-period panel
 * (type "1") plus an optional overtime panel, and marks the slots already recorded. Tapping a sign
 * view sets sort, compares the connected Wi-Fi BSSID with the server's reMark, and opens
 * MapActivity, either directly or after a confirm dialog. The map result fills the location
 * fields, addSignInUser posts them with sort and userWifi, and a successful reply reloads the
 * schedule.
 */
package com.example.oaoffice.work.activity.signIn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.TiShiDialog;
import com.example.oaoffice.work.bean.TodayAttendanceBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Slot code sent as "sort". onClick sets it before checkWife, and addSignInUser reads it only
     * after the map returns, so nothing may change it in between. Its values "1" to "6" are the
     * same sort codes the handler reads from signInUserInfo.
     */
    private String sort = "";
    private ImageView logo0;
    private ImageView logo00;
    private ImageView logo1;
    private ImageView logo01;
    private ImageView logo2;
    private ImageView logo02;
    private ImageView logo3;
    private ImageView logo03;
    /**
     * Digit suffixes follow the panels: 0 is the single period, 1 and 2 are the two periods of the
     * multi-period panel, and 3 is overtime. The doubled names (time00, time01 and so on) hold the
     * end time, or the matching second sign view, for that slot.
     */
    private TextView time0;
    private TextView time1;
    private TextView time2;
    private TextView time3;
    private TextView time00;
    private TextView time01;
    private TextView time02;
    private TextView time03;
    private TextView sign0;
    private TextView sign1;
    private TextView sign2;
    private TextView sign3;
    private TextView sign00;
    private TextView sign01;
    private TextView sign02;
    private TextView sign03;
    private View data1;
    private View data2;
    private View data0;
    /**
     * Stays null until a reply arrives, and is set back to null when the reply code is not "200".
     * checkWife treats null as "schedule not loaded".
     */
    private TodayAttendanceBean todayAttendanceBean;
    /**
     * BSSID of the current connection, or "-2" when none can be read. It is sent to the server
     * unchanged.
     */
    private String userWifi = "";
    /**
     * Latitude, Longitude and Address are filled only from a successful MapActivity result, then
     * posted by addSignInUser.
     */
    private String Latitude = "";
    private String Longitude = "";
    private String Address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar tint is set up on KitKat and later, before the layout is inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_attendance);
        initViews();
        // The sign views accept taps at once, but checkWife refuses to go on until this request
        // has filled todayAttendanceBean.
        getTodaySignIn();
    }

    private void initViews() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttendanceActivity.this.finish();
                // No enter animation; the closing screen fades out. onKeyDown repeats the same
                // pair for the back key.
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        });
        data0 = findViewById(R.id.data0);
        data1 = findViewById(R.id.data1);
        data2 = findViewById(R.id.data2);
        logo0 = (ImageView) findViewById(R.id.logo0);
        logo00 = (ImageView) findViewById(R.id.logo00);
        logo1 = (ImageView) findViewById(R.id.logo1);
        logo01 = (ImageView) findViewById(R.id.logo01);
        logo2 = (ImageView) findViewById(R.id.logo2);
        logo02 = (ImageView) findViewById(R.id.logo02);
        logo3 = (ImageView) findViewById(R.id.logo3);
        logo03 = (ImageView) findViewById(R.id.logo03);
        time0 = (TextView) findViewById(R.id.time0);
        time1 = (TextView) findViewById(R.id.time1);
        time2 = (TextView) findViewById(R.id.time2);
        time3 = (TextView) findViewById(R.id.time3);
        time00 = (TextView) findViewById(R.id.time00);
        time01 = (TextView) findViewById(R.id.time01);
        time02 = (TextView) findViewById(R.id.time02);
        time03 = (TextView) findViewById(R.id.time03);
        sign0 = (TextView) findViewById(R.id.sign0);
        sign1 = (TextView) findViewById(R.id.sign1);
        sign2 = (TextView) findViewById(R.id.sign2);
        sign3 = (TextView) findViewById(R.id.sign3);
        sign00 = (TextView) findViewById(R.id.sign00);
        sign01 = (TextView) findViewById(R.id.sign01);
        sign02 = (TextView) findViewById(R.id.sign02);
        sign03 = (TextView) findViewById(R.id.sign03);
        // All eight sign views share this activity's onClick. setSignResult later detaches the
        // listener from any slot that is already recorded.
        sign0.setOnClickListener(this);
        sign1.setOnClickListener(this);
        sign2.setOnClickListener(this);
        sign3.setOnClickListener(this);
        sign00.setOnClickListener(this);
        sign01.setOnClickListener(this);
        sign02.setOnClickListener(this);
        sign03.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // sign0 (single panel) and sign1 (multi panel) both send sort "1", the first sign-in.
            case R.id.sign0:
            case R.id.sign1:
                sort = "1";
                checkWife();
                break;
            case R.id.sign01:
                sort = "2";
                checkWife();
                break;
            case R.id.sign2:
                sort = "3";
                checkWife();
                break;
            case R.id.sign02:
            // sign00 closes the single panel and sign02 ends the second period, so the sort
            // depends on type. For example, type "1" gives "4". A type other than "0" or "1"
            // leaves sort at whatever value the previous tap set.
            case R.id.sign00:
                // 数据未加载时交给 checkWife 提示并重新加载
                if (todayAttendanceBean != null) {
                    switch (todayAttendanceBean.getData().getSignInSet().getType()) {
                        case "0":
                            sort = "2";
                            break;
                        case "1":
                            sort = "4";
                            break;
                    }
                }
                checkWife();
                break;
            case R.id.sign03:
                sort = "6";
                checkWife();
                break;
            case R.id.sign3:
                sort = "5";
                checkWife();
                break;
        }
    }


    /**
     * 检测wifi是否匹配
     */
    private void checkWife() {
        // Without the schedule there is no reMark to compare against, so this shows a toast,
        // starts a reload and stops.
        if (todayAttendanceBean == null) {
            ToastUtils.disPlayShort(AttendanceActivity.this, "示例公司正在努力为你加载.");
            getTodaySignIn();
            return;
        }
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        // No readable connection, or the app may not read the BSSID. Since BSSID is null whenever
        // wifiInfo is non-null here, both inner branches end with userWifi set to "-2".
        if (wifiInfo == null || wifiInfo.getBSSID() == null) {
            //未连接网络 或不允许应用获取详细信息
            if (wifiInfo != null) {
                userWifi = wifiInfo.getBSSID() == null ? "-2" : wifiInfo.getBSSID();
            } else {
                userWifi = "-2";
            }
            // The user may still go on: confirming opens the map exactly as a matching network
            // would, and the server gets "-2" as the Wi-Fi.
            TiShiDialog.show(AttendanceActivity.this, "当前网络并非公司设置网络,是否继续签到 ?", new TiShiDialog.OnConfirmListener() {
                @Override
                public void onConfirmClick() {
                    Intent intent = new Intent(AttendanceActivity.this, MapActivity.class);
                    // Request code 100 must match the check in onActivityResult, or the location
                    // is never posted.
                    startActivityForResult(intent, 100);
                }

                @Override
                public void onCancleClick() {
                }
            });
            return;
        }
        userWifi = wifiInfo.getBSSID();
        // The match is a substring test, so reMark can hold several BSSIDs in one string. A null
        // reMark counts as no match and falls to the confirm dialog.
        if (todayAttendanceBean.getData().getReMark() != null && todayAttendanceBean.getData().getReMark().contains(userWifi)) {
            Intent intent = new Intent(AttendanceActivity.this, MapActivity.class);

            startActivityForResult(intent, 100);

        } else {
            TiShiDialog.show(AttendanceActivity.this, "当前网络并非公司设置网络,是否继续签到 ?", new TiShiDialog.OnConfirmListener() {
                @Override
                public void onConfirmClick() {
                    Intent intent = new Intent(AttendanceActivity.this, MapActivity.class);
                    startActivityForResult(intent, 100);
                }

                @Override
                public void onCancleClick() {
                }
            });


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the map request posts a sign-in. Cancelling sends nothing and
        // leaves sort and userWifi as they were.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Latitude = data.getStringExtra("Latitude");
            Longitude = data.getStringExtra("Longitude");
            Address = data.getStringExtra("address");
            // Relies on sort from onClick and userWifi from checkWife still being held.
            addSignInUser();
        }
    }

    /**
     * Called on creation, when a tap finds no schedule, and after every sign-in reply. The token
     * comes from the first entry of the logged-in user's data list.
     */
    private void getTodaySignIn() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // The reply reaches mHandler tagged with GET_TODAY_SING_IN in arg1.
        postString("http://oa.example:8080/api/signIn/getSetAndSignInInfo", map, mHandler, Contants.GET_TODAY_SING_IN);
    }

    /**
     * Posts the slot code, the map coordinates and address, and the Wi-Fi BSSID. The reply is
     * tagged ADD_SING_IN_SER.
     */
    private void addSignInUser() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("sort", sort);
        map.put("longitude", Longitude + "");
        map.put("latitude", Latitude + "");
        map.put("address", Address);
        map.put("userWifi", userWifi);
        postString("http://oa.example:8080/api/signIn/signIn", map, mHandler, Contants.ADD_SING_IN_SER);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS) {
                cancleProgressBar();
                String data = (String) msg.obj;
                switch (msg.arg1) {
                    case Contants.GET_TODAY_SING_IN:
                        // The bean is assigned before its code is checked, and the else branch
                        // below clears it again.
                        todayAttendanceBean = new Gson().fromJson(data, TodayAttendanceBean.class);
                        if (todayAttendanceBean.getCode().equals("200")) {
                            //0单段 1多段
                            switch (todayAttendanceBean.getData().getSignInSet().getType()) {
                                case "0":
                                    data0.setVisibility(View.VISIBLE);
                                    data1.setVisibility(View.GONE);
                                    time0.setText(todayAttendanceBean.getData().getSignInSet().getBeginDate1());
                                    time00.setText(todayAttendanceBean.getData().getSignInSet().getEndDate1());

                                    break;
                                case "1":
                                    data0.setVisibility(View.GONE);
                                    data1.setVisibility(View.VISIBLE);
                                    time1.setText(todayAttendanceBean.getData().getSignInSet().getBeginDate1());
                                    time01.setText(todayAttendanceBean.getData().getSignInSet().getEndDate1());
                                    time2.setText(todayAttendanceBean.getData().getSignInSet().getBeginDate2());
                                    time02.setText(todayAttendanceBean.getData().getSignInSet().getEndDate2());
                                    break;
                            }

                            // isOvertime "0" hides the overtime panel. Any other value shows it
                            // with beginTime and endTime.
                            if (todayAttendanceBean.getData().getIsOvertime().equals("0")) {
                                //未开启加班
                                data2.setVisibility(View.GONE);
                            } else {
                                data2.setVisibility(View.VISIBLE);
                                time3.setText(todayAttendanceBean.getData().getBeginTime());
                                time03.setText(todayAttendanceBean.getData().getEndTime());
                            }
                            //设置考勤结果
                            for (int i = 0; i < todayAttendanceBean.getData().getSignInUserInfo().size(); i++) {
                                int result = todayAttendanceBean.getData().getSignInUserInfo().get(i).getResult();
                                switch (todayAttendanceBean.getData().getSignInUserInfo().get(i).getSort()) {
                                    case "1":
                                        // The int result is turned into text because setSignResult
                                        // switches on strings.
                                        setSignResult(sign0, "" + result);
                                        setSignResult(sign1, "" + result);

                                        break;
                                    case "2":
                                        setSignResult(sign01, "" + result);
                                        setSignResult(sign00, "" + result);
                                        break;
                                    case "3":
                                        setSignResult(sign2, "" + result);

                                        break;
                                    case "4":
                                        setSignResult(sign02, "" + result);
                                        setSignResult(sign00, "" + result);
                                        break;
                                    case "5":
                                        setSignResult(sign3, "" + result);
                                        break;
                                    case "6":
                                        setSignResult(sign03, "" + result);
                                        break;
                                }

                            }

                        } else {
                            ToastUtils.disPlayShortCenter(AttendanceActivity.this, todayAttendanceBean.getMessage());
                            // Clearing the bean makes the next tap show the loading toast and
                            // retry instead of using a rejected reply.
                            todayAttendanceBean = null;
                        }
                        break;
                    case Contants.ADD_SING_IN_SER:
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // On success the whole schedule is fetched again, so the new status
                            // comes from the server rather than being set locally.
                            if (jsonObject.getString("code").equals("200")) {
                                getTodaySignIn();
                            } else {
                                ToastUtils.disPlayShortCenter(AttendanceActivity.this, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.disPlayShortCenter(AttendanceActivity.this, "签到失败");
                            getTodaySignIn();
                        }
                        break;
                }

            } else if (msg.arg1 == Contants.ADD_SING_IN_SER) {
                // 签到回复不是 JSON
                ToastUtils.disPlayShortCenter(AttendanceActivity.this, "签到失败");
                getTodaySignIn();
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same fade as the back view. False is returned
        // for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AttendanceActivity.this.finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

    /**
     * The background and click listener are cleared first, so a recorded slot can't be tapped
     * again even when leave matches no case. In that case the text is left unchanged. Codes "1",
     * "3" and "4" show 已签到 and "2" shows 已签退, all in the hint colour, while "-1" and "-2" show in
     * red.
     */
    private void setSignResult(TextView textView, String leave) {
        textView.setBackground(null);
        textView.setOnClickListener(null);
        switch (leave) {
            case "1":
                textView.setText("已签到");
                textView.setTextColor(getResources().getColor(R.color.hint_color));
                break;
            case "2":
                textView.setText("已签退");
                textView.setTextColor(getResources().getColor(R.color.hint_color));
                break;
            case "3":
                textView.setText("已签到");
                textView.setTextColor(getResources().getColor(R.color.hint_color));
                break;
            case "4":
                textView.setText("已签到");
                textView.setTextColor(getResources().getColor(R.color.hint_color));
                break;
            case "-1":
                //迟到
                textView.setText("迟到");
                textView.setTextColor(getResources().getColor(R.color.red));
                break;

            case "-2":
                //早退
                textView.setText("早退");
                textView.setTextColor(getResources().getColor(R.color.red));
                break;
        }

    }
}
