/*
 * Shows one employee's attendance for a chosen month: a paged list of sign-in records, plus a
 * summary of counts, overtime, name and a blurred avatar. onCreate builds the views and the month
 * picker, takes the employee from the intent extras, then sends two requests. Their replies and
 * the picker's choice all arrive at the single mHandler and are routed by msg.arg1. Year, Month,
 * yearmonth and Pageindex are shared state. initViews and the extras must set them before the
 * first requests, and a month change resets the page and the list before both requests are sent
 * again.
 */
package com.example.oaoffice.work.activity.signIn;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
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

//考勤（统计）
public class SignInDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;//标题
    /**
     * 1-based page number sent to the list request. Load-more raises it first; a reply with no
     * data, a parse error or a network error steps it back down, but never below 1.
     */
    private int Pageindex = 1;


    private TextView tv_reLoad;
    private BaseSwipeRefreshLayout bs_refresh;
    private ListView lsv_sign;
    private SignInAdapter signInAdapter;//考勤adapter
    /**
     * Rows from every page fetched so far for the current month. The adapter is built over this
     * same list, so it is cleared and appended in place rather than replaced.
     */
    private List<MySignInBean> signInList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The translucent status bar and blue tint are applied only from KitKat on; older versions
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
        }
        setContentView(R.layout.activity_sign_detail);
        // initViews must run before the requests below because it fills Year, Month and yearmonth
        // with the current month; without it both requests would send empty strings.
        initViews();

        // Without the "UserName" extra the title stays as laid out, and SearchUserID, UserName and
        // HeadImgPath keep their empty defaults, so the requests go out with an empty employee id.
        if (getIntent().hasExtra("UserName")) {
            UserName = getIntent().getStringExtra("UserName");
            SearchUserID = getIntent().getStringExtra("SearchUserID");
            HeadImgPath = getIntent().getStringExtra("HeadImgPath");
            tv_title.setText(UserName + "的考勤");
        }


        // The two requests run independently, and each reply hides the progress bar in mHandler.
        getSignInUserList();
        getUserAndSignInInfo();
    }
    private TextView count1;
    private TextView count2;
    private TextView count3;
    private TextView count4;
    private TextView count5;
    private MySignInListBean mySignInListBean;
    private TextView tv_attendance;

    /**
     * Picker entries in "yyyy/MM" form for the current month and the four before it, oldest first;
     * mHandler looks an entry up by the picked index and splits it on "/".
     */
    private List<String> dateList;

    private TextView tv_date;
    private LinearLayout ll_nodata;
    private TextView tv_back;
    private TextView tv_name;
    private CircleImageView iv_imgHead;
    /**
     * 初始化
     */
    private  void initViews(){
        // Finds the views, fills dateList, wires refresh, load-more and click listeners, and makes
        // the current year and month the starting selection.
        tv_title = (TextView) findViewById(R.id.tv_title);
        count1 = (TextView) findViewById(R.id.count1);
        count2 = (TextView) findViewById(R.id.count2);
        count3 = (TextView) findViewById(R.id.count3);
        count4 = (TextView) findViewById(R.id.count4);
        count5 = (TextView) findViewById(R.id.count5);
        tv_attendance = (TextView) findViewById(R.id.tv_attendance);
        dateList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        // 最近五个月（跨年时回到上一年）
        for (int a = (month - 4); a <= month; a++) {
            // Months below 1 wrap into the previous year. In February (month 2) the loop runs a =
            // -2..2, giving last year's 10, 11, 12 and this year's 01, 02. Prefixing "00" and
            // keeping the last two characters pads to two digits: "001" becomes "01", "0012"
            // becomes "12".
            if (a < 1) {
                dateList.add((year - 1) + "/" + ("00" + (12 + a)).substring(("00" + (12 + a)).length() - 2, ("00" + (12 + a)).length()));
            } else {
                dateList.add(year + "/" + ("00" + a).substring(("00" + a).length() - 2, ("00" + a).length()));
            }
        }
        tv_date = (TextView) findViewById(R.id.tv_date);
        findViewById(R.id.iv_date).setOnClickListener(this);
        tv_back = (TextView) findViewById(R.id.tv_back);
       iv_imgHead = (CircleImageView) findViewById(R.id.iv_imgHead);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_name = (TextView) findViewById(R.id.tv_name);

        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        lsv_sign = (ListView) findViewById(R.id.lsv_sign);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);



        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);

        /**
         * 下拉刷新
         */
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops all loaded rows and restarts at page 1. The adapter is
                // told at once so the list shows no stale rows while the request runs.
                signInList.clear();
                Pageindex = 1;
                if (signInAdapter != null) {
                    signInAdapter.notifyDataSetChanged();
                }
                getSignInUserList();
            }
        });

        /**
         * SwipeRefreshLayout--加载
         */
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more advances the page before asking; mHandler or NetworkError undo the
                // step when nothing comes back.
                Pageindex++;
                getSignInUserList();
            }
        });
        Year = calendar.get(Calendar.YEAR) + "";
        // Month is zero-padded like the picker entries, so 3 becomes "03". Year and Month go to
        // the list request, and yearmonth ("yyyy-MM") goes to the summary request.
        Month = month < 10 ? "0" + month : month + "";
        tv_date.setText(Year + "/" + Month);
        yearmonth=Year + "-" + Month;
     tv_attendance.setText(Year + "/" + Month + "考勤记录");
    }

    /**
     * String year and two-digit month of the current selection, empty until initViews sets them.
     */
    public String Month = "", Year = "";
    public String yearmonth="";
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_date:
            case R.id.ll_date:
                // mHandler is passed so the picker can report back; its case 5 treats arg2 as the
                // index into dateList.
                new Mypoplist(dateList, SignInDetailActivity.this, findViewById(R.id.line), 3).showWindow(mHandler);
                break;
            case R.id.tv_reLoad:
                // Re-requests from page 1 while keeping the rows already in signInList.
                Pageindex = 1;
                if (signInAdapter != null) {
                    signInAdapter.notifyDataSetChanged();
                }
                getSignInUserList();
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    /**
     * getSignInUserList
     */
    //考勤统计列表
    private  String SearchUserID="",UserName="",HeadImgPath="";
    /**
     * Requests one page of sign-in records for SearchUserID in Year/Month, using the company, user
     * id, token and role from the first entry of MyApp's user data. It shows the progress bar, and
     * the reply is handled in mHandler under Contants.GET_SING_IN_USER_LIST.
     */
    private  void getSignInUserList() {
        MyApp app = MyApp.getInstance();
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("CompanyID", app.getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", app.getUserInfoBean().getData().get(0).getUserID());
        params.put("token", app.getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", app.getUserInfoBean().getData().get(0).getRoleID() + "");
        params.put("SearchUserID", SearchUserID);
        params.put("Year", Year);
        params.put("Month", Month);
        params.put("Pageindex", Pageindex + "");
        postString("http://api.oa.example/OAUser/GetSignInUserList", params, mHandler, Contants.GET_SING_IN_USER_LIST);
    }
    /**
     * 获取考勤统计数据
     */
    private void getUserAndSignInInfo() {
        // Asks for the month's summary (counts, overtime, name, avatar) of SearchUserID for
        // yearmonth; the reply arrives in mHandler under Contants.getUserAndSignInInfo. Unlike the
        // list request, it shows no progress bar of its own.
        Map<String, String> params = new HashMap<>();
        params.put("userId", SearchUserID);//员工id
        MyApp app = MyApp.getInstance();
        params.put("token", app.getUserInfoBean().getData().get(0).getToken());
        params.put("yearmonth", yearmonth);
        LogUtil.logWrite("params", "userId=" + SearchUserID + ", yearmonth=" + yearmonth);
        postString("http://oa.example:8080/api/signIn/getUserAndSignInInfo", params, mHandler, Contants.getUserAndSignInInfo);
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, the month choice included, first stops the refresh spinner and hides
            // the progress bar; a message other than SUCCESS does nothing more here.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            if (msg.what == SUCCESS) {
                String result = (String) msg.obj;
                switch (msg.arg1) {
                    case 5: // 选择月份
                        // Splits the "yyyy/MM" entry into year and month, while yearmonth joins
                        // them with "-" for the summary request. Both the list and the summary are
                        // then fetched again from page 1.
                        String[] da = dateList.get(msg.arg2).split("/");
                        yearmonth=da[0] + "-" + da[1];
                        Year = da[0];
                        Month = da[1];
                        tv_attendance.setText(Year + "/" + Month + "考勤记录");
                        signInList.clear();
                        if (signInAdapter != null) {
                            signInAdapter.notifyDataSetChanged();
                        }
                        Pageindex = 1;
                        getSignInUserList();
                        getUserAndSignInInfo();
                        tv_date.setText(Year + "-" + Month);
                        break;
                    case Contants.GET_SING_IN_USER_LIST: // 考勤列表
                        try {
                            JSONObject object = new JSONObject(result);
                            String returnCode = object.getString("returnCode");
                            String returnMsg = object.getString("msg");
                            // For this endpoint returnCode "1" is success, and the message "没有数据"
                            // marks an empty page rather than an error.
                            if (returnCode.equals("1")) {
                                if (returnMsg.equals("没有数据")) {
                                    // Reaching past the last page undoes the load-more increment.
                                    // An empty first page shows the no-data view, while an empty
                                    // later page only shows a toast.
                                    if(Pageindex>1){
                                        Pageindex--;
                                    }
                                    if(signInList.size()==0) {
                                        ll_nodata.setVisibility(View.VISIBLE);
                                    }else{
                                        ToastUtils.disPlayShortCenter(SignInDetailActivity.this, "没有数据");
                                    }
                                } else {
                                    // A data page is appended to the shared list. The adapter is
                                    // created and attached on the first page that has rows, and
                                    // after that it is only notified.
                                    mySignInListBean = new Gson().fromJson(result, MySignInListBean.class);
                                    signInList.addAll(mySignInListBean.getData().getData());
                                    if (signInAdapter == null) {
                                        signInAdapter = new SignInAdapter(SignInDetailActivity.this, signInList);
                                        lsv_sign.setAdapter(signInAdapter);
                                    } else {
                                        signInAdapter.notifyDataSetChanged();
                                    }
                                }

                            } else {
                                ToastUtils.disPlayShortCenter(SignInDetailActivity.this, returnMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A malformed or unexpected reply also counts as no new page, so the
                            // page counter steps back.
                            if(Pageindex>1){
                                Pageindex--;
                            }
                        }
                        // Whatever the outcome, the list or the no-data view is shown depending on
                        // whether any rows are loaded.
                        if(signInList.size()>0) {
                            ll_nodata.setVisibility(View.GONE);
                            lsv_sign.setVisibility(View.VISIBLE);
                        }else{
                            lsv_sign.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                        break;
                    case Contants.getUserAndSignInInfo: // 考勤统计数据
                        LogUtil.logWrite("getUserAndSignInInfo", result);
                        UserAndSignInInfoBean bean;
                        try {
                            // If parsing fails, bean stays null and the summary keeps its previous
                            // values.
                            bean = new Gson().fromJson(result, UserAndSignInInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bean = null;
                        }
                        if (bean == null) {
                            break;
                        }
                        // This endpoint signals success with code "200", unlike the list's "1";
                        // any other code only shows the server message.
                        if ("200".equals(bean.getCode())) {

                            count1.setText(bean.getData().getSignInStatistics().getNormal()+"");
                            count2.setText(bean.getData().getSignInStatistics().getBelate()+"");
                            count3.setText(bean.getData().getSignInStatistics().getEarly()+"");
                            count4.setText(bean.getData().getSignInStatistics().getForget()+"");
                            // Overtime becomes a BigDecimal built from its text form and is
                            // rounded half-up to two decimals, so 2.345 gives 2.35 and 1.5 stays
                            // 1.5.
                            BigDecimal b=new BigDecimal(bean.getData().getSignInStatistics().getOvertime()+"");
                            double f1 = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                            count5.setText( f1+"");
                            tv_name.setText(bean.getData().getSignInStatistics().getUserName());
                            // The avatar is resized to at most 500×500 (onlyScaleDown leaves
                            // smaller images unscaled), center-cropped and blurred. The app icon
                            // is shown while it loads and if it fails.
                            Picasso.with(SignInDetailActivity.this)
                                    .load( bean.getData().getSignInStatistics().getHeadImgPath())
                                    .resize(500, 500)
                                    .centerCrop()
                                    .placeholder(R.mipmap.appicon)
                                    .error(R.mipmap.appicon)
                                    .onlyScaleDown()
                                    .transform(new BlurTransformation(SignInDetailActivity.this))
                                    .into(iv_imgHead);
                        } else {
                            ToastUtils.disPlayShortCenter(SignInDetailActivity.this, bean.getMessage());
                        }
                        break;

                    default:
                        break;
                }
            }
        }

    };

    @Override
    public void NetworkError() {
        bs_refresh.setRefreshing(false);
        // A failed request brings no new page, so the load-more increment is undone; page 1 stays
        // as it is.
        if (Pageindex > 1) {
            Pageindex = Pageindex - 1;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the screen with the same fade-out as tv_back.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;

            default:
                break;
        }
        return false;
    }

}
