/*
 * Signs in through StartBase, then checks how the app and the stub server treat reply codes and
 * the company purchase check. The first two tests change the user's token held on the server, so
 * the next request comes back as a replaced session. They then wait for the log-out flag and check
 * that the screen started log-in and is finishing. The third test calls the purchase endpoints
 * directly and shows that the price answer turns into success only after markPaid.
 */
package com.example.oaoffice.start;

import android.view.View;

import com.example.oaoffice.R;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.login.Activity.LoginActivity;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.message.activity.InviteDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest extends StartBase {

    /**
     * Polls the static outLogin flag; both session tests wait on it before asserting which screen
     * was started.
     */
    private static void waitForLogOut() {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return ActivityBroadCastReceive.outLogin;
            }
        });
    }

    /** BaseActivity.postString: a reply other than success still reaches the screen; -7 only sends everyone to log in. */
    @Test
    public void replyCodesReachTheScreenButReLogInDoesNot() throws Exception {
        user("13800000061", "星河科技");
        final InviteDetailActivity empty = start(InviteDetailActivity.class);
        waitForVisible(empty.findViewById(R.id.ll_nodata));
        // Changing the token held on the server makes the app's next request carry one that no
        // longer matches it.
        server.account.users.get(me.getUserID()).put("token", "replaced");
        InviteDetailActivity stale = start(InviteDetailActivity.class);
        waitForToast("登录已失效，请重新登录");
        waitForLogOut();
        // The empty-data view that the first screen showed for a normal reply stays GONE on this
        // one, so the re-login reply was not passed on to it.
        assertEquals(View.GONE, stale.findViewById(R.id.ll_nodata).getVisibility());
        assertOpened(stale, LoginActivity.class);
        assertTrue(stale.isFinishing());
    }

    /** A replaced session (-7 on Controller paths, 1005 on api paths) takes the main screen back to log-in. */
    @Test
    public void replacedSessionReturnsToLogIn() throws Exception {
        user("13800000062", "星河科技");
        server.account.users.get(me.getUserID()).put("token", "replaced");
        MainActivity main = start(MainActivity.class);
        waitForLogOut();
        assertOpened(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        // The static price stays empty, so no purchase answer was recorded for this session.
        assertEquals("", MainActivity.price);
    }

    /** The purchase check answers the price until the company is paid; no request grants it, the payments never pay. */
    @Test
    public void purchaseCheckStaysInForce() throws Exception {
        user("13800000063", "星河科技");
        assertEquals("10", call("Company/VerifyPermissions").getString("msg"));
        String order = call("Company/SubmitOrderNo").getJSONArray("data").getJSONObject(0).getString("OrderNo");
        // The pay-info request succeeds with 200, yet the check further on still answers the
        // price, so paying here changes nothing.
        assertEquals("200", call("Company/GetPayInfo", "out_trade_no", order, "money", "10").getString("returnCode"));
        assertFalse(call("Company/UpdateCompanyUsePermissions", "status", "1").getString("returnCode").equals("200"));
        assertEquals("10", call("Company/VerifyPermissions").getString("msg"));
        markPaid();
        assertEquals("成功", call("Company/VerifyPermissions").getString("msg"));
    }
}
