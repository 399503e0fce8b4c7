/*
 * Cart tests against the stub server's "shopCart" table. Items are put into the cart through the
 * PutProductToCart API, then the cart is used in the mall's cart tab or in the standalone cart
 * screen. The tests check the totals shown and the counts the screen saves back to the server. The
 * flash-sale test adds a "shopSeckills" record, which changes both the price the cart uses and the
 * limit the server enforces.
 */
package com.example.oaoffice.shop;

import android.view.View;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.HomeActivity;
import com.example.oaoffice.Shops.ShopUser.shopCar.activity.ShopcarActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Db;

import static org.junit.Assert.assertEquals;

public class CartTest extends ShopTest {

    /** The laid-out goods rows of the first supplier, once both are there. */
    private static View goodsRow(HomeActivity home, int position) {
        // Each row of lsv_content is a supplier block with its own ListView of goods. This reaches
        // the goods at the given position inside the first block.
        return child((ListView) child((ListView) home.findViewById(R.id.lsv_content), 0).findViewById(R.id.listview), position);
    }

    /** S10: the cart by supplier; select all for the total, change a count and save, delete an item. */
    @Test
    public void reviewAndEditCart() throws Exception {
        Db.Rec sup = supplier("鲜果铺");
        Db.Rec food = category("食品", 0);
        final Db.Rec pecan = goods(sup, food, "碧根果", 20, 10);
        Db.Rec pistachio = goods(sup, food, "开心果", 30, 10);
        // Two pecans at 20 and one pistachio at 30 give the ￥70.00 total once everything is
        // selected.
        call("Product/PutProductToCart", "goodsid", pecan.str("ID"), "number", "2", "price", "20", "Property", "标准");
        call("Product/PutProductToCart", "goodsid", pistachio.str("ID"), "number", "1", "price", "30", "Property", "标准");
        final HomeActivity home = openMall();
        tab(home, 3);
        ListView cart = (ListView) home.findViewById(R.id.lsv_content);
        waitText(cart, "开心果");
        waitForReplies();
        // The supplier's name heads its block as the first row text.
        assertEquals("鲜果铺", rows(cart).get(0));
        home.findViewById(R.id.btn_all).performClick();
        assertEquals("￥70.00", text(home, R.id.tv_money));

        // In edit mode, + on the pecan row makes 3 × 20 + 30 = ￥90.00 and 4 items in all.
        home.findViewById(R.id.edit).performClick();
        goodsRow(home, 0).findViewById(R.id.add).performClick();
        assertEquals("￥90.00", text(home, R.id.tv_money));
        assertEquals("4", text(home, R.id.shopcar_num));
        // Leaving edit mode saves the changed count, which the test waits for on record 1.
        home.findViewById(R.id.edit).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return table("shopCart").get(1).num("Count") == 3;
            }
        });

        waitText(cart, "x3");
        home.findViewById(R.id.edit).performClick();
        // Row 1 of the first supplier is the pistachio. Deleting it after the confirm dialog
        // leaves one cart record.
        goodsRow(home, 1).findViewById(R.id.delete).performClick();
        confirm();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return table("shopCart").all().size() == 1;
            }
        });
    }

    /** The cart screen: a goods row's own edit saves its count when it closes; 去结算 hands the goods to the order. */
    @Test
    public void cartScreenSavesAndChecksOut() throws Exception {
        Db.Rec pecan = goods(supplier("鲜果铺"), category("食品", 0), "碧根果", 20, 10);
        call("Product/PutProductToCart", "goodsid", pecan.str("ID"), "number", "2", "price", "20", "Property", "标准");
        ShopcarActivity cart = start(ShopcarActivity.class);
        ListView goods = (ListView) child((ListView) cart.findViewById(R.id.lsv_content), 0).findViewById(R.id.listview);
        // The row's edittext toggles that row's own edit mode. Its second click closes it and
        // saves the count of 3.
        child(goods, 0).findViewById(R.id.edittext).performClick();
        child(goods, 0).findViewById(R.id.add).performClick();
        child(goods, 0).findViewById(R.id.edittext).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return table("shopCart").all().get(0).num("Count") == 3;
            }
        });
        // Waiting for replies first makes select-all and 去结算 act on the list as reloaded after the
        // save.
        waitForReplies();
        cart.findViewById(R.id.btn_all).performClick();
        cart.findViewById(R.id.pay).performClick();
        waitText(next(cart).findViewById(R.id.lsv_content), "碧根果");
    }

    /** A flash sale running now prices the cart (LstPrice), and its stock caps what the server lets into the cart. */
    @Test
    public void flashSalePriceAndStock() throws Exception {
        Db.Rec cherry = goods(supplier("鲜果铺"), category("水果", 0), "车厘子", 100, 3);
        // A sale at 60 with PreCount 10, started 600000 ms (ten minutes) ago, so it is running
        // now.
        table("shopSeckills").add(new Db.Rec().with("GoodsID", cherry.get("ID")).with("GoodsPorperty", "标准")
                .with("SeckillPrice", 60.0).with("PreCount", 10).with("SaleCount", 0).with("IsShow", 0).with("StartTime",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 600000))));
        // 11 is one more than the sale's PreCount of 10, so the server refuses it.
        assertEquals("库存不足", call("Product/PutProductToCart", "goodsid", cherry.str("ID"), "number", "11", "price", "60",
                "Property", "标准").getString("msg"));
        call("Product/PutProductToCart", "goodsid", cherry.str("ID"), "number", "2", "price", "60", "Property", "标准");
        HomeActivity home = openMall();
        tab(home, 3);
        waitText(home.findViewById(R.id.lsv_content), "车厘子");
        home.findViewById(R.id.btn_all).performClick();
        // Two units at the sale price: 2 × 60 = ￥120.00, not the goods' own 100.
        assertEquals("￥120.00", text(home, R.id.tv_money));
    }
}
