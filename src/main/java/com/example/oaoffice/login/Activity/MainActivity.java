/*
 * Runs the signed-in home screen: a four-page ViewPager of fragments linked to a five-item bottom
 * bar, a side drawer of shortcuts, and start-up work that reports the JPush registration ID, reads
 * phone contacts on a background thread and opens the detail screen named by notification extras
 * in the launching intent. Each onResume posts a company permission check, and the reply handled
 * in mHandler sets the static VerifyPermissions flag. Until that flag is true, bottom-bar taps,
 * page swipes and most drawer entries are sent back to the first page and a payment dialog is
 * offered instead. Replies from postString come back to mHandler, where the code picks the
 * handling branch by the request code it passed in.
 */
package com.example.oaoffice.login.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.HomeActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.Citys;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.SystemMessageDetailActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.TradingMessageActivity;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.activity.SubmitExpenseAccountActivity;
import com.example.oaoffice.approval.activity.WaitForApprovalDetailsActivity;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.base.JPushService;
import com.example.oaoffice.fragment.MyFragemnt;
import com.example.oaoffice.fragment.NewsFragemnt;
import com.example.oaoffice.fragment.TaskFragemnt;
import com.example.oaoffice.fragment.WorkFragment;
import com.example.oaoffice.login.Adapter.MainAdapter;
import com.example.oaoffice.message.activity.InviteDetailActivity;
import com.example.oaoffice.message.activity.MessageDetailsActivity;
import com.example.oaoffice.task.activity.TaskDetailActivity;
import com.example.oaoffice.task.activity.TotalDetailActivity;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.utils.BottomView.BottomItem;
import com.example.oaoffice.utils.BottomView.MyBottomNavigation;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.readContactsFromPhone.ReadContactsFromPhone;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.utils.Constants;
import com.example.oaoffice.utils.view.TiShiDialog;
import com.example.oaoffice.work.Document.Acitivity.DocumentDetailActivity;
import com.example.oaoffice.work.Email.Acitivity.EmailDetailActivity;
import com.example.oaoffice.work.activity.Meeting.MeetDetailActivity;
import com.example.oaoffice.work.activity.PayActivity;
import com.example.oaoffice.work.activity.PayDailog;
import com.example.oaoffice.work.activity.RegularApproval.ReWebActivity;
import com.example.oaoffice.work.activity.Schedule.ScheduleDetailActivity;
import com.example.oaoffice.work.activity.WebActivity;
import com.example.oaoffice.work.activity.WorkLog.LogDetailActivity;
import com.example.oaoffice.work.activity.announcement.AnnouncementActivity;
import com.example.oaoffice.work.activity.announcement.AnnouncementDetailsActivity;
import com.example.oaoffice.work.activity.approval.ApprovalDetailsActivity;
import com.example.oaoffice.work.activity.carManager.NeedCar.NeedCarDetailActivity;
import com.example.oaoffice.work.activity.carManager.VehicalApproval.VehicalApprovalDetailActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerDetailsActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerManagerActivity;
import com.example.oaoffice.work.activity.newsManager.NewsDetailsActivity;
import com.example.oaoffice.work.activity.signIn.SignInActivity;
import com.example.oaoffice.work.activity.todo.TodoActivity;
import com.example.oaoffice.work.activity.todo.TodoDetailsActivity;
import com.example.oaoffice.work.bean.BaseEntity;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Pages in pager order: 0 news, 1 work, 2 task, 3 my. The bottom bar has an extra shop item at
     * position 1, so pager page p lines up with bottom item 0 when p is 0 and with item p+1
     * otherwise.
     */
    private List<BaseFragment> fragmentList;
    private ViewPager mainVP;
    private MyBottomNavigation bottomview;
    /**
     * The activity itself, kept as the Context for building and starting the notification intents
     * in offlineJPush.
     */
    Context context = this;
    /**
     * Starting position in pager terms. setBottom reads it while it is still 0, and initView then
     * overwrites it from the "index" extra.
     */
    int index = 0;
    public ParamsBean paramsBean;
    private BaseEntity baseEntity;
    private NewsFragemnt newsfragemnt;
    /**
     * Button that opens WebActivity with an ImgUrl extra; setBottom shows or hides it to match the
     * selected bottom item.
     */
    private View takeImage;
    private boolean isFirstIn = true;
    /**
     * Static so other classes can reach the drawer; initDrawer assigns it.
     */
    public static DrawerLayout mDrawerLayout;
    private LinearLayout id_linearlayout2;
    /**
     * Static permission flag that starts false. It only becomes true when a permission reply has
     * returnCode "200" and msg "成功" (success). Every gate in this class reads it.
     */
    public static boolean VerifyPermissions;
    public long mBackPressed;
    /**
     * Static text taken from a permission reply that did not say success. setDailog shows it in
     * PayDailog, and it stays empty until such a reply arrives.
     */
    public static String price = "";
    /**
     * Background contacts-reading thread, kept so onDestroy can interrupt it.
     */
    private Thread thread;
    private Intent intentService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On KitKat and later the status bar is made translucent and tinted before the layout is
        // set. setView runs first so the pager, bottom bar and drawer exist before the push setup
        // and the notification routing run.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(
                    this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.no_color);
        }
        setContentView(R.layout.activity_main1);
        // Pan mode shifts the window to keep a focused input visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setView();
        getPhoneFriends();
        setJPush();
        offlineJPush();
    }

    /**
     * Starts JPushService, then reports the registration ID to the server only if the JPush
     * library already returns a non-empty one. Otherwise a long toast says the push ID is empty
     * and no request is sent.
     */
    private void setJPush() {
        intentService = new Intent(this, JPushService.class);
        startService(intentService);
        if (!JPushInterface.getRegistrationID(getApplicationContext()).isEmpty()) {
            setSettings();
        } else {
            ToastUtils.disPlayLong(this,"极光推送ID为空");
        }
    }

    private void setView() {
        // initFragment must come before initView because the pager adapter is built from
        // fragmentList. setBottom must come before initView because initView sets the bottom bar's
        // current item.
        initFragment();
        setBottom();
        initView();
        initDrawer();
        Citys.setCitys(this);
    }

    /**
     * Caches the registration ID in Constants.RID and posts it with the first user entry's ID and
     * token under Contants.CHECK_REGID. Any exception while reading the user info, such as an
     * empty data list, is only printed, and then no request goes out.
     */
    private void setSettings() {
        try {
            Constants.RID = JPushInterface.getRegistrationID(getApplicationContext());
            Map<String, String> map = new HashMap<>();
            map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
            map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
            map.put("Regid", Constants.RID);
            postString("http://api.oa-service.example/OAUser/CheckRegID", map, mHandler, Contants.CHECK_REGID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Re-checks permissions every time the screen comes back to the foreground, so a changed
        // server answer is picked up after returning from another screen.
        super.onResume();
        /**
         * 判断权限*/
        VerifyPermissions();
    }

    /**
     * Posts the company ID, user ID and token of the first user entry under request code 69969.
     * The reply branch for that code in mHandler is where VerifyPermissions and price are set.
     */
    private void VerifyPermissions() {
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.oa-service.example/Company/VerifyPermissions", map, mHandler, 69969);
    }

    /**
     * The order here fixes pages 0 to 3. It must match the item-to-page switch in setBottom and
     * the page-to-item switch in initView.
     */
    private void initFragment() {
        fragmentList = new ArrayList<>();
        newsfragemnt = new NewsFragemnt();
        fragmentList.add(newsfragemnt);
        fragmentList.add(new WorkFragment());
        fragmentList.add(new TaskFragemnt());
        fragmentList.add(new MyFragemnt());
    }

    /**
     * Builds five items: messages, shop, work, task, my. The shop item has no pager page.
     */
    private void setBottom() {
        bottomview = (MyBottomNavigation) findViewById(R.id.bottomview);
        bottomview.setItemTextColor(R.color.main_bottom_check, R.color.main_bottom_uncheck);
        List<BottomItem> items = new ArrayList<>();
        items.add(new BottomItem(R.drawable.main_news, R.drawable.main_unnews, "消息"));
        items.add(new BottomItem(R.drawable.mainshop1, R.drawable.mainshop2, "商城"));
        items.add(new BottomItem(R.drawable.main_work, R.drawable.main_unwork, "工作"));
        items.add(new BottomItem(R.drawable.main_task, R.drawable.main_untask, "任务"));
        items.add(new BottomItem(R.drawable.main_my, R.drawable.main_unmy, "我的"));
        bottomview.setItems(items);
        bottomview.setCurrentItem(index);
        bottomview.OnBottomClick(new MyBottomNavigation.OnBottomClick() {
            @Override
            public void OnBottomClick(int ID) {
                // Permission gate first: without permission the bar snaps back to item 0 and the
                // pay dialog is offered, and the pager is left untouched.
                if (!VerifyPermissions) {
                    bottomview.setCurrentItem(0);
                    setDailog();
                    return;
                }
                switch (ID) {
                    case 0://消息
                        mainVP.setCurrentItem(0);
                        break;
                    case 1://商城
                        if (!VerifyPermissions) {
                            setDailog();
                            return;
                        }
                        // The shop opens as its own activity rather than as a page, so the bar and
                        // pager are put back on messages afterwards.
                        startActivity(new Intent(MainActivity.this, HomeActivity.class));
                        bottomview.setCurrentItem(0);
                        mainVP.setCurrentItem(0);
                        break;
                    case 2://工作
                        mainVP.setCurrentItem(1);
                        break;
                    case 3://任务
                        mainVP.setCurrentItem(2);
                        break;
                    case 4://我的
                        mainVP.setCurrentItem(3);
                        break;
                }
                // takeImage is shown for items 0, 2 and 4 and hidden for any other ID. It is
                // assigned in initView, which runs during onCreate, before any click can arrive.
                switch (ID) {
                    case 0:
                    case 2:
                    case 4:
                        takeImage.setVisibility(View.VISIBLE);
                        break;
                    default:
                        takeImage.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    private void initView() {
        takeImage = findViewById(R.id.takeImage);
        takeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, WebActivity.class)
                        .putExtra("ImgUrl", "http://oa-service.example/"));
            }
        });
        // The adapter receives the list built in initFragment, so page order equals list order.
        mainVP = (ViewPager) findViewById(R.id.mainVP);
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), fragmentList);
        mainVP.setAdapter(adapter);
        index = getIntent().getIntExtra("index", 0);
        // A limit of 5 is above the four pages, so every fragment stays alive while switching
        // pages.
        mainVP.setOffscreenPageLimit(5);
        mainVP.setCurrentItem(index);
        // Example: an "index" extra of 2 opens page 2 (task) and highlights bottom item 3. An
        // index of 0 keeps both at 0.
        bottomview.setCurrentItem(index == 0 ? 0 : index + 1);

        mainVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A swipe without permission sends the pager back to page 0. That setCurrentItem
                // can fire onPageSelected again, and the one-second throttle in setDailog keeps
                // that re-entry from opening a second dialog.
                if (!VerifyPermissions) {
                    mainVP.setCurrentItem(0);
                    setDailog();
                    return;
                }
                // Reverses the offset used in initView: page p selects bottom item p+1 for p of 1
                // or more, skipping the shop item.
                switch (position) {
                    case 0:
                        bottomview.setCurrentItem(0);
                        break;
                    case 1:
                        bottomview.setCurrentItem(2);
                        break;
                    case 2:
                        bottomview.setCurrentItem(3);
                        break;
                    case 3:
                        bottomview.setCurrentItem(4);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Throttled by the time field: a call less than 1000 ms after the last shown dialog is
     * ignored. Example: calls at 0 ms and 400 ms show one dialog, and a third call at 1200 ms
     * shows another. The dialog displays price, and its confirm button opens PayActivity.
     */
    private void setDailog() {
        if ((System.currentTimeMillis() - time) > 1000) {
            time = System.currentTimeMillis();
            PayDailog.show(MainActivity.this, price, new PayDailog.OnConfirmListener() {
                @Override
                public void onConfirmClick() {
                    startActivity(new Intent(MainActivity.this, PayActivity.class));
                }
            });

        }
    }

    /**
     * Acts only if the launching intent has a "MsgType" extra. It reads TaskNo, Content and an
     * optional MsgState, then picks a detail screen by MsgType and passes TaskNo under the key
     * that screen reads. MsgState defaults to the empty string, which matches none of the inner
     * cases.
     */
    private void offlineJPush() {
        if (getIntent().hasExtra("MsgType")) {
            String MsgType = getIntent().getStringExtra("MsgType");
            String TaskNO = getIntent().getStringExtra("TaskNo");
            String Content = getIntent().getStringExtra("Content");
            String MsgState = "";
            if (getIntent().hasExtra("MsgState")) {
                MsgState = getIntent().getStringExtra("MsgState");
            }
            // The intent starts with no component. An inner switch that matches no MsgState leaves
            // it null, and the getComponent checks below then skip the launch.
            Intent it = new Intent();
            switch (MsgType) {
                case "2"://任务
                    switch (MsgState) {
                        case "0":
                            it.setClass(context, TaskDetailActivity.class);
                            it.putExtra("type", "0");
                            break;
                        case "1":
                            it.setClass(context, TaskDetailActivity.class);
                            it.putExtra("from", "1");
                            break;
                        case "2":
                            it.setClass(context, TotalDetailActivity.class);
                            it.putExtra("type", "0");
                            break;
                        case "3":
                            it.setClass(context, TotalDetailActivity.class);
                            it.putExtra("type", "1");
                            break;
                    }
                    it.putExtra("taskNo", TaskNO);
                    // CLEAR_TOP makes an existing instance of the target reused by closing the
                    // screens above it. NEW_TASK lets the launch go through the Context field.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (it.getComponent() != null) context.startActivity(it);
                    break;
                case "3"://报销
                    switch (MsgState) {
                        case "1":
                            it.setClass(context, WaitForApprovalDetailsActivity.class);
                            it.putExtra("costID", TaskNO);
                            break;
                        case "2":
                            it.setClass(context, MessageDetailsActivity.class);
                            it.putExtra("costID", TaskNO);
                            break;
                    }
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (it.getComponent() != null) context.startActivity(it);
                    break;
                case "4"://客户跟进动态
                    it.setClass(context, CustomerDetailsActivity.class);
                    // Only the part of TaskNo before the first comma is used as the customer ID.
                    // For example "123,abc" gives "123"; with no comma the whole value is used.
                    it.putExtra("customerId", TaskNO.split(",")[0]);
                    it.putExtra("image", "");
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(it);
                    break;
                case "5"://待办
                    // The target class is always set here, so there is no component check, and no
                    // flags are added.
                    it.setClass(context, TodoDetailsActivity.class).putExtra("NumberID", TaskNO);
                    context.startActivity(it);
                    break;
                case "6"://审批
                    switch (MsgState) {
                        case "1":
                            it.setClass(context, ApprovalDetailsActivity.class);
                            it.putExtra("NumberID", TaskNO).putExtra("from", "1");
                            break;
                        case "2":
                            it.setClass(context, ApprovalDetailsActivity.class);
                            it.putExtra("NumberID", TaskNO).putExtra("from", "0");
                            break;
                    }
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (it.getComponent() != null) context.startActivity(it);
                    break;
                case "7"://公告
                    switch (MsgState) {
                        case "1":
                            it.setClass(context, AnnouncementDetailsActivity.class);
                            it.putExtra("NumberID", TaskNO).putExtra("from", "0");
                            break;
                    }
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (it.getComponent() != null) context.startActivity(it);
                    break;
                case "8"://邀请
                    it.setClass(context, InviteDetailActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(it);
                    break;
                case "9"://文件
                    // In this case the launch happens inside each inner case, so an unmatched
                    // MsgState starts nothing. Type "2" is for files the user sent and "1" for
                    // files received.
                    switch (MsgState) {
                        case "1"://我发的文件
                            it.setClass(context, DocumentDetailActivity.class);
                            it.putExtra("id", TaskNO);
                            it.putExtra("type", "2");
                            context.startActivity(it);
                            break;
                        case "2"://收到的文件
                            it.setClass(context, DocumentDetailActivity.class);
                            it.putExtra("id", TaskNO);
                            it.putExtra("type", "1");
                            context.startActivity(it);
                            break;
                    }
                    break;
                case "10"://用车
                    switch (MsgState) {
                        case "1":
                            it.setClass(context, VehicalApprovalDetailActivity.class);
                            it.putExtra("ID", TaskNO);
                            break;
                        case "2":
                            it.setClass(context, NeedCarDetailActivity.class);
                            it.putExtra("ID", TaskNO);
                            break;
                    }
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (it.getComponent() != null) context.startActivity(it);
                    break;
                case "11"://工作日志
                    it.setClass(context, LogDetailActivity.class);
                    it.putExtra("id", TaskNO);
                    String type = "0";
                    // The report kind comes from the start of Content: daily 0, weekly 1, monthly
                    // 2, quarterly 3, annual 4. For example, Content starting with "月报" gives Type
                    // "2". Any other start keeps "0".
                    if (Content.startsWith("日报")) {
                        type = "0";
                    } else if (Content.startsWith("周报")) {
                        type = "1";
                    } else if (Content.startsWith("月报")) {
                        type = "2";
                    } else if (Content.startsWith("季报")) {
                        type = "3";
                    } else if (Content.startsWith("年报")) {
                        type = "4";
                    }
                    it.putExtra("Type", type);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(it);
                    break;
                case "12"://日程
                    it.setClass(context, ScheduleDetailActivity.class);
                    it.putExtra("ID", TaskNO);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(it);
                    break;
                case "13"://视频会议
                    it.setClass(context, MeetDetailActivity.class);
                    it.putExtra("ID", TaskNO);
                    it.putExtra("type", "1");
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(it);
                    break;
                case "14"://系统消息
                    // Only state 1 passes TaskNo. State 2 opens the trading message list without
                    // an ID.
                    switch (MsgState) {
                        case "1":
                            it.putExtra("TaskNo", TaskNO);
                            it.setClass(context, SystemMessageDetailActivity.class);
                            break;
                        case "2":
                            it.setClass(context, TradingMessageActivity.class);
                            break;
                    }
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (it.getComponent() != null) context.startActivity(it);
                    break;
                case "15"://新闻
                    it.setClass(context, NewsDetailsActivity.class);
                    it.putExtra("id", TaskNO);
                    // News and mail detail screens are started on this activity directly, without
                    // the task flags used above.
                    startActivity(it);
                    break;
                case "16":
                    //邮件
                    it.setClass(context, EmailDetailActivity.class);
                    it.putExtra("type", "1");
                    it.putExtra("id", TaskNO);
                    startActivity(it);
                    break;
                case "17":
                    //表单
                    switch (MsgState) {
                        case "1":
                            startActivity(new Intent(context, ReWebActivity.class)
                                    .putExtra("Url", "http://oa-service.example:8080//approveProcess/apply/apply-detail-form3.html?" + TaskNO + "&companyId=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID())
                                    .putExtra("title", "表单"));
                            break;
                        case "2":
                            startActivity(new Intent(context, ReWebActivity.class)
                                    .putExtra("Url", "http://oa-service.example:8080//approveProcess/approval/approval-detail-form3.html?" + TaskNO + "&companyId=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID() + "&userId=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID())
                                    .putExtra("title", "表单"));
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isFirstIn) {
            isFirstIn = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It asks for confirmation and finishes only on confirm;
        // cancel does nothing.
        TiShiDialog.show(this, "确定退出程序吗？", new TiShiDialog.OnConfirmListener() {
            @Override
            public void onConfirmClick() {
                finish();
            }

            @Override
            public void onCancleClick() {
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 is handled as success and -1 as failure, and both dismiss the progress bar.
            // On success, obj is read as the response text and arg1 as the request code that picks
            // the parser.
            switch (msg.what) {
                case 0://成功
                    cancleProgressBar();
                    String data = (String) msg.obj;
                    int i = msg.arg1;
                    switch (i) {
                        case Contants.CHECK_REGID://极光推送通讯标识
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // Any returnCode other than "1" resends the registration through
                                // setSettings. The post therefore repeats until the server answers
                                // "1" or a request fails.
                                boolean is = jsonObject.getString("returnCode").equals("1");
                                if (!is) {
                                    setSettings();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 69969://企业权限
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // A reply whose returnCode is not "200" leaves the flag unchanged.
                                // With "200", msg "成功" unlocks, and any other msg locks and
                                // becomes the dialog text in price.
                                if (jsonObject.getString("returnCode").equals("200")) {
                                    if (jsonObject.getString("msg").equals("成功")) {
                                        VerifyPermissions = true;
                                    } else {
                                        VerifyPermissions = false;
                                        price = jsonObject.getString("msg");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                case -1://失败
                    cancleProgressBar();
                    break;
            }
        }
    };
    /**
     * Time in ms when setDailog last showed its dialog; the initial 0 lets the first call through.
     */
    private long time = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts the contacts thread only if it is still running when the activity is
        // destroyed.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
    }

    private void getPhoneFriends() {
        // Reads phone contacts off the main thread, passing this activity as the context.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ReadContactsFromPhone.getPhoneContacts(MainActivity.this);
            }
        });
        thread.start();
    }

    private void initDrawer() {
        id_linearlayout2 = (LinearLayout) findViewById(R.id.id_linearlayout2);
        ViewGroup.LayoutParams lp = id_linearlayout2.getLayoutParams();
        // The drawer panel is sized to three quarters of the screen width; for example, 1080 px
        // gives 810 px.
        lp.width = (int) (getAPPWH(this).getmWidth() * 3.0 / 4.0);
        id_linearlayout2.setLayoutParams(lp);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout2);
        mDrawerLayout.setDrawerListener(drawerlistener);
        // All six drawer entries share the Drawer listener, which branches on view ID.
        findViewById(R.id.mine1).setOnClickListener(Drawer);
        findViewById(R.id.mine2).setOnClickListener(Drawer);
        findViewById(R.id.mine3).setOnClickListener(Drawer);
        findViewById(R.id.mine4).setOnClickListener(Drawer);
        findViewById(R.id.mine5).setOnClickListener(Drawer);
        findViewById(R.id.main6).setOnClickListener(Drawer);
    }

    DrawerLayout.DrawerListener drawerlistener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerStateChanged(int newState) {
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // Moves the main content (child 0 of the drawer layout) by the panel width times the
            // slide fraction, so it travels with the drawer. At offset 0.5 with an 810 px panel,
            // the content shifts 405 px.
            ViewHelper.setTranslationX(mDrawerLayout.getChildAt(0), id_linearlayout2.getMeasuredWidth() * slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }
    };
    /**
     * Every entry except logout (mine5) is gated by VerifyPermissions, and blocked taps return
     * before the transition at the end. The expense entry uses request code 1000 so
     * onActivityResult can follow up.
     */
    private View.OnClickListener Drawer = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mine1:
                    if (!VerifyPermissions) {
                        setDailog();
                        return;
                    }
                    startActivityForResult(new Intent(MainActivity.this, SubmitExpenseAccountActivity.class), 1000);
                    mDrawerLayout.closeDrawer(id_linearlayout2);
                    break;
                case R.id.mine2:
                    if (!VerifyPermissions) {
                        setDailog();
                        return;
                    }
                    startActivity(new Intent(MainActivity.this, CustomerManagerActivity.class));
                    mDrawerLayout.closeDrawer(id_linearlayout2);
                    break;
                case R.id.mine3:
                    if (!VerifyPermissions) {
                        setDailog();
                        return;
                    }
                    if (!VerifyPermissions) {
                        setDailog();
                        return;
                    }
                    startActivity(new Intent(MainActivity.this, SignInActivity.class));
                    mDrawerLayout.closeDrawer(id_linearlayout2);
                    break;
                case R.id.mine4:
                    if (!VerifyPermissions) {
                        setDailog();
                        return;
                    }
                    startActivity(new Intent(MainActivity.this, AnnouncementActivity.class));
                    mDrawerLayout.closeDrawer(id_linearlayout2);
                    break;
                case R.id.mine5:
                    TiShiDialog.show(MainActivity.this, "确定退出登录吗?", new TiShiDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            // Logout is requested by sending the "reLogin" broadcast with a
                            // matching extra. This activity does not finish itself here.
                            sendBroadcast(new Intent().setAction("reLogin").putExtra("reLogin", "reLogin"));
                        }

                        @Override
                        public void onCancleClick() {
                        }
                    });
                    break;
                case R.id.main6:
                    if (!VerifyPermissions) {
                        setDailog();
                        return;
                    }
                    mDrawerLayout.closeDrawer(id_linearlayout2);
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
            }
            // Runs after every entry that was not blocked, including logout, whose dialog has only
            // been shown at this point.
            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful expense submission (request 1000 with RESULT_OK), the to-do list
        // opens with the same transition as drawer launches. Any other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            startActivity(new Intent(this, TodoActivity.class));
            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
        }
    }
}
