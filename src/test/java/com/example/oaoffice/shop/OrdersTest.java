/*
 * Covers the buyer's side of an order after payment: confirming receipt, reviewing, and the
 * server's rules on state changes. shipped() gives a paid order and then sets state 2 on the
 * server record. The receipt test moves that order from 2 to 3, and the review test, after setting
 * 3, moves it from 3 to 4. orders(type) opens the order list on a tab: 3 lists orders to receive,
 * 4 orders to review, and 0 all of them.
 */
package com.example.oaoffice.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.MyorderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends ShopTest {
    /**
     * Set by shipped(); the review test matches the comment's GoodsID against it.
     */
    private Db.Rec gift;

    /** A paid order; the supplier's shipping has no screen in the app, so its state is set on the server. */
    private Db.Rec shipped() throws Exception {
        giveBalance(100);
        gift = goods(supplier("优品商行"), category("食品", 0), "坚果礼盒", 40, 10);
        pay(order(gift, 1));
        lastOrder().put("OrderState", 2);
        return lastOrder();
    }

    private MyorderActivity orders(int type) {
        return start(MyorderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyorderActivity.class)
                .putExtra("TYPE", type));
    }

    /** S13: 待收货 → 确认收货 moves the order on to 评价; 全部 shows it with its state. */
    @Test
    public void confirmReceipt() throws Exception {
        final Db.Rec order = shipped();
        MyorderActivity orders = orders(3);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.orderslist);
        waitText(list, "确认收货");
        assertTrue(texts(list).contains("订单编号：" + order.str("OrderNo")));
        list.getChildAt(0).findViewById(R.id.tv_pay).performClick();
        // After the receipt prompt the server record must reach state 3, which the 全部 tab shows as
        // 待评价.
        confirm();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return order.num("OrderState") == 3;
            }
        });
        MyorderActivity all = orders(0);
        waitText(all.findViewById(R.id.orderslist), "待评价");
    }

    /** S14: 去评价 → stars and text (text required) → the review is kept and the order is reviewed. */
    @Test
    public void reviewAReceivedOrder() throws Exception {
        final Db.Rec order = shipped();
        // State 3 marks the order as received, so tab 4 offers 去评价.
        order.put("OrderState", 3);
        MyorderActivity orders = orders(4);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.orderslist);
        waitText(list, "去评价");
        list.getChildAt(0).findViewById(R.id.tv_pay).performClick();
        final Activity review = next(orders);
        // Sending with no text is refused before any star is picked.
        review.findViewById(R.id.submit).performClick();
        waitForToast("请输入评价内容");
        // Tapping the fourth star image gives the 4 stars checked below.
        review.findViewById(R.id.ImageView4).performClick();
        ((EditText) review.findViewById(R.id.content)).setText("很新鲜");
        review.findViewById(R.id.submit).performClick();
        waitForFinish(review);
        // The review screen finishes with result code 10, and the order moves on to state 4.
        assertEquals(10, shadowOf(review).getResultCode());
        assertEquals(4, order.num("OrderState"));
        Db.Rec comment = table("shopComments").all().get(0);
        assertEquals("很新鲜", comment.str("CommentContent"));
        assertEquals(4, comment.num("CommentStars"));
        assertEquals(gift.get("ID"), comment.get("GoodsID"));
    }

    /** The server's order rules: receipt only after shipping, reviews only of received goods, deleting an unpaid order. */
    @Test
    public void orderStateRules() throws Exception {
        giveBalance(100);
        // This local gift hides the field; the order is never paid and stays at state 0.
        Db.Rec gift = goods(supplier("优品商行"), category("食品", 0), "坚果礼盒", 40, 10);
        order(gift, 1);
        String no = lastOrder().str("OrderNo");
        // Moving an unpaid order to received is refused with a message.
        JSONObject early = call("Mall/UpdateOrderStatus", "status", "3", "transactionno", no, "type", "1", "goodsno", "");
        assertEquals("订单尚未发货", early.getString("msg"));
        // A review is refused while no order for the goods has been received.
        JSONObject review = call("Mall/EvaluationGoods", "type", "0", "goodsid", gift.str("ID"), "companyid", "1",
                "commentstars", "5", "commentcontent", "好", "images", "", "property", "标准");
        assertEquals("没有可评价的订单", review.getString("msg"));
        // Status -1 cancels the order: the call answers 200 and the record goes to -1.
        assertEquals("200", call("Mall/UpdateOrderStatus", "status", "-1", "transactionno", no, "type", "1", "goodsno", "")
                .getString("returnCode"));
        assertEquals(-1, lastOrder().num("OrderState"));
        // A cancelled order no longer appears, even when orders of status -1 are asked for.
        assertEquals(0, call("Mall/GetMyOrder", "status", "-1").getJSONArray("returnData").getJSONObject(0)
                .getJSONArray("data").length());
        // Paying the cancelled order by balance answers with code 0 and leaves the balance at 100.
        assertEquals("0", call("Mall/PayByBalance", "from", "0", "json", "[{\"OrderNo\":\"" + no + "\"}]").getString("returnCode"));
        assertEquals(100.0, user().dec("Balance"), 0);
    }
}
