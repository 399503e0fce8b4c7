/*
 * Shows the current user's attendance for one month: a header of totals from getUserAndSignInInfo
 * and a paged list of sign-in records from getSignInUserList. Both requests are posted through
 * postString with mHandler, which routes each reply by msg.arg1 and updates the views; the month
 * picker also reports back through mHandler, with arg1 5. Year, Month and yearmonth pick the month
 * that both requests ask for, and Pageindex picks the list page. signInList backs the adapter, so
 * it is cleared and the adapter notified before page 1 is fetched again. Pageindex is raised
 * before a load-more request and lowered again when that page turns out empty, fails to parse or
 * hits a network error.
 */
package com.example.oaoffice.work.activity.signIn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.utils.view.Mypoplist;
import com.example.oaoffice.work.adapter.SignInAdapter;
import com.example.oaoffice.work.bean.MySignInBean;
import com.example.oaoffice.work.bean.MySignInListBean;
import com.example.oaoffice.work.bean.UserAndSignInInfoBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignInActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private TextView tv_statistical;
    private TextView tv_set;
    private CircleImageView iv_imgHead;
    private ImageView iv_attendance;
    private BaseSwipeRefreshLayout bs_refresh;
    private ListView lsv_sign;
    private LinearLayout ll_nodata;
    private TextView tv_reLoad;
    /**
     * 1-based page number sent as Pageindex; it grows only in onLoad, and onResume, swipe refresh,
     * reload and month change reset it to 1.
     */
    private int Pageindex = 1;
    /**
     * The same list instance is handed to SignInAdapter, so it is cleared or appended in place and
     * never reassigned; the adapter's view of the data depends on that.
     */
    private List<MySignInBean> signInList = new ArrayList<>();
    private SignInAdapter signInAdapter;
    private TextView tv_name;
    private TextView tv_date;

    private TextView count1, count2, count3, count4, count5;
    private TextView tv_attendance;
    /**
     * Month is always two digits, such as "03", and is sent as the Month parameter; Year holds
     * four digits.
     */
    public String Month = "";
    public String Year = "";
    /**
     * Same month as Year/Month but joined with a dash, such as "2024-03" shape, because the
     * statistics request takes it in that form while the list request takes Year and Month
     * separately.
     */
    public String yearmonth = "";
    private List<String> dateList;//当前月份及前四个月
    /**
     * Holds the last parsed page; only its inner data list is used, copied into signInList.
     */
    private MySignInListBean mySignInListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar with a tint is only applied on KitKat and later, where
        // SystemBarTintManager can colour it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_sign);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads both the totals and page 1 of the list, so changes
        // made in the settings or attendance screens show up. The progress bar is dismissed by the
        // first reply mHandler receives.
        showProgressBar("");
        getUserAndSignInInfo();
        Pageindex = 1;
        signInList.clear();
        if (signInAdapter != null) {
            signInAdapter.notifyDataSetChanged();
        }
        getSignInUserList();
    }

    private void initViews() {
        count1 = (TextView) findViewById(R.id.count1);
        count2 = (TextView) findViewById(R.id.count2);
        count3 = (TextView) findViewById(R.id.count3);
        count4 = (TextView) findViewById(R.id.count4);
        count5 = (TextView) findViewById(R.id.count5);
        tv_attendance = (TextView) findViewById(R.id.tv_attendance);
        // Builds the picker entries as "yyyy/MM" for the current month and the four before it,
        // oldest first. With month 2, i runs -2..2: -2 and -1 and 0 become 10, 11 and 12 of the
        // previous year, then 1 and 2 of this year.
        Calendar calendar = Calendar.getInstance();
        int newYear = calendar.get(Calendar.YEAR);
        int newMonth = calendar.get(Calendar.MONTH) + 1;
        dateList = new ArrayList<String>();
        for (int i = newMonth - 4; i <= newMonth; i++) {
            if (i < 1) {
                int l = i + 12;
                // Zero-pads by prefixing "00" and keeping the last two characters: 3 gives "003",
                // which becomes "03"; 11 gives "0011", which becomes "11".
                dateList.add((newYear - 1) + "/" + ("00" + l).substring(("00" + l).length() - 2, ("00" + l).length()));
            } else {
                dateList.add(newYear + "/" + ("00" + i).substring(("00" + i).length() - 2, ("00" + i).length()));
            }
        }

        findViewById(R.id.iv_date).setOnClickListener(this);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_statistical = (TextView) findViewById(R.id.tv_statistical);
        tv_set = (TextView) findViewById(R.id.tv_set);
        iv_imgHead = (CircleImageView) findViewById(R.id.iv_imgHead);
        iv_attendance = (ImageView) findViewById(R.id.iv_attendance);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        lsv_sign = (ListView) findViewById(R.id.lsv_sign);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        tv_back.setOnClickListener(this);
        tv_statistical.setOnClickListener(this);
        tv_set.setOnClickListener(this);
        iv_attendance.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        // Pull-to-refresh drops every loaded page and starts again at page 1 for the selected
        // month.
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                signInList.clear();
                Pageindex = 1;
                if (signInAdapter != null) {
                    signInAdapter.notifyDataSetChanged();
                }
                getSignInUserList();
            }
        });
        // Load-more asks for the next page; if that page is empty or fails, the handler or
        // NetworkError steps Pageindex back so the same page is asked for next time.
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                Pageindex++;
                getSignInUserList();
            }
        });

        //获取年份和月份
        Year = "" + calendar.get(Calendar.YEAR);
        // Pads to two digits so Month matches the form the picker entries use after a month is
        // chosen.
        if (newMonth < 10) {
            Month = "0" + newMonth;
        } else {
            Month = newMonth + "";
        }
        tv_date.setText(Year + "/" + Month);
        yearmonth = Year + "-" + Month;
        tv_attendance.setText(Year + "/" + Month + "考勤记录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回
                finish();
                //动画
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_statistical://统计
                startActivity(new Intent(SignInActivity.this, StatisticalActivity.class));
                //动画
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_set: //设置
                startActivity(new Intent(SignInActivity.this, EditSignInActivity.class));
                //动画
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.iv_date://选择日期
                // The popup reports a choice through mHandler, and case 5 reads msg.arg2 as an
                // index into dateList, so the list passed here must be the same one indexed there.
                new Mypoplist(dateList, SignInActivity.this, findViewById(R.id.line), 3).showWindow(mHandler);
                break;
            case R.id.iv_attendance://考勤
                // Reads the first entry of the cached user info; opening the attendance screen
                // needs its sign-in-set flag to be true, otherwise only a toast is shown.
                if (MyApp.getInstance().getUserInfoBean().getData().get(0).isIfSignInSet()) {
                    startActivity(new Intent(SignInActivity.this, AttendanceActivity.class));
                    //动画
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                } else {
                    ToastUtils.disPlayShortCenter(SignInActivity.this, "请您先设置签到设置");
                }
                break;
            // The reload link in the empty view clears the list and fetches page 1 again.
            case R.id.tv_reLoad:
                Pageindex = 1;
                signInList.clear();
                if (signInAdapter != null) {
                    signInAdapter.notifyDataSetChanged();
                }
                getSignInUserList();
                break;
        }

    }

    /**
     * Every message stops the refresh spinner and the progress bar first, even one that is not
     * SUCCESS, so a failed reply never leaves the spinner running. Only SUCCESS messages are
     * parsed, routed by arg1.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            if (msg.what == SUCCESS) {
                String json = (String) msg.obj;
                switch (msg.arg1) {
                    case Contants.GET_SING_IN_USER_LIST://考勤列表
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("returnCode");
                            String returnMsg = jsonObject.getString("msg");
                            // A returnCode of "1" with the server's no-data message means the
                            // requested page is empty; any other message with code "1" is treated
                            // as a page of records.
                            if (code.equals("1")) {

                                if (returnMsg.equals("没有数据")) {
                                    // An empty page after page 1 means the end of the list was
                                    // reached, so the page counter drops back, for example from 3
                                    // to 2.
                                    if (Pageindex > 1) {
                                        Pageindex = Pageindex - 1;
                                    }
                                    // Shows the empty view only when nothing is loaded at all;
                                    // when earlier pages exist, only a toast is shown.
                                    if (signInList.size() == 0) {
                                        ll_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        ToastUtils.disPlayShortCenter(SignInActivity.this, "没有数据");
                                    }
                                } else {
                                    mySignInListBean = new Gson().fromJson(json, MySignInListBean.class);
                                    // Appends rather than replaces, so pages accumulate until a
                                    // reset clears signInList.
                                    signInList.addAll(mySignInListBean.getData().getData());

                                    // The adapter is made on the first page that has data and only
                                    // notified after that.
                                    if (signInAdapter == null) {
                                        signInAdapter = new SignInAdapter(SignInActivity.this, signInList);
                                        lsv_sign.setAdapter(signInAdapter);
                                    } else {
                                        signInAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                ToastUtils.disPlayShortCenter(SignInActivity.this, returnMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure also rolls the page back, so the next load-more asks
                            // for the same page again.
                            if (Pageindex > 1) {
                                Pageindex = Pageindex - 1;
                            }
                            ToastUtils.disPlayShortCenter(SignInActivity.this, "数据解析失败");
                        }

                        // Chooses list or empty view from the final size, whichever branch ran
                        // above.
                        if (signInList.size() > 0) {
                            ll_nodata.setVisibility(View.GONE);
                            lsv_sign.setVisibility(View.VISIBLE);
                        } else {
                            lsv_sign.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                        break;
                    case Contants.getUserAndSignInInfo://获取用户总的统计结果
                        LogUtil.logWrite("getUserAndSignInInfo", json);
                        try {
                        UserAndSignInInfoBean bean = new Gson().fromJson(json, UserAndSignInInfoBean.class);
                        // This reply reports success with code "200", unlike the list reply's
                        // returnCode "1".
                        if (bean.getCode().equals("200")) {
                            count1.setText("" + bean.getData().getSignInStatistics().getNormal());
                            count2.setText("" + bean.getData().getSignInStatistics().getBelate());
                            count3.setText("" + bean.getData().getSignInStatistics().getEarly());
                            count4.setText("" + bean.getData().getSignInStatistics().getForget());
                            // Overtime is rounded half-up to two decimals through its string form,
                            // so 2.345 shows as 2.35 and 1.5 shows as 1.5.
                            BigDecimal b = new BigDecimal("" + bean.getData().getSignInStatistics().getOvertime());
                            double s = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            count5.setText("" + s);
                            tv_name.setText(bean.getData().getSignInStatistics().getUserName());
                            // Loads the head image at most 500x500, centre-cropped and blurred,
                            // with the app icon shown while loading and on error.
                            Picasso.with(SignInActivity.this)
                                    .load(bean.getData().getSignInStatistics().getHeadImgPath())
                                    .resize(500, 500)
                                    .centerCrop()
                                    .placeholder(R.mipmap.appicon)
                                    .error(R.mipmap.appicon)
                                    .onlyScaleDown()
                                    .transform(new BlurTransformation(SignInActivity.this))
                                    .into(iv_imgHead);
                        } else {
                            ToastUtils.disPlayShortCenter(SignInActivity.this, bean.getMessage());
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5://选择日期成功
                        // arg2 is the index the popup chose; with the five entries built in
                        // initViews it runs from 0 for the oldest month to 4 for the current one.
                        String date = dateList.get(msg.arg2);
                        String[] arrdate = date.split("/");
                        // Splitting "2024/03"-shaped entries gives the year and the two-digit
                        // month, so yearmonth, Year and Month stay in step.
                        yearmonth = arrdate[0] + "-" + arrdate[1];
                        Year = arrdate[0];
                        Month = arrdate[1];
                        tv_date.setText(Year + "/" + Month);
                        tv_attendance.setText(Year + "/" + Month + "考勤记录");
                        //刷新数据
                        signInList.clear();
                        if (signInAdapter != null) {
                            signInAdapter.notifyDataSetChanged();
                        }
                        // Both requests are sent again so the totals and the list match the newly
                        // chosen month.
                        Pageindex = 1;
                        getSignInUserList();
                        getUserAndSignInInfo();
                        break;
                }
            }
        }
    };

    /**
     * Undoes a load-more page increment after a failed request, leaving page 1 as it is.
     */
    @Override
    public void NetworkError() {
        bs_refresh.setRefreshing(false);
        if (Pageindex > 1) {
            Pageindex = Pageindex - 1;
        }
    }

    /**
     * 获取用户信息及考勤统计
     */
    private void getUserAndSignInInfo() {
        // Builds the totals request for yearmonth using the first entry of the cached user info.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("yearmonth", yearmonth);
        // 日志中不记录 token
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("signInParams", logMap.toString());
        postString("http://oa-server.example:8080/api/signIn/getUserAndSignInInfo", map, mHandler, Contants.getUserAndSignInInfo);
    }

    /**
     * 获取考勤列表
     */
    private void getSignInUserList() {
        // Requests one page of the current user's own records, with SearchUserID set to the user's
        // own ID, for the selected Year and Month.
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        map.put("SearchUserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("Year", Year);
        map.put("Month", Month);
        // Sent as text; the reply goes back to mHandler tagged GET_SING_IN_USER_LIST.
        map.put("Pageindex", "" + Pageindex);
        postString("http://api.oa-server.example/OaUser/GetSignInUserList", map, mHandler, Contants.GET_SING_IN_USER_LIST);
    }
}
