/*
 * Edits the user's attendance sign-in setting: one work time range or two (Type "1"), a weekly
 * cycle, exception days, a map location, an allowed deviation and a set of checked Wi-Fi access
 * points. On creation it either fetches the saved setting from the server, when the cached user
 * info says one exists, or starts scanning Wi-Fi straight away; a successful fetch fills the form
 * through setDatas, which then starts the scan. A self-reposting runnable on mHandler adds each
 * newly seen BSSID to wifis. Picker screens report back through onActivityResult, and tv_save's
 * label decides between add and update. Every server reply returns to mHandler and is routed by
 * msg.arg1.
 */
package com.example.oaoffice.work.activity.signIn;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.example.oaoffice.work.activity.customerManager.SelectDeviationActivity;
import com.example.oaoffice.work.adapter.WifiAdapter;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.CustomSignBean;
import com.example.oaoffice.work.bean.ScanResultBean;
import com.example.oaoffice.work.bean.SignInSetInfoBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 修改签到设置
 */
public class EditSignInActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Exception days; setDatas replaces this with the fetched record's list, and setSignInCycle
     * serialises it into CustomSignList. Being public static, its contents outlive any single
     * instance of this screen.
     */
    public static List<CustomSignBean> customsignlist = new ArrayList<>();
    private NoScrollListview scrolllistview;
    private TextView tv_back, tv_start, tv_end;
    private View second_date;
    private TextView tv_starttime, tv_endtime;//开始、结束时间-上元
    private TextView tv_starttime_extra, tv_endtime_extra;//开始、结束时间-下元
    private TextView tv_address;//选择定位
    private TextView tv_deviation;//选择允许偏差
    private TextView tv_data;//选择日期
    private ImageView iv_switch;//切换：是否分上下元
    private TextView tv_save, tv_delete;//保存、删除
    /**
     * Used as the toast context inside mHandler, where "this" would be the handler.
     */
    private Context context = EditSignInActivity.this;
    private WifiAdapter wifiAdapter;
    /**
     * "0" means one work range and "1" means two ranges. It is flipped by iv_switch, set by
     * setDatas, sent unchanged with add or update and passed to SignDataActivity.
     */
    private String Type = "0";//类型 0正常 1上下元
    /**
     * A string of digits. setSignInCycle maps "2" to "7" onto Monday to Saturday and "1" onto
     * Sunday.
     */
    private String SignInCycle = "";//签到周期
    /**
     * JSON array text built by setSignInCycle and posted on save; it stays "" if setSignInCycle
     * never ran.
     */
    private String CustomSignList = "";//例外日
    private BaseEntity baseEntity;
    /**
     * Backing list shared with WifiAdapter. Entries are only added by the scan runnable and
     * toggled by the item listener; the list is cleared once, in onCreate.
     */
    List<ScanResultBean> wifis = new ArrayList<>();
    private WifiManager wm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_edt_sign_setting);

        wifis.clear();
        wm = (WifiManager) getApplicationContext()
                .getSystemService(WIFI_SERVICE);
        // Wi-Fi is switched on so that getScanResults in the runnable can return access points.
        wm.setWifiEnabled(true);
        initViews();

        // Reads the first cached user entry, so the user data list must not be empty. The flag is
        // kept in step by the add and delete replies in mHandler.
        if (MyApp.getInstance().getUserInfoBean().getData().get(0).isIfSignInSet()) {
            //已设置签到
            getSignInSetList();
        } else {
            //未设置
            StartScan();
        }
    }

    /**
     * Keyed by BSSID. getScanResults returns the same access points on every tick, and this map
     * makes sure each one is added to wifis only once.
     */
    Map<String, ScanResult> scanResults = new HashMap<>();

    //每2秒读取一次扫描到的wifi，新出现的加入列表
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself before doing the work, so the loop keeps running every 2 seconds
            // until onDestroy removes the callback.
            mHandler.postDelayed(runnable, 2000);
            List<ScanResult> results = wm.getScanResults();
            for (ScanResult result : results) {
                if (scanResults.get(result.BSSID) == null) {
                    scanResults.put(result.BSSID, result);
                    if (signInSetInfoBean != null) {
                        // Substring match against the saved semicolon-joined Remark. For example,
                        // a Remark of "A;B" with a result whose BSSID is "B" gives a pre-checked
                        // entry. signInSetInfoBean is set only after a successful fetch, so on the
                        // no-setting path every entry starts unchecked.
                        if (signInSetInfoBean.getData().get(0).getRemark().contains(result.BSSID)) {
                            wifis.add(new ScanResultBean(result.SSID, result.BSSID, true));
                        } else {
                            wifis.add(new ScanResultBean(result.SSID, result.BSSID, false));
                        }
                    } else {
                        wifis.add(new ScanResultBean(result.SSID, result.BSSID, false));
                    }
                }
            }
            // Runs after every tick, even when nothing new was added.
            wifiAdapter.notifyDataSetChanged();
        }
    };


    /**
     * Looks up the form views and registers this activity as their click handler. The adapter
     * holds the same wifis instance, so later additions show up after notifyDataSetChanged.
     */
    private void initViews() {
        scrolllistview = ((NoScrollListview) findViewById(R.id.scrolllistview));
        wifiAdapter = new WifiAdapter(this,wifis);
        scrolllistview.setAdapter(wifiAdapter);
        scrolllistview.setOnItemClickListener(listener);



        findViewById(R.id.tv_addworkday).setOnClickListener(this);
        tv_data = findViewById(R.id.tv_data);
        tv_back = findViewById(R.id.tv_back);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        second_date = findViewById(R.id.second_date);
        tv_starttime = findViewById(R.id.tv_starttime);
        tv_endtime = findViewById(R.id.tv_endtime);
        tv_starttime_extra = findViewById(R.id.tv_starttime_extra);
        tv_endtime_extra = findViewById(R.id.tv_endtime_extra);
        tv_address = findViewById(R.id.tv_address);
        tv_deviation = findViewById(R.id.tv_deviation);
        iv_switch = findViewById(R.id.iv_switch);
        tv_save = findViewById(R.id.tv_save);
        tv_delete = findViewById(R.id.tv_delete);

        // The off image matches the default Type "0". setDatas or the switch may change both
        // later.
        iv_switch.setImageResource(R.drawable.my_off);
        tv_back.setOnClickListener(this);
        tv_starttime.setOnClickListener(this);
        tv_endtime.setOnClickListener(this);
        tv_starttime_extra.setOnClickListener(this);
        tv_endtime_extra.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_deviation.setOnClickListener(this);
        iv_switch.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_data.setOnClickListener(this);
    }

    /**
     * A tap only flips the checked state in memory. The selection reaches the server only when
     * tv_save rebuilds Remark from wifis.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            wifis.get(position).setState(!wifis.get(position).isState());
            wifiAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens AddworkdayActivity without waiting for a result.
            case R.id.tv_addworkday:
                startActivity(new Intent(this,AddworkdayActivity.class));
                break;
            // The current times are required because they travel to SignDataActivity inside the
            // bean. Two-range mode checks all four fields and single mode checks two; the first
            // empty field stops the action with a toast. The reply comes back as request 300.
            case R.id.tv_data: {//例外日
                if (Type.equals("1")) {
                    if (tv_starttime.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择上午上班时间");
                        return;
                    }
                    if (tv_endtime.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择上午下班时间");
                        return;
                    }
                    if (tv_starttime_extra.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择下午上班时间");
                        return;
                    }
                    if (tv_endtime_extra.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择下午下班时间");
                        return;
                    }
                } else {
                    if (tv_starttime.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择上班时间");
                        return;
                    }
                    if (tv_endtime.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择下班时间");
                        return;
                    }
                }

                // Carries the current mode and both ranges. The second-range fields are sent as
                // whatever text they hold, which is "" after switching to single mode.
                CustomSignBean bean = new CustomSignBean();
                bean.setType(Type);
                bean.setBeginDate1(tv_starttime.getText().toString());
                bean.setEndDate1(tv_endtime.getText().toString());
                bean.setBeginDate2(tv_starttime_extra.getText().toString());
                bean.setEndDate2(tv_endtime_extra.getText().toString());
                startActivityForResult(new Intent(EditSignInActivity.this, SignDataActivity.class)
                        .putExtra("CustomSignBean", bean).putExtra("SignInCycle", SignInCycle), 300);
                break;
            }
            // Turning the switch off clears the second-range texts, so a later save sends them
            // empty. Turning it on only shows the fields and does not restore earlier values.
            case R.id.iv_switch:
                if (Type.equals("1")) {//选择上下元
                    iv_switch.setImageResource(R.drawable.my_off);
                    tv_start.setText("上班时间");
                    tv_end.setText("下班时间");
                    tv_starttime_extra.setText("");
                    tv_endtime_extra.setText("");
                    second_date.setVisibility(View.GONE);
                    Type = "0";
                } else {
                    iv_switch.setImageResource(R.drawable.my_on);
                    tv_start.setText("上午上班时间");
                    tv_end.setText("上午下班时间");
                    second_date.setVisibility(View.VISIBLE);
                    Type = "1";
                }
                break;
            case R.id.tv_back:
                finish();
                // Called after finish so that the closing uses a fade-out transition.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_starttime:
                // Each time field passes itself to setTime3, so every picker works on its own
                // TextView.
                setTime3(tv_starttime, "", false);
                break;
            case R.id.tv_endtime:
                setTime3(tv_endtime, "", false);
                break;
            case R.id.tv_starttime_extra:
                setTime3(tv_starttime_extra, "", false);
                break;
            case R.id.tv_endtime_extra:
                setTime3(tv_endtime_extra, "", false);
                break;
            case R.id.tv_address:
                // Location picker; the latitude, longitude and address come back under request
                // code 200.
                startActivityForResult(new Intent(this, MapActivity.class), 200);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            // The current deviation is passed to the picker, with "无" standing in when the field
            // is empty. The picker replies under request 100 with a "deviation" extra.
            case R.id.tv_deviation:
                //偏差
                startActivityForResult(new Intent(this, SelectDeviationActivity.class)
                        .putExtra("value", tv_deviation.getText().toString().equals("") ?
                                "无" : tv_deviation.getText().toString()), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            // Checks run in this order: the times for the current mode, then the cycle text, the
            // address and the deviation. The first empty field shows a toast and stops the save.
            case R.id.tv_save:
                //保存
                if (Type.equals("1")) {
                    if (tv_starttime.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择上午上班时间");
                        return;
                    }
                    if (tv_endtime.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择上午下班时间");
                        return;
                    }
                    if (tv_starttime_extra.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择下午上班时间");
                        return;
                    }
                    if (tv_endtime_extra.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择下午下班时间");
                        return;
                    }
                } else {
                    if (tv_starttime.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择上班时间");
                        return;
                    }
                    if (tv_endtime.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择下班时间");
                        return;
                    }
                }
                if (tv_data.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择日期");
                    return;
                }
                if (tv_address.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择考勤地点");
                    return;
                }
                if (tv_deviation.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(EditSignInActivity.this, "请选择允许偏差值");
                    return;
                }
                // Rebuilt on every save from the checked entries, in list order and joined by ";".
                // For example, checked A and C give "A;C"; with nothing checked it stays "".
                Remark = "";
                for (ScanResultBean bean : wifis) {
                    if (bean.isState()) {
                        if (Remark.equals(""))
                            Remark = bean.getBSSID();
                        else
                            Remark += ";" + bean.getBSSID();
                    }
                }
                // The label reads "修改" only after a fetch that returned a record. With any other
                // text, nothing is sent.
                if (tv_save.getText().toString().equals("保存"))
                    addSignInSet(Remark);
                else if (tv_save.getText().toString().equals("修改"))
                    updateSignInSet(Remark);
                break;
            case R.id.tv_delete:
                deleteSignInSet();
                break;
        }
    }

    /**
     * Holds the last joined BSSID string. It is read only by the save branch that builds it.
     */
    String Remark = "";

    /**
     * Copies the first fetched record into the form and fields. It is called only from the GET
     * reply, after signInSetInfoBean has been set and has data.
     */
    private void setDatas() {
        // The scan starts here, after signInSetInfoBean is set, so each scanned BSSID can be
        // matched against the saved Remark.
        StartScan();
        //上下元
        SignInSetInfoBean.DataBean bean = signInSetInfoBean.getData().get(0);
        Latitude = bean.getLatitude();
        Longitude = bean.getLongitude();
        //例外日
        customsignlist = bean.getCustomSignList();
        tv_starttime.setText(bean.getBeginDate1());
        tv_endtime.setText(bean.getEndDate1());
        tv_starttime_extra.setText(bean.getBeginDate2());
        tv_endtime_extra.setText(bean.getEndDate2());
        tv_address.setText(bean.getAddress());
        // Scope is turned into text so it can go into the field and be posted back later as the
        // Scope value.
        tv_deviation.setText(bean.getScope() + "");
        SignInCycle = bean.getSignInCycle();
        // The second-range texts were set just above. setSignInCycle relies on this to fill empty
        // BeginDate2/EndDate2 in exception days.
        setSignInCycle(bean.getSignInCycle());

        // Any value other than 1 is treated as single-range mode.
        if (bean.getType() != 1) {
            second_date.setVisibility(View.GONE);
            iv_switch.setImageResource(R.drawable.my_off);
            tv_start.setText("上班时间");
            tv_end.setText("下班时间");
            iv_switch.setImageResource(R.drawable.my_off);
            Type = "0";
        } else {
            iv_switch.setImageResource(R.drawable.my_on);
            second_date.setVisibility(View.VISIBLE);
            tv_start.setText("上午上班时间");
            tv_end.setText("上午下班时间");
            Type = "1";
        }
    }

    /**
     * The first scan tick comes after 1 second; after that the runnable repeats itself every 2
     * seconds.
     */
    private void StartScan() {
        mHandler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback ends the self-reposting loop before the activity goes away.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Filled by setDatas or by the map result and posted as text; it stays "" if neither has run.
     */
    private String Latitude = "";
    private String Longitude = "";
    /**
     * Kept from the map result, but add and update post tv_address's text, not this field.
     */
    private String Address = "";

    /**
     * Routes results by the request codes used in onClick: 100 for deviation, 200 for location and
     * 300 for exception days.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    String value = data.getStringExtra("deviation");
                    tv_deviation.setText(value);
                }
                break;
            case 200:  //地点返回
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Latitude = data.getStringExtra("Latitude");
                        Longitude = data.getStringExtra("Longitude");
                        Address = data.getStringExtra("address");
                        tv_address.setText(Address);
                    }
                }
                break;
            case 300:
                // SignDataActivity reports success with result code 100 rather than RESULT_OK. The
                // cycle changes only when the extra is present, and setSignInCycle then
                // re-serialises whatever customsignlist holds at that moment.
                if (resultCode == 100) {
                    if (data.hasExtra("SignInCycle")) {
                        SignInCycle = data.getStringExtra("SignInCycle");
                        setSignInCycle(SignInCycle);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the weekday label from digit membership, so order, repeats and other characters in
     * the input have no effect. For example, "23456" becomes "每周一、二、三、四、五", and "12" becomes
     * "每周一、日" with Sunday placed last.
     */
    private void setSignInCycle(String SignInCycle) {
        String weekday = "每周";
        if (SignInCycle.contains("2")) {
            weekday += "一、";
        }
        if (SignInCycle.contains("3")) {
            weekday += "二、";
        }
        if (SignInCycle.contains("4")) {
            weekday += "三、";
        }
        if (SignInCycle.contains("5")) {
            weekday += "四、";
        }
        if (SignInCycle.contains("6")) {
            weekday += "五、";
        }
        if (SignInCycle.contains("7")) {
            weekday += "六、";
        }
        if (SignInCycle.contains("1")) {
            weekday += "日、";
        }
        // Removes the trailing "、". If no digit matched, the field is left empty, which the save
        // check then rejects.
        tv_data.setText(weekday.equals("每周") ? "" : weekday.substring(0, weekday.length() - 1));
        // Rebuilds CustomSignList from customsignlist. An empty list gives "[]".
        JSONArray array = new JSONArray();
        for (int i = 0; i < customsignlist.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("ID", customsignlist.get(i).getID());
                object.put("Type", customsignlist.get(i).getType());
                object.put("Status", customsignlist.get(i).getStatus());
                object.put("SignInDate", customsignlist.get(i).getSignInDate());
                object.put("BeginDate1", customsignlist.get(i).getBeginDate1());
                object.put("EndDate1", customsignlist.get(i).getEndDate1());
                // An exception day with an empty second-range start takes the form's current
                // afternoon start; EndDate2 works the same way.
                object.put("BeginDate2", customsignlist.get(i).getBeginDate2()
                        .equals("") ? tv_starttime_extra.getText().toString() : customsignlist.get(i).getBeginDate2());
                object.put("EndDate2", customsignlist.get(i).getEndDate2()
                        .equals("") ? tv_endtime_extra.getText().toString() : customsignlist.get(i).getEndDate2());
            } catch (JSONException e) {
                // A JSONException is only logged, and the partly filled object is still added to
                // the array.
                e.printStackTrace();
            }
            array.put(object);
        }
        CustomSignList = array.toString();
    }

    /**
     * Null until the GET reply parses. Update and delete read the ID of its first record.
     */
    private SignInSetInfoBean signInSetInfoBean;        //获取的签到设置

    /**
     * Runs the scan runnable and also receives network replies. For replies, msg.obj is the
     * response text and msg.arg1 is the request code passed to postString.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // The progress dialog started by each request is dismissed for both SUCCESS
                    // and FAIL.
                    cancleProgressBar();
                    String response = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_SING_IN_SET_LIST://取签到设置
                            try {
                                // Any parse or access error shows a failure toast and closes the
                                // screen.
                                signInSetInfoBean = gson.fromJson(response, SignInSetInfoBean.class);
                                if (signInSetInfoBean.getReturnCode().equals("200")) {
                                    // A returned record switches the form to edit mode. With no
                                    // record, the delete button is hidden and the form stays in
                                    // add mode.
                                    if (signInSetInfoBean.getData().size() != 0) {
                                        tv_save.setText("修改");
                                        tv_delete.setVisibility(View.VISIBLE);
                                        setDatas();//数据赋值
                                    } else {
                                        tv_delete.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "获取签到设置失败");
                                finish();
                            }
                            break;
                        case Contants.ADD_SING_IN_SET:
                            LogUtil.logWrite("zyr~~", response);
                            try {
                                baseEntity = gson.fromJson(response, BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("200")) {
                                    // Setting the cached flag makes the next visit to this screen
                                    // fetch the saved setting instead of starting empty.
                                    MyApp.getInstance().getUserInfoBean().getData().get(0).setIfSignInSet(true);
                                    ToastUtils.disPlayShortCenter(context, "设置成功");
                                    finish();
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.UPDATE_SING_IN_SET:
                            LogUtil.logWrite("zyr~~", response);
                            try {
                                baseEntity = gson.fromJson(response, BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("200")) {
                                    ToastUtils.disPlayShortCenter(context, "修改成功");
                                    finish();
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.DEL_SING_IN_SET:
                            LogUtil.logWrite("zyr~~", response);
                            try {
                                baseEntity = gson.fromJson(response, BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("200")) {
                                    // Clearing the flag makes the next visit skip the fetch and go
                                    // straight to scanning.
                                    MyApp.getInstance().getUserInfoBean().getData().get(0).setIfSignInSet(false);
                                    ToastUtils.disPlayShortCenter(context, "删除成功");
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                // A failed request only closes the progress dialog; no message is shown.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };

    //获取签到设置列表
    private void getSignInSetList() {
        // Sends only the user's identity, taken from the first cached user entry. The reply is
        // handled under GET_SING_IN_SET_LIST.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        postString("http://api.oaoffice.example/OAUser/GetListSignInSet", map, mHandler, Contants.GET_SING_IN_SET_LIST);
    }

    //添加签到设置
    private void addSignInSet(String remark) {//点击保存
        // Posts the whole form. Scope is the deviation text, Remark is the joined BSSID list, and
        // CustomSignList is whatever setSignInCycle last built, or "" if it never ran.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("Type", Type);
        map.put("BeginDate1", tv_starttime.getText().toString());
        map.put("EndDate1", tv_endtime.getText().toString());
        map.put("BeginDate2", tv_starttime_extra.getText().toString());
        map.put("EndDate2", tv_endtime_extra.getText().toString());
        map.put("Latitude", Latitude);
        map.put("Longitude", Longitude);
        map.put("Address", tv_address.getText().toString());
        map.put("Scope", tv_deviation.getText().toString());
        map.put("SignInCycle", SignInCycle);
        map.put("CustomSignList", CustomSignList);
        map.put("Remark", remark);
        postString("http://api.oaoffice.example/OAUser/AddSignInSet", map, mHandler, Contants.ADD_SING_IN_SET);
    }

    //修改签到设置
    private void updateSignInSet(String remark) {//点击修改
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        // Same fields as add, plus the ID of the fetched record being changed.
        map.put("ID", signInSetInfoBean.getData().get(0).getID() + "");
        map.put("Type", Type);
        map.put("BeginDate1", tv_starttime.getText().toString());
        map.put("EndDate1", tv_endtime.getText().toString());
        map.put("BeginDate2", tv_starttime_extra.getText().toString());
        map.put("EndDate2", tv_endtime_extra.getText().toString());
        map.put("Latitude", Latitude);
        map.put("Longitude", Longitude);
        map.put("Address", tv_address.getText().toString());
        map.put("Scope", tv_deviation.getText().toString());
        map.put("SignInCycle", SignInCycle);
        map.put("CustomSignList", CustomSignList);
        map.put("Remark", remark);
        postString("http://api.oaoffice.example/OAUser/UpdateSignInSet", map, mHandler, Contants.UPDATE_SING_IN_SET);
    }

    //删除签到设置
    private void deleteSignInSet() {//点击删除
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        // Delete needs only the user's identity and the ID of the fetched record.
        map.put("ID", signInSetInfoBean.getData().get(0).getID() + "");
        postString("http://api.oaoffice.example/OAUser/DeleteSignInSet", map, mHandler, Contants.DEL_SING_IN_SET);
    }
}
