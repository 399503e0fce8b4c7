/*
 * Shows one announcement fetched by its NumberID and lets the user delete it after a confirmation
 * screen. onCreate reads NumberID from the launching Intent, binds the views and posts the detail
 * request. The reply arrives on mHandler, which parses it into announcementDetailBean and fills
 * the views through setDatas. The delete button opens TishiDialogActivity with request code 100,
 * and only a RESULT_OK answer posts the delete request; a successful delete reply closes the
 * screen with RESULT_OK. Both requests share one handler, and a scroll listener pauses and resumes
 * tagged Picasso image loads.
 */
package com.example.oaoffice.work.activity.announcement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.activity.ShowPictureActivity;
import com.example.oaoffice.task.adapter.PicAdapter;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.example.oaoffice.work.activity.TishiDialogActivity;
import com.example.oaoffice.work.adapter.AnnouncementHistoryAdapter;
import com.example.oaoffice.work.bean.AnnouncementDetailBean;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告详情
 */
public class AnnouncementDetailsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Alias of the activity itself, used as the Context for toasts and for Picasso.
     */
    private Context context = this;
    private TextView tv_back;//返回按钮
    private TextView tv_delete;//删除
    private TextView tv_title;//标题
    private TextView tv_publisher;//发布人
    private TextView tv_time;//发布时间
    private TextView tv_content;//公告内容

    private NoScrollGridView grd_img;//图片
    private NoScrollListview lsv_history;//浏览记录
    private View rl_img;//公告图片框
    private PicAdapter picAdapter;

    /**
     * Replaced in onCreate by the Intent extra, which is null if the caller put none. The same id
     * is sent by both the detail and the delete request.
     */
    private String NumberID = "";

    /**
     * A Handler built with no Looper argument binds to the thread that creates it, here the
     * activity's main thread, so handleMessage may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // A reply that is not JSON (-1) goes through the same parsing, whose catch tells the
                // user.
                case FAIL:
                case SUCCESS:
                    // Hidden before any parsing, so the spinner goes away whichever request
                    // replied and even if parsing throws.
                    cancleProgressBar();
                    String str = (String) msg.obj;
                    Gson gson = new Gson();
                    // One handler serves both requests: msg.arg1 is matched against the same
                    // Contants codes that were passed to postString.
                    switch (msg.arg1) {
                        case Contants.DELETE_ANNOUNCEMENT://删除
                            LogUtil.logWrite("zyr~~", str);
                            try {
                                baseEntity = gson.fromJson(str, BaseEntity.class);

                                // Return code "1" closes with RESULT_OK so the caller can react.
                                // "-7" broadcasts reLogin and closes. Any other code shows the
                                // server's message. A parse failure shows 删除失败.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "删除失败");
                            }
                            break;
                        case Contants.GET_ANNOUNCEMENT://公告详情
                            LogUtil.logWrite("zyr~~", str);
                            try {
                                announcementDetailBean = gson.fromJson(str, AnnouncementDetailBean.class);
                                LogUtil.logWrite("zyr~~", announcementDetailBean.toString());
                                // A null return code throws inside the try and lands in the catch
                                // below, which shows 获取公告详情失败. A code of "-7" broadcasts reLogin
                                // and closes the screen, and any other code shows the server's
                                // message.
                                if (announcementDetailBean.getReturnCode().equals("1")) {

                                    setDatas();
                                } else if (announcementDetailBean.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, announcementDetailBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "获取公告详情失败");
                            }
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * The last parsed delete reply; only read inside the handler.
     */
    private BaseEntity baseEntity;
    /**
     * The last parsed detail reply. setDatas reads it, and image clicks pass it to
     * ShowPictureActivity. Clicks can only happen after setDatas has built the image adapter, so
     * it is set by then.
     */
    private AnnouncementDetailBean announcementDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent and tinted blue behind the app's
        // own header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_announcement_detail);

        NumberID = getIntent().getStringExtra("NumberID");
        // Views must be bound before the request is posted, because the reply's setDatas writes
        // into them.
        initViews();
        getAnnouncementDetail(NumberID);
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_publisher = (TextView) findViewById(R.id.tv_publisher);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);

        grd_img = (NoScrollGridView) findViewById(R.id.grd_img);
        grd_img.setOnScrollListener(this);
        lsv_history = (NoScrollListview) findViewById(R.id.lsv_history);
        lsv_history.setOnScrollListener(this);
        lsv_history.setFocusable(false);
        rl_img = findViewById(R.id.rl_img);
        tv_back.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    /**
     * Copies the parsed announcement into the views, fills the browse history list and either
     * hides the picture frame or fills the grid.
     */
    private void setDatas() {

        // Any exception, such as a null getData(), is only printed. The remaining steps are then
        // skipped, and those views keep their layout defaults.
        try {
            tv_title.setText(announcementDetailBean.getData().getAnnouncement().getTitle());
            tv_publisher.setText(announcementDetailBean.getData().getAnnouncement().getUserName());
            tv_time.setText(announcementDetailBean.getData().getAnnouncement().getCreateDate());
            tv_content.setText(announcementDetailBean.getData().getAnnouncement().getContent());
            //浏览记录
            AnnouncementHistoryAdapter adapter = new AnnouncementHistoryAdapter(AnnouncementDetailsActivity.this, announcementDetailBean.getData().getBrowselist());
            lsv_history.setAdapter(adapter);
            //图片
            if (announcementDetailBean.getData().getAnnouncement().getImgPath().equals("")) {
                rl_img.setVisibility(View.GONE);
            } else {
                // For example, "a.jpg,b.jpg," splits into ["a.jpg", "b.jpg"], because String.split
                // drops trailing empty strings. This matters for the comma-terminated strings
                // ReleaseActivity sends.
                String[] img = announcementDetailBean.getData().getAnnouncement().getImgPath().split(",");
                List<String> imglist = new ArrayList<>();
                LogUtil.logWrite("zyr~~imglist=", imglist.toString() + "   " + imglist.size());
                for (int i = 0; i < img.length; i++) {
                    imglist.add(img[i]);
                }
                picAdapter = new PicAdapter(AnnouncementDetailsActivity.this, imglist);
                grd_img.setAdapter(picAdapter);
                //点击图片查看大图
                picAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                    @Override
                    public void onItemBtnClick(View view, final int i, String s) {

                        // The whole bean goes along with the tapped position i.
                        // AnnouncementDetailBean must therefore stay Serializable or Parcelable
                        // for this putExtra to compile.
                        startActivity(new Intent(AnnouncementDetailsActivity.this, ShowPictureActivity.class).putExtra("announcementDetailBean", announcementDetailBean).putExtra("pos", i));

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // The header back button reports RESULT_OK, just like a successful delete.
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_delete:
                // Request code 100 is the one onActivityResult checks before deleting.
                startActivityForResult(new Intent(AnnouncementDetailsActivity.this, TishiDialogActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Deleting happens only when the confirmation activity finishes with RESULT_OK. Any other
        // result leaves the announcement alone.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    deleteAnnouncement(NumberID);
                    break;
            }
        }
    }


    /**
     * 获取公告详情
     *
     * @param numberID
     */
    private void getAnnouncementDetail(String numberID) {
        showProgressBar("");
        HashMap<String, String> param = new HashMap<>();
        // Every field comes from the first entry of the logged-in user's info. A missing or empty
        // user list throws before anything is posted.
        param.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        param.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        param.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        param.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        param.put("NumberID", numberID);
        //日志中不输出token
        Map<String, String> logParam = new HashMap<>(param);
        logParam.remove("token");
        LogUtil.logWrite("zyr~~", logParam.toString());
        // The reply comes back to mHandler and is routed by GET_ANNOUNCEMENT.
        postString("https://api.oaoffice.example/JZDUser/GetAnnouncement", param, mHandler, Contants.GET_ANNOUNCEMENT);
    }

    /**
     * 删除公告
     *
     * @param numberID
     */
    private void deleteAnnouncement(String numberID) {
        showProgressBar("");
        HashMap<String, String> param = new HashMap<>();
        param.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        param.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        param.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        param.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        param.put("NumberID", numberID);
        //日志中不输出token
        Map<String, String> logParam = new HashMap<>(param);
        logParam.remove("token");
        LogUtil.logWrite("zyr~~", logParam.toString());
        // The reply comes back to mHandler and is routed by DELETE_ANNOUNCEMENT.
        postString("https://api.oaoffice.example/JZDUser/AnnouncementDelete", param, mHandler, Contants.DELETE_ANNOUNCEMENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key finishes without setResult, so the caller gets RESULT_CANCELED.
        // The header back button, by contrast, sends RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }

        return false;
    }

    /**
     * 解决items加载卡的问题
     *
     * @param absListView
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        Picasso picasso = Picasso.with(context);

        // Loads run while the view is idle or being dragged and pause only while flinging. This
        // affects only Picasso requests tagged with these two exact strings.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag("AnnouncementHistoryAdapter");
            picasso.resumeTag("PicAdapter");
        } else {
            picasso.pauseTag("AnnouncementHistoryAdapter");
            picasso.pauseTag("PicAdapter");
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending tagged loads are cancelled so none of them finishes into views of a destroyed
        // activity.
        Picasso.with(context).cancelTag("AnnouncementHistoryAdapter");
        Picasso.with(context).cancelTag("PicAdapter");
    }
}
