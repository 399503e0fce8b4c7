/*
 * Seeds two flash sales two hours apart and opens the flash-sale screen from the home page. It
 * then picks the slot holding the first sale and expects only that sale, with its price and sold
 * share.
 */
package com.example.oaoffice.shop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.HomeActivity;

import org.junit.Test;

import java.util.Calendar;

import stubserver.Db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FlashSaleTest extends ShopTest {

    /** S5: a time slot lists today's flash sales of that slot with their price and how much is sold. */
    @Test
    public void slotListsItsFlashSales() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Between 8 and 10 o'clock slot 1 (10:00) is used, otherwise slot 0 (8:00); the durian
        // always starts one slot later and must not be listed.
        int slot = hour >= 8 && hour < 10 ? 1 : 0;
        Db.Rec sup = supplier("鲜果铺");
        Db.Rec food = category("食品", 0);
        seckill(goods(sup, food, "车厘子", 100, 20), 8 + 2 * slot, 60);
        seckill(goods(sup, food, "榴莲", 80, 20), 8 + 2 * slot + 2, 50);
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.timeView).performClick();
        Activity sale = next(home);
        RecyclerView slots = (RecyclerView) sale.findViewById(R.id.recycler);
        slots.scrollToPosition(slot);
        // Measuring and laying out after the scroll makes the recycler bind the slot's view
        // holder, since findViewHolderForAdapterPosition returns null for a position that is not
        // laid out.
        slots.measure(View.MeasureSpec.makeMeasureSpec(slots.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(slots.getHeight(), View.MeasureSpec.EXACTLY));
        slots.layout(slots.getLeft(), slots.getTop(), slots.getRight(), slots.getBottom());
        slots.findViewHolderForAdapterPosition(slot).itemView.findViewById(R.id.item).performClick();
        ListView list = (ListView) sale.findViewById(R.id.listview);
        waitText(list, "车厘子");
        assertTrue(rows(list).contains("￥ 60.0"));
        // 4 sold of the 10 offered shows as 40%.
        assertTrue(rows(list).contains("已秒杀40%"));
        assertFalse(rows(list).contains("榴莲"));
    }

    /**
     * Adds a flash sale starting today at the given hour, with 10 offered and 4 sold; for example,
     * hour 8 gives today's date plus " 08:00".
     */
    private void seckill(Db.Rec goods, int hour, double price) {
        table("shopSeckills").add(new Db.Rec().with("GoodsID", goods.get("ID")).with("GoodsPorperty", "标准")
                .with("SeckillPrice", price).with("PreCount", 10).with("SaleCount", 4).with("IsShow", 0)
                .with("StartTime", Db.today() + String.format(" %02d:00", hour)));
    }
}
