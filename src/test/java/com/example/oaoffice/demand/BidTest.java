/*
 * Covers bidding on a demand in the demand hall: a successful bid, the two refusals and the
 * bidder's own list. Each test signs in as one company to publish a demand and then as a second
 * company that bids. The second company needs a shop for that, which openShop provides. The checks
 * read the stub server's demandTenders table or the screens.
 */
package com.example.oaoffice.demand;

import android.app.Activity;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Activity.AllDemandActivity;
import com.example.oaoffice.Shops.Demand.Activity.MyDemandActivity;
import com.example.oaoffice.Shops.Demand.Fragment.Demand2Fragment;
import com.example.oaoffice.Shops.Demand.Fragment.TheTenderFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BidTest extends DemandTest {

    /** Opens the first demand of the hall (no city saved: Beijing). */
    private static Activity openFirstDemand() throws Exception {
        // With no city saved, the hall shows Beijing demands, which is why every demand here is
        // published with a Beijing position.
        AllDemandActivity hall = start(AllDemandActivity.class);
        final ListView demands = list(hall, Demand2Fragment.class, R.id.listview);
        waitForList(demands);
        demands.performItemClick(null, 0, 0);
        // Returns the detail screen that the row click started.
        return next(hall);
    }

    @Test
    public void bidIsStoredAndTheScreenCloses() throws Exception {
        signIn("13900000021", "甲公司");
        publish("办公楼保洁", category("保洁"), "北京市北京市");
        signIn("13900000022", "乙公司");
        openShop("乙家政");
        final Activity tender = openFirstDemand();
        tender.findViewById(R.id.submit).performClick();
        // Submitting asks for confirmation first; the bid is sent only after it is confirmed.
        confirm();
        waitForFinish(tender);
        // The new bid is the table's only record; it belongs to the bidder's company and starts
        // with Status 0.
        Db.Rec bid = table("demandTenders").all().get(0);
        assertEquals(me().getCompanyID(), bid.str("CompanyID"));
        assertEquals(0, bid.num("Status"));
    }

    @Test
    public void bidNeedsAShopAndNotOnesOwnDemand() throws Exception {
        signIn("13900000023", "甲公司");
        openShop("甲装饰");
        publish("门店装修", category("装修"), "北京市北京市");
        signIn("13900000024", "乙公司");
        // Without a shop the refusal comes as an immediate toast with no dialog, so the toast is
        // read at once.
        openFirstDemand().findViewById(R.id.submit).performClick();
        assertEquals("请在后台完善店铺信息后再投标", ShadowToast.getTextOfLatestToast());

        // The publisher opened a shop, so the check on the client passes and the confirmed bid
        // goes to the server, which refuses it; no record is stored.
        logIn("13900000023", "123456");
        openFirstDemand().findViewById(R.id.submit).performClick();
        confirm();
        waitForToast("不能投标自己发布的需求");
        assertEquals(0, table("demandTenders").all().size());
    }

    @Test
    public void myBidsShowTheStatusAndTheDemandWithAllBids() throws Exception {
        signIn("13900000025", "甲公司");
        String id = publish("展厅灯光", category("照明"), "北京市北京市");
        signIn("13900000026", "乙公司");
        openShop("乙照明");
        // The bid is placed through the route, since this test is only about how it is listed.
        bid(id);
        MyDemandActivity mine = start(MyDemandActivity.class);
        mine.findViewById(R.id.item3).performClick();
        ListView bids = list(mine, TheTenderFragment.class, R.id.listview);
        waitForText(bids, "投标中");
        assertTrue(texts(bids).contains("展厅灯光"));

        bids.performItemClick(null, 0, 0);
        Activity detail = next(mine);
        // The demand detail lists the bidding company by its id, and the publisher's phone also
        // appears on the page.
        waitForText(detail.findViewById(R.id.thetenders), me().getCompanyID());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("13900000025"));
    }
}
