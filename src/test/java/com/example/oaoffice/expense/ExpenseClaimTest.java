/*
 * Robolectric tests of expense claims, run against the stub server. One test fills in the add
 * screen by hand, including a consumption line with a receipt photo, and checks the stored claim
 * and the approver's message. Another shows that a missing title blocks the save. The remaining
 * tests seed claims through ExpenseTest.claim and decide, then check the list tabs, search,
 * detail, picture pager and the withdrawing of a waiting claim.
 */
package com.example.oaoffice.expense;

import android.Manifest;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.activity.AddConsumptionDetailActivity;
import com.example.oaoffice.approval.activity.AddExpenseAccountActivity;
import com.example.oaoffice.approval.activity.SubmitExpenseAccountActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExpenseClaimTest extends ExpenseTest {

    /** J1: a claim with its type, subject, approver and a consumption line with a receipt is added and listed; the approver is told. */
    @Test
    @SuppressWarnings("unchecked")
    public void submitClaim() throws Exception {
        // One subject is seeded so that the subject picker has a row to choose.
        call("Company/SubjectsAdd", "PID", "0", "SubjectsID", "6601", "SubjectsName", "差旅费", "Status", "1");
        SubmitExpenseAccountActivity list = start(SubmitExpenseAccountActivity.class);
        click(list, R.id.iv_add);
        // The add screen is cast because the line screen's result has to come back to it.
        AddExpenseAccountActivity add = (AddExpenseAccountActivity) next(list);
        ((EditText) add.findViewById(R.id.edt_title)).setText("北京出差");
        click(add, R.id.tv_type);
        Activity types = next(add);
        ListView typeRows = (ListView) types.findViewById(R.id.lsv_uint);
        waitForList(typeRows);
        // The first type row is the one later shown as 交通费.
        typeRows.performItemClick(null, 0, 0);
        answer(add, types);
        click(add, R.id.tv_subjectsType);
        Activity subjects = next(add);
        ListView subjectRows = (ListView) subjects.findViewById(R.id.lsv_uint);
        waitForList(subjectRows);
        subjectRows.performItemClick(null, 0, 0);
        answer(add, subjects);
        click(add, R.id.tv_approvePeople);
        // Picks STAFF (李明) as the approver.
        pickColleagues(add, staffId);
        click(add, R.id.tv_add);
        AddConsumptionDetailActivity line = (AddConsumptionDetailActivity) next(add);
        final GridView pictures = (GridView) line.findViewById(R.id.grv_pic);
        // Storage permission is granted before the add-picture cell is tapped, so the tap goes on
        // to take a picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pictures.performItemClick(null, 0, 0);
        // A temporary jpg path is passed straight to takeSuccess as the taken photo.
        line.takeSuccess(File.createTempFile("receipt", ".jpg").getPath());
        // After the photo the grid holds two items; item 0 is the photo's path, checked against
        // the stored line below.
        waitForRows(pictures, 2);
        click(line, R.id.tv_type);
        // Item 6 of the type dialog is the one the line row then shows as 交通.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        ((EditText) line.findViewById(R.id.edt_money)).setText("128.5");
        ((TextView) line.findViewById(R.id.tv_beginDate)).setText("2024-05-01");
        ((TextView) line.findViewById(R.id.tv_endDate)).setText("2024-05-03");
        click(line, R.id.tv_save);
        answer(add, line);
        assertEquals("交通费 差旅费 李明", text(add, R.id.tv_type) + " " + text(add, R.id.tv_subjectsType) + " " + text(add, R.id.tv_approvePeople));
        // The line row shows type, begin date, amount as ￥ with two decimals, and a delete label.
        assertEquals("[交通, 2024-05-01, ￥128.50, 删除]", texts(row((ListView) add.findViewById(R.id.lsv_content), 0)).toString());
        click(add, R.id.tv_save);
        waitForToast("添加成功");
        answer(list, add);
        ListView rows = (ListView) list.findViewById(R.id.lsv_content);
        waitForTitles(rows, "北京出差");
        // A freshly added claim is listed as waiting for approval.
        assertEquals("等待审批中", texts(row(rows, 0)).get(1));
        Db.Rec stored = claims().all().get(0);
        // TotalMoney equals the single line's 128.5, and CostType comes from the claim type, not
        // the line's 交通.
        assertEquals("6601 交通费 128.5", stored.str("SubjectsID") + " " + stored.str("CostType") + " " + stored.dec("TotalMoney"));
        // The stored line's ImgPath equals the grid's first item.
        assertEquals(pictures.getAdapter().getItem(0), ((List<Db.Rec>) stored.get("Data")).get(0).str("ImgPath"));
        // The approver's expense message is stored with MsgState "1".
        assertEquals("1", messagesTo(staffId).get(0).str("MsgState"));
    }

    /** J1: a claim without a title is not sent. */
    @Test
    public void claimNeedsTitle() throws Exception {
        AddExpenseAccountActivity add = start(AddExpenseAccountActivity.class);
        click(add, R.id.tv_save);
        // The toast is read at once without waiting, since the refusal happens on the click
        // itself.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertTrue(claims().all().isEmpty());
    }

    /** J2: the tabs and the search filter my claims; the detail shows lines and approvers; a line's receipts open in the picture pager. */
    @Test
    public void trackClaims() throws Exception {
        // Uploads three bytes to get a server file name for the line images.
        String img = new JSONObject(post("Public/UploadImage/UploadImage", "base64str", Base64.encodeToString(new byte[]{1, 2, 3}, 0)))
                .getJSONArray("data").getJSONObject(0).getString("Fname");
        claim("北京出差", staffId, "", 128.5);
        // Two lines of 200 and 100, the second carrying two copies of the image joined by a comma.
        // STAFF approves with the reason 同意.
        decide(STAFF, claim("办公采购", staffId, img + "," + img, 200, 100), 1, "同意");
        SubmitExpenseAccountActivity list = start(SubmitExpenseAccountActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_content);
        // Claims are listed newest first.
        waitForTitles(rows, "办公采购", "北京出差");
        click(list, R.id.tv_approvaled);
        // The approved tab keeps only the decided claim; the not-approved tab below keeps only the
        // waiting one.
        waitForTitles(rows, "办公采购");
        click(list, R.id.tv_approvalNor);
        waitForTitles(rows, "北京出差");
        click(list, R.id.tv_all);
        ((EditText) list.findViewById(R.id.edt_search)).setText("采购");
        // Back on the all tab, the search text 采购 narrows the list to the matching title.
        waitForTitles(rows, "办公采购");
        rows.performItemClick(null, 0, 0);
        Activity detail = next(list);
        ListView lines = (ListView) detail.findViewById(R.id.no_list);
        waitForList(lines);
        // The detail total ￥300.00 is the sum of the two lines.
        assertEquals("审批已通过 订单号：2 ￥300.00", text(detail, R.id.tv_status) + " " + text(detail, R.id.tv_orderNo) + " " + text(detail, R.id.tv_price));
        List<String> approver = texts(row((ListView) detail.findViewById(R.id.lsv_content), 0));
        assertEquals("[李明, 已通过]", approver.subList(0, 2).toString());
        assertTrue(approver.contains("同意"));
        // Line position 1 is the 100 line.
        lines.performItemClick(null, 1, 1);
        Activity record = next(detail);
        assertEquals("￥100.00", text(record, R.id.tv_price));
        ((GridView) record.findViewById(R.id.grv_pic)).performItemClick(null, 1, 1);
        Activity pictures = next(record);
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** J3: only a waiting claim opens the delete dialog; "删除" withdraws it and its request to the approver. */
    @Test
    public void deleteWaitingClaim() throws Exception {
        String waiting = claim("北京出差", staffId, "", 128.5);
        decide(STAFF, claim("办公采购", staffId, "", 300), 1, "");
        SubmitExpenseAccountActivity list = start(SubmitExpenseAccountActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_content);
        waitForTitles(rows, "办公采购", "北京出差");
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        // The approved claim in row 0 opens nothing on a long press.
        assertNull(shadowOf(list).getNextStartedActivity());
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        Activity dialog = next(list);
        click(dialog, R.id.tv_item1);
        answer(list, dialog);
        waitForTitles(rows, "办公采购");
        assertNull(claims().get(waiting));
        // Withdrawing the claim sets the approver's message to MsgState "0".
        assertEquals("0", messagesTo(staffId).get(0).str("MsgState"));
    }
}
