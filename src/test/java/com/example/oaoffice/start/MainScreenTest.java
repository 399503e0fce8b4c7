/*
 * Robolectric tests of the main screen: the purchase gate on its tabs and drawer, push
 * notifications opened before and after log-in, the unpaid service order, the Work, Tasks,
 * approval and Me tabs, and leaving by the back key or by log-out. Most tests set up a user and
 * company through user(...), sometimes mark the company paid with markPaid(), then build
 * MainActivity. Because the screen's answers arrive later, each test waits with waitFor on a
 * static flag, a view or a recorded activity start before it asserts. Screens started by the app
 * are read from Robolectric's shadows as intents unless a test starts them itself.
 */
package com.example.oaoffice.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.activity.NewApprovalActivity;
import com.example.oaoffice.approval.activity.WaitForMeApprovalActivity;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.fragment.ApprovalFragemnt;
import com.example.oaoffice.fragment.MyFragemnt;
import com.example.oaoffice.fragment.TaskFragemnt;
import com.example.oaoffice.fragment.WorkFragment;
import com.example.oaoffice.login.Activity.LoginActivity;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.message.activity.InviteDetailActivity;
import com.example.oaoffice.task.activity.AddTaskActivity;
import com.example.oaoffice.task.activity.TaskDetailActivity;
import com.example.oaoffice.userCenter.activity.SettingActivity;
import com.example.oaoffice.work.activity.PayActivity;
import com.example.oaoffice.work.activity.WebActivity;
import com.example.oaoffice.work.activity.newsManager.NewsDetailsActivity;
import com.example.oaoffice.work.activity.signIn.SignInActivity;
import com.example.oaoffice.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends StartBase {

    /** J7: unpaid, a tab or drawer entry shows the price of the service; once the company is paid the tab opens. */
    @Test
    public void tabsBehindThePurchaseCheck() throws Exception {
        user("13800000021", "星河科技");
        // setup() takes the activity through create, start and resume; the controller is kept so
        // the test can pause and resume the same activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                // MainActivity.price is static and filled once the purchase check has answered;
                // the dialog tapped next quotes it, so the wait must come first.
                return MainActivity.price.equals("10");
            }
        });
        // Unpaid, tab 2 only raises the price dialog and the pager stays on item 0; once paid, the
        // same tab moves the pager to item 1.
        tab(main, 2);
        assertTrue(texts(dialog()).contains("￥10/人/月"));
        ViewPager pages = (ViewPager) main.findViewById(R.id.mainVP);
        assertEquals(0, pages.getCurrentItem());
        // markPaid changes only the server's side; the pause/resume cycle is what gets the screen
        // to check again, and the static VerifyPermissions flag turning true shows it has.
        markPaid();
        controller.pause().resume();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return MainActivity.VerifyPermissions;
            }
        });
        tab(main, 2);
        assertEquals(1, pages.getCurrentItem());
        // Paid, the drawer entry mine3 opens its screen directly instead of the price dialog.
        click(main, R.id.mine3);
        assertOpened(main, SignInActivity.class);
    }

    /** J8: a push opened before log-in goes through the log-in screen to the main screen, which opens its item. */
    @Test
    public void pushOpensItsItem() throws Exception {
        logIn("13800000022", "pw1234");
        // Stored credentials and isFirst=false let the log-in screen sign in with a single tap,
        // and clearing the user bean next makes the app count as signed out when the push arrives.
        RuntimeEnvironment.getApplication().getSharedPreferences("saveLoginInformation", 0).edit()
                .putString("userName", "13800000022").putString("userPwd", "pw1234").putBoolean("isFirst", false).commit();
        MyApp.getInstance().setUserInfoBean(null);
        // The push's extras carry msgType 8 and taskNo 1; opened while signed out, it starts
        // LoginActivity from the application rather than the main screen.
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), JPushInterface.ACTION_NOTIFICATION_OPENED, "加入申请",
                "申请加入", "{\"msgType\":\"8\",\"msgState\":\"0\",\"taskNo\":\"1\"}");
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        // Unlike the peek in the wait above, getNextStartedActivity takes the intent off the
        // queue, so later checks only see newer starts.
        Intent toLogIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogIn.getComponent().getClassName());
        // The log-in screen is started with that very intent, so it still has the push's data to
        // hand on; the main-screen intent it starts carries MsgType 8 and the push's Content.
        LoginActivity login = start(LoginActivity.class, toLogIn);
        click(login, R.id.login);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return MyApp.getInstance().getUserInfoBean() != null;
            }
        });
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals("8", toMain.getStringExtra("MsgType"));
        assertEquals("申请加入", toMain.getStringExtra("Content"));
        // Built from that intent, the main screen opens InviteDetailActivity for type 8; the
        // started intent is then taken off the queue so it does not answer the next check.
        MainActivity main = main(toMain);
        assertOpened(main, InviteDetailActivity.class);
        shadowOf(main).getNextStartedActivity();
        // A received document's push (MsgState 2) opens it as received, as the message lists do.
        MainActivity document = main(new Intent(toMain).putExtra("MsgType", "9").putExtra("MsgState", "2"));
        assertEquals("1", shadowOf(document).getNextStartedActivity().getStringExtra("type"));
        // Signed in, a news push opens the news item.
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), JPushInterface.ACTION_NOTIFICATION_OPENED, "新闻",
                "春季新闻", "{\"msgType\":\"15\",\"taskNo\":\"3\"}");
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        // Signed in, the news push goes straight to NewsDetailsActivity, its taskNo 3 passed on as
        // the id extra.
        Intent news = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("3", news.getStringExtra("id"));
    }

    /** J9: the gate leads to the order at the price per person; Alipay and WeChat answer unpaid, and the company stays unpaid. */
    @Test
    public void payForTheService() throws Exception {
        user("13800000023", "星河科技");
        MainActivity main = main();
        // Unpaid, the drawer entry mine1 raises the price dialog, and its tv_sure button leads on
        // to PayActivity.
        click(main, R.id.mine1);
        dialog().findViewById(R.id.tv_sure).performClick();
        final PayActivity pay = (PayActivity) next(main);
        // The order screen writes the price as ￥10.0/人/月 while the gate dialog writes ￥10/人/月; the
        // text is matched exactly, so the two forms are not interchangeable.
        waitForText(pay.getWindow().getDecorView(), "￥10.0/人/月");
        click(pay, R.id.zhifubao);
        waitForToast("支付失败");
        click(pay, R.id.weixin);
        // Choosing WeChat opens WXPayEntryActivity, which answers with the 订单已取消! toast.
        Activity wx = opened(pay);
        assertEquals(WXPayEntryActivity.class, wx.getClass());
        assertEquals("订单已取消!", ShadowToast.getTextOfLatestToast());
        // After both failed payments the static flag is still false and the server's
        // VerifyPermissions still answers the price 10 in msg, so the company stays unpaid.
        assertFalse(MainActivity.VerifyPermissions);
        assertEquals("10", call("Company/VerifyPermissions").getString("msg"));
    }

    /** J17: paid, the Work tab shows the stored banners, which open their page, and a tile opens its module. */
    @Test
    public void workTab() throws Exception {
        user("13800000024", "星河科技");
        markPaid();
        // A banner row with Location "0" and a file path is what the Work tab's carousel shows;
        // its URL is what the click must pass on.
        table("banners").add(new Db.Rec().with("Location", "0").with("FilePath", "files/banner.png")
                .with("URL", "http://news.example/spring"));
        MainActivity main = main();
        tab(main, 2);
        final View work = page(main, WorkFragment.class).getView();
        final ViewGroup carousel = (ViewGroup) work.findViewById(R.id.carouselfigure);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                // The page is measured at 1080 pixels wide and laid out on every poll, so that
                // once the banners arrive the carousel has laid-out children to click.
                work.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                work.layout(0, 0, 1080, 2000);
                // The carousel's first child is a container, and that container's first child is
                // the banner view clicked next.
                return carousel.getChildCount() > 0 && ((ViewGroup) carousel.getChildAt(0)).getChildCount() > 0;
            }
        });
        ((ViewGroup) carousel.getChildAt(0)).getChildAt(0).performClick();
        // The banner opens WebActivity with the stored URL in the ImgUrl extra.
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("http://news.example/spring", banner.getStringExtra("ImgUrl"));
        ((GridView) work.findViewById(R.id.work_gv)).performItemClick(null, 0, 0);
        // Paid, grid item 0 of the Work page opens SignInActivity.
        assertOpened(main, SignInActivity.class);
    }

    /** J18: the Tasks tab lists the tasks I released; a row opens the task, "添加" the task form. */
    @Test
    public void tasksTab() throws Exception {
        user("13800000025", "星河科技");
        markPaid();
        // The only invitee is the current user, so the task is listed on the user's own Tasks
        // page.
        call("Task/AddTask", "Title", "整理周报", "content", "本周工作", "PlanBeginDate", "2024-05-06 09:00",
                "PlanEndDate", "2024-05-10 18:00", "inviteids", me.getUserID());
        MainActivity main = main();
        tab(main, 3);
        View tasks = page(main, TaskFragemnt.class).getView();
        ListView list = (ListView) tasks.findViewById(R.id.lsv_task);
        waitForRows(list, 1);
        assertTrue(texts(row(list, 0)).contains("整理周报"));
        // A null view is enough here; position 0 alone picks the task, which opens
        // TaskDetailActivity.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        tasks.findViewById(R.id.task_add).performClick();
        assertOpened(main, AddTaskActivity.class);
    }

    /** J19: the Work tile 费用审批 opens the approval hub, whose tiles open their screens. */
    @Test
    public void approvalHub() throws Exception {
        user("13800000026", "星河科技");
        markPaid();
        MainActivity main = main();
        tab(main, 2);
        ((GridView) page(main, WorkFragment.class).getView().findViewById(R.id.work_gv)).performItemClick(null, 3, 3);
        // Grid item 3 of the Work page starts NewApprovalActivity; the cast fails if any other
        // screen was started.
        NewApprovalActivity hub = (NewApprovalActivity) next(main);
        View tiles = page(hub, ApprovalFragemnt.class).getView();
        // The hub's ll_item2 tile opens WaitForMeApprovalActivity.
        tiles.findViewById(R.id.ll_item2).performClick();
        assertOpened(hub, WaitForMeApprovalActivity.class);
    }

    /** J20: the Me tab shows the user and the subscription; its entries open; a failed silent log-in returns to log-in. */
    @Test
    public void profileTab() throws Exception {
        user("13800000027", "星河科技");
        MainActivity main = main();
        final View mine = page(main, MyFragemnt.class).getView();
        // Unpaid, the subscription line reads 未开通，请购买服务, and the user's phone number is shown on
        // the same page.
        waitForText(mine, "未开通，请购买服务");
        assertTrue(texts(mine).contains("13800000027"));
        mine.findViewById(R.id.my_setting).performClick();
        assertOpened(main, SettingActivity.class);
        // Changing the stored password on the server makes the fragment's silent log-in fail;
        // onResume is called directly to trigger it, and the 账号或密码错误 toast and a return to
        // LoginActivity follow.
        server.account.userByPhone("13800000027").put("Pwd", "changed");
        page(main, MyFragemnt.class).onResume();
        waitForToast("账号或密码错误");
        assertOpened(main, LoginActivity.class);
    }

    /** The back key's question 确定退出程序吗？ closes the main screen on 确定. */
    @Test
    public void exitOnConfirm() throws Exception {
        user("13800000029", "星河科技");
        MainActivity main = main();
        // onBackPressed is called directly; only the 确定 button of the question that follows
        // finishes the activity.
        main.onBackPressed();
        assertTrue(texts(dialog()).contains("确定退出程序吗？"));
        dialog().findViewById(R.id.confirm).performClick();
        assertTrue(main.isFinishing());
    }

    /** J21: the drawer's log-out asks first, then every screen closes and the log-in screen opens. */
    @Test
    public void logOut() throws Exception {
        user("13800000028", "星河科技");
        MainActivity main = main();
        click(main, R.id.mine5);
        assertTrue(texts(dialog()).contains("确定退出登录吗?"));
        dialog().findViewById(R.id.confirm).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                // The static outLogin flag turning true marks that the log-out has gone through;
                // the log-in screen and the finishing of the main screen are checked only after
                // it.
                return ActivityBroadCastReceive.outLogin;
            }
        });
        assertOpened(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }
}
