/*
 * Builds one paid order and one unread system notice, then walks the message center. It checks the
 * unread counts, a trading message leading to its order's history, and a system notice that is
 * marked read on the server once opened.
 */
package com.example.oaoffice.shop;

import android.app.Activity;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.MessageActivity;

import org.junit.Test;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends ShopTest {

    /** S17: unread counts; a trading message shows its order's history; a system message its text, then it is read. */
    @Test
    public void readTradingAndSystemMessages() throws Exception {
        giveBalance(100);
        // Ordering and paying are expected to leave two trading messages, so the trading count
        // must read 2.
        pay(order(goods(supplier("优品商行"), category("食品", 0), "坚果礼盒", 40, 10), 1));
        // UserID and UserIDs are empty and RStatus is 0, and the test expects this notice to count
        // as one unread system message.
        table("shopMessages").add(new Db.Rec().with("Type", 1).with("UserID", "").with("Title", "商城升级公告")
                .with("MessageContent", "本周六凌晨系统维护").with("UserIDs", "").with("RStatus", 0).with("OStatus", 0)
                .with("CreateDate", Db.now()));
        final MessageActivity messages = start(MessageActivity.class);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return text(messages, R.id.DealCount).equals("2") && text(messages, R.id.SystemCount).equals("1");
            }
        });

        messages.findViewById(R.id.Trading_message).performClick();
        Activity trading = next(messages);
        ListView list = (ListView) trading.findViewById(R.id.messages);
        waitText(list, "付款成功");
        // The second row opens the order detail, whose history lists both the order and the
        // payment.
        clickItem(list, 1);
        Activity detail = next(trading);
        ListView history = (ListView) detail.findViewById(R.id.orderList);
        waitText(history, "坚果礼盒付款成功");
        assertTrue(rows(history).contains("坚果礼盒已下单"));
        assertEquals("订单编号：" + lastOrder().str("OrderNo"), text(detail, R.id.OrderNo));

        messages.findViewById(R.id.System_message).performClick();
        Activity system = next(messages);
        ListView notices = (ListView) system.findViewById(R.id.messages);
        waitText(notices, "商城升级公告");
        clickItem(notices, 0);
        final Activity notice = next(system);
        waitForText(notice, R.id.content, "本周六凌晨系统维护");
        // The count is read from the server reply at returnData[0].data[0]; 0 means that opening
        // the notice marked it read.
        assertEquals(0, call("Mall/GetNoReadMessageCount").getJSONArray("returnData").getJSONObject(0)
                .getJSONArray("data").getJSONObject(0).getInt("SystemCount"));
    }
}
