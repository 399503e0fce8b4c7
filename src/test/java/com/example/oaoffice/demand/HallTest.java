/*
 * Exercises the demand hall: filtering by city, category and search text, the service tab leading
 * to a shop, loading more rows after a network failure, and a refused category request. Data comes
 * from DemandTest's helpers, which post demands to the server or add categories, shops and goods
 * straight into the mall's tables. Every check waits for the asynchronous lists before it reads
 * them.
 */
package com.example.oaoffice.demand;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Activity.AllDemandActivity;
import com.example.oaoffice.Shops.Demand.Activity.CompanyActivity;
import com.example.oaoffice.Shops.Demand.Fragment.Demand2Fragment;
import com.example.oaoffice.Shops.Demand.Fragment.Service2Fragment;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.SearchCityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HallTest extends DemandTest {

    @Test
    public void hallListsOpenDemandsOfTheCityAndCategory() throws Exception {
        signIn("13900000011", "甲公司");
        Db.Rec fit = category("装修");
        Db.Rec net = category("网络");
        publish("仓库装修", fit, "北京市北京市");
        publish("会议室装修", fit, "广东省深圳市");
        publish("机房布线", net, "广东省深圳市");
        publish("展厅装修", fit, "广东省深圳市");
        // The controller is kept so that the hall can be paused and resumed around the city
        // result, as happens when returning from another screen.
        ActivityController<AllDemandActivity> controller = Robolectric.buildActivity(AllDemandActivity.class).setup();
        AllDemandActivity hall = controller.get();
        View lists = hall.findViewById(R.id.fragmentcontainer);
        // Only the Beijing demand shows before any city is chosen.
        waitForText(lists, "仓库装修");

        hall.findViewById(R.id.image_location).performClick();
        Intent ask = shadowOf(hall).getNextStartedActivity();
        // Builds the city picker from the intent the hall started and picks the hot city at
        // position 2; the checks that follow show the Shenzhen demands.
        SearchCityActivity city = Robolectric.buildActivity(SearchCityActivity.class, ask).setup().get();
        ((GridView) city.findViewById(R.id.hotCity)).performItemClick(null, 2, 2);
        controller.pause();
        // Delivers the picker's result code and intent while the hall is paused.
        shadowOf(hall).receiveResult(ask, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        controller.resume();
        waitForText(lists, "展厅装修");
        assertTrue(texts(lists).contains("机房布线"));
        assertFalse(texts(lists).contains("仓库装修"));

        hall.findViewById(R.id.tv_class).performClick();
        ((GridView) hall.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        ListView demands = list(hall, Demand2Fragment.class, R.id.listview);
        // The category at position 0 is 装修, so of the three Shenzhen demands only the two 装修 ones
        // remain.
        waitForRows(demands, 2);
        ((EditText) hall.findViewById(R.id.search)).setText("展厅");
        hall.findViewById(R.id.tv_search).performClick();
        // The search text 展厅 narrows the two to 展厅装修.
        waitForRows(demands, 1);
        demands.performItemClick(null, 0, 0);
        List<String> detail = texts(next(hall).getWindow().getDecorView());
        assertTrue(detail.contains("展厅装修"));
        assertTrue(detail.contains("装修"));
        // The 5000 amount set by publish shows with one decimal.
        assertTrue(detail.contains("¥5000.0"));
        assertTrue(detail.contains("广东省深圳市"));
    }

    @Test
    public void serviceTabListsServicesAndLeadsToTheShop() throws Exception {
        signIn("13900000012", "乙公司");
        Db.Rec clean = category("保洁");
        goods(shop("洁净家政", "北京市"), clean, 1, "日常保洁", 80);
        goods(shop("鹏城家政", "深圳市"), clean, 1, "深度保洁", 200);
        AllDemandActivity hall = start(AllDemandActivity.class);
        hall.findViewById(R.id.item2).performClick();
        ListView services = list(hall, Service2Fragment.class, R.id.listview);
        waitForText(services, "日常保洁");
        // Only the Beijing shop's service is listed; the Shenzhen one is left out by the city.
        assertEquals(1, services.getAdapter().getCount());

        services.performItemClick(null, 0, 0);
        android.app.Activity detail = next(hall);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("洁净家政"));
        detail.findViewById(R.id.cooperation).performClick();
        CompanyActivity company = (CompanyActivity) next(detail);
        waitForText(company.findViewById(R.id.name), "洁净家政");
    }

    /**
     * 21 demands fill a first page of 20 and one more row.
     */
    @Test
    public void loadMoreAfterANetworkErrorShowsTheNextPage() throws Exception {
        signIn("13900000013", "丙公司");
        Db.Rec fit = category("装修");
        for (int i = 1; i <= 21; i++) {
            publish("装修项目" + i, fit, "北京市北京市");
        }
        AllDemandActivity hall = start(AllDemandActivity.class);
        ListView demands = list(hall, Demand2Fragment.class, R.id.listview);
        waitForRows(demands, 20);
        View more = page(hall, Demand2Fragment.class).getView().findViewById(R.id.bs_refresh);
        network(false);
        // The pull while offline fails; waitForReplies lets it finish before the network comes
        // back.
        pullUp(more);
        waitForReplies();
        network(true);
        pullUp(more);
        // The second pull must still load the 21st row after the failed one.
        waitForRows(demands, 21);
    }

    @Test
    public void categoriesTheServerRefusesAreAskedForOnce() throws Exception {
        signIn("13900000014", "丁公司");
        // refuse makes the route fail and counts its calls in asked[0].
        int[] asked = refuse("Product/GetAllCategories");
        start(AllDemandActivity.class);
        waitForReplies();
        // After all replies the categories were requested exactly once, with no retry.
        assertEquals(1, asked[0]);
    }

    private static void pullUp(View view) {
        // Dispatches a press at y=400 and a release at y=100 on the view, 50 ms apart, an upward
        // drag of 300 pixels with no move events between them.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 100, 0));
    }
}
