/*
 * Walks the start-up journeys under Robolectric against the stub server: the launcher, the guide,
 * saved log-in, the update offer, log-in, registration, password reset, company choice, the
 * website link and the title row under a status bar. Each test drives views with click and type
 * and lets the main looper's clock run where screens move on by timers. It then checks the next
 * started Intent, the latest toast, the saveLoginInformation preferences or the records the server
 * holds. The status-bar test changes Robolectric's system UI through reflection and restores it in
 * a finally block.
 */
package com.example.oaoffice.start;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.login.Activity.ForgetActivity;
import com.example.oaoffice.login.Activity.GuidePageActivity;
import com.example.oaoffice.login.Activity.LoginActivity;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.login.Activity.PreActivity;
import com.example.oaoffice.login.Activity.RegisterActivity;
import com.example.oaoffice.login.Activity.SelCompanyActivity;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.userCenter.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends StartBase {

    /**
     * Mode 0 is private mode; tests seed saved credentials here and read back userPwd and isFirst
     * after a log-in or a company choice.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("saveLoginInformation", 0);
    }

    /**
     * Advancing the main looper's clock runs any posted tasks whose delay falls due within the
     * given seconds.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the screen's clock run on, a second at a time, until it starts another screen. */
    private static void waitForNext(final Activity from) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                // Moving the clock one second on each poll lets delayed posts fire; the check ends
                // once any activity has been started, and peeking leaves that intent in place for
                // next or assertOpened.
                idle(1);
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
    }

    /** J1 (first run): the launcher shows the guide, whose last page leads to the log-in screen. */
    @Test
    public void launcherReachesLogIn() throws Exception {
        PreActivity launcher = start(PreActivity.class);
        waitForNext(launcher);
        Activity guide = next(launcher);
        assertEquals(GuidePageActivity.class, guide.getClass());
        ((ViewPager) guide.findViewById(R.id.viewPager_guide)).setCurrentItem(3);
        // With the pager set to index 3, the last page, letting the clock run brings the guide to
        // start the log-in screen.
        waitForNext(guide);
        assertEquals(LoginActivity.class, next(guide).getClass());
    }

    /** J1: the launcher shows the splash picture the server names, loaded from the server. */
    @Test
    public void launcherShowsSplashPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 30 by 20 picture, whose width of 30 is what the wait below looks for in the
        // loaded bitmap.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // The server stores the bytes, and the splash record names the stored path as its url.
        server.account.splashPictures.add(new Db.Rec().with("url", server.store("splash.png", png.toByteArray()).str("path")));
        final ImageView splash = (ImageView) start(PreActivity.class).findViewById(R.id.imageView2);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                idle(1);
                return ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth() == 30;
            }
        });
    }

    /** J1: with saved credentials the launcher logs in by itself and opens the main screen. */
    @Test
    public void savedLogInOpensMainScreen() throws Exception {
        register("13800000011", "pw1234");
        // isFirst set to false skips the guide that a first run shows, so the launcher logs in
        // with the saved name and password instead.
        prefs().edit().putString("userName", "13800000011").putString("userPwd", "pw1234").putBoolean("isFirst", false).commit();
        PreActivity launcher = start(PreActivity.class);
        waitForNext(launcher);
        assertOpened(launcher, MainActivity.class);
        // The phone held by the app object shows that the log-in ran, not just that the main
        // screen was started.
        assertEquals("13800000011", MyApp.getInstance().getPhone());
    }

    /** J2: a newer release is offered; confirming downloads it from the server and opens the installer. */
    @Test
    public void offeredUpdateIsDownloadedAndInstalled() throws Exception {
        Db.Rec apk = server.store("oa-1.0.2.apk", new byte[]{1, 2, 3});
        // The release record offers version 1.0.2 at the url of the stored file, and the dialog
        // title shows that version.
        server.account.releases.add(new Db.Rec().with("AndroidVersion", "1.0.2").with("AndroidAddress", apk.str("url")));
        PreActivity launcher = start(PreActivity.class);
        waitForText(dialog(), "发现新版本  1.0.2");
        dialog().findViewById(R.id.confirm).performClick();
        waitForNext(launcher);
        // getNextStartedActivity takes off the queue the intent that waitForNext only peeked at.
        Intent install = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("oa-1.0.2.apk"));
    }

    /** J2: an update whose download fails goes on as a refused one does. */
    @Test
    public void failedUpdateGoesOn() throws Exception {
        Db.Rec apk = server.store("oa-1.0.2.apk", new byte[]{1, 2, 3});
        // Appending .gone points the address at a path the server never stored, so the download
        // fails; the launcher then opens the guide, as on a first run.
        server.account.releases.add(new Db.Rec().with("AndroidVersion", "1.0.2").with("AndroidAddress", apk.str("url") + ".gone"));
        PreActivity launcher = start(PreActivity.class);
        waitForText(dialog(), "发现新版本  1.0.2");
        dialog().findViewById(R.id.confirm).performClick();
        waitForNext(launcher);
        assertOpened(launcher, GuidePageActivity.class);
    }

    /** J3: an empty field is refused; a correct log-in is remembered and, on a first log-in, asks for the company. */
    @Test
    public void logIn() throws Exception {
        register("13800000012", "pw1234");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login);
        // An empty field is refused on the device, so the toast is already there without waiting,
        // unlike the wrong-password reply that needs the server.
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_edName, "13800000012");
        type(login, R.id.login_edPWD, "wrong");
        click(login, R.id.login);
        waitForToast("账号或密码错误");
        type(login, R.id.login_edPWD, "pw1234");
        click(login, R.id.login);
        // Once the user info is set on the app object, the log-in reply has been handled, and only
        // then is the next started screen checked.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return MyApp.getInstance().getUserInfoBean() != null;
            }
        });
        assertOpened(login, SelCompanyActivity.class);
        // The saved password is what the launcher later uses for its automatic log-in.
        assertEquals("pw1234", prefs().getString("userPwd", ""));
    }

    /** J4: a wrong number is refused; the SMS code the server printed registers the account. */
    @Test
    public void register() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_tvForget);
        // The cast fails the test if the link opened any screen other than the register form.
        RegisterActivity form = (RegisterActivity) next(login);
        // A seven-digit number is refused before any request, so its toast is read at once.
        type(form, R.id.forget_edPhone, "1380000");
        click(form, R.id.forget_sendVerification);
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        type(form, R.id.forget_edPhone, "13800000013");
        click(form, R.id.forget_sendVerification);
        waitForToast("发送成功");
        // lastCode reads the code the stub server recorded for this phone, so the form sends the
        // one the server issued.
        type(form, R.id.forget_edVerification, lastCode("13800000013"));
        type(form, R.id.forget_pwd, "pw1234");
        click(form, R.id.forget);
        waitForToast("注册成功");
        assertTrue(form.isFinishing());
        // The Pwd field the server stored confirms the account was created with the typed
        // password.
        assertEquals("pw1234", server.account.userByPhone("13800000013").str("Pwd"));
    }

    /** J5: the phone is required; the SMS code sets a new password. */
    @Test
    public void resetForgottenPassword() throws Exception {
        register("13800000014", "old123");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forgetPwd);
        ForgetActivity form = (ForgetActivity) next(login);
        click(form, R.id.btn_sure);
        assertEquals("请您输入手机号！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_phone, "13800000014");
        click(form, R.id.tv_sendCode);
        waitForToast("发送成功");
        type(form, R.id.edt_code, lastCode("13800000014"));
        type(form, R.id.edt_newPwd, "new123");
        click(form, R.id.btn_sure);
        waitForToast("您的新密码设置成功！");
        assertEquals("new123", server.account.userByPhone("13800000014").str("Pwd"));
    }

    /** J6: an expired company is refused; choosing another makes it the default and opens the main screen. */
    @Test
    public void chooseCompany() throws Exception {
        user("13800000015", "星河科技");
        // A second company is added for the same user; its CompanyID is read from the first
        // element of the reply's data.
        String other = call("Company/CompanyAdd/CompanyAdd", "CompanyName", "远航贸易").getJSONArray("data")
                .getJSONObject(0).getString("CompanyID");
        // Status 0 on the user's first company is what makes the list refuse it.
        server.account.companies.get(me.getCompanyID()).put("Status", 0);
        SelCompanyActivity screen = start(SelCompanyActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.lsv_company);
        waitForRows(list, 2);
        // Row 0 is the refused company and row 1 the new one; the refusal toast appears without a
        // server call, so it is read at once.
        list.performItemClick(null, 0, 0);
        assertEquals("该公司已过期", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 1, 1);
        // isFirst turns false once the choice is saved, which is the point at which the started
        // screen is checked.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return !prefs().getBoolean("isFirst", true);
            }
        });
        assertOpened(screen, MainActivity.class);
        // The app's user info now carries the new company's ID as its default.
        assertEquals(other, MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
    }

    /** J23: the log-in screen's link shows the company website, which the server serves. */
    @Test
    public void companyWebsite() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.takeImage);
        Activity web = next(login);
        // The web view loads the server's base url; posting an empty path to the server shows that
        // this page carries the expected text.
        assertEquals(server.base(), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(post("").contains("移动办公"));
        assertFalse(web.isFinishing());
    }

    /** Robolectric's own system UI (a package-private class): shows a status bar of the given behaviour. */
    private static void statusBar(String behaviour) throws Exception {
        // SystemUi and its enum are package-private, so they are found by name and their members
        // made accessible before use.
        Class<?> ui = Class.forName("org.robolectric.shadows.SystemUi");
        Method set = ui.getMethod("setStatusBarBehavior", Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
        set.setAccessible(true);
        Method display = ui.getMethod("systemUiForDefaultDisplay");
        display.setAccessible(true);
        Field value = ui.getField(behaviour);
        value.setAccessible(true);
        // The behaviour string names a static enum constant, which is set on the system UI
        // instance that the static systemUiForDefaultDisplay returns.
        set.invoke(display.invoke(null), value.get(null));
    }

    /** Screens tint a translucent status bar: the title row with its back button stays below it. */
    @Test
    public void titleRowBelowStatusBar() throws Exception {
        user("13800000016", "星河科技");
        statusBar("STANDARD_STATUS_BAR");
        try {
            Activity profile = start(UserInfoActivity.class);
            int[] at = new int[2];
            profile.findViewById(R.id.ll_back).getLocationOnScreen(at);
            // The back row's top must sit at least one status-bar height down the screen, so the
            // bar does not cover it.
            assertTrue(at[1] >= BaseActivity.getStatusBarHeight(profile));
        } finally {
            // Resetting in finally keeps a failed assertion from leaving a status bar in place for
            // later tests.
            statusBar("NO_STATUS_BAR");
        }
    }
}
