/*
 * Checks the approval screens against the in-process server. Each test starts from one flow with
 * two fields and BOSS as its approver. Applications and decisions are posted the way the server's
 * own pages send them, with explicit user ids and no token, so they do not depend on who is signed
 * in. The tests drive RegularApprovalActivity's two fragments, its query screen and ReWebActivity.
 * For pages shown in a WebView, they read the loaded URL and fetch that page with get() to inspect
 * its HTML.
 */
package com.example.oaoffice.task;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.work.activity.ReadOnLineActivity;
import com.example.oaoffice.work.activity.RegularApproval.RegularApproval1Fragment;
import com.example.oaoffice.work.activity.RegularApproval.RegularApproval2Fragment;
import com.example.oaoffice.work.activity.RegularApproval.RegularApprovalActivity;
import com.example.oaoffice.work.activity.RegularApproval.ReWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 审批流程: process flows the company defines in its web console; applications and approvals in the server's pages. */
public class ProcessTest extends TaskTest {
    /**
     * The ID from api/flow/add's data object, used by every application these tests send.
     */
    private String flowId;

    @Before
    public void defineFlow() throws Exception {
        // These static fields outlive any one activity, so they are cleared here before any screen
        // reads them.
        RegularApprovalActivity.Request.startTime = "";
        RegularApprovalActivity.Request.stopTime = "";
        RegularApprovalActivity.Request.applyUserId = "";
        // The two field names become f0 and f1 in the application forms below.
        flowId = call("api/flow/add", "flowName", "出差申请", "fields", "地点,天数", "approvers", bossId)
                .getJSONObject("data").getString("ID");
    }

    /** STAFF sends the flow's application form as its page does. */
    private void apply(String place) throws Exception {
        // Sent with a plain post(), so the application is STAFF's even while the app is signed in
        // as BOSS.
        post("api/flow/apply/add", "companyId", companyId, "userId", staffId, "flowId", flowId, "f0", place, "f1", "3");
    }

    /** BOSS answers the application's waiting step in its approval page. */
    private void decide(String result) throws Exception {
        // Uses the size of flowApprovals as the id, which targets the newest approval while ids
        // run 1, 2, … in insertion order; for example, after two applications it handles approval
        // 2.
        post("api/flow/approval/handle", "approvalId", String.valueOf(table("flowApprovals").all().size()), "userId", bossId,
                "result", result, "opinion", "同意");
    }

    private static ListView list(RegularApprovalActivity host, Class<? extends Fragment> tab) {
        // page() throws an AssertionError when the host shows no fragment of that type.
        return (ListView) page(host, tab).getView().findViewById(R.id.lsv);
    }

    /** The tab at this position of the fragment's MyTab, above its list. */
    private static View tab(ListView rows, int position) {
        // Climbs two parents from the list to the layout that holds mytab, whose first child is
        // the RecyclerView of tabs.
        RecyclerView tabs = (RecyclerView) ((ViewGroup) ((View) rows.getParent().getParent()).findViewById(R.id.mytab)).getChildAt(0);
        // The view holder exists only once the RecyclerView has laid out that position.
        return tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item);
    }

    private static void button(ListView rows, int position, int id) {
        // row() builds the row fresh from the adapter, so the click fires the listener the adapter
        // set on it.
        row(rows, position).findViewById(id).performClick();
    }

    /** The URL the ReWebActivity loaded: the server's page at that path. */
    private String page(Activity web, String path) throws Exception {
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // On failure the message is the loaded URL itself.
        assertTrue(url, url.startsWith(server.base() + "approveProcess/" + path));
        return url;
    }

    /** R1: 我的申请 lists my applications with their state; 待审批 narrows them, 表单 shows a form, and a date range filters. */
    @Test
    public void trackApplications() throws Exception {
        apply("上海");
        // The first application is approved and the second stays waiting, so the list shows one
        // row in each state.
        decide("1");
        apply("北京");
        // The screens list the signed-in user's applications, so the app switches to the
        // applicant.
        as(STAFF);
        RegularApprovalActivity host = start(RegularApprovalActivity.class);
        ListView rows = list(host, RegularApproval1Fragment.class);
        waitForRows(rows, 2);
        // Newest first: 北京, still waiting, sits above the approved 上海.
        assertEquals("未审批", text(row(rows, 0), R.id.tv_content));
        assertEquals("审批已通过", text(row(rows, 1), R.id.tv_content));
        tab(rows, 1).performClick();
        waitForRows(rows, 1);
        button(rows, 0, R.id.button2);
        // button2 is the 表单 button; the form page must carry the place that was sent.
        assertTrue(get(page(next(host), "apply/apply-detail-form3.html")).contains("北京"));

        click(host, R.id.tv_query);
        Activity query = next(host);
        // ll_name is the applicant filter, which the query screen hides on 我的申请.
        assertEquals(View.GONE, query.findViewById(R.id.ll_name).getVisibility());
        ((TextView) query.findViewById(R.id.tv_dateStart)).setText("2000-01-01");
        ((TextView) query.findViewById(R.id.tv_dateEnd)).setText("2000-12-31");
        click(query, R.id.tv_search);
        answer(host, query);
        waitForDialogClosed();
        // Neither application falls in 2000, so the filtered list ends up empty.
        assertEquals(0, rows.getAdapter().getCount());
    }

    /** R2: 取消 asks first, then cancels a waiting application; a decided one can't be cancelled, a cancelled one says so. */
    @Test
    public void cancelApplication() throws Exception {
        apply("上海");
        apply("北京");
        // Because decide() targets the newest approval, it is 北京 that gets decided here, while 上海
        // stays waiting.
        decide("1");
        as(STAFF);
        RegularApprovalActivity host = start(RegularApprovalActivity.class);
        ListView rows = list(host, RegularApproval1Fragment.class);
        waitForRows(rows, 2);
        // Row 1 is the older, still-waiting 上海.
        button(rows, 1, R.id.button3);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitForText(rows, "已取消");
        // Both the application and its approval record take 4 once cancelled.
        assertEquals(4, table("flowApplies").all().get(0).num("applyStatus"));
        assertEquals(4, table("flowApprovals").all().get(0).num("result"));
        button(rows, 0, R.id.button3);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitForToast("审批已结束，不能取消");
        // A second cancel of 上海 shows its toast without asking first, so no confirm tap follows.
        button(rows, 1, R.id.button3);
        waitForToast("该订单已取消");
    }

    /** R3: 新增 opens the server's application pages; the sent form (with an attachment) reaches the approver and my list on return. */
    @Test
    public void startApplication() throws Exception {
        as(STAFF);
        RegularApprovalActivity host = start(RegularApprovalActivity.class);
        ListView rows = list(host, RegularApproval1Fragment.class);
        // tv_add opens ReWebActivity on the add page.
        click(host, R.id.tv_add);
        Activity web = next(host);
        String url = page(web, "apply/apply-add-app.html");
        assertTrue(get(url).contains(">出差申请</a>"));
        // The page lists the flow by name, and with flowId added it shows the flow's fields.
        assertTrue(get(url + "&flowId=" + flowId).contains("天数"));
        // The test sends the page's multipart submission itself, with an attachment, as STAFF.
        String sent = postFile("api/flow/apply/add", "file", "plan.txt", "行程".getBytes("UTF-8"), "companyId", companyId,
                "userId", staffId, "flowId", flowId, "f0", "上海", "f1", "3");
        assertTrue(sent.contains("申请已提交"));
        web.finish();
        // Finishing the web screen and answering its result is what makes the host list reload.
        answer(host, web);
        waitForRows(rows, 1);
        assertEquals("未审批", text(row(rows, 0), R.id.tv_content));
        assertEquals(bossId, lastMessage().str("UserID"));
        // The approver's message carries the query for the new application and its approval.
        assertEquals("id=1&approvalId=1", lastMessage().str("TaskNo"));
    }

    /** R4: 我的审批 lists what waits for me; 表单 opens the approval form, and after agreeing there the list shows the result. */
    @Test
    public void approveInForm() throws Exception {
        apply("上海");
        RegularApprovalActivity host = start(RegularApprovalActivity.class);
        // radiobutton2 switches to 我的审批, served by the second fragment.
        click(host, R.id.radiobutton2);
        ListView rows = list(host, RegularApproval2Fragment.class);
        waitForRows(rows, 1);
        View all = tab(rows, 0);
        all.performClick();
        // A second tap on the all tab must not add duplicate rows; waitForReplies lets both
        // reloads finish before the count is read.
        all.performClick();
        waitForReplies();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("待审批", text(row(rows, 0), R.id.tv_content));
        button(rows, 0, R.id.button2);
        Activity web = next(host);
        // The approval form must offer the -1 option, 驳回.
        assertTrue(get(page(web, "approval/approval-detail-form3.html")).contains("value=\"-1\">驳回"));
        // The approval is posted as the form page would send it, before the web screen is closed.
        decide("1");
        web.finish();
        answer(host, web);
        waitForText(rows, "审批已通过");
        assertEquals(staffId, lastMessage().str("UserID"));
        assertEquals(17, lastMessage().num("MsgType"));
    }

    /** On 我的审批 the query offers the applicant, whose pick filters the list (on 我的申请 it is hidden, as R1 shows). */
    @Test
    public void applicantFilter() throws Exception {
        apply("上海");
        RegularApprovalActivity host = start(RegularApprovalActivity.class);
        click(host, R.id.radiobutton2);
        ListView rows = list(host, RegularApproval2Fragment.class);
        waitForRows(rows, 1);
        click(host, R.id.tv_query);
        Activity query = next(host);
        // On 我的审批 the query screen shows the applicant filter.
        assertEquals(View.VISIBLE, query.findViewById(R.id.ll_name).getVisibility());
        click(query, R.id.name);
        Activity contacts = next(query);
        // Picking BOSS, who sent no application, must empty the list.
        pick((ListView) contacts.findViewById(R.id.listView), bossId);
        answer(query, contacts);
        click(query, R.id.tv_search);
        answer(host, query);
        waitForRows(rows, 0);
    }

    /** The form page's hooks: an attachment downloads from the server, previews in ReadOnLineActivity, and tel: dials. */
    @Test
    public void formPageHooks() throws Exception {
        as(STAFF);
        postFile("api/flow/apply/add", "file", "plan.txt", "行程".getBytes("UTF-8"), "companyId", companyId,
                "userId", staffId, "flowId", flowId, "f0", "上海", "f1", "3");
        // The attachment path as the server stored it, which the form page must pass to the
        // download hook.
        String path = table("flowApplies").all().get(0).str("file");
        // The Url extra names another host and a doubled slash, yet page() requires the loaded URL
        // to start at the test server.
        ReWebActivity web = start(ReWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReWebActivity.class)
                .putExtra("Url", "http://approval.example:8080//approveProcess/apply/apply-detail-form3.html?id=1&companyId=" + companyId)
                .putExtra("title", "表单"));
        WebView view = (WebView) web.findViewById(R.id.webview);
        String url = page(web, "apply/apply-detail-form3.html");
        assertTrue(get(url).contains("jsObj.HtmlcallJava1('" + path + "')"));
        // The client's page-start callback is invoked by hand before the jsObj interface is read.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        ReWebActivity.JSObject js = (ReWebActivity.JSObject) shadowOf(view).getJavascriptInterface("jsObj");
        // A relative path is queued for download under server.base(); a second call becomes
        // request 1.
        js.HtmlcallJava1(path);
        DownloadManager downloads = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.base() + path, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        js.HtmlcallJava1("files/README");
        assertEquals(server.base() + "files/README", shadowOf(shadowOf(downloads).getRequest(1)).getUri().toString());
        // HtmlcallJava2 takes a full URL and opens the online reader.
        js.HtmlcallJava2(server.base() + path);
        assertEquals(ReadOnLineActivity.class, next(web).getClass());
        // Without the CALL_PHONE permission a tel: link still starts an activity carrying that
        // URI, and after the grant it does the same.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:" + STAFF);
        assertEquals("tel:" + STAFF, shadowOf(web).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:" + STAFF);
        assertEquals("tel:" + STAFF, shadowOf(web).getNextStartedActivity().getDataString());
    }
}
