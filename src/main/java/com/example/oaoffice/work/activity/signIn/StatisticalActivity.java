/*
 * Lists each employee's attendance statistics for a chosen month, page by page, and opens
 * SignInDetailActivity for a tapped row with that employee's id, name and avatar path. initViews
 * builds the five-month picker, creates the adapter over statisticallist and sets up
 * pull-to-refresh and load-more. onCreate then requests page 1 of the current month. Replies,
 * picker choices and network failures all pass through mHandler, which appends pages, steps the
 * page counter ye back when a page brings nothing, and switches between the list and the no-data
 * view. Picasso requests tagged "StatisticalAdapter" are paused during flings and cancelled on
 * destroy.
 */
package com.example.oaoffice.work.activity.signIn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.Mypoplist;
import com.example.oaoffice.work.adapter.StatisticalAdapter;
import com.example.oaoffice.work.bean.StatisticalListBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤信息的统计
 */
public class StatisticalActivity extends BaseActivity implements  View.OnClickListener, AbsListView.OnScrollListener {

    private TextView tv_back; // 返回
    private TextView data;    //时间
    private LinearLayout ll_date;
    private TextView tv_reLoad;
    private ImageView iv_date;
    private BaseSwipeRefreshLayout bs_refresh;
    private ListView lsv_content;
    private LinearLayout ll_nodata;
    private StatisticalAdapter statisticalAdapter;
    /**
     * 1-based page number sent as "ye". Load-more raises it before the request, and failures or
     * empty pages step it back, never below 1.
     */
    private int ye = 1; //页数

    public String Month = "", Year = "";
    private List<String> dateList = new ArrayList<>();
    /**
     * Rows gathered across pages for the current month. The adapter holds this same list, so it is
     * cleared and appended in place, and item clicks index into it by position.
     */
    private  List<StatisticalListBean.DataBean.StatisticsBean> statisticallist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
        }
        setContentView(R.layout.activity_statistical);
        initViews();
        getAllSignInUserList();
    }

    @Override
    public void NetworkError() {
        // Goes through mHandler as FAIL, so the spinner, the progress bar and the page rollback
        // are all handled in one place.
        mHandler.sendEmptyMessage(FAIL);
    }

    /**
     * 初始化
     */
    private  void initViews(){
        tv_back = (TextView) findViewById(R.id.tv_back);
        data = (TextView) findViewById(R.id.data);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        iv_date = (ImageView) findViewById(R.id.iv_date);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        lsv_content.setOnScrollListener(this);
        tv_back.setOnClickListener(this);
        ll_date.setOnClickListener(this);
        iv_date.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);


        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        Year = calendar.get(Calendar.YEAR) + "";
        // Two-digit month, so 3 becomes "03"; this matches the picker entries, and both paths give
        // the same "month" parameter.
        Month = month < 10 ? "0" + month : month + "";
        data.setText(Year + "-" + Month);
        // 最近五个月（跨年时回到上一年）
        for (int a = (month - 4); a <= month; a++) {
            // Months below 1 belong to the previous year. With month 1 the loop runs a = -3..1,
            // giving last year's 10, 11, 12 and this year's 01.
            if (a < 1) {
                dateList.add((year - 1) + "/" + ("00" + (12 + a)).substring(("00" + (12 + a)).length() - 2, ("00" + (12 + a)).length()));
            } else {
                dateList.add(year + "/" + ("00" + a).substring(("00" + a).length() - 2, ("00" + a).length()));
            }
        }
        // The adapter is created here, before any request, which is why mHandler can call
        // notifyDataSetChanged on it without a null check.
        if (statisticalAdapter == null) {
            statisticalAdapter = new StatisticalAdapter(this,statisticallist);
            lsv_content.setAdapter(statisticalAdapter);
        }
        lsv_content.setOnItemClickListener(clicklistener);
        // bs_refresh is looked up only here, and mHandler uses it on every message, so the first
        // request must come after initViews.
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        /**
         * 下拉刷新
         */
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts the month from page 1 with an empty list.
                statisticallist.clear();
                ye = 1;
                if (statisticalAdapter != null) {
                    statisticalAdapter.notifyDataSetChanged();
                }
                getAllSignInUserList();
            }
        });

        /**
         * SwipeRefreshLayout--加载
         */
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                ye++;
                getAllSignInUserList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_date:
            case R.id.ll_date:
                // Month picker anchored under ll_date; mHandler's case 5 takes arg2 as the index
                // into dateList.
                new Mypoplist(dateList, StatisticalActivity.this, ll_date, 3).showWindow(mHandler);
                break;
            case R.id.tv_reLoad:
                // Asks again for the current page and month without clearing the list or resetting
                // ye.
                getAllSignInUserList();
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
     * getAllSignInUserList
     */
    private  void getAllSignInUserList() {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        MyApp app = MyApp.getInstance();
        // Token from the first entry of MyApp's user data; the reply is routed to mHandler under
        // Contants.getStatistics.
        params.put("token", app.getUserInfoBean().getData().get(0).getToken());
        //当前页码
        params.put("ye", ye + "");
        //月份
        params.put("month", Year + "-" + Month);
        postString("http://oa.example:8080/api/signIn/app/getStatistics", params, mHandler, Contants.getStatistics);
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            if (msg.what == SUCCESS) {
                String result = (String) msg.obj;
                switch (msg.arg1) {
                    case 5: // 选择月份
                        // A picked "yyyy/MM" entry replaces Year and Month, and the list restarts
                        // at page 1.
                        String[] da = dateList.get(msg.arg2).split("/");
                        Year = da[0];
                        Month = da[1];
                        data.setText(Year + "-" + Month);
                        statisticallist.clear();
                        ye=1;
                        if (statisticalAdapter != null) {
                            statisticalAdapter.notifyDataSetChanged();
                        }
                        getAllSignInUserList();
                        break;
                    case Contants.getStatistics: // 考勤统计列表
                        StatisticalListBean statisticalInf = new Gson().fromJson(result, StatisticalListBean.class);
                        // returnCode "200" is success, and the rows sit in the statistics of the
                        // first data element.
                        if (statisticalInf.getReturnCode().equals("200")) {
                            if (statisticalInf.getData().get(0).getStatistics().size() > 0) {
                                statisticallist.addAll(statisticalInf.getData().get(0).getStatistics());
                                statisticalAdapter.notifyDataSetChanged();
                                // Scrolls to the first row of the new page: with 20 rows loaded
                                // and 10 added, the size is 30 and the selection is 20.
                                lsv_content.setSelection(statisticallist.size() - statisticalInf.getData().get(0).getStatistics().size());
                            } else {
                                ToastUtils.disPlayShort(StatisticalActivity.this, "没有数据");
                                // An empty page means nothing was appended, so the load-more
                                // increment is undone.
                                if (ye > 1)
                                    ye--;
                            }
                        } else {
                            ToastUtils.disPlayShortCenter(StatisticalActivity.this, statisticalInf.getMsg());
                            if (ye > 1)
                                ye--;
                        }
                        // With no rows, the whole refresh layout is hidden and the no-data view
                        // takes its place.
                        if (statisticallist.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            bs_refresh.setVisibility(View.GONE);
                        } else {
                            bs_refresh.setVisibility(View.VISIBLE);
                            ll_nodata.setVisibility(View.GONE);
                        }
                        break;
                }
            } else if (ye > 1) {
                // Any message other than SUCCESS, FAIL from NetworkError included, also rolls the
                // page back.
                ye--;
            }
        }
    };
    /**
     *
     * 条目点击事件
     */
    AdapterView.OnItemClickListener clicklistener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes statisticallist directly, and these are the extras
            // SignInDetailActivity reads to pick the employee.
            startActivity(new Intent(StatisticalActivity.this, SignInDetailActivity.class)
                    .putExtra("SearchUserID", statisticallist.get(position).getUserId())
                    .putExtra("UserName", statisticallist.get(position).getUserName())
                    .putExtra("HeadImgPath", statisticallist.get(position).getHeadImgPath()));
            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
        }
    };
@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;

            default:
                break;
        }
        return false;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loads tagged "StatisticalAdapter" pause while the list flings and resume when it
        // stops or is dragged, so image work does not compete with fast scrolling.
        Picasso mPicasso = Picasso.with(this);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 处于停止滚动状态
                mPicasso.resumeTag("StatisticalAdapter");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 处于拖动状态
                mPicasso.resumeTag("StatisticalAdapter");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 处于惯性滚动状态
                mPicasso.pauseTag("StatisticalAdapter");
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any still-pending requests with that tag so none outlive the activity.
        Picasso.with(this).cancelTag("StatisticalAdapter");
    }
}
