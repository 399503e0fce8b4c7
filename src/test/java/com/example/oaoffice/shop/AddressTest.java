/*
 * Tests the address book: an address is seeded through addAddress, then the add form, the default
 * switch and deletion are driven from the list. The add screen's result code 10 is delivered to
 * the list by hand, which makes the list reload. Each step is checked both in the list's rows and
 * in the server's "shopAddresses" table.
 */
package com.example.oaoffice.shop;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.AddressActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends ShopTest {

    /** S15: add an address (every field required), make another the default, delete one. */
    @Test
    public void manageAddresses() throws Exception {
        addAddress("李四");
        AddressActivity list = start(AddressActivity.class);
        final ListView addresses = (ListView) list.findViewById(R.id.address);
        waitText(addresses, "李四");
        list.findViewById(R.id.bt_add).performClick();
        Activity add = next(list);
        ((EditText) add.findViewById(R.id.ed_username)).setText("张三");
        // With only the name filled in, confirming must stop at the phone number.
        add.findViewById(R.id.tv_comfire).performClick();
        waitForToast("请填写手机号");
        ((EditText) add.findViewById(R.id.phone)).setText("13900000000");
        ((TextView) add.findViewById(R.id.address1)).setText("广东省深圳市南山区");
        ((EditText) add.findViewById(R.id.address2)).setText("科技园2号");
        add.findViewById(R.id.tv_comfire).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return table("shopAddresses").all().size() == 2;
            }
        });
        assertEquals(10, shadowOf(add).getResultCode());
        // Code 10 is the add screen's success result; delivering it makes the list reload to 2
        // rows.
        shadowOf(list).receiveResult(add.getIntent(), 10, null);
        waitForRows(addresses, 2);

        // Row 1 is the new 张三 address. Making it the default must move it ahead of 李四, which shows
        // the default is listed first.
        child(addresses, 1).findViewById(R.id.check).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return rows(addresses).indexOf("张三") < rows(addresses).indexOf("李四") && rows(addresses).indexOf("张三") >= 0;
            }
        });
        // Record 2 (张三) now has Type 1, the value stored for the default.
        assertEquals(1, table("shopAddresses").get(2).num("Type"));
        // After the reorder, row 1 is 李四, so deleting it must leave only 张三.
        child(addresses, 1).findViewById(R.id.delete).performClick();
        confirm();
        waitForRows(addresses, 1);
        assertEquals("张三", table("shopAddresses").all().get(0).str("Consignee"));
    }
}
