/*
 * Checks the shop page CompanyActivity, opened by supID on a shop seeded with one furniture item
 * on sale, one service, and one paid order for the item. tab taps the tab strip: 0 goods on sale,
 * 1 profile, 2 services, 3 sales record. One check walks through every tab and shows that
 * revisiting the sales record does not duplicate its row. The other opens the business card from
 * the shop header and reads its contact fields.
 */
package com.example.oaoffice.demand;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Activity.CompanyActivity;
import com.example.oaoffice.Shops.Demand.Fragment.ProvideServicesFragment;
import com.example.oaoffice.Shops.Demand.Fragment.SalesRecordFragment;
import com.example.oaoffice.Shops.Demand.Fragment.SellingGoodsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShopPageTest extends DemandTest {
    /**
     * Set by openShopPage; holds the seeded shop record.
     */
    private Db.Rec sup;

    /** The shop 匠心家居 with a desk on sale, an installation service and one paid order; its page opened. */
    private CompanyActivity openShopPage() throws Exception {
        signIn("13900000041", "甲公司");
        // The profile and card values asserted later are not set here, so they come from what
        // shop(...) stores.
        sup = shop("匠心家居", "北京市");
        Db.Rec furniture = category("家具");
        Db.Rec desk = goods(sup, furniture, 0, "实木办公桌", 1200);
        goods(sup, furniture, 1, "上门安装", 150);
        // An order with OrderState 1 placed by the signed-in user; the sales record shows the
        // buyer's phone followed by 购买.
        table("shopOrders").add(new Db.Rec().with("OrderNo", "DD1").with("UserID", me().getUserID()).with("SupID", sup.num("ID"))
                .with("OrderState", 1).with("CreateDate", "2024-05-01 10:00:00"));
        // The item row links the order to the desk through OrderNo; the sales record lists the
        // desk by this name.
        table("shopOrderItems").add(new Db.Rec().with("OrderNo", "DD1").with("GoodsID", desk.num("ID")).with("GoodsName", "实木办公桌"));
        return start(CompanyActivity.class, new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class)
                .putExtra("supID", sup.str("ID")));
    }

    private static void tab(CompanyActivity page, int position) {
        RecyclerView tabs = (RecyclerView) page.findViewById(R.id.recycler);
        // Assumes every tab is laid out, so that child index equals tab position.
        tabs.getChildAt(position).findViewById(R.id.item).performClick();
    }

    @Test
    public void shopPageShowsGoodsProfileServicesAndSalesOnce() throws Exception {
        final CompanyActivity page = openShopPage();
        waitForText(list(page, SellingGoodsFragment.class, R.id.producelist), "实木办公桌");
        waitForText(page.findViewById(R.id.name), "匠心家居");
        tab(page, 1);
        List<String> profile = texts(page.findViewById(R.id.fragmentcontainer));
        assertTrue(profile.contains("装修设计"));
        assertTrue(profile.contains("北京市中心路1号"));

        tab(page, 2);
        waitForText(list(page, ProvideServicesFragment.class, R.id.serverlist), "上门安装");
        final ListView sales = list(page, SalesRecordFragment.class, R.id.recordlist);
        // Opening the sales tab twice, with a return to tab 0 in between, shows that a revisit
        // reloads rather than appends.
        for (int i = 0; i < 2; i++) {
            tab(page, 3);
            waitForText(sales, "实木办公桌");
            tab(page, 0);
        }
        // One order was seeded, so a count above 1 would mean rows were duplicated.
        assertEquals(1, sales.getAdapter().getCount());
        assertTrue(texts(sales).contains("13900000041购买"));
    }

    @Test
    public void businessCardShowsTheShopsContacts() throws Exception {
        CompanyActivity page = openShopPage();
        page.findViewById(R.id.userinfor).performClick();
        // The card opens as the next activity; the wait on the email ensures its data has arrived
        // before the other fields are read.
        View card = next(page).getWindow().getDecorView();
        waitForText(card, "shop@example.com");
        List<String> shown = texts(card);
        assertTrue(shown.contains("匠心家居"));
        assertTrue(shown.contains("10001"));
        assertTrue(shown.contains("shopwx"));
        assertTrue(shown.contains("www.shop.example"));
    }
}
