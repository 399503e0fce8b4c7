/*
 * Exercises the contracts tab of a customer's detail screen: adding a contract with checks for
 * empty fields and a duplicate number, editing one with a non-numeric total, and opening a
 * contract's attachments. Tests seed a customer and a contract with helpers, open the detail on
 * the tv_contract tab, and act in the child screen. Each child's intent is then fed back with
 * receiveResult before the test waits for the refreshed list. Server state is read through
 * table("contracts"), where get(1) returns the seeded contract and get(2) the one added in the
 * form.
 */
package com.example.oaoffice.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.work.activity.ReadOnLineActivity;
import com.example.oaoffice.work.activity.customerManager.AddCustomerContractActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerDetailsActivity;
import com.example.oaoffice.work.activity.customerManager.EditCustomerContractActivity;
import com.example.oaoffice.work.activity.customerManager.fragment.CustomerContractFragment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerContractTest extends CustomerTest {

    /** J11: a contract needs title, total and description; a taken number is refused; the 合同 tab lists the new one. */
    @Test
    public void addContract() throws Exception {
        String id = customer("星辰贸易");
        // The seeded HT-1 gives the list its first row and also makes HT-1 a number that is
        // already taken.
        contract(id, "HT-1", "官网建设", "8000", "2024-03-01");
        CustomerDetailsActivity detail = detailOf(id, R.id.tv_contract);
        ListView list = (ListView) page(detail, CustomerContractFragment.class).getView().findViewById(R.id.lsv_content);
        waitForRows(list, 1);
        page(detail, CustomerContractFragment.class).getView().findViewById(R.id.iv_add).performClick();
        AddCustomerContractActivity add = (AddCustomerContractActivity) next(detail);
        click(add, R.id.tv_save);
        // On an empty form the title is the first field that is checked.
        waitForToast("请输入项目标题");
        type(add, R.id.edt_contractNo, "HT-1");
        type(add, R.id.edt_title, "年度运维");
        type(add, R.id.edt_totalAmount, "12000");
        type(add, R.id.edt_contractNote, "全年技术支持");
        click(add, R.id.tv_save);
        // With every required field filled in, only the reused number blocks the save.
        waitForToast("合同编号已存在");
        type(add, R.id.edt_contractNo, "HT-2");
        click(add, R.id.tv_save);
        waitForFinish(add);
        shadowOf(detail).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        waitForRows(list, 2);
        // The new contract appears at row 0, above the seeded one.
        assertTrue(texts(row(list, 0)).contains("年度运维"));
        // No sign date is entered, so the saved SignDate is today's date in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), table("contracts").get(2).str("SignDate"));
    }

    /** J12: an edited contract is saved unless the total is not a number. */
    @Test
    public void editContract() throws Exception {
        String id = customer("星辰贸易");
        contract(id, "HT-1", "官网建设", "8000", "2024-03-01");
        CustomerDetailsActivity detail = detailOf(id, R.id.tv_contract);
        ListView list = (ListView) page(detail, CustomerContractFragment.class).getView().findViewById(R.id.lsv_content);
        waitForRows(list, 1);
        row(list, 0).findViewById(R.id.tv_edit).performClick();
        EditCustomerContractActivity edit = (EditCustomerContractActivity) next(detail);
        // The edit screen shows the contract number in tv_ProNumber, and this test never types
        // into that field.
        assertEquals("HT-1", text(edit, R.id.tv_ProNumber));
        type(edit, R.id.edt_title, "官网改版");
        // A total written in Chinese numerals does not parse as a number, so the save is refused
        // with 请输入正确的项目总金额.
        type(edit, R.id.tv_totalmoney, "九千");
        click(edit, R.id.tv_save);
        waitForToast("请输入正确的项目总金额");
        type(edit, R.id.tv_totalmoney, "9000");
        click(edit, R.id.tv_save);
        waitForFinish(edit);
        Db.Rec saved = table("contracts").get(1);
        assertEquals("官网改版", saved.str("Title"));
        // TotalAmount is read back as a decimal, so the typed 9000 compares as 9000.0 with zero
        // tolerance.
        assertEquals(9000.0, saved.dec("TotalAmount"), 0);
        shadowOf(detail).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        // Polls until the reloaded first row shows the new title.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return texts(row(list, 0)).contains("官网改版");
            }
        });
    }

    /** J13: an image attachment opens the image viewer; another file opens the server's preview page. */
    @Test
    public void openAttachments() throws Exception {
        String id = customer("星辰贸易");
        // A contract without files is seeded first, and its row later serves as the recycled view
        // for the contract that has files.
        contract(id, "HT-0", "旧合同", "100", "2024-01-01");
        // Only the PDF is stored on the server; the JPG path is plain text, which is enough for
        // the viewer intent whose URL is checked.
        String pdf = server.store("合同.pdf", "%PDF-1.4".getBytes("UTF-8")).str("path");
        // Attachment names and paths are parallel lists split by semicolons: item 0 is the PDF and
        // item 1 the JPG, the positions the grid clicks below use.
        call("Customer/ContractADD", "CustomerID", id, "ContractID", "HT-1", "Title", "官网建设", "TotalAmount", "8000",
                "BeginDate", "2024-03-01", "EndDate", "2024-12-31", "SignDate", "2024-02-20", "Instructions", "说明",
                "Attachment", "合同.pdf;扫描件.jpg", "AttachmentPath", pdf + ";files/9/scan.jpg");
        CustomerDetailsActivity detail = detailOf(id, R.id.tv_contract);
        ListView list = (ListView) page(detail, CustomerContractFragment.class).getView().findViewById(R.id.lsv_content);
        waitForRows(list, 2);
        // The row of the contract without attachments, reused for the one with them.
        GridView files = (GridView) list.getAdapter().getView(0, row(list, 1), list).findViewById(R.id.lv_file);
        // The grid's container is visible for this contract, which has two attachments.
        assertEquals(View.VISIBLE, ((View) files.getParent()).getVisibility());
        // Position 1, the JPG, starts ImageActivity with a URL that ends in the stored relative
        // path.
        files.performItemClick(null, 1, 0);
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra("picURL").endsWith("/files/9/scan.jpg"));
        // Position 0, the PDF, opens ReadOnLineActivity with a URL on the server's preview
        // endpoint.
        files.performItemClick(null, 0, 0);
        Activity preview = opened(detail);
        assertEquals(ReadOnLineActivity.class, preview.getClass());
        assertTrue(preview.getIntent().getStringExtra("Url").contains("api/official/preview"));
    }
}
