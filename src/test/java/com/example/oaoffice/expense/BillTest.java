/*
 * Robolectric tests of the bill screens, run against the stub server with the users that
 * ExpenseTest signs in. The @Before method seeds three subjects and two bills, so each test starts
 * with PZ-002 (05-03, 120, expense) listed above PZ-001 (05-01, 500, income). Each test drives the
 * list, query, add, detail, edit or delete screen through its views. It then checks both the text
 * on screen and the stored record that stored() finds in the "bills" table.
 */
package com.example.oaoffice.expense;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.activity.bill.AddBillActivity;
import com.example.oaoffice.approval.activity.bill.BillDetailActivity;
import com.example.oaoffice.approval.activity.bill.BillListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class BillTest extends ExpenseTest {

    @Before
    public void subjectsAndBills() throws Exception {
        // Status "1" is the expense type, shown later as 支出 with a negative amount. The 660101
        // child below is added with PID "1".
        call("Company/SubjectsAdd", "PID", "0", "SubjectsID", "6601", "SubjectsName", "差旅费", "Status", "1");
        call("Company/SubjectsAdd", "PID", "1", "SubjectsID", "660101", "SubjectsName", "交通费", "Status", "1");
        // Status "0" is the income type: the detail screen shows this subject as 收入 and the list
        // shows its bills without a minus sign.
        call("Company/SubjectsAdd", "PID", "0", "SubjectsID", "6001", "SubjectsName", "主营业务收入", "Status", "0");
        // Each bill's status matches its subject's type, so PZ-001 counts as income and PZ-002
        // (status "1") is listed as -120.00.
        bill("PZ-001", "2024-05-01", "500", "6001", "主营业务收入", "0");
        bill("PZ-002", "2024-05-03", "120", "660101", "交通费", "1");
    }

    /**
     * Posts one bill with all fields as strings and an empty remark.
     */
    private void bill(String no, String date, String money, String subjectId, String subject, String status) throws Exception {
        call("Company/LaundryAdd", "NumberID", no, "CreateDate", date, "Moneys", money, "SubjectsID", subjectId,
                "SubjectsName", subject, "Status", status, "Remark", "");
    }

    /**
     * Scans the whole "bills" table and returns the first record with this voucher number, or null
     * when none matches; deleteBill relies on that null.
     */
    private Db.Rec stored(String no) {
        for (Db.Rec b : table("bills").all()) {
            if (b.str("NumberID").equals(no)) {
                return b;
            }
        }
        return null;
    }

    /** J13: bills are listed newest first; the query needs a voucher number and narrows the list; a row opens its detail. */
    @Test
    public void findAndViewBill() throws Exception {
        BillListActivity list = start(BillListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_content);
        // Rows are titled by month-day, newest first.
        waitForTitles(rows, "05-03", "05-01");
        // A row's texts are, in order: date, subject name, voucher label and signed amount with
        // two decimals.
        assertEquals("[05-03, 交通费, 凭证号：PZ-002, -120.00]", texts(row(rows, 0)).toString());
        click(list, R.id.tv_query);
        Activity query = next(list);
        click(query, R.id.tv_search);
        // Searching with an empty voucher number is refused with a toast, and the list stays as it
        // was.
        waitForToast("请填写要查询的凭证号");
        ((EditText) query.findViewById(R.id.edt_billNo)).setText("001");
        ((TextView) query.findViewById(R.id.tv_dateStart)).setText("2024-01-01");
        click(query, R.id.tv_search);
        // With "001" and a start of 2024-01-01, only PZ-001 is left once the query screen answers
        // the list.
        answer(list, query);
        waitForTitles(rows, "05-01");
        // Row 0 is now PZ-001, so its detail opens.
        rows.performItemClick(null, 0, 0);
        Activity detail = next(list);
        waitForText(detail.findViewById(R.id.tv_billNo), "PZ-001");
        // The detail shows the full date, the amount with two decimals, the subject and 收入 for a
        // status-"0" bill.
        assertEquals("2024-05-01 500.00 主营业务收入 收入", text(detail, R.id.tv_date) + " " + text(detail, R.id.tv_billMoney) + " "
                + text(detail, R.id.tv_subjects) + " " + text(detail, R.id.tv_subjectsType));
    }

    /** J14: a bill whose subject is picked two levels deep takes that subject's type (支出) and joins the list. */
    @Test
    public void recordBill() throws Exception {
        BillListActivity list = start(BillListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_content);
        waitForTitles(rows, "05-03", "05-01");
        click(list, R.id.rl_add);
        Activity add = next(list);
        ((EditText) add.findViewById(R.id.edt_billNo)).setText("PZ-003");
        ((EditText) add.findViewById(R.id.edt_billMoney)).setText("88");
        ((TextView) add.findViewById(R.id.tv_date)).setText("2024-05-02");
        // The subject picker has two levels: the first top-level row opens its children, and their
        // first row is 交通费.
        click(add, R.id.tv_subjects);
        Activity top = next(add);
        ListView topRows = (ListView) top.findViewById(R.id.lsv_uint);
        waitForList(topRows);
        topRows.performItemClick(null, 0, 0);
        Activity second = next(top);
        ListView secondRows = (ListView) second.findViewById(R.id.lsv_uint);
        waitForList(secondRows);
        secondRows.performItemClick(null, 0, 0);
        // Results go back innermost first, second level to top level and then top level to the add
        // screen, so the pick reaches tv_subjects.
        answer(top, second);
        answer(add, top);
        // The type 支出 is taken from the picked subject, not typed by the user.
        assertEquals("交通费 支出", text(add, R.id.tv_subjects) + " " + text(add, R.id.tv_subjectsType));
        click(add, R.id.tv_save);
        waitForToast("添加成功");
        answer(list, add);
        // The new 05-02 bill falls between the two seeded ones because rows are ordered by date.
        waitForTitles(rows, "05-03", "05-02", "05-01");
        assertEquals("-88.00", texts(row(rows, 1)).get(3));
        // The stored bill keeps the child subject's id and its expense status "1".
        assertEquals("660101 1", stored("PZ-003").str("SubjectsID") + " " + stored("PZ-003").str("Status"));
    }

    /** J14: a voucher number already used is refused. */
    @Test
    public void voucherNumberIsUnique() throws Exception {
        // The add screen is started on its own here; no list screen is behind it.
        Activity add = start(AddBillActivity.class);
        ((EditText) add.findViewById(R.id.edt_billNo)).setText("PZ-001");
        ((EditText) add.findViewById(R.id.edt_billMoney)).setText("10");
        click(add, R.id.tv_save);
        waitForToast("凭证号已存在");
        // The refused save leaves the existing PZ-001 untouched: Moneys is still the seeded 500,
        // read back as "500.0".
        assertEquals("500.0", stored("PZ-001").str("Moneys"));
    }

    /** J15: the edit screen starts with the bill's values; a changed amount is saved and shown on the detail. */
    @Test
    public void editBill() throws Exception {
        // The detail screen finds its bill through the "numberID" extra.
        Activity detail = start(BillDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class).putExtra("numberID", "PZ-002"));
        waitForText(detail.findViewById(R.id.tv_billMoney), "120.00");
        click(detail, R.id.tv_edit);
        Activity edit = next(detail);
        // The edit screen is titled 账单编辑 and opens filled with the bill's amount, subject and
        // type.
        assertEquals("账单编辑 120.00 交通费 支出", text(edit, R.id.tv_title) + " " + text(edit, R.id.edt_billMoney) + " "
                + text(edit, R.id.tv_subjects) + " " + text(edit, R.id.tv_subjectsType));
        ((EditText) edit.findViewById(R.id.edt_billMoney)).setText("150");
        click(edit, R.id.tv_save);
        waitForToast("修改成功");
        answer(detail, edit);
        waitForText(detail.findViewById(R.id.tv_billMoney), "150.00");
        // Editing the amount keeps the subject id, and the date is stored with a zero time part.
        assertEquals("660101 2024-05-03 00:00:00", stored("PZ-002").str("SubjectsID") + " " + stored("PZ-002").str("CreateDate"));
    }

    /** J16: a long press and "删除" delete a bill. */
    @Test
    public void deleteBill() throws Exception {
        BillListActivity list = start(BillListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_content);
        waitForTitles(rows, "05-03", "05-01");
        // The long-click listener is called directly with a null view on row 0, which is PZ-002.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        Activity dialog = next(list);
        // tv_item1 is the dialog's 删除 choice.
        click(dialog, R.id.tv_item1);
        answer(list, dialog);
        waitForTitles(rows, "05-01");
        // The record is gone from the table, not only from the list.
        assertNull(stored("PZ-002"));
    }
}
