/*
 * Drives the mall's checkout and payment screens under Robolectric, against a server whose tables
 * the tests fill and read back through helpers inherited from ShopTest. Each test seeds suppliers,
 * goods, express rules, balance or points. It then walks the screens by clicking views and checks
 * both the texts shown and the rows the server kept. Cart checkout goes from the cart tab to the
 * confirm screen and then to the pay screen; the payment tests start the pay screen directly or
 * from the order list. Records read after an action, such as lastOrder() and user(), are expected
 * to reflect that action.
 */
package com.example.oaoffice.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.HomeActivity;
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.MyorderActivity;
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.OrderPayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CheckoutTest extends ShopTest {

    /** S11: 去结算 → the address and the freight by the supplier's express rule → 给卖家留言 → 提交订单 → the pay screen. */
    @Test
    public void checkOutTheCart() throws Exception {
        Db.Rec sup = supplier("鲜果铺");
        // The express rule has an empty province and city, and the test expects it to yield a
        // freight of 10.00 for this order.
        table("shopExpress").add(new Db.Rec().with("SupID", sup.get("ID")).with("EName", "顺丰").with("FirstHeavy", 1.0)
                .with("NextPrice", 5.0).with("NextUnit", 1.0).with("BasePrice", 10.0).with("Province", "").with("City", ""));
        Db.Rec pecan = goods(sup, category("食品", 0), "碧根果", 20, 10);
        // Puts two pecans at 20 into the cart straight through the server call, so the cart tab
        // opens with one row already in it.
        call("Product/PutProductToCart", "goodsid", pecan.str("ID"), "number", "2", "price", "20", "Property", "标准");
        addAddress("张三");
        HomeActivity home = openMall();
        tab(home, 3);
        // Paying with nothing ticked must be refused with a toast; the cart's rows are awaited
        // before all of them are ticked.
        home.findViewById(R.id.pay).performClick();
        waitForToast("请选择待付款商品");
        waitText(home.findViewById(R.id.lsv_content), "碧根果");
        home.findViewById(R.id.btn_all).performClick();
        home.findViewById(R.id.pay).performClick();
        final Activity confirm = next(home);
        // Waiting on the freight text makes sure the confirm screen has its server data before the
        // totals are read.
        waitForText(confirm, R.id.tv_roadprice, "10.00");
        assertTrue(texts(confirm.findViewById(R.id.infoList)).contains("张三"));
        // Two pecans at 20 give 40, plus the 10.00 freight, so 50.00 is to be paid.
        assertEquals("50.00", text(confirm, R.id.tv_realPay));
        // The message button sits in the first supplier row of the order list, and its dialog is
        // found by the content field it holds.
        row((ListView) confirm.findViewById(R.id.lsv_content), 0).findViewById(R.id.leavemessage).performClick();
        Dialog message = dialogWith(R.id.content);
        ((EditText) message.findViewById(R.id.content)).setText("周末送货");
        message.findViewById(R.id.confirm).performClick();
        confirm.findViewById(R.id.tv_submit).performClick();
        Activity pay = opened(confirm);
        // The pay screen shows the amount with one decimal place, unlike the two places on the
        // confirm screen.
        assertEquals("￥50.0", text(pay, R.id.price));
        assertEquals("周末送货", lastOrder().str("LeaveMessage"));
        assertEquals(50.0, lastOrder().dec("OrderTotalPrice"), 0);
        // State 0 is the unpaid order, and submitting also empties the cart table.
        assertEquals(0, lastOrder().num("OrderState"));
        assertEquals(0, table("shopCart").all().size());
    }

    /** S12: 去付款 on an unpaid order → balance payment: the balance goes down, the order is paid and sold. */
    @Test
    public void payAnOrderFromTheBalance() throws Exception {
        giveBalance(100);
        Db.Rec gift = goods(supplier("优品商行"), category("食品", 0), "坚果礼盒", 40, 10);
        order(gift, 1);
        final MyorderActivity orders = start(MyorderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyorderActivity.class).putExtra("TYPE", 1));
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.orderslist);
        waitText(list, "去付款");
        list.getChildAt(0).findViewById(R.id.tv_pay).performClick();
        Activity pay = next(orders);
        assertEquals("￥40.0", text(pay, R.id.price));
        // No way of paying is picked here, so the default is used, and the test expects that to be
        // the balance: 100 − 40 leaves 60.
        pay.findViewById(R.id.submit).performClick();
        waitForToast("支付成功");
        assertEquals(60.0, user().dec("Balance"), 0);
        assertEquals(1, lastOrder().num("OrderState"));
        // gift is the record made before payment, so these checks expect the payment to update
        // that same record, with sales at 1 and stock going from 10 to 9.
        assertEquals(1, gift.num("SaleCount"));
        assertEquals(9, gift.num("Count"));
    }

    /** Alipay and WeChat run on the billing stand-ins and answer unpaid; a price above the balance is refused. */
    @Test
    public void otherWaysToPayLeaveTheOrderUnpaid() throws Exception {
        // A balance of 10 is below the price of 40, so the default balance payment is refused.
        giveBalance(10);
        order(goods(supplier("优品商行"), category("食品", 0), "坚果礼盒", 40, 10), 1);
        // The pay screen is opened directly with the order's transaction number and the amount of
        // 40.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtra("from", "1")
                .putExtra("KCOrderno", lastOrder().str("TransactionNo")).putExtra("Money", 40.0).putExtra("json", "[]");
        final OrderPayActivity pay = start(OrderPayActivity.class, intent);
        pay.findViewById(R.id.submit).performClick();
        waitForToast("余额不足请充值");
        ListView ways = (ListView) pay.findViewById(R.id.listview);
        // The second way of paying answers with a failure.
        clickItem(ways, 1);
        pay.findViewById(R.id.submit).performClick();
        waitForToast("支付失败");
        // The first way opens another screen and ends with the cancelled-order toast; in both
        // cases the order stays unpaid at state 0 and the balance stays at 10.
        clickItem(ways, 0);
        pay.findViewById(R.id.submit).performClick();
        opened(pay);
        waitForToast("订单已取消!");
        assertEquals(0, lastOrder().num("OrderState"));
        assertEquals(10.0, user().dec("Balance"), 0);
    }

    /** 用积分抵扣 at checkout lowers the amount to pay, also after the address is picked again; the payment spends the points and the balance. */
    @Test
    public void pointsPayPartOfTheOrder() throws Exception {
        user().put("Integral", 30);
        giveBalance(100);
        Db.Rec sup = supplier("优品商行");
        // This rule charges nothing, so the freight is 0.00 and only the points change the amount.
        table("shopExpress").add(new Db.Rec().with("SupID", sup.get("ID")).with("EName", "邮政").with("FirstHeavy", 5.0)
                .with("NextPrice", 0.0).with("NextUnit", 1.0).with("BasePrice", 0.0).with("Province", "").with("City", ""));
        Db.Rec gift = goods(sup, category("食品", 0), "坚果礼盒", 40, 10);
        call("Product/PutProductToCart", "goodsid", gift.str("ID"), "number", "1", "price", "40", "Property", "标准");
        addAddress("张三");
        HomeActivity home = openMall();
        tab(home, 3);
        waitText(home.findViewById(R.id.lsv_content), "坚果礼盒");
        home.findViewById(R.id.btn_all).performClick();
        home.findViewById(R.id.pay).performClick();
        final Activity confirm = next(home);
        waitForText(confirm, R.id.tv_roadprice, "0.00");
        // Ticking the points box takes the 30 points off the 40 price: 40 − 30 = 10.00.
        confirm.findViewById(R.id.checkbox).performClick();
        assertEquals("10.00", text(confirm, R.id.tv_realPay));
        // The address is picked again, which reloads the confirm screen's data, and the amount
        // must still carry the deduction afterwards.
        tap((ListView) confirm.findViewById(R.id.infoList), 0);
        Activity addresses = next(confirm);
        waitText(addresses.findViewById(R.id.address), "张三");
        tap((ListView) addresses.findViewById(R.id.address), 0);
        answer(confirm, addresses);
        waitForReplies();
        assertEquals("10.00", text(confirm, R.id.tv_realPay));
        confirm.findViewById(R.id.tv_submit).performClick();
        Activity pay = opened(confirm);
        assertEquals("￥10.0", text(pay, R.id.price));
        pay.findViewById(R.id.submit).performClick();
        waitForToast("支付成功");
        // The balance pays the remaining 10 (100 − 10 = 90), all 30 points are spent, and the
        // order keeps the 30 points it used.
        assertEquals(90.0, user().dec("Balance"), 0);
        assertEquals(0, user().num("Integral"));
        assertEquals(30.0, lastOrder().dec("Integral"), 0);
    }
}
