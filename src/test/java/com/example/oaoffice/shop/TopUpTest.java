/*
 * Drives the mall's top-up path: the mall opens with a zero balance, an amount with three decimals
 * is refused by toast, 200 is accepted and shown on the payment screen, and Alipay answers 支付失败.
 * Afterwards the server holds one recharge of 200 with status 0, and the buyer's balance is still
 * zero.
 */
package com.example.oaoffice.shop;

import android.app.Activity;
import android.widget.EditText;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.HomeActivity;

import org.junit.Test;

import stubserver.Db;

import static org.junit.Assert.assertEquals;

public class TopUpTest extends ShopTest {

    /** S16: 理财 tab → an amount (two decimals at most) → Alipay: a recharge order, paid by nobody (stand-in). */
    @Test
    public void topUpByAlipayStaysUnpaid() throws Exception {
        HomeActivity home = openMall();
        // The ￥0.0 read here is the same zero the balance is compared with at the end.
        assertEquals("￥0.0", text(home, R.id.balance));
        EditText amount = (EditText) home.findViewById(R.id.editText);
        amount.setText("12.345");
        home.findViewById(R.id.submit).performClick();
        waitForToast("金额保留后两位");
        amount.setText("200");
        home.findViewById(R.id.submit).performClick();
        Activity pay = next(home);
        assertEquals("200", text(pay, R.id.price));
        pay.findViewById(R.id.zhifubao).performClick();
        waitForToast("支付失败");
        Db.Rec recharge = table("shopRecharges").all().get(0);
        assertEquals(200.0, recharge.dec("Money"), 0);
        assertEquals(0, recharge.num("Status"));
        // The failed Alipay payment leaves the account as it was, so the balance read straight
        // from the server's user record stays 0.0.
        assertEquals(0.0, user().dec("Balance"), 0);
    }
}
