/*
 * Tests of the mall's user center. State is set up directly on the stub user record, or by paying
 * an order through the API. The tests then check that the 我的 tab and the account-records screen
 * show that state. The records test also switches tabs quickly to make sure a late reply doesn't
 * fill the wrong tab. The nickname test passes the input screen's result back by hand, because the
 * shadow activities don't do it themselves.
 */
package com.example.oaoffice.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.HomeActivity;
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.PersonalDataActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ShopTest {

    /** S18: 我的 shows the balance and points; 账户明细 lists the balance records, then the (empty) points records, also when switched back and forth before a reply. */
    @Test
    public void balanceAndRecords() throws Exception {
        giveBalance(100);
        user().put("Integral", 30);
        // Starting from a balance of 100, paying the order for one 40 goods must leave the "￥60.0"
        // shown below.
        pay(order(goods(supplier("优品商行"), category("食品", 0), "坚果礼盒", 40, 10), 1));
        HomeActivity home = openMall();
        tab(home, 4);
        assertEquals("￥60.0", text(home.findViewById(R.id.item1), R.id.tv_money));
        assertEquals("30", text(home, R.id.Integral));
        home.findViewById(R.id.item1).performClick();
        final Activity account = next(home);
        ListView list = (ListView) account.findViewById(R.id.list);
        // The payment shows up as a -40.0 record that carries the order's TransactionNo.
        waitText(list, "-40.0");
        assertTrue(rows(list).contains("订单支付 " + lastOrder().str("TransactionNo")));
        // buttton2 switches to the points records, which are empty here, so the list empties and
        // the nodate view shows.
        account.findViewById(R.id.buttton2).performClick();
        waitForRows(list, 0);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return account.findViewById(R.id.nodate).isShown();
            }
        });
        // Switching to balance and back to points before any reply arrives: once all replies are
        // in, the list must still be empty, so the late balance reply did not fill the points tab.
        account.findViewById(R.id.buttton1).performClick();
        account.findViewById(R.id.buttton2).performClick();
        waitForReplies();
        assertEquals(0, list.getAdapter().getCount());
    }

    /** S19: the nickname, typed in the input screen, is saved to the user. */
    @Test
    public void changeNickname() throws Exception {
        PersonalDataActivity profile = start(PersonalDataActivity.class);
        // Before a nickname is set, the field shows the account's phone number.
        assertEquals(PHONE, text(profile, R.id.tv_nick));
        profile.findViewById(R.id.ll_nick).performClick();
        Activity input = next(profile);
        ((EditText) input.findViewById(R.id.edt_content)).setText("小张");
        input.findViewById(R.id.tv_sure).performClick();
        // The input screen's result isn't delivered automatically, so it is read from its shadow
        // and fed into the profile screen.
        Intent result = shadowOf(input).getResultIntent();
        shadowOf(profile).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), result);
        waitForToast("数据更改成功");
        assertEquals("小张", text(profile, R.id.tv_nick));
        assertEquals("小张", user().str("Nickname"));
    }
}
