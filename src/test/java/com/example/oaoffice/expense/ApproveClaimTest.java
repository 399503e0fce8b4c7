/*
 * Exercises the approver side of expense claims: the waiting list, the claim detail, and the
 * opinion screen where the approver agrees or refuses and may name a next approver. Each test
 * seeds claims as the boss with the staff member as first approver, then switches to the staff
 * member. It then checks the claim record and the messages the server stored.
 */
package com.example.oaoffice.expense;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.activity.WaitForApprovalDetailsActivity;
import com.example.oaoffice.approval.activity.WaitForMeApprovalActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Db;

import static org.junit.Assert.assertEquals;

public class ApproveClaimTest extends ExpenseTest {

    /** J4: the approver finds a claim by its title, agrees and passes it on to a next approver, who is told. */
    @Test
    public void agreeAndPassOn() throws Exception {
        String cost = claim("北京出差", staffId, "", 128.5);
        claim("上海培训", staffId, "", 800);
        as(STAFF);
        WaitForMeApprovalActivity list = start(WaitForMeApprovalActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_content);
        // Both claims are listed before the search narrows them to one.
        waitForTitles(rows, "上海培训", "北京出差");
        ((EditText) list.findViewById(R.id.edt_search)).setText("北京");
        waitForTitles(rows, "北京出差");
        // The row's second text names the submitter.
        assertEquals("来自王经理", texts(row(rows, 0)).get(1));
        rows.performItemClick(null, 0, 0);
        Activity detail = next(list);
        waitForVisible(detail.findViewById(R.id.tv_agree));
        click(detail, R.id.tv_agree);
        Activity opinion = next(detail);
        ((EditText) opinion.findViewById(R.id.edt_reason)).setText("情况属实");
        click(opinion, R.id.ll_next);
        pickColleagues(opinion, clerkId);
        assertEquals("赵会计", text(opinion, R.id.tv_next));
        click(opinion, R.id.tv_submit);
        // answer hands each screen's result to the one below it: opinion to detail, then detail to
        // list.
        answer(detail, opinion);
        waitForFinish(detail);
        answer(list, detail);
        // After agreeing, the tab of claims still to approve is empty.
        click(list, R.id.tv_approvalNor);
        waitForVisible(list.findViewById(R.id.ll_nodata));
        Db.Rec c = claims().get(cost);
        // The result stays 1 while the claim is passed on. With CreateDate stripped, the approvers
        // read as the staff with Result 1 and the clerk pending with Result 0 and an empty reason.
        assertEquals(1, c.num("Result"));
        assertEquals("[{UserID=" + staffId + ", UserName=李明, Result=1, Reason=情况属实}, {UserID=" + clerkId + ", UserName=赵会计, Result=0, Reason=}]",
                c.get("Approvers").toString().replaceAll(", CreateDate=[^}]*", ""));
        // The clerk's first message has MsgState 1, and its TaskNo is the claim id.
        assertEquals("1 " + cost, messagesTo(clerkId).get(0).str("MsgState") + " " + messagesTo(clerkId).get(0).str("TaskNo"));
    }

    /** J4: a refusal ends the claim and tells its submitter. */
    @Test
    public void refuse() throws Exception {
        String cost = claim("北京出差", staffId, "", 128.5);
        as(STAFF);
        Activity detail = start(WaitForApprovalDetailsActivity.class, details(cost));
        waitForVisible(detail.findViewById(R.id.tv_refuse));
        click(detail, R.id.tv_refuse);
        Activity opinion = next(detail);
        // A refusal offers no next-approver row.
        assertEquals(View.GONE, opinion.findViewById(R.id.ll_next).getVisibility());
        ((EditText) opinion.findViewById(R.id.edt_reason)).setText("票据不全");
        click(opinion, R.id.tv_submit);
        answer(detail, opinion);
        waitForFinish(detail);
        // A result of -1 marks the claim as refused.
        assertEquals(-1, claims().get(cost).num("Result"));
        Db.Rec told = messagesTo(bossId).get(0);
        assertEquals("2 您的费用报销“北京出差”审批未通过", told.str("MsgState") + " " + told.str("Content"));
    }

    /** J4: a claim still in progress shows the buttons to an approver who already decided, but the server refuses a second decision. */
    @Test
    public void secondDecisionRefused() throws Exception {
        String cost = claim("北京出差", staffId, "", 128.5);
        as(STAFF);
        // The staff member has already agreed through the API and passed the claim to the clerk,
        // so it is still in progress.
        call("Cost/CostApproval", "CostID", cost, "Result", "1", "Reason", "", "NextUserID", clerkId);
        Activity detail = start(WaitForApprovalDetailsActivity.class, details(cost));
        waitForVisible(detail.findViewById(R.id.tv_agree));
        click(detail, R.id.tv_agree);
        Activity opinion = next(detail);
        click(opinion, R.id.tv_submit);
        answer(detail, opinion);
        // The server refuses the second decision, and the result remains 1.
        waitForToast("当前不是您的审批环节");
        assertEquals(1, claims().get(cost).num("Result"));
    }

    private static Intent details(String costId) {
        // The costID extra names the claim that the detail loads.
        return new Intent(RuntimeEnvironment.getApplication(), WaitForApprovalDetailsActivity.class).putExtra("costID", costId);
    }
}
