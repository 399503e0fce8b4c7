/*
 * UI tests of approval templates for expense claims, built on helpers inherited from ExpenseTest.
 * Each test seeds state either through the screens or by posting straight to stub-server endpoints
 * with call. It then opens an activity with start, follows each screen it launches with next and
 * hands the launched screen to answer. Finally it checks both what the lists show and the
 * approvalTemplates, claim and message records. The ids staffId, clerkId and bossId and the roles
 * STAFF and CLERK are shared fixtures from the base class.
 */
package com.example.oaoffice.expense;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.activity.AddExpenseAccountActivity;
import com.example.oaoffice.approval.activity.ApprovalTemplateActivity;

import org.junit.Test;

import java.util.List;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TemplateTest extends ExpenseTest {

    /** J7: a template needs two approvers; named, with two colleagues from the contact picker, it is saved and listed. */
    @Test
    public void createTemplate() throws Exception {
        ApprovalTemplateActivity list = start(ApprovalTemplateActivity.class);
        click(list, R.id.iv_add);
        Activity add = next(list);
        ((EditText) add.findViewById(R.id.edt_templateName)).setText("差旅审批");
        // The first save has a name but no approvers, so the toast proves the two-approver minimum
        // is checked before any colleague is picked.
        click(add, R.id.tv_save);
        waitForToast("模板审批人数量至少2人");
        ((GridView) add.findViewById(R.id.grv_pic)).performItemClick(null, 0, 0);
        // Staff is picked before clerk, and that order fixes which approver appears in grid row 0
        // and which in row 1 below.
        pickColleagues(add, staffId, clerkId);
        click(add, R.id.tv_save);
        waitForFinish(add);
        answer(list, add);
        final ExpandableListView groups = (ExpandableListView) list.findViewById(R.id.expand_lsv);
        // The group list fills after the save's reply, so the test polls until the adapter exists
        // and holds exactly one group; reading it earlier could meet a null adapter.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 1;
            }
        });
        assertTrue(texts(groups.getExpandableListAdapter().getGroupView(0, false, null, groups)).contains("差旅审批"));
        // The approvers are read from the grid inside child 0 of group 0, rendered on demand from
        // the adapter rather than from the screen.
        GridView grid = (GridView) groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups).findViewById(R.id.grv);
        // Row 0 must show the staff member's name and row 1 the clerk's, matching the order in
        // which they were picked.
        assertEquals("[李明]", texts(row(grid, 0)).toString());
        assertEquals("[赵会计]", texts(row(grid, 1)).toString());
    }

    /** J8: a long press on a template and "删除" deletes it, also with the template above it opened. */
    @Test
    public void deleteTemplate() throws Exception {
        // Approver lists are comma-joined ids with a trailing comma; the two templates name the
        // same people in opposite order.
        call("Cost/ApprovalTemplateADD", "Title", "差旅审批", "Approval", staffId + "," + clerkId + ",");
        call("Cost/ApprovalTemplateADD", "Title", "采购审批", "Approval", clerkId + "," + staffId + ",");
        ApprovalTemplateActivity list = start(ApprovalTemplateActivity.class);
        final ExpandableListView groups = (ExpandableListView) list.findViewById(R.id.expand_lsv);
        waitForVisible(groups);
        // Group 0 is expanded first, so the long press at flat position 2 lands on a template
        // below an opened one rather than on group 0's own header.
        groups.expandGroup(0);
        // The long-click listener is invoked directly with a null view instead of through a touch
        // event.
        groups.getOnItemLongClickListener().onItemLongClick(groups, null, 2, 0);
        Activity dialog = next(list);
        // tv_item1 is the option that deletes, as the table checks below confirm.
        click(dialog, R.id.tv_item1);
        answer(list, dialog);
        waitForReplies();
        // Only 采购审批 survives, so the press at position 2 removed the other template.
        assertEquals("采购审批", table("approvalTemplates").all().get(0).str("Title"));
        assertEquals(1, table("approvalTemplates").all().size());
        // With one template left, flat position 0 is its header.
        groups.getOnItemLongClickListener().onItemLongClick(groups, null, 0, 0);
        dialog = next(list);
        click(dialog, R.id.tv_item1);
        answer(list, dialog);
        // Deleting the last template must switch the screen to its empty view.
        waitForVisible(list.findViewById(R.id.ll_nodata));
        assertTrue(table("approvalTemplates").all().isEmpty());
    }

    /** J1/J7: a claim's approver can be a template picked from the approver screen; its approvers then decide in order. */
    @Test
    public void claimThroughTemplate() throws Exception {
        // The template names staff first and clerk second, the order in which the decisions are
        // later made.
        call("Cost/ApprovalTemplateADD", "Title", "差旅审批", "Approval", staffId + "," + clerkId + ",");
        AddExpenseAccountActivity add = start(AddExpenseAccountActivity.class);
        click(add, R.id.tv_approvePeople);
        Activity people = next(add);
        click(people, R.id.ll_organization);
        Activity templates = next(people);
        ExpandableListView groups = (ExpandableListView) templates.findViewById(R.id.expand_lsv);
        waitForVisible(groups);
        // Flat position 0 is the header of the only template, which selects it as the approver.
        groups.performItemClick(null, 0, 0);
        // Results travel back in stacking order: the template screen answers the approver screen,
        // which then answers the claim form.
        answer(people, templates);
        answer(add, people);
        // The approver field shows the template's title, not a person's name.
        assertEquals("差旅审批", text(add, R.id.tv_approvePeople));
        // The template's TemplateID is passed where an approver id would go, for a claim of 128.5.
        String cost = claim("北京出差", table("approvalTemplates").all().get(0).str("TemplateID"), "", 128.5);
        // Only the first approver is told at first; the clerk hears nothing until staff decides.
        assertEquals(1, messagesTo(staffId).size());
        assertTrue(messagesTo(clerkId).isEmpty());
        decide(STAFF, cost, 1, "");
        assertEquals(1, messagesTo(clerkId).size());
        decide(CLERK, cost, 1, "");
        // Result 2 is reached only after both approvers agree, and the boss, who filed the claim,
        // is then told it passed.
        assertEquals(2, claims().get(cost).num("Result"));
        List<Db.Rec> told = messagesTo(bossId);
        assertEquals("您的费用报销“北京出差”审批已通过", told.get(0).str("Content"));
    }
}
