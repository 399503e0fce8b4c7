/*
 * Walks the mall's category tab into a subcategory's goods list, then checks the price sort, the
 * minimum-price filter and a failed pull-to-refresh. The goods are seeded so that each step has a
 * visible effect: one goods sits in the parent category, and the two subcategory goods are priced
 * either side of the filter's minimum.
 */
package com.example.oaoffice.shop;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.HomeActivity;

import org.junit.Test;

import java.util.List;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CategoryTest extends ShopTest {

    /** S2: 分类 tab → a subcategory → its goods, sorted by price, then filtered by a minimum price. */
    @Test
    public void subcategoryGoodsSortAndFilter() throws Exception {
        Db.Rec sup = supplier("鲜果铺");
        Db.Rec food = category("食品", 0);
        // 坚果 is made a child of 食品 by passing the parent's ID.
        Db.Rec nuts = category("坚果", food.get("ID"));
        goods(sup, nuts, "碧根果", 50, 10);
        goods(sup, nuts, "开心果", 20, 10);
        // 大米 sits in the parent category, so it must not appear in the 坚果 goods list.
        goods(sup, food, "大米", 30, 10);
        HomeActivity home = openMall();
        ListView top = (ListView) home.findViewById(R.id.lsv_left);
        waitText(top, "食品");
        clickItem(top, 0);
        GridView grid = (GridView) home.findViewById(R.id.grd_right);
        waitText(grid, "坚果");
        clickItem(grid, 0);
        final Activity list = next(home);
        ListView goods = (ListView) list.findViewById(R.id.producelist);
        waitText(goods, "碧根果");
        assertFalse(rows(goods).contains("大米"));

        // Sorting by price must put 开心果 (20) before 碧根果 (50).
        list.findViewById(R.id.v_screening2).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                List<String> shown = rows((ListView) list.findViewById(R.id.producelist));
                return shown.indexOf("开心果") >= 0 && shown.indexOf("开心果") < shown.indexOf("碧根果");
            }
        });

        list.findViewById(R.id.v_screening3).performClick();
        ((EditText) list.findViewById(R.id.edit_price1)).setText("30");
        list.findViewById(R.id.sure).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return !rows((ListView) list.findViewById(R.id.producelist)).contains("开心果");
            }
        });
        waitText(goods, "碧根果");
        assertEquals(1, goods.getAdapter().getCount());

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.findViewById(R.id.bs_refresh);
        // The refresh fails while offline, and the spinner must still stop.
        pullOffline(refresh);
        assertFalse(refresh.isRefreshing());
    }
}
