/*
 * Opens the goods details screen for freshly seeded goods and checks its texts and reviews, the
 * share intent, and adding to the cart through the property popup. Each test calls open() first.
 * open() creates the goods with the requested stock, keeps them in the goods field and waits until
 * the name has loaded.
 */
package com.example.oaoffice.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.sort.activity.GoodsDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsDetailsTest extends ShopTest {
    private Db.Rec goods;

    /**
     * stock becomes the goods' stock count; type "0" and the goods ID are the extras the screen is
     * started with.
     */
    private GoodsDetailsActivity open(int stock) {
        goods = goods(supplier("优品商行"), category("食品", 0), "坚果礼盒", 88, stock);
        final GoodsDetailsActivity details = start(GoodsDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoodsDetailsActivity.class).putExtra("type", "0").putExtra("goodsid", goods.str("ID")));
        waitForText(details, R.id.tv_productName, "坚果礼盒");
        return details;
    }

    /** S7: name, price, stock, shop and the latest reviews; 全部评价 lists every review. */
    @Test
    public void detailsAndReviews() throws Exception {
        // The reviews name GoodsID 1 before the goods exist, so they only reach the screen if
        // open() gives the goods ID 1.
        table("shopComments").add(new Db.Rec().with("GoodsID", 1).with("UserID", buyer).with("CommentStars", 5.0)
                .with("CommentContent", "很新鲜").with("Images", "").with("CreateDate", Db.now()));
        table("shopComments").add(new Db.Rec().with("GoodsID", 1).with("UserID", buyer).with("CommentStars", 3.0)
                .with("CommentContent", "还行").with("Images", "").with("CreateDate", Db.now()));
        final GoodsDetailsActivity details = open(10);
        assertEquals("¥88.0", text(details, R.id.price));
        assertEquals("库存10件", text(details, R.id.allcount));
        assertEquals("优品商行", text(details, R.id.shopName));
        // Of the 5-star and 3-star reviews only one counts as good, so 1 of 2 gives 50.0%.
        assertEquals("好评率50.0%", text(details, R.id.goodrate));
        waitForText(details, R.id.evaluatenum, "商品评价(2)");
        details.findViewById(R.id.allevaluate).performClick();
        Activity all = next(details);
        waitText(all.findViewById(R.id.listview), "很新鲜");
        assertTrue(rows((ListView) all.findViewById(R.id.listview)).contains("还行"));
    }

    /** S8: 分享 hands the goods name and link to the share stand-in (Android's chooser). */
    @Test
    public void shareGoods() throws Exception {
        GoodsDetailsActivity details = open(10);
        details.findViewById(R.id.sharegood).performClick();
        // The share button starts a chooser, and the send intent wrapped inside it carries the
        // name, a newline and the goods link.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("坚果礼盒\nhttp://www.baidu.com", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** S9: pick the property and a count in the popup; the cart holds them, and the stock caps the count; 购物车 closes the page. */
    @Test
    public void addToCart() throws Exception {
        // With a stock of 2 the count must stop at 2, and a tap past it is refused with the stock
        // toast.
        GoodsDetailsActivity details = open(2);
        details.findViewById(R.id.button2).performClick();
        View popup = popup();
        // The first property in the grid is the 标准 property that the cart row is expected to hold.
        clickItem((GridView) popup.findViewById(R.id.gridview3), 0);
        popup.findViewById(R.id.add).performClick();
        popup.findViewById(R.id.add).performClick();
        waitForToast("当前属性库存不足");
        assertEquals("2", text(popup, R.id.number));
        popup.findViewById(R.id.submit).performClick();
        waitForToast("恭喜，已添加至购物车");
        Db.Rec row = table("shopCart").all().get(0);
        assertEquals(2, row.num("Count"));
        assertEquals("标准", row.str("Property"));
        details.findViewById(R.id.ShopCar).performClick();
        assertTrue(details.isFinishing());
    }
}
