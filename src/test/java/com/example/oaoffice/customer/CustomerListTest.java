/*
 * Drives the customer-list screens against the stub server. Each test seeds customers, and
 * sometimes contracts, through the base class's server calls. It then opens a screen, acts on its
 * views, and checks both what the list shows and what the server's tables hold afterwards.
 * Confirmation and picker screens are answered by handing results back through Robolectric's
 * activity shadow. The waits poll the list until the expected row count arrives. The customer
 * helper always posts the same phone number, so the dial check can expect one fixed number.
 */
package com.example.oaoffice.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.message.activity.LongClickDialogActivity;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.userCenter.activity.TishiDialogActivity;
import com.example.oaoffice.work.activity.customerManager.AddCustomerActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerDetailsActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerManagerActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerSelActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerListTest extends CustomerTest {

    /** J2: the hub's "我的客户" lists the customers; a keyword applies at the next reload; the phone icon dials after the confirmation. */
    @Test
    public void findCustomerAndPhoneThem() throws Exception {
        customer("星辰贸易");
        customer("海蓝物流");
        CustomerManagerActivity hub = start(CustomerManagerActivity.class);
        click(hub, R.id.ll_item1);
        CustomerSelActivity list = (CustomerSelActivity) next(hub);
        ListView rows = (ListView) list.findViewById(R.id.lsv_customer);
        // Two rows confirm that both seeded customers are listed before the keyword is typed.
        waitForRows(rows, 2);
        ((EditText) list.findViewById(R.id.edt_search)).setText("海蓝");
        // Typing alone does not reload the list. The reload control applies the keyword, leaving
        // only the second customer.
        click(list, R.id.tv_reLoad);
        waitForRows(rows, 1);
        row(rows, 0).findViewById(R.id.iv_cell).performClick();
        // The phone icon does not dial at once. It starts a confirmation screen for a result,
        // which is checked by class name.
        Intent ask = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(TishiDialogActivity.class.getName(), ask.getComponent().getClassName());
        // Answering RESULT_OK is what releases the dial intent. The number comes from the customer
        // helper in the base class.
        shadowOf(list).receiveResult(ask, Activity.RESULT_OK, null);
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000000", dial.getDataString());
        // Row 0 of the filtered list is the second customer created. Its id is "2" because the
        // server numbers customers from 1 in creation order.
        rows.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("customerId"));
    }

    /** J4: a long press asks first; "readAll" deletes the customer with its contracts and the list reloads. */
    @Test
    public void deleteCustomer() throws Exception {
        customer("星辰贸易");
        // Only the second customer gets a contract, so an empty contracts table at the end proves
        // the delete took the contract along with the customer.
        String id = customer("海蓝物流");
        contract(id, "HT-9", "仓储系统", "5000", "2024-05-01");
        CustomerSelActivity list = start(CustomerSelActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_customer);
        waitForRows(rows, 2);
        // Row 0 is the customer being deleted, and the remaining row is the first customer
        // created, so the list shows the newest customer first.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        Intent ask = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(LongClickDialogActivity.class.getName(), ask.getComponent().getClassName());
        // The "data" extra "readAll" is the answer the dialog gives for the delete choice.
        shadowOf(list).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("data", "readAll"));
        waitForRows(rows, 1);
        assertTrue(texts(row(rows, 0)).contains("星辰贸易"));
        assertTrue(table("contracts").all().isEmpty());
    }

    /** J2: the level chip lists the levels of the parameter lookup; a level filters, "全部等级" clears. */
    @Test
    public void levelChipFilters() throws Exception {
        customer("星辰贸易");
        // This customer is posted directly so that it carries a level; the customer helper sets
        // none.
        call("Customer/CustomerADD", "CustomerName", "海蓝物流", "Phone", "1", "Status", "签约客户", "Level", "重要客户");
        CustomerSelActivity list = start(CustomerSelActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_customer);
        waitForRows(rows, 2);
        click(list, R.id.ll_level);
        ListView levels = (ListView) popup().findViewById(R.id.dialog_pop_ls);
        // The popup holds four entries: position 0 is "全部等级", and the rest come from the parameter
        // lookup, with the posted level at position 1.
        assertEquals(4, levels.getAdapter().getCount());
        levels.performItemClick(null, 1, 0);
        waitForRows(rows, 1);
        assertEquals("重要客户", text(list, R.id.tv_level));
        click(list, R.id.ll_level);
        // The popup is opened again, so the looper is idled before its list is fetched anew rather
        // than reusing the earlier view.
        ShadowLooper.idleMainLooper();
        levels = (ListView) popup().findViewById(R.id.dialog_pop_ls);
        // Position 0 clears the level filter, bringing both customers back.
        levels.performItemClick(null, 0, 0);
        waitForRows(rows, 2);
    }

    /** J3: a customer with its status, follower and logo is saved; the follower, another member, is told; the list reloads. */
    @Test
    public void addCustomer() throws Exception {
        // Logging in the second account replaces the app's current user. The first user's info is
        // kept here and put back before any screen starts.
        UserInfoBean mine = MyApp.getInstance().getUserInfoBean();
        String other = logIn("13900000002", "123456").getData().get(0).getUserID();
        MyApp.getInstance().setUserInfoBean(mine);
        // Makes the second account a member of the signed-in user's company so it can be chosen as
        // follower; 2 is passed as the membership value.
        server.account.join(server.account.companies.get(me.getCompanyID()), server.account.users.get(other), 2);
        CustomerSelActivity list = start(CustomerSelActivity.class);
        click(list, R.id.iv_add);
        AddCustomerActivity add = (AddCustomerActivity) next(list);
        ((EditText) add.findViewById(R.id.edt_customerName)).setText("星辰贸易");
        ((EditText) add.findViewById(R.id.edt_cellPhone)).setText("13711112222");
        click(add, R.id.tv_submit);
        // A name and phone alone are refused until a follower is chosen.
        waitForToast("请选择跟进人");
        click(add, R.id.edt_follower);
        // Answers the follower picker with request code 100 and a Person carrying the second
        // account's id, which the message check at the end expects.
        answer(add, 100, new Intent().putExtra("persons", new Person("李销售", "", "", other, "13900000002", false)));
        click(add, R.id.edt_customerStatus);
        pickParam(add, "意向客户");
        click(add, R.id.iv_customerHeader);
        // Hands over the picture path as the camera result. The upload must finish, shown by its
        // toast, before the form is submitted.
        add.takeSuccess(image());
        waitForToast("上传成功");
        click(add, R.id.tv_submit);
        waitForFinish(add);
        back(list, add);
        ListView rows = (ListView) list.findViewById(R.id.lsv_customer);
        waitForRows(rows, 1);
        assertTrue(texts(row(rows, 0)).contains("星辰贸易"));
        // Record 1 is the only customer created in this test.
        Db.Rec saved = table("customers").get(1);
        assertEquals("意向客户", saved.str("Status"));
        // The Logo field holds a name that the server resolves to the uploaded file.
        assertTrue(server.file(saved.str("Logo")) != null);
        assertEquals(other, server.account.messages.all().get(0).str("UserID"));
    }

    /** A small picture on disk, as the camera leaves one. */
    static String image() throws Exception {
        // A real 8×8 JPEG is written so that the upload sends actual image bytes.
        File file = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }
}
