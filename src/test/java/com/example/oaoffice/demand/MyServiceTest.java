/*
 * Robolectric checks of the demand module's service screens, run against a stub server whose
 * tables are seeded before each screen opens. openMyService seeds one service with four reviews as
 * the signed-in user, then walks from the second tab of MyDemandActivity to the service detail and
 * waits for its reviews and price to load. The first two checks reuse that screen. The other two
 * open a detail screen directly from an Intent: one routes the detail endpoint to a handler that
 * throws and counts its calls, the other passes a bean parsed with Gson.
 */
package com.example.oaoffice.demand;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Activity.MyDemandActivity;
import com.example.oaoffice.Shops.Demand.Activity.ServiceDetailActivity;
import com.example.oaoffice.Shops.Demand.Activity.ServiceDetailsActivity;
import com.example.oaoffice.Shops.Demand.Bean.MyServiceBean;
import com.google.gson.Gson;
import com.example.oaoffice.Shops.Demand.Fragment.MyServicesFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Db;
import stubserver.Req;
import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyServiceTest extends DemandTest {

    /** The signed-in user's shop with one service and four reviews; its detail opened from 我的服务. */
    private Activity openMyService() throws Exception {
        // Sign-in comes first because the review rows below take their UserID from me().
        signIn("13900000051", "甲公司");
        // The 1 marks this entry as a service; ShopPageTest seeds goods on sale with 0 and a
        // service with 1.
        Db.Rec service = goods(openShop("甲维修"), category("维修"), 1, "空调清洗", 300);
        // Reviews i = 1..4 get later CreateDate values as i rises, so 评价4 is the newest and 评价1
        // the oldest.
        for (int i = 1; i <= 4; i++) {
            table("shopComments").add(new Db.Rec().with("GoodsID", service.num("ID")).with("UserID", me().getUserID())
                    .with("CommentStars", 5).with("CommentContent", "评价" + i).with("Images", "")
                    .with("CreateDate", "2024-05-0" + i + " 10:00:00"));
        }
        MyDemandActivity mine = start(MyDemandActivity.class);
        // item2 switches MyDemandActivity to its services page before that fragment's list is
        // read.
        mine.findViewById(R.id.item2).performClick();
        ListView services = list(mine, MyServicesFragment.class, R.id.serverlist);
        waitForText(services, "空调清洗");
        services.performItemClick(null, 0, 0);
        Activity detail = next(mine);
        // Both waits are needed because the review list and the price load separately, and callers
        // read the window as soon as this returns.
        waitForText(detail.findViewById(R.id.listview), "评价4");
        // The price 300 shows as ¥300.0, so the screen formats it as a decimal number.
        waitForText(detail.findViewById(R.id.price), "¥300.0");
        return detail;
    }

    @Test
    public void serviceDetailShowsPriceAndTheLatestThreeReviews() throws Exception {
        Activity detail = openMyService();
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.contains("空调清洗"));
        // The header counts all four reviews even though the list holds fewer rows.
        assertTrue(shown.contains("商品评价(4)"));
        assertTrue(shown.contains("评价2"));
        // Only the three newest reviews are listed, so 评价2 is shown and the oldest, 评价1, is not.
        assertFalse(shown.contains("评价1"));
    }

    @Test
    public void sharingSendsTheServiceNameWithTheLink() throws Exception {
        Activity detail = openMyService();
        detail.findViewById(R.id.sharegood).performClick();
        // Sharing starts a chooser; the actual send Intent rides inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("空调清洗\nhttp://www.baidu.com", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void detailThatFailsOnTheServerIsAskedForOnce() throws Exception {
        signIn("13900000052", "乙公司");
        Db.Rec service = goods(openShop("乙维修"), category("维修"), 1, "管道疏通", 120);
        // A one-element array lets the anonymous Route increment the counter from inside its
        // handler.
        final int[] asked = {0};
        server.route("Product/GetProductDetails", new Server.Route() {
            @Override
            public Object handle(Req r) {
                asked[0]++;
                // Throwing makes the stub server fail the request instead of returning a product.
                throw new IllegalStateException("数据库不可用");
            }
        });
        start(ServiceDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ServiceDetailsActivity.class)
                .putExtra("goodsid", service.str("ID")));
        waitForReplies();
        // Once every reply has settled the endpoint has been hit exactly once, so a failed load is
        // not retried.
        assertEquals(1, asked[0]);
    }

    @Test
    public void serviceDetailNamesEachCustomerBesideItsDate() throws Exception {
        signIn("13900000053", "丙公司");
        // The bean is built straight from JSON, so this screen renders without any server call for
        // the product.
        MyServiceBean.ReturnDataBean.DataBean bean = new Gson().fromJson("{\"GoodsName\":\"空调清洗\",\"PresentPrice\":300,"
                + "\"SupplierList\":{\"Contact\":\"13700000000\",\"SupID\":1},"
                + "\"List\":[{\"CustomerName\":\"乙公司\",\"faburiqi\":\"2024-05-01\",\"CustomerImage\":\"\"}]}",
                MyServiceBean.ReturnDataBean.DataBean.class);
        Activity detail = start(ServiceDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ServiceDetailActivity.class).putExtra("MyServiceBean", bean));
        List<String> shown = texts(detail.findViewById(R.id.thetenders));
        assertTrue(shown.contains("乙公司"));
        // The date is shown with 合作 appended directly to it.
        assertTrue(shown.contains("2024-05-01合作"));
    }
}
