/*
 * Robolectric tests of the message side of the app: the unread counts and feed on the messages
 * page, opening items from the feed and from category lists, agreeing to a join request, an
 * expense outcome, inviting phone contacts, scanning a code and picking colleagues. Messages are
 * made through server calls rather than written by hand, except the demand notice: apply registers
 * a second user who asks to join the current company, and task releases a task to the current
 * user. The UI then acts on them, and several tests check the server's store in server.account
 * afterwards.
 */
package com.example.oaoffice.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.Organization.OrganizationActivity;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.activity.DetailRecordActivity;
import com.example.oaoffice.fragment.NewsFragemnt;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.message.activity.InviteDetailActivity;
import com.example.oaoffice.message.activity.LongClickDialogActivity;
import com.example.oaoffice.message.activity.MessageDetailsActivity;
import com.example.oaoffice.message.activity.NewsDetailActivity;
import com.example.oaoffice.task.activity.TaskDetailActivity;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.userCenter.activity.AddEmployeeFromPhoneActivity;
import com.example.oaoffice.userCenter.activity.QRWebViewActivity;
import com.example.oaoffice.utils.zxing.android.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends StartBase {

    /** A registered user asks to join my company: a join request in my message feed; answers their UserID. */
    private String apply(String phone, String name) throws Exception {
        // The applicant logs in with post of their own, and that log-in's token and UserID sign
        // the AddEmployees request aimed at me's company.
        register(phone, "pw1234");
        JSONObject u = new JSONObject(post("JZDUser/Login", "phone", phone, "pwd", "pw1234")).getJSONArray("data").getJSONObject(0);
        post("Company/AddEmployees", "token", u.getString("token"), "UserID", u.getString("UserID"), "CompanyID",
                me.getCompanyID(), "Phone", phone, "JoinName", name, "InvitationType", "5");
        return u.getString("UserID");
    }

    /** A task I released to myself: a task message in my feed. */
    private void task(String title) throws Exception {
        call("Task/AddTask", "Title", title, "content", "内容", "PlanBeginDate", "2024-05-06 09:00",
                "PlanEndDate", "2024-05-10 18:00", "inviteids", me.getUserID());
    }

    /**
     * Taps rl_add on the messages page and returns the popup it opens, whose entries the tests
     * then tap by id.
     */
    private static View plusMenu(MainActivity main) {
        page(main, NewsFragemnt.class).getView().findViewById(R.id.rl_add).performClick();
        return popup();
    }

    /** J10: the tiles count the unread messages per category and the feed lists the latest; mark all read; delete one. */
    @Test
    public void messagesHome() throws Exception {
        user("13800000031", "星河科技");
        apply("13800000041", "李雷");
        task("整理周报");
        MainActivity main = main();
        View news = page(main, NewsFragemnt.class).getView();
        final ListView feed = (ListView) news.findViewById(R.id.listview);
        final GridView tiles = (GridView) news.findViewById(R.id.ns_Gview);
        // Two messages show as three rows because the feed has a header row at position 0; a
        // single task gives two rows in the next test.
        waitForRows(feed, 3);
        // Tile 6 counts the join request, hence the 1 next to 邀请.
        waitForRowText(tiles, 6, "1");
        assertTrue(texts(row(tiles, 6)).contains("邀请"));
        // Marking all read goes through the plus menu's ll_all entry; tile 0, which counted the
        // task message, then drops its 1.
        plusMenu(main).findViewById(R.id.ll_all).performClick();
        waitForToast("已全部标记为已读");
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return !texts(row(tiles, 0)).contains("1");
            }
        });
        // Marking read keeps the messages in the feed, so it still has three rows.
        waitForRows(feed, 3);
        // Position 1 is the first message after the header; deleteOne removes it on the server,
        // leaving one stored message and two rows.
        feed.getOnItemLongClickListener().onItemLongClick(feed, null, 1, 0);
        dialog().findViewById(R.id.deleteOne).performClick();
        waitForRows(feed, 2);
        assertEquals(1, server.account.messages.all().size());
    }

    /** J11: paid, a feed item opens the item it is about. */
    @Test
    public void feedItemOpensItsItem() throws Exception {
        user("13800000032", "星河科技");
        markPaid();
        task("整理周报");
        MainActivity main = main();
        ListView feed = (ListView) page(main, NewsFragemnt.class).getView().findViewById(R.id.listview);
        waitForRows(feed, 2);
        feed.performItemClick(null, 0, feed.getAdapter().getItemId(0)); // the header row opens nothing
        // Position 1 is the task message; it opens TaskDetailActivity with taskNo 1.
        feed.performItemClick(null, 1, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("taskNo"));
    }

    /** A demand notice (type 14, state 0) opens nothing, from the feed or from 其他, and the screen stays. */
    @Test
    public void demandNoticeOpensNothing() throws Exception {
        user("13800000039", "星河科技");
        markPaid();
        // The notice is put straight into the server's store as type 14, state 0, addressed to me
        // and my company.
        server.account.message(me.getCompanyID(), me.getUserID(), 14, 0, "中标通知", "您已中标需求：官网改版", "1");
        MainActivity main = main();
        View news = page(main, NewsFragemnt.class).getView();
        ListView feed = (ListView) news.findViewById(R.id.listview);
        waitForRows(feed, 2);
        feed.performItemClick(null, 1, 0);
        // getNextStartedActivity answers null when nothing was started, which is what is checked
        // here.
        assertNull(shadowOf(main).getNextStartedActivity());
        GridView tiles = (GridView) news.findViewById(R.id.ns_Gview);
        // Tile 7 (其他) counts the notice with a 1; its list screen shows the notice as one row, and
        // tapping that row starts nothing either.
        waitForRowText(tiles, 7, "1");
        tiles.performItemClick(null, 7, 7);
        Activity other = next(main);
        ListView rows = (ListView) other.findViewById(R.id.newsDetailLV);
        waitForRows(rows, 1);
        rows.performItemClick(null, 0, 0);
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /** J12: a category tile lists its unread messages; a long press marks one read (it moves to 已读) or deletes it. */
    @Test
    public void browseCategory() throws Exception {
        user("13800000033", "星河科技");
        markPaid();
        task("整理周报");
        MainActivity main = main();
        GridView tiles = (GridView) page(main, NewsFragemnt.class).getView().findViewById(R.id.ns_Gview);
        // Tile 0's count of 1 is the task message; tapping it opens NewsDetailActivity with that
        // category's unread messages.
        waitForRowText(tiles, 0, "1");
        tiles.performItemClick(null, 0, 0);
        NewsDetailActivity list = (NewsDetailActivity) next(main);
        ListView rows = (ListView) list.findViewById(R.id.newsDetailLV);
        waitForRows(rows, 1);
        // The long press starts LongClickDialogActivity for a result; the test answers it directly
        // with data "readLone" instead of running that screen.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowActivity.IntentForResult sheet = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LongClickDialogActivity.class.getName(), sheet.intent.getComponent().getClassName());
        shadowOf(list).receiveResult(sheet.intent, Activity.RESULT_OK, new Intent().putExtra("data", "readLone"));
        // Marked read, the message drops out of the unread list; ll_read switches to the read
        // list, where it is listed again.
        waitForRows(rows, 0);
        click(list, R.id.ll_read);
        waitForRows(rows, 1);
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        sheet = shadowOf(list).getNextStartedActivityForResult();
        // The second answer, "delete", removes the message on the server as well, leaving the
        // store empty.
        shadowOf(list).receiveResult(sheet.intent, Activity.RESULT_OK, new Intent().putExtra("data", "delete"));
        waitForRows(rows, 0);
        assertEquals(0, server.account.messages.all().size());
    }

    /** J13: agreeing to a join request makes the applicant a member; the row then shows who agreed. */
    @Test
    public void agreeToJoinRequest() throws Exception {
        user("13800000034", "星河科技");
        String applicant = apply("13800000042", "韩梅梅");
        // InviteDetailActivity is started without a push and loads the pending join request
        // itself.
        InviteDetailActivity screen = start(InviteDetailActivity.class);
        ListView rows = (ListView) screen.findViewById(R.id.newsDetailLV);
        waitForRows(rows, 1);
        // tv_agree sits inside the row; once agreed, the row shows the approver's phone followed
        // by 已同意, and the applicant is a member of my company.
        row(rows, 0).findViewById(R.id.tv_agree).performClick();
        waitForRowText(rows, 0, "13800000034已同意");
        assertTrue(server.account.member(me.getCompanyID(), applicant) != null);
    }

    /** J14: the outcome of an approved expense claim, with its details one tap away. */
    @Test
    public void expenseOutcome() throws Exception {
        user("13800000035", "星河科技");
        JSONObject claim = new JSONObject().put("token", me.getToken()).put("UserID", me.getUserID())
                .put("CompanyID", me.getCompanyID()).put("Title", "差旅报销").put("CostType", "差旅")
                .put("TemplateID", me.getUserID()).put("Data", new JSONArray().put(new JSONObject()
                        .put("CostType", "交通费").put("DetailMoney", "120").put("BeginDate", "2024-05-06")));
        // The claim goes as a JSON body rather than form fields, so it is posted over
        // HttpURLConnection with a UTF-8 JSON content type.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "Cost/CostApprovalADD").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        c.getOutputStream().write(claim.toString().getBytes("UTF-8"));
        // The \A delimiter reads the whole reply at once; success is judged only by a quoted "1"
        // appearing somewhere in it.
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"1\""));
        call("Cost/CostApproval", "CostID", "1", "Result", "1");
        // The screen is given costID 1, the same id the approval call above used, and shows 审核已通过
        // with the claim's title; its ll_details row opens DetailRecordActivity.
        MessageDetailsActivity screen = start(MessageDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageDetailsActivity.class).putExtra("costID", "1"));
        waitForText(screen.getWindow().getDecorView(), "审核已通过");
        assertTrue(texts(screen.getWindow().getDecorView()).contains("差旅报销"));
        click(screen, R.id.ll_details);
        assertOpened(screen, DetailRecordActivity.class);
    }

    /** J15: the main screen reads the phone's contacts; "添加同事" then offers them for inviting. */
    @Test
    public void inviteFromPhoneContacts() throws Exception {
        // The contact's number is stored with spaces; the app keeps it as 13800000051, spaces
        // removed, as checked below.
        phoneContacts("王芳", "138 0000 0051");
        user("13800000036", "星河科技");
        MainActivity main = main();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                // The main screen reads the phone's contacts after it starts; until then MyApp's
                // list is null, so the check waits for it.
                return MyApp.getInstance().getmContactsNumber() != null;
            }
        });
        assertEquals("13800000051", MyApp.getInstance().getmContactsNumber().get(0));
        plusMenu(main).findViewById(R.id.ll_friend).performClick();
        assertOpened(main, AddEmployeeFromPhoneActivity.class);
    }

    /** J16: "扫一扫" scans a code, whose text opens in the QR web page. */
    @Test
    public void scanQrCode() throws Exception {
        user("13800000037", "星河科技");
        MainActivity main = main();
        plusMenu(main).findViewById(R.id.ll_scan).performClick();
        // 扫一扫 starts CaptureActivity for a result; answering it with codedContent takes the place
        // of a camera scan and sends the main screen to QRWebViewActivity with the text as
        // content.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "http://oa.example/join"));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(QRWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://oa.example/join", page.getStringExtra("content"));
    }

    /** J22: the picker lists the colleagues; the chosen ones are handed back; 按组织架构 opens the tree by position. */
    @Test
    @SuppressWarnings("unchecked")
    public void pickColleagues() throws Exception {
        user("13800000038", "星河科技");
        String colleague = apply("13800000043", "张伟");
        // This call on request ID 1 makes the applicant a colleague, so the picker lists them.
        call("company/CheckEmployees", "RoleID", "1", "Result", "1", "ID", "1");
        AddContactsActivity picker = start(AddContactsActivity.class);
        final ListView rows = (ListView) picker.findViewById(R.id.listView);
        waitForRows(rows, 3);
        final Object loaded = rows.getAdapter(); // 刷新 lists each colleague once
        click(picker, R.id.tv_reLoad);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                // Reloading replaces the adapter, which the reference comparison detects; the
                // count still being 3 afterwards shows that no one was listed twice.
                return rows.getAdapter() != loaded;
            }
        });
        assertEquals(3, rows.getCount());
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are matched by the Person's UserID rather than by position, so the applicant is
            // chosen whichever row it is in.
            if (colleague.equals(((Person) rows.getAdapter().getItem(i)).getUserId())) {
                rows.performItemClick(null, i, i);
            }
        }
        click(picker, R.id.ll_organization);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                // Waits until a start has been recorded on the application; the intent is then
                // taken from the picker's shadow.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent tree = shadowOf(picker).getNextStartedActivity();
        assertEquals(OrganizationActivity.class.getName(), tree.getComponent().getClassName());
        OrganizationActivity positions = start(OrganizationActivity.class, tree);
        // The colleague has no position yet, so the tree shows them under 未设置职位.
        assertTrue(texts(positions.getWindow().getDecorView()).contains("未设置职位"));
        click(picker, R.id.Submit);
        // Submit finishes with result code 100 and a SelectPersons map keyed by UserID; here the
        // chosen Person's name is the applicant's phone number.
        Map<String, Person> chosen = (Map<String, Person>) shadowOf(picker).getResultIntent().getSerializableExtra("SelectPersons");
        assertEquals(100, shadowOf(picker).getResultCode());
        assertEquals("13800000043", chosen.get(colleague).getName());
    }
}
