/*
 * Robolectric tests of the company address book, a colleague's contact card and the code scanner
 * on the main screen. The tests run against a stub server that seeds colleagues and serves each
 * screen's requests. A call always passes through a confirmation dialog. confirmCall reads the
 * dialog intent the screen started for a result, opens the dialog to check its title, answers OK,
 * and then expects a dial intent for the phone number. The main helper marks the account paid
 * before it opens the main screen with index 3, and myTab finds that tab's view among the attached
 * fragments.
 */
package com.example.oaoffice.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.fragment.MyFragemnt;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.userCenter.activity.CompanyContactActivity;
import com.example.oaoffice.userCenter.activity.ContactInfoActivity;
import com.example.oaoffice.userCenter.activity.QRWebViewActivity;
import com.example.oaoffice.userCenter.activity.TishiDialogActivity;
import com.example.oaoffice.utils.zxing.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Req;
import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends UserCenterTest {

    /** The "我的" tab of the main screen, behind the purchase check. */
    static View myTab(MainActivity main) {
        // Scans the fragments held by the support manager and returns the view of the first
        // MyFragemnt. If none is attached, the test fails with an assertion error rather than
        // getting null back.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragemnt) {
                return f.getView();
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    static MainActivity main(UserCenterTest test) {
        // The tab sits behind the purchase check, so markPaid must run before the screen starts.
        // The index extra of 3 asks for the tab that myTab then looks for.
        test.markPaid();
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3));
    }

    private void confirmCall(Activity screen, String title, String phone) {
        Intent dialog = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(TishiDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The dialog is started for real so its title can be read. As the two callers show, a
        // card's title includes the contact's name and the list's title does not.
        TishiDialogActivity confirm = start(TishiDialogActivity.class, dialog);
        assertEquals(title, text(confirm, R.id.tv_title));
        // Answering OK plays the user confirming. Only after this should the screen start the dial
        // intent checked below.
        answer(screen, Activity.RESULT_OK, null);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The number must arrive unchanged behind the tel: scheme, e.g. 13900000003 gives
        // tel:13900000003.
        assertEquals("tel:" + phone, call.getDataString());
    }

    /** J18: the address book lists colleagues by name, filters as the user types and calls after confirming; own card has no actions. */
    @Test
    public void addressBook() throws Exception {
        colleague("13900000002", "李雷");
        colleague("13900000003", "韩梅梅");
        CompanyContactActivity book = start(CompanyContactActivity.class);
        ListView list = (ListView) book.findViewById(R.id.listView);
        // Six rows come from three people, so the list holds rows that are not people. The later
        // steps rely on row 3 being the second colleague and row 1 the user's own entry.
        waitForRows(list, 6);
        assertEquals("韩梅梅", texts(row(list, 3)).get(0));
        row(list, 3).findViewById(R.id.ll_tellPhone).performClick();
        confirmCall(book, "是否给拨打电话", "13900000003");
        // Typing one character narrows the adapter to a single row, so row 0 is then the matching
        // colleague.
        type(book, R.id.edt_search, "李");
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0).findViewById(R.id.rl_item).performClick();
        ContactInfoActivity card = (ContactInfoActivity) next(book);
        waitForText(card, R.id.tv_title, "李雷");
        assertEquals("13900000002", text(card, R.id.tv_phone));
        click(card, R.id.tv_tellPhone);
        confirmCall(card, "是否给李雷拨打电话", "13900000002");
        // Clearing the search brings back the full list, so row 1 is once more the user's own
        // entry, with phone 13900000001.
        type(book, R.id.edt_search, "");
        row(list, 1).findViewById(R.id.rl_item).performClick();
        ContactInfoActivity own = (ContactInfoActivity) next(book);
        waitForText(own, R.id.tv_phone, "13900000001");
        assertEquals(View.GONE, own.findViewById(R.id.ll_do).getVisibility());
    }

    /** A card whose profile could not be loaded does not call. */
    @Test
    public void callWithoutProfile() throws Exception {
        String lilei = colleague("13900000002", "李雷");
        // Only the profile route is replaced with one that throws, so the card's profile request
        // fails while other requests still answer.
        server.route("JZDUser/GetUserInfo", new Server.Route() {
            @Override
            public Object handle(Req r) throws Exception {
                throw new Exception("profile unavailable");
            }
        });
        ContactInfoActivity card = start(ContactInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactInfoActivity.class).putExtra("id", lilei));
        // The failed request settles before the tap, so the check covers a card after the failure
        // and not one still loading.
        waitForReplies();
        click(card, R.id.tv_tellPhone);
        // Nothing may have been started, neither the confirmation dialog nor a dial intent.
        assertNull(shadowOf(card).peekNextStartedActivity());
    }

    /** J19: the text of a scanned code is opened as a page. */
    @Test
    public void scanCode() throws Exception {
        MainActivity main = main(this);
        // The scan icon must start the capture screen for a result. The test then answers as the
        // scanner would, with the decoded text under the codedContent extra.
        myTab(main).findViewById(R.id.iv_scan).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // The link points at the stub server's invitation page for this user and company.
        String link = server.base() + "Company/InvitePage?CompanyID=" + me.getCompanyID() + "&UserID=" + me.getUserID();
        answer(main, Activity.RESULT_OK, new Intent().putExtra("codedContent", link));
        QRWebViewActivity page = (QRWebViewActivity) next(main);
        // The web view must load the scanned text exactly as given.
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
