/*
 * Shows the current user's company announcements in a list, filtered into an unread tab and a read
 * tab, and lets the user reload, publish, open or delete them. Each list or delete request goes
 * through postString with a request code, and the reply comes back in mHandler, which uses
 * msg.arg1 to pick the parsing branch. Child screens are started with startActivityForResult, and
 * onActivityResult reloads the list or deletes an item when they return. The fields IfBrowse and
 * NumberID hold the active tab and the announcement awaiting delete confirmation across these
 * round trips.
 */
package com.example.oaoffice.work.activity.announcement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.TishiDialogActivity;
import com.example.oaoffice.work.adapter.AnnouncementAdapter;
import com.example.oaoffice.work.bean.AnnouncementListBean;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 公告页面界面
 */
public class AnnouncementActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Kept as a field so the anonymous Handler and listeners below can reach the activity, since
     * `this` inside them means the inner class.
     */
    private Context context = this;

    private TextView tv_back, tv_reLoad,tv_release,tv_noread,tv_read;    //共有的控件

    private LinearLayout ll_parent,ll_nav,ll_nodata;           //共有的控件

    private ListView lsv_content;//本界面使用的控件

    /**
     * Sent as the filter in every list request; the tab clicks change it, and reloads, returns
     * from child screens and replies in the handler all reuse its current value.
     */
    private String IfBrowse="0"; //0为未读，  1为已读

    /**
     * Holds the id chosen by a row's delete button until the confirmation screen returns, so
     * onActivityResult knows which announcement to delete.
     */
    private String NumberID ="";

    private BaseEntity baseEntity;

    private AnnouncementListBean announcementListBean;
    /**
     * Rebuilt on every list reply rather than updated, so the row listeners are attached again
     * each time.
     */
    private AnnouncementAdapter announcementAdapter;//listView适配器

    private String state = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);//设置状态全透明
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);      //设置状态栏的颜色
        }

        // The layout must be set before initViews, because findViewById returns views only from
        // the inflated layout.
        setContentView(R.layout.activity_announcement);

        initViews();

        // The first load uses the default unread filter.
        getAnnouncementList(IfBrowse);    //获取公告列表数据

        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {

        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        ll_nav = (LinearLayout) findViewById(R.id.ll_nav);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);        //刷新
        tv_back = (TextView) findViewById(R.id.tv_back);              //返回
        tv_release = (TextView) findViewById(R.id.tv_release);            //发布公告
        tv_noread = (TextView) findViewById(R.id.tv_noread);           //未读
        tv_read = (TextView) findViewById(R.id.tv_read);              //已读

        lsv_content = (ListView) findViewById(R.id.lsv_content);

        lsv_content.setOnScrollListener(this);//惯性滑动时暂停加载图片

        lsv_content.setSelector(new ColorDrawable(Color.TRANSPARENT));           //消除listview的点击阴影

        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        tv_release.setOnClickListener(this);
        tv_noread.setOnClickListener(this);
        tv_read.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Back finishes with a fade, reload repeats the current filter, and publish waits for a
        // result under request code 100.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim
                        .fade_out);
                break;

            case R.id.tv_reLoad:
                getAnnouncementList(IfBrowse);
                break;

            case R.id.tv_release:
                startActivityForResult(new Intent(this, ReleaseActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim
                        .fade_out);
                break;

            case R.id.tv_noread://未读
                // The filter is set before the request is built, so the reload fetches the newly
                // chosen tab; the two text colours and the bar background then mark which tab is
                // active.
                IfBrowse="0";
                tv_noread.setTextColor(Color.parseColor("#ffffff"));
                tv_read.setTextColor(Color.parseColor("#57afff"));
                getAnnouncementList(IfBrowse);
                ll_nav.setBackgroundResource(R.drawable.nav2);
                break;

            case R.id.tv_read://已读
                IfBrowse="1";
                tv_read.setTextColor(Color.parseColor("#ffffff"));
                tv_noread.setTextColor(Color.parseColor("#57afff"));
                getAnnouncementList(IfBrowse);
                ll_nav.setBackgroundResource(R.drawable.nav1);
                break;



            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so closing the confirmation screen any other way deletes
        // nothing and leaves NumberID unused.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 100://发布成功之后返回
                    getAnnouncementList(IfBrowse);
                    break;
                case 400://查看详情之后返回
                    getAnnouncementList(IfBrowse);
                    break;
                case 600://确认删除之后返回
                    // Request 600 comes only from the confirmation screen opened by a row's delete
                    // button, so deletion always follows an explicit confirm.
                    deleteAnnouncement(NumberID);
                    break;
            }
        }
    }

    /**
     * 加载列表数据
     */
    private void getAnnouncementList(String IfBrowse) {
        // The parameter shadows the field of the same name; callers pass the field. The handler
        // dismisses the progress bar when the reply arrives.
        showProgressBar("");
        Map<String, String> params = new HashMap<>();

        // Credentials come from the first entry of the logged-in user's data, so this needs that
        // list to be non-empty or get(0) throws.
        params.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID",MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        params.put("IfBrowse",IfBrowse);
        // The log gets a copy so the token can be removed from it while the request map still
        // carries the token.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");//日志中不输出token
        LogUtil.logWrite("zyr~~",logParams.toString());
        // The request code is what the handler later reads from msg.arg1 to route the reply to the
        // list branch.
        postString("http://api.oa-server.example/JZDUser/GetAnnouncementList", params, mHandler, Contants.GET_ANNOUNCEMENT_LIST);
    }

    /**
     * 删除公告
     */
    private void deleteAnnouncement(String NumberID) {
        // Builds the same credential set as the list request, plus the id to delete. A successful
        // reply triggers a list reload from the handler.
        showProgressBar("");
        Map<String, String> params = new HashMap<>();

        params.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID",MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        params.put("NumberID",NumberID);
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");//日志中不输出token
        LogUtil.logWrite("zyr~~",logParams.toString());
        // The request code sends this reply to the delete branch of the handler.
        postString("http://api.oa-server.example/JZDUser/AnnouncementDelete", params, mHandler, Contants.DELETE_ANNOUNCEMENT);
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A reply that is not JSON (-1) goes through the same parsing, whose catch tells the user.
                case FAIL:
                case SUCCESS: {
                    // The bar is dismissed before parsing so it disappears even when the reply
                    // cannot be parsed.
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.DELETE_ANNOUNCEMENT://删除公告
                            LogUtil.logWrite("zyr~~",result);
                            try {
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                // A return code of "1" means the delete succeeded, and the list is
                                // fetched again under the current tab so the removed row
                                // disappears.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    getAnnouncementList(IfBrowse);
                                }else if (baseEntity.getReturnCode().equals("-7")) {
                                    // On "-7" the activity broadcasts a reLogin action and closes
                                    // itself instead of showing a message.
                                    Intent intent=new Intent();
                                    intent.setAction("reLogin");
                                    sendBroadcast(intent);
                                    finish();//结束Activity
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                }
                                else {
                                    // Any other code shows the server's message and leaves the
                                    // list as it was.
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "数据解析失败");
                                // Even when the reply cannot be parsed, the list is reloaded so
                                // the screen matches the server.
                                getAnnouncementList(IfBrowse);
                            }
                            break;

                        case Contants.GET_ANNOUNCEMENT_LIST://加载列表数据
                            LogUtil.logWrite("zyr~~",result);
                            try {
                                announcementListBean = gson.fromJson(result, AnnouncementListBean.class);
                                // "1" fills the list and hides the empty view, "-3" shows the
                                // empty view, "-7" forces re-login, and any other code shows the
                                // server's message.
                                if (announcementListBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    announcementAdapter = new AnnouncementAdapter(context, announcementListBean.getData());
                                    lsv_content.setAdapter(announcementAdapter);
                                    // For example, tapping the delete button on row 2 opens the
                                    // confirmation screen under code 600 and stores row 2's
                                    // NumberID. A confirm then calls deleteAnnouncement with that
                                    // id, and a "1" reply reloads the list. The id is stored after
                                    // the launch but always before the result, because both run on
                                    // the main thread.
                                    announcementAdapter.setOnItemBtnClickListener(new OnItemBtnClickListener() {
                                        @Override
                                        public void onItemBtnClick(View view, int position, String groupPosition) {
                                            startActivityForResult(new Intent(context, TishiDialogActivity.class).putExtra("from",""),600);
                                            overridePendingTransition(R.anim.activity_in, android.R.anim
                                                    .fade_out);
                                            // Indexes the bean held when this listener was made;
                                            // each reload builds a new listener, so the position
                                            // matches the adapter's data.
                                            NumberID = announcementListBean.getData().get(position).getNumberID();
                                        }
                                    });
                                    lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Either tab opens the details screen with the row's
                                            // NumberID under request code 400, and returning from
                                            // it reloads the current tab.
                                            if (IfBrowse.equals("0")) {
                                                startActivityForResult(new Intent(context, AnnouncementDetailsActivity.class).putExtra("NumberID", announcementListBean.getData().get(position).getNumberID()), 400);
                                                overridePendingTransition(R.anim.activity_in, android.R.anim
                                                        .fade_out);
                                            } else {
                                                startActivityForResult(new Intent(context, AnnouncementDetailsActivity.class).putExtra("NumberID", announcementListBean.getData().get(position).getNumberID()), 400);
                                                overridePendingTransition(R.anim.activity_in, android.R.anim
                                                        .fade_out);
                                            }
                                        }
                                    });

                                } else if (announcementListBean.getReturnCode().equals("-3")){
                                    // The empty view is shown, but an adapter is still set with
                                    // whatever data came back, which replaces the old rows.
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    announcementAdapter = new AnnouncementAdapter(context, announcementListBean.getData());
                                    lsv_content.setAdapter(announcementAdapter);
                                }
                                else if (announcementListBean.getReturnCode().equals("-7")) {
                                    Intent intent=new Intent();
                                    intent.setAction("reLogin");
                                    sendBroadcast(intent);
                                    finish();//结束Activity
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                }
                                else {
                                    // The message is shown and the list is refilled from the
                                    // returned data, without the row click listeners that the
                                    // success branch attaches.
                                    ToastUtils.disPlayShortCenter(context, announcementListBean.getMsg());
                                    announcementAdapter = new AnnouncementAdapter(context, announcementListBean.getData());
                                    lsv_content.setAdapter(announcementAdapter);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Here, unlike the delete branch, no reload follows, so the
                                // previous list stays on screen.
                                ToastUtils.disPlayShortCenter(context, "数据解析失败");
                            }
                            break;

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(final int keyCode,
                             final KeyEvent event) {
        switch (keyCode) {
            // The back key finishes the screen with the same fade as the back button.
            case KeyEvent.KEYCODE_BACK:

                finish();
                overridePendingTransition(0, android.R.anim
                        .fade_out);
                break;
        }
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        Picasso picassoScroll = Picasso.with(context);//滑动状态逻辑
        // Picasso requests tagged "AnnouncementAdapter" keep loading while the finger drags or the
        // list is still, and are paused in every other state, such as a fling.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸滚动
                picassoScroll.resumeTag("AnnouncementAdapter");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止滚动
                picassoScroll.resumeTag("AnnouncementAdapter");
                break;

            default:// 惯性滚动等其它状态暂停加载
                picassoScroll.pauseTag("AnnouncementAdapter");
                break;
        }

    }

    // 退出页面
    @Override
    protected void onDestroy() {

        // Pending tagged image loads are cancelled here so they stop once the screen is destroyed.
        super.onDestroy();

        Picasso.with(context).cancelTag("AnnouncementAdapter");
    }

}
