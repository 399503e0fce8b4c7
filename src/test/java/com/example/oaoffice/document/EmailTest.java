/*
 * Drives the mail screens end to end against the stub server. Each test seeds mail either through
 * direct server calls or through the compose screen. It then walks the activities by clicking and
 * following each newly started screen. Finally it checks the stub tables mailInbox and mails
 * together with the texts on screen. Setup gives each of the three users an address and leaves the
 * boss as the acting user, so a test runs as the boss unless it switches. The helpers build on one
 * another: box opens a folder from a fresh mail screen, open finds a row by subject and waits for
 * the detail, and pickRecipients completes the picker round trip.
 */
package com.example.oaoffice.document;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.userCenter.activity.UserInfoActivity;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.work.Email.Acitivity.EmailActivity;
import com.example.oaoffice.work.Email.Acitivity.EmailBoxActivity;
import com.example.oaoffice.work.Email.Acitivity.EmailDetailActivity;
import com.example.oaoffice.work.Email.Acitivity.SendEmailActivity;
import com.example.oaoffice.work.Email.Bean.RecipientBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EmailTest extends DocsTest {
    /**
     * Addresses given to the three users in setup. Picker results and detail fields are compared
     * against these exact strings.
     */
    private static final String BOSS_MAIL = "boss@yh.com";
    private static final String STAFF_MAIL = "staff@yh.com";
    private static final String CLERK_MAIL = "clerk@yh.com";

    /** Each user sets their mail address in their profile. */
    @Before
    public void setAddresses() throws Exception {
        // The boss comes last, so after the loop the boss is the acting user. Reordering the array
        // would change who sends by default in every test.
        String[][] users = {{STAFF, STAFF_MAIL}, {CLERK, CLERK_MAIL}, {BOSS, BOSS_MAIL}};
        for (String[] u : users) {
            as(u[0]);
            // The profile column is updated through the server call rather than the UI, so each
            // test starts with the addresses already stored.
            call("JZDUser/UserUpdColumn", "ColName", "Email", "ColValue", u[1]);
        }
        as(BOSS);
    }

    /**
     * Sends straight through the server API with an empty Cc and a fixed body. The addresser comes
     * from me(), so it follows whichever user as() last selected. adjunct is a server file name,
     * or "" for no attachment.
     */
    private void mail(String to, String title, String adjunct) throws Exception {
        call("api/email/sendmail", "recipients", to, "copyTo", "", "title", title, "content", "正文", "adjunct", adjunct,
                "addresser", me().getEmail());
    }

    /** In the recipient picker the screen has just opened, searches each name, ticks its address and confirms. */
    private static void pickRecipients(Activity screen, String... names) throws Exception {
        // The picker is the activity the screen started last. Its outer list holds groups, and
        // each group row has an inner list of addresses.
        Activity picker = next(screen);
        final ListView groups = (ListView) picker.findViewById(R.id.listView);
        waitForList(groups);
        for (String name : names) {
            type(picker, R.id.edt_search, name);
            // Each name must narrow the list to exactly one group holding exactly one address, so
            // the click at position 0 ticks that person. A name matching two entries fails the
            // assertion instead of ticking the wrong one.
            waitForRows(groups, 1);
            AdapterView<?> inner = (AdapterView<?>) row(groups, 0).findViewById(R.id.list);
            assertEquals(1, inner.getCount());
            // Clicking an address that is already ticked unticks it. untickedRecipientIsLeftOut
            // depends on this by passing STAFF twice.
            inner.performItemClick(null, 0, 0);
        }
        // Confirming in the picker and then going back delivers the picker's result to screen,
        // which fills its recipient field.
        click(picker, R.id.submit);
        back(screen, picker);
    }

    /** Opens the mail screen's box (send_email, get_email, Draftbox, bin, hasSend) and waits for its rows. */
    private Activity box(int button, int rows) throws Exception {
        // Starts a fresh mail screen on each call, so a box never depends on the current activity
        // stack. For example, box(R.id.bin, 0) waits for an empty trash.
        Activity mail = start(EmailActivity.class);
        click(mail, button);
        Activity box = next(mail);
        waitForRows((ListView) box.findViewById(R.id.listView), rows);
        return box;
    }

    private static ListView list(Activity box) {
        return (ListView) box.findViewById(R.id.listView);
    }

    /**
     * Scans rows from the top for one whose texts include "主题:" plus the title. There is no bound
     * check, so the title must be on the list.
     */
    private static EmailDetailActivity open(Activity box, String title) throws Exception {
        int position = 0;
        while (!texts(row(list(box), position)).contains("主题:" + title)) {
            position++;
        }
        tap(list(box), position);
        final EmailDetailActivity d = (EmailDetailActivity) next(box);
        // The detail is returned only after its title field is non-empty, so callers can read the
        // other fields straight away.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return !text(d, R.id.title).isEmpty();
            }
        });
        return d;
    }

    /**
     * Counts only rows still in the user's inbox view. Both trashed and removed rows are excluded,
     * so a count of 0 means the inbox shows nothing.
     */
    private List<Db.Rec> inboxOf(final String userId) {
        return table("mailInbox", "id").where(new Db.Filter() {
            @Override
            public boolean keep(Db.Rec r) {
                return r.str("userId").equals(userId) && !r.is("trashed") && !r.is("removed");
            }
        });
    }

    /**
     * E1: a mail needs a recipient; To and Cc are picked from the company's addresses, a file is attached; both get it.
     * An attachment removed from the grid is not sent; backing out of the picker after attaching keeps the recipients.
     */
    @Test
    public void sendMail() throws Exception {
        // Two local files are made so that one can be attached and then dropped from the grid
        // before sending.
        localFile("memo.txt", "备忘");
        localFile("extra.txt", "多余");
        Activity mail = openTile(17);
        assertEquals(EmailActivity.class, mail.getClass());
        click(mail, R.id.send_email);
        SendEmailActivity send = (SendEmailActivity) next(mail);
        assertEquals(BOSS_MAIL, text(send, R.id.mymail));
        // Submitting with no recipient must stop with a toast and keep the compose screen open.
        click(send, R.id.submit);
        assertEquals("请选择收件人", ShadowToast.getTextOfLatestToast());
        // selectpeople1 is the To field and selectpeople2 the Cc field: STAFF goes to To and CLERK
        // to Cc.
        click(send, R.id.selectpeople1);
        pickRecipients(send, STAFF);
        click(send, R.id.selectpeople2);
        pickRecipients(send, CLERK);
        assertEquals(STAFF_MAIL + ";\n", text(send, R.id.selectpeople1));
        type(send, R.id.title, "周会");
        click(send, R.id.selectFile);
        pickFiles(send, "memo.txt", "extra.txt");
        AdapterView<?> grid = (AdapterView<?>) send.findViewById(R.id.filegrid);
        waitForRows(grid, 2);
        // Grid order is not fixed, so the row holding extra.txt is found by its text before its
        // sanchu button is clicked.
        row(grid, texts(row(grid, 0)).contains("extra.txt") ? 0 : 1).findViewById(R.id.sanchu).performClick();
        waitForRows(grid, 1);
        // Reopening the To picker and cancelling must leave the earlier recipient in place.
        click(send, R.id.selectpeople1);
        answer(send, Activity.RESULT_CANCELED, null);
        assertEquals(STAFF_MAIL + ";\n", text(send, R.id.selectpeople1));
        click(send, R.id.submit);
        waitForFinish(send);
        // Both the To and the Cc recipient get one inbox row each.
        assertEquals(1, inboxOf(staffId).size());
        assertEquals(1, inboxOf(clerkId).size());
        assertEquals(1, messagesTo(staffId, 16).size());
        // The saved attachment path ends with memo.txt and no longer mentions extra.txt, showing
        // the removal from the grid reached the stored mail.
        assertTrue(last("mails", "id").str("adjunct").endsWith("/memo.txt"));
        assertFalse(last("mails", "id").str("adjunct").contains("extra.txt"));
    }

    /** E1: a recipient ticked, then found again by a search and unticked, is left out. */
    @Test
    public void untickedRecipientIsLeftOut() throws Exception {
        SendEmailActivity send = start(SendEmailActivity.class);
        click(send, R.id.selectpeople1);
        // STAFF is ticked, CLERK is ticked, then STAFF is clicked again and unticked, leaving only
        // the clerk's address.
        pickRecipients(send, STAFF, CLERK, STAFF);
        assertEquals(CLERK_MAIL + ";\n", text(send, R.id.selectpeople1));
    }

    /** A new colleague sets an address in 个人信息 (邮箱) and mails from it. */
    @Test
    public void newUserSetsAddressAndMails() throws Exception {
        // A fourth member is added to the boss's company. Having no address yet, the profile shows
        // 未设置.
        member("13700000004", me().getCompanyID());
        as("13700000004");
        UserInfoActivity info = start(UserInfoActivity.class);
        waitForText(info, R.id.tv_email, "未设置");
        click(info, R.id.ll_email);
        Activity input = next(info);
        type(input, R.id.edt_content, "new@yh.com");
        click(input, R.id.tv_sure);
        back(info, input);
        waitForText(info, R.id.tv_email, "new@yh.com");
        SendEmailActivity send = start(SendEmailActivity.class);
        click(send, R.id.selectpeople1);
        pickRecipients(send, STAFF);
        type(send, R.id.title, "报到");
        click(send, R.id.submit);
        waitForFinish(send);
        assertEquals(1, inboxOf(staffId).size());
        // The addresser is the newly saved address, so the compose screen picked up the updated
        // profile.
        assertEquals("new@yh.com", last("mails", "id").str("addresser"));
    }

    /** E2: a draft is kept (no one receives it), opens filled in from 草稿箱, can be saved again or sent. */
    @Test
    public void draftThenSend() throws Exception {
        Activity mail = start(EmailActivity.class);
        click(mail, R.id.send_email);
        SendEmailActivity send = (SendEmailActivity) next(mail);
        click(send, R.id.selectpeople1);
        pickRecipients(send, STAFF);
        type(send, R.id.title, "周会");
        // Saving as a draft finishes the compose screen without delivering anything, as the empty
        // staff inbox below confirms.
        click(send, R.id.Draftbox);
        waitForFinish(send);
        assertEquals(0, inboxOf(staffId).size());
        Activity drafts = box(R.id.Draftbox, 1);
        assertEquals("草稿箱", text(drafts, R.id.tv_title));
        EmailDetailActivity d = open(drafts, "周会");
        // A draft's detail offers 发送 on its submit button, whereas received and sent mail show 转发.
        assertEquals("发送", text(d, R.id.submit));
        // In the detail the address appears without the ";\n" suffix used by the compose field.
        assertEquals(STAFF_MAIL, text(d, R.id.selectpeople1));
        // Saving the draft again adds a second draft row rather than replacing the first, hence
        // the wait for 2 rows.
        click(d, R.id.Draftbox);
        waitForFinish(d);
        back(drafts, d);
        waitForRows(list(drafts), 2);
        // open takes the first row carrying the title. Both drafts carry it, so either one may be
        // the one sent.
        d = open(drafts, "周会");
        type(d, R.id.content, "周五开会");
        click(d, R.id.submit);
        waitForFinish(d);
        assertEquals("周五开会", last("mails", "id").str("content"));
        assertEquals(1, inboxOf(staffId).size());
    }

    /** E3: the inbox lists unread mail, filters by date and subject, opens a mail (then read) with its picture attachment. */
    @Test
    public void readInbox() throws Exception {
        // The picture is uploaded first, and its server file name becomes the mail's attachment.
        String png = upload("api/file/uploadFile", "file", "chart.png", "PNG", "type", "11").getJSONObject("data").getString("fileName");
        mail(STAFF_MAIL, "周会", png);
        as(STAFF);
        Activity mail = openTile(17);
        click(mail, R.id.get_email);
        Activity inbox = next(mail);
        waitForRows(list(inbox), 1);
        // An inbox row shows the subject, the sender by name (BOSS) and the unread mark.
        assertTrue(texts(row(list(inbox), 0)).containsAll(Arrays.asList("主题:周会", "发件人:" + BOSS, "未读")));
        click(inbox, R.id.time1);
        // A date in the coming year on time1 leaves no row, because the mail was sent today.
        pick(Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1);
        waitForRows(list(inbox), 0);
        click(inbox, R.id.time1);
        // Cancelling the date picker drops the date filter, and the mail comes back.
        dialog().findViewById(R.id.picker_cancel).performClick();
        waitForRows(list(inbox), 1);
        // A subject matching nothing empties the list. waitForReplies lets the search request
        // finish before the count is taken.
        type(inbox, R.id.edt_search, "月报");
        waitForReplies();
        assertEquals(0, list(inbox).getCount());
        // Two searches are typed in a row, and the count taken after the replies must match the
        // final text "周会".
        type(inbox, R.id.edt_search, "周");
        type(inbox, R.id.edt_search, "周会");
        waitForReplies();
        assertEquals(1, list(inbox).getCount());
        EmailDetailActivity d = open(inbox, "周会");
        // A received mail offers 转发 and hides the file picker, so its attachments cannot be
        // changed.
        assertEquals("转发", text(d, R.id.submit));
        assertEquals(View.GONE, d.findViewById(R.id.selectFile).getVisibility());
        assertEquals(STAFF_MAIL, text(d, R.id.selectpeople1));
        AdapterView<?> files = (AdapterView<?>) d.findViewById(R.id.filegrid);
        // Clicking the picture attachment starts the image viewer.
        files.performItemClick(null, 0, 0);
        Intent image = shadowOf(d).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        back(inbox, d);
        // After going back the list reloads, and the row now reads 已读.
        waitForRows(list(inbox), 1);
        assertTrue(texts(row(list(inbox), 0)).contains("已读"));
    }

    /** E4: a received mail is forwarded to a newly picked address. */
    @Test
    public void forwardMail() throws Exception {
        mail(STAFF_MAIL, "周会", "");
        as(STAFF);
        Activity inbox = box(R.id.get_email, 1);
        EmailDetailActivity d = open(inbox, "周会");
        click(d, R.id.selectpeople1);
        // Picking in the detail replaces the shown address, again without the ";\n" suffix.
        pickRecipients(d, CLERK);
        assertEquals(CLERK_MAIL, text(d, R.id.selectpeople1));
        click(d, R.id.submit);
        waitForFinish(d);
        assertEquals(1, inboxOf(clerkId).size());
        // The forwarded copy is stored with the forwarding staff member as senderId.
        assertEquals(staffId, last("mails", "id").str("senderId"));
    }

    /** E5: 已发邮件 lists the sent mail by title (no read state) and opens it. */
    @Test
    public void reviewSent() throws Exception {
        mail(STAFF_MAIL, "周会", "");
        mail(CLERK_MAIL, "报销", "");
        // The boss sent both mails, so 已发邮件 lists 2 rows.
        Activity sent = box(R.id.hasSend, 2);
        assertEquals("已发邮件", text(sent, R.id.tv_title));
        // Sent rows hide the result view.
        assertEquals(View.GONE, row(list(sent), 0).findViewById(R.id.result).getVisibility());
        type(sent, R.id.edt_search, "周会");
        waitForRows(list(sent), 1);
        EmailDetailActivity d = open(sent, "周会");
        assertEquals("转发", text(d, R.id.submit));
        assertEquals(STAFF_MAIL, text(d, R.id.selectpeople1));
    }

    /** E6: 管理 shows the delete marks; a confirmed delete moves the mail to the trash; so does the detail's delete. */
    @Test
    public void deleteMail() throws Exception {
        mail(STAFF_MAIL, "周会", "");
        mail(STAFF_MAIL, "报销", "");
        as(STAFF);
        Activity inbox = box(R.id.get_email, 2);
        // The first click on delete switches the box into select mode and relabels the button 删除.
        click(inbox, R.id.delete);
        assertEquals("删除", text(inbox, R.id.delete));
        View mark = row(list(inbox), 0).findViewById(R.id.select);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // Ticking the first row and confirming leaves one row. The open below needs 周会 to be the
        // row that is left.
        mark.performClick();
        confirm();
        waitForRows(list(inbox), 1);
        EmailDetailActivity d = open(inbox, "周会");
        click(d, R.id.delete);
        waitForFinish(d);
        // After both deletes nothing remains in the staff inbox, and the bin holds both mails.
        assertEquals(0, inboxOf(staffId).size());
        box(R.id.bin, 2);
    }

    /** E7: in the trash a received mail is deleted for good and an own sent mail restored to 已发邮件. */
    @Test
    public void trash() throws Exception {
        // Staff receives 周会 from the boss and sends 报销 to the boss, so the bin will hold one
        // received mail and one own sent mail.
        mail(STAFF_MAIL, "周会", "");
        as(STAFF);
        mail(BOSS_MAIL, "报销", "");
        // Both mails are put in the bin directly through the server rather than through the UI.
        call("api/email/removeInbox", "ids", "1");
        call("api/email/remove", "ids", "2");
        Activity bin = box(R.id.bin, 2);
        assertEquals("垃圾箱", text(bin, R.id.tv_title));
        EmailDetailActivity own = open(bin, "报销");
        // The own sent mail shows the restore button.
        assertEquals(View.VISIBLE, own.findViewById(R.id.restore).getVisibility());
        click(own, R.id.restore);
        waitForFinish(own);
        back(bin, own);
        waitForRows(list(bin), 1);
        EmailDetailActivity received = open(bin, "周会");
        click(received, R.id.delete);
        waitForFinish(received);
        // Deleting from the bin marks the inbox row removed instead of dropping it from the table.
        assertTrue(table("mailInbox", "id").get("1").is("removed"));
        // The restored mail is back in 已发邮件, and the bin is empty.
        box(R.id.hasSend, 1);
        box(R.id.bin, 0);
    }
}
