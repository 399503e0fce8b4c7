/*
 * Robolectric tests of the web pages reached from the settings and of the feedback form. Each page
 * screen's web view loads a page from the stub server by type: 3 about us, 2 the guide, 1 customer
 * service and 5 join us. The page helper polls until the web view has loaded something, checks the
 * address against the expected type, and fetches the same address from the server to confirm its
 * heading. Link handling is exercised by calling the web view client's shouldOverrideUrlLoading
 * directly.
 */
package com.example.oaoffice.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.example.oaoffice.R;
import com.example.oaoffice.userCenter.activity.AboutUsActivity;
import com.example.oaoffice.userCenter.activity.ConnectKeFuActivity;
import com.example.oaoffice.userCenter.activity.FeedBackActivity;
import com.example.oaoffice.userCenter.activity.JoinUs2Activity;
import com.example.oaoffice.userCenter.activity.NewPropleActivity;
import com.example.oaoffice.userCenter.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagesTest extends UserCenterTest {

    /** The page the screen's web view loads from the server, once its address arrived. */
    private ShadowWebView page(Activity screen, int id, String type, String heading) throws Exception {
        final ShadowWebView web = shadowOf((WebView) screen.findViewById(id));
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return web.getLastLoadedUrl() != null;
            }
        });
        assertEquals(server.base() + "Public/Page?Type=" + type, web.getLastLoadedUrl());
        // The same address is fetched again to check its heading, e.g. type 3 must contain
        // <h3>关于我们</h3>.
        assertTrue(post("Public/Page?Type=" + type).contains("<h3>" + heading + "</h3>"));
        return web;
    }

    /** J23: 关于我们 opens from the settings; its links stay in the web view. */
    @Test
    public void aboutUs() throws Exception {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.ll_aboutus);
        AboutUsActivity about = (AboutUsActivity) next(setting);
        WebView view = (WebView) about.findViewById(R.id.aboutus);
        ShadowWebView web = page(about, R.id.aboutus, "3", "关于我们");
        // True means the client handled the link itself. The type 2 address then loading in the
        // same view shows that links stay inside the view.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, server.base() + "Public/Page?Type=2"));
        assertEquals(server.base() + "Public/Page?Type=2", web.getLastLoadedUrl());
    }

    /** J24: the back key goes back through the guide's pages before it closes the screen. */
    @Test
    public void guide() throws Exception {
        NewPropleActivity guide = start(NewPropleActivity.class);
        WebView view = (WebView) guide.findViewById(R.id.newpeople);
        ShadowWebView web = page(guide, R.id.newpeople, "2", "新手指引");
        web.getWebViewClient().shouldOverrideUrlLoading(view, server.base() + "Public/Page?Type=3");
        // After the link is followed, two history entries are pushed by hand so the web view has a
        // page to go back to.
        web.pushEntryToHistory(server.base() + "Public/Page?Type=2");
        web.pushEntryToHistory(web.getLastLoadedUrl());
        // The key is reported as handled, goBack runs exactly once, and the screen stays open.
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(guide.isFinishing());
    }

    /** J25: the service page's phone link calls after confirming. */
    @Test
    public void customerService() throws Exception {
        ConnectKeFuActivity service = start(ConnectKeFuActivity.class);
        WebView view = (WebView) service.findViewById(R.id.ConnectKeFu);
        ShadowWebView web = page(service, R.id.ConnectKeFu, "1", "联系客服");
        // The tel: link is taken over and leads to a confirmation. The OK answer then brings a
        // dial intent for the same number.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "tel:400-000-0000"));
        answer(service, Activity.RESULT_OK, null);
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    /** J26: the join-us page's QQ link opens a QQ chat. */
    @Test
    public void joinUs() throws Exception {
        JoinUs2Activity join = start(JoinUs2Activity.class);
        WebView view = (WebView) join.findViewById(R.id.joinus2);
        ShadowWebView web = page(join, R.id.joinus2, "5", "加入我们");
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "qq:10000"));
        // The number from the qq: link becomes the uin of the chat address that is started.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000", shadowOf(join).getNextStartedActivity().getDataString());
    }

    /** J27: name, contact and suggestion are required; the feedback is stored. */
    @Test
    public void feedback() throws Exception {
        FeedBackActivity feedback = start(FeedBackActivity.class);
        type(feedback, R.id.edt_name, "王小明");
        click(feedback, R.id.tv_save);
        // A name alone is not enough; the contact is the next field asked for.
        waitForToast("请输入您的联系方式，谢谢！");
        type(feedback, R.id.edt_contact, "13900000001");
        type(feedback, R.id.edt_feedback, "希望增加夜间模式");
        click(feedback, R.id.tv_save);
        // With all three fields filled, the form saves, thanks the user and finishes.
        waitForToast("谢谢您的宝贵意见");
        assertTrue(feedback.isFinishing());
        // The feedback table, keyed by ID, gets its first record, holding the suggestion and the
        // contact under Phone.
        Db.Rec stored = table("feedback", "ID").get(1);
        assertEquals("希望增加夜间模式", stored.str("Suggestions"));
        assertEquals("13900000001", stored.str("Phone"));
    }
}
