/*
 * Tests the publisher's side of a demand: the detail lists its bidders, and awarding one closes
 * the demand. The shared setup publishes as one company, bids as another that has a shop, then
 * logs back in as the publisher and opens the demand detail from My Demands.
 */
package com.example.oaoffice.demand;

import android.app.Activity;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Activity.MyDemandActivity;
import com.example.oaoffice.Shops.Demand.Fragment.DemandFragment;
import com.example.oaoffice.utils.view.NoScrollListview;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyDemandTest extends DemandTest {
    /**
     * Set by openMyDemandWithABid and read later to look up the demand's record.
     */
    private String demandId;

    /** A demand of the signed-in user with one bid from the shop 乙工程; answers the opened demand detail. */
    private Activity openMyDemandWithABid() throws Exception {
        signIn("13900000031", "甲公司");
        demandId = publish("厂房改造", category("装修"), "北京市北京市");
        signIn("13900000032", "乙公司");
        openShop("乙工程");
        bid(demandId);
        // Returns to the publisher so that My Demands lists the demand.
        logIn("13900000031", "123456");
        MyDemandActivity mine = start(MyDemandActivity.class);
        ListView demands = list(mine, DemandFragment.class, R.id.listview);
        // Waits until the row shows its single bid before opening it.
        waitForText(demands, "等1位服务商参与投标");
        demands.performItemClick(null, 0, 0);
        return next(mine);
    }

    @Test
    public void myDemandListsItsBidders() throws Exception {
        Activity detail = openMyDemandWithABid();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("厂房改造"));
        assertTrue(texts(detail.findViewById(R.id.thetenders)).contains("乙工程"));
    }

    @Test
    public void awardingABidderClosesTheDemandAndASecondAwardIsRefused() throws Exception {
        Activity detail = openMyDemandWithABid();
        ((NoScrollListview) detail.findViewById(R.id.thetenders)).performItemClick(null, 0, 0);
        final Activity bidder = next(detail);
        waitForText(bidder.findViewById(R.id.name), "乙工程");
        bidder.findViewById(R.id.submit).performClick();
        confirm();
        waitForFinish(bidder);
        // The award screen finishes and returns result code 10 to the detail screen.
        assertEquals(10, shadowOf(bidder).getResultCode());
        assertEquals(1, table("demandTenders").all().get(0).num("Status"));
        // Awarding sets Status to 1 both on the bid and on the demand.
        assertEquals(1, table("demands").get(demandId).num("Status"));

        // Rebuilds the bidder screen from the same intent to try a second award, which the server
        // refuses with a toast.
        Activity again = Robolectric.buildActivity(bidder.getClass(), bidder.getIntent()).setup().get();
        again.findViewById(R.id.submit).performClick();
        confirm();
        waitForToast("该需求已确认中标方");
    }
}
