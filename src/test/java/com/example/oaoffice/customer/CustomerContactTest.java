/*
 * Covers the contacts tab of a customer's detail screen: adding a contact through the form, then
 * changing one field and deleting the contact from its edit screen. Each test creates a customer
 * and opens its detail on the tv_contact tab. Robolectric does not deliver a finished child's
 * result by itself, so each test passes the child's intent back with receiveResult before it waits
 * for the refreshed rows. The checks read both the visible tab and the server's customerContacts
 * table.
 */
package com.example.oaoffice.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.work.activity.customerManager.AddCustomerContactActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerDetailsActivity;
import com.example.oaoffice.work.activity.customerManager.EditContactActivity;
import com.example.oaoffice.work.activity.customerManager.fragment.CustomerContactFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerContactTest extends CustomerTest {

    /** J9: a contact person needs a name; once saved, the 联系人 tab lists it. */
    @Test
    public void addContact() throws Exception {
        String id = customer("星辰贸易");
        CustomerDetailsActivity detail = detailOf(id, R.id.tv_contact);
        View tab = page(detail, CustomerContactFragment.class).getView();
        // A new customer has no contacts, so the empty placeholder has to be visible before
        // anything is added.
        waitForVisible(tab.findViewById(R.id.ll_nodata));
        tab.findViewById(R.id.iv_add).performClick();
        AddCustomerContactActivity add = (AddCustomerContactActivity) next(detail);
        click(add, R.id.tv_save);
        // An empty form is refused on the name field before any other field is checked.
        waitForToast("请输入客户名称");
        ((EditText) add.findViewById(R.id.edt_name)).setText("李娜");
        ((EditText) add.findViewById(R.id.edt_department)).setText("采购部");
        ((EditText) add.findViewById(R.id.edt_phone)).setText("13688889999");
        click(add, R.id.tv_save);
        waitForFinish(add);
        shadowOf(detail).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        ListView list = (ListView) tab.findViewById(R.id.lsv_content);
        waitForRows(list, 1);
        assertTrue(texts(row(list, 0)).contains("采购部"));
        // Once a row exists, the placeholder is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.ll_nodata).getVisibility());
    }

    /** J10: a contact's field is saved at once; deleting (asked first) the last contact empties the tab. */
    @Test
    public void editAndDeleteContact() throws Exception {
        String id = customer("星辰贸易");
        // The contact is seeded through the API with only a name and a department; the empty phone
        // is why the edit screen shows 未设置.
        call("Customer/ContactAdd", "CustomerID", id, "Contact", "李娜", "DeptName", "采购部", "PositionName", "", "Phone", "",
                "Fax", "", "Email", "", "Remark", "");
        CustomerDetailsActivity detail = detailOf(id, R.id.tv_contact);
        View tab = page(detail, CustomerContactFragment.class).getView();
        ListView list = (ListView) tab.findViewById(R.id.lsv_content);
        waitForRows(list, 1);
        row(list, 0).findViewById(R.id.tv_edit).performClick();
        EditContactActivity edit = (EditContactActivity) next(detail);
        assertEquals("未设置", text(edit, R.id.tv_phone));
        click(edit, R.id.tv_phone);
        // answer returns the input dialog's value under the content extra, and the edit screen
        // saves it right away, as the 修改成功 toast and the table row both show.
        answer(edit, Activity.RESULT_OK, new Intent().putExtra("content", "010-62345678"));
        waitForToast("修改成功");
        assertEquals("010-62345678", table("customerContacts").all().get(0).str("Phone"));
        click(edit, R.id.tv_delete);
        Activity ask = next(edit);
        assertEquals("确定删除吗？", text(ask, R.id.tv_content));
        click(ask, R.id.tv_sure);
        // Passes the confirmation screen's outcome back to the edit screen, which then performs
        // the delete.
        answer(edit, ask);
        waitForToast("删除成功");
        // A successful delete also finishes the edit screen.
        assertTrue(edit.isFinishing());
        shadowOf(detail).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        waitForRows(list, 0);
        // With the last contact gone, the empty placeholder shows again.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_nodata).getVisibility());
    }
}
