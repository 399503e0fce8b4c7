/*
 * Drives the search screen's goods and shop tabs and the brand zone against seeded goods, shops
 * and reviews. Typing a keyword narrows each tab, and the goods tab sorts by price from its
 * header. The shop tab adds a business-scope filter on top of the name keyword. One test counts
 * the requests made to a refused category route, to check that the screen asks again only once.
 */
package com.example.oaoffice.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.BrandzoneActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.SearchActivity;

import org.junit.Test;

import java.util.List;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends ShopTest {

    /** S3: typing a name lists the matching goods; the price header sorts them. */
    @Test
    public void searchGoodsByNameAndSortByPrice() throws Exception {
        Db.Rec sup = supplier("鲜果铺");
        Db.Rec food = category("食品", 0);
        goods(sup, food, "碧根果", 50, 10);
        goods(sup, food, "开心果", 20, 10);
        goods(sup, food, "大米", 30, 10);
        final SearchActivity search = start(SearchActivity.class);
        final ListView list = (ListView) search.findViewById(R.id.producelist);
        // All three goods are listed before typing, so the drop to two comes from the keyword.
        waitForRows(list, 3);
        ((EditText) search.findViewById(R.id.edit_conten)).setText("果");
        waitForRows(list, 2);
        ((View) list.getParent().getParent()).findViewById(R.id.v_screening2).performClick();
        // After the price sort, 开心果 at 20 must come before 碧根果 at 50.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                List<String> shown = rows(list);
                return list.getAdapter().getCount() == 2 && shown.indexOf("开心果") >= 0
                        && shown.indexOf("开心果") < shown.indexOf("碧根果");
            }
        });
    }

    /** S4: the 店铺 tab finds shops by name and by business scope. */
    @Test
    public void searchShopsByNameAndScope() throws Exception {
        supplier("鲜果铺").put("MainBusinessScope", "食品");
        supplier("鲜花店").put("MainBusinessScope", "花卉");
        supplier("五金行").put("MainBusinessScope", "五金");
        category("食品", 0);
        category("花卉", 0);
        SearchActivity search = start(SearchActivity.class);
        final ListView shops = (ListView) search.findViewById(R.id.shoplist);
        search.findViewById(R.id.radiobutton2).performClick();
        waitForRows(shops, 3);
        ((EditText) search.findViewById(R.id.edit_conten)).setText("鲜");
        waitForRows(shops, 2);
        View tab = (View) shops.getParent().getParent();
        tab.findViewById(R.id.v_screening3).performClick();
        GridView scopes = (GridView) tab.findViewById(R.id.gridtype);
        waitText(scopes, "食品");
        // The first scope, 食品, together with the name keyword leaves only 鲜果铺.
        clickItem(scopes, 0);
        tab.findViewById(R.id.sure).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return shops.getAdapter().getCount() == 1 && rows(shops).contains("鲜果铺");
            }
        });
    }

    /** A category list the server refuses, for the shop filter, is asked for again once, not without end. */
    @Test
    public void refusedShopCategoriesAreNotAskedForWithoutEnd() throws Exception {
        // asked[0] counts the requests made to the refused route.
        int[] asked = refuse("Product/GetAllCategories");
        SearchActivity search = start(SearchActivity.class);
        search.findViewById(R.id.radiobutton2).performClick();
        waitForReplies();
        // Two requests mean the first one plus a single retry.
        assertEquals(2, asked[0]);
    }

    /** 品牌集团 ranks shops by their good rate, worked out from the reviews of their goods. */
    @Test
    public void brandzoneRanksShopsByGoodRate() throws Exception {
        Db.Rec food = category("食品", 0);
        Db.Rec low = goods(supplier("普通店"), food, "面粉", 10, 5);
        Db.Rec high = goods(supplier("好评店"), food, "香米", 10, 5);
        // A 2-star and a 5-star review give the two shops different good rates.
        table("shopComments").add(new Db.Rec().with("GoodsID", low.get("ID")).with("UserID", buyer).with("CommentStars", 2.0));
        table("shopComments").add(new Db.Rec().with("GoodsID", high.get("ID")).with("UserID", buyer).with("CommentStars", 5.0));
        BrandzoneActivity brands = start(BrandzoneActivity.class);
        ListView list = (ListView) brands.findViewById(R.id.listview);
        waitText(list, "普通店");
        List<String> shown = rows(list);
        // The better-rated shop comes first, and each shop is listed once.
        assertTrue(shown.indexOf("好评店") < shown.indexOf("普通店"));
        assertEquals(2, list.getAdapter().getCount());
    }
}
