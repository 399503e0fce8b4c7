/*
 * Checks three things: viewing goods feeds the guess-you-like list with goods of the same
 * category; the hot-goods screen sorts by sales and filters by category; and a failed load-more on
 * the guess list keeps its rows. The guess screen stays open through the hot-goods part. It is
 * pulled up again at the end, after the server route for its list has been replaced.
 */
package com.example.oaoffice.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.HomeActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.GuessLikelActivity;
import com.example.oaoffice.Shops.ShopUser.sort.activity.GoodsDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Db;
import stubserver.Req;
import stubserver.Server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GuessLikeTest extends ShopTest {

    /** S6: viewed goods teach "guess you like" their category; 热销商品 lists by sales, per category. */
    @Test
    public void guessYouLikeAndHotGoods() throws Exception {
        Db.Rec sup = supplier("鲜果铺");
        Db.Rec fruit = category("水果", 0);
        Db.Rec tools = category("五金", 0);
        final Db.Rec apple = goods(sup, fruit, "苹果", 10, 10);
        goods(sup, fruit, "香蕉", 8, 10).put("SaleCount", 9);
        goods(sup, tools, "扳手", 30, 10).put("SaleCount", 5);
        start(GoodsDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra("type", "0").putExtra("goodsid", apple.str("ID")));
        // The guess list is opened only after the server has logged the view, or it could be built
        // without the viewed category.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return table("shopBrowse").all().size() == 1;
            }
        });
        GuessLikelActivity guess = start(GuessLikelActivity.class);
        ListView liked = (ListView) guess.findViewById(R.id.listview);
        waitText(liked, "苹果");
        assertTrue(rows(liked).contains("香蕉"));
        // The wrench is in another category, so it stays out.
        assertFalse(rows(liked).contains("扳手"));

        HomeActivity home = openMall();
        // Waiting for the tools category on the home page makes sure the categories have loaded
        // before 热销商品 is opened.
        waitText(home.findViewById(R.id.gridtype), "五金");
        home.findViewById(R.id.other_Hot).performClick();
        Activity hot = next(home);
        final ListView list = (ListView) hot.findViewById(R.id.listview);
        waitForRows(list, 3);
        List<String> shown = rows(list);
        // Sales of 9 and 5 put the banana before the wrench, and the apple, whose sales are not
        // set here, comes last.
        assertTrue(shown.indexOf("香蕉") < shown.indexOf("扳手") && shown.indexOf("扳手") < shown.indexOf("苹果"));
        RecyclerView categories = (RecyclerView) hot.findViewById(R.id.recycler);
        // The item at position 1 is expected to be the tools category, which leaves the wrench
        // alone.
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item).performClick();
        waitForRows(list, 1);
        waitText(list, "扳手");

        // A load-more that fails keeps the goods already shown.
        server.route("Product/GetGuessYouLike", new Server.Route() {
            @Override
            public Object handle(Req r) throws Exception {
                throw new Exception("busy");
            }
        });
        pullUp(guess.findViewById(R.id.bs_refresh));
        waitForReplies();
        assertTrue(rows(liked).contains("苹果"));
    }

    /**
     * Sends a down at y 400 and an up at y 100 fifty milliseconds later, a 300-pixel upward swipe
     * that asks the view for more rows.
     */
    private static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 100, 0));
    }
}
