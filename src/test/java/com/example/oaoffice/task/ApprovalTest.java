package com.example.oaoffice.task;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.activity.AgresslOperationActivity;
import com.example.oaoffice.work.activity.ReadOnLineActivity;
import com.example.oaoffice.work.activity.approval.ApprovalActivity;
import com.example.oaoffice.work.activity.approval.ApprovalDetailsActivity;
import com.example.oaoffice.work.activity.approval.WebViewApprovalActivity;

import org.junit.Test;

import java.util.List;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 常规审批: forms from templates the company defines in its web console, approved in turn by the template's approvers. */
public class ApprovalTest extends TaskTest {

    /** A template defined by the creator (the signed-in BOSS); answers its NumberID. */
    private String template(String title, String texts, String controls, String approvers) throws Exception {
        return call("Approval/AddCustomTemplate", "Title", title, "Texts", texts, "Controls", controls, "Approvers", approvers)
                .getJSONArray("data").getJSONObject(0).getString("NumberID");
    }

    /** STAFF fills in and sends the template's form as its page does; answers the reply. */
    private String apply(String template, String... values) throws Exception {
        String[] form = new String[4 + values.length * 2];
        form[0] = "numberid";
        form[1] = template;
        form[2] = "userid";
        form[3] = staffId;
        for (int i = 0; i < values.length; i++) {
            form[4 + 2 * i] = "v" + i;
            form[5 + 2 * i] = values[i];
        }
        return post("frmCustomDetail.aspx", form);
    }

    private Db.Rec request() {
        return last("customApprovals", "ID");
    }

    /** The detail screen of the request, opened from the signed-in user's 待我审批 list. */
    private ApprovalDetailsActivity openWaiting() throws Exception {
        ApprovalActivity list = start(ApprovalActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_approval);
        waitForRows(rows, 1);
        rows.performItemClick(null, 0, 0);
        ApprovalDetailsActivity detail = (ApprovalDetailsActivity) next(list);
        waitForText(detail.getWindow().getDecorView(), "审批中");
        return detail;
    }

    /** The detail of a leave request waiting for me, with the company seal (password 8888) set up. */
    private ApprovalDetailsActivity openSealed() throws Exception {
        call("Approval/AddSeal", "SealName", "公章", "Type", "1", "Pwd", "8888", "ImgPath", "files/seal.png");
        apply(template("请假", "事由", "1", bossId), "看病");
        return openWaiting();
    }

    /** A1: 待我审批 lists the requests waiting for me; the search box filters them, and 我的申请 shows none of mine. */
    @Test
    public void approvalInbox() throws Exception {
        apply(template("请假", "事由", "1", bossId), "看病");
        apply(template("出差", "地点", "1", bossId), "上海");
        ApprovalActivity list = start(ApprovalActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_approval);
        waitForRows(rows, 2);
        assertEquals(STAFF + "出差", text(row(rows, 0), R.id.tv_name));
        assertEquals("等待审批", text(row(rows, 0), R.id.tv_content));
        ((EditText) list.findViewById(R.id.edt_search)).setText("请假");
        assertEquals(1, rows.getAdapter().getCount());
        click(list, R.id.tv_myappoval);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.findViewById(R.id.ll_nodata).isShown();
            }
        });
    }

    /** A2: + → a template → its server form; a send without the required field is refused, a full one is filed and the approver told. */
    @Test
    public void submitFromTemplate() throws Exception {
        String leave = template("请假", "事由,天数", "1,1", bossId);
        as(STAFF);
        ApprovalActivity list = start(ApprovalActivity.class);
        click(list, R.id.iv_add);
        Activity templates = next(list);
        GridView grid = (GridView) templates.findViewById(R.id.grd_template);
        waitForRows(grid, 1);
        grid.performItemClick(null, 0, 0);
        WebViewApprovalActivity form = (WebViewApprovalActivity) next(templates);
        assertEquals("请假", text(form, R.id.tv_title));
        com.github.lzyzsd.jsbridge.BridgeWebView web = (com.github.lzyzsd.jsbridge.BridgeWebView) form.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.base() + "frmCustomDetail.aspx?numberid=" + leave + "&userid=" + staffId, url);
        assertTrue(get(url).contains("天数"));

        web.callHandler("testObjcCallback", apply(leave, "", "2"));
        waitForToast("请输入相关信息");
        web.callHandler("testObjcCallback", apply(leave, "看病", "2"));
        waitForToast("提交成功");
        answer(templates, form);
        assertTrue(templates.isFinishing());
        assertEquals(bossId, lastMessage().str("UserID"));
        assertEquals(6, lastMessage().num("MsgType"));
        answer(list, templates);
        click(list, R.id.tv_myappoval);
        waitForRows((ListView) list.findViewById(R.id.lsv_approval), 1);
    }

    /** A3: the request shows applicant, number, state, its form values and approvers; [查看附件] opens the server's preview. */
    @Test
    public void requestDetails() throws Exception {
        String trip = template("出差", "地点,附件", "1,4", bossId);
        postFile("frmCustomDetail.aspx", "v1", "report.txt", "行程安排".getBytes("UTF-8"), "numberid", trip, "userid", staffId, "v0", "上海");
        ApprovalDetailsActivity detail = openWaiting();
        assertEquals(STAFF, text(detail, R.id.tv_name));
        assertEquals(request().str("NumberID"), text(detail, R.id.tv_approvalNum));
        List<String> shown = texts(detail.findViewById(R.id.ll_addparams));
        assertTrue(shown.toString(), shown.contains("上海") && shown.contains("[查看附件]"));
        assertTrue(texts(detail.findViewById(R.id.ll_addparams1)).contains("未审核"));
        assertTrue(detail.findViewById(R.id.ll_do).isShown());

        LinearLayout params = (LinearLayout) detail.findViewById(R.id.ll_addparams);
        params.getChildAt(1).findViewById(R.id.tv_content).performClick();
        ReadOnLineActivity preview = (ReadOnLineActivity) opened(detail);
        String page = get(shadowOf((android.webkit.WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(page, page.contains("行程安排"));
    }

    /** A4: 同意 with the company seal (its password checked first) files the approval; the request passes and the applicant is told. */
    @Test
    public void approveWithSeal() throws Exception {
        ApprovalDetailsActivity detail = openSealed();
        click(detail, R.id.tv_agree);
        Activity agree = next(detail);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return agree.findViewById(R.id.seal).isShown() && ((AgresslOperationActivity) agree).listbean != null;
            }
        });
        seal(agree, "1234");
        waitForToast("印章密码错误");
        seal(agree, "8888");
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return agree.findViewById(R.id.SealView).isShown();
            }
        });
        ((EditText) agree.findViewById(R.id.edt_reason)).setText("同意");
        click(agree, R.id.tv_submit);
        answer(detail, agree);
        waitForToast("操作成功");
        assertTrue(detail.isFinishing());
        Db.Rec approver = table("customApprovalUsers").all().get(0);
        assertEquals("files/seal.png", approver.str("SealImg"));
        assertEquals(1, request().num("Result"));
        assertEquals(staffId, lastMessage().str("UserID"));
    }

    /** A4: a seal taken off again before 提交 is not filed with the approval. */
    @Test
    public void removedSealIsNotFiled() throws Exception {
        ApprovalDetailsActivity detail = openSealed();
        click(detail, R.id.tv_agree);
        Activity agree = next(detail);
        waitForVisible(agree.findViewById(R.id.seal));
        waitForReplies();
        seal(agree, "8888");
        waitForVisible(agree.findViewById(R.id.SealView));
        click(agree, R.id.deleteSeal);
        click(agree, R.id.tv_submit);
        answer(detail, agree);
        waitForToast("操作成功");
        assertEquals("", table("customApprovalUsers").all().get(0).str("SealImg"));
    }

    /** Approvers act in turn: the second can't act first, sees the request after the first agrees, and a refusal ends it. */
    @Test
    public void approversActInTurn() throws Exception {
        String leave = template("请假", "事由", "1", bossId + "," + staffId);
        apply(leave, "看病");
        String no = request().str("NumberID");
        as(STAFF);
        assertEquals("您不是当前审批人", call("Approval/CustomApproval", "NumberID", no, "Result", "1", "Reason", "").getString("msg"));
        as(BOSS);
        call("Approval/CustomApproval", "NumberID", no, "Result", "1", "Reason", "好");
        assertEquals(staffId, lastMessage().str("UserID"));
        assertEquals(1, lastMessage().num("MsgState"));

        as(STAFF);
        ApprovalDetailsActivity detail = openWaiting();
        click(detail, R.id.tv_refuse);
        Activity refuse = next(detail);
        ((EditText) refuse.findViewById(R.id.edt_reason)).setText("材料不全");
        click(refuse, R.id.tv_submit);
        answer(detail, refuse);
        waitForToast("操作成功");
        assertEquals(-1, request().num("Result"));
        assertEquals(2, lastMessage().num("MsgState"));
        assertFalse(call("Approval/CustomApproval", "NumberID", no, "Result", "1", "Reason", "").getString("returnCode").equals("1"));
    }
}
