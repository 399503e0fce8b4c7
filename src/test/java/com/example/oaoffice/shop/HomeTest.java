/*
 * Seeds one supplier, category and goods with 5 sales, opens the mall home, and checks that all
 * three appear, with the sales shown as " 已售 5" including its leading space.
 */
package com.example.oaoffice.shop;

import android.view.View;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.HomeActivity;

import org.junit.Test;

import stubserver.Db;

import static org.junit.Assert.assertTrue;

public class HomeTest extends ShopTest {

    /** S1: the mall's home page shows the categories, the hot goods and the preferred merchants from the server. */
    @Test
    public void homePageShowsCategoriesHotGoodsAndMerchants() throws Exception {
        Db.Rec sup = supplier("优品商行");
        Db.Rec food = category("食品", 0);
        goods(sup, food, "坚果礼盒", 88, 10).put("SaleCount", 5);
        HomeActivity home = start(HomeActivity.class);
        View page = home.findViewById(R.id.fragmentcontainer);
        // Waiting for the goods name makes sure the page has its server data before the other
        // lists are read.
        waitText(page, "坚果礼盒");
        assertTrue(texts(home.findViewById(R.id.gridtype)).contains("食品"));
        assertTrue(texts(home.findViewById(R.id.optimizelist)).contains("优品商行"));
        assertTrue(texts(page).contains(" 已售 5"));
    }
}
