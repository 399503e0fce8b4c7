package com.example.oaoffice.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.HomeActivity;
import com.example.oaoffice.testing.ServerTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import stubserver.Db;

/**
 * Base of the mall tests: a signed-in buyer, and the mall's goods set up through the server's tables
 * (the app has no screen that creates suppliers, categories, goods or flash sales).
 */
public abstract class ShopTest extends ServerTest {
    protected static final String PHONE = "13800000001";
    protected String buyer;

    @Before
    public void signInBuyer() throws Exception {
        buyer = signIn(PHONE, "买家公司").getData().get(0).getUserID();
    }

    protected Db.Rec user() {
        return server.account.users.get(buyer);
    }

    protected Db.Rec supplier(String name) {
        return table("shopSuppliers").add(new Db.Rec().with("SupName", name).with("CompanyID", "C" + name.hashCode())
                .with("SupImage", "").with("MainImage", "").with("Status", 0).with("PreferredCustomers", 1)
                .with("MainBusinessScope", "").with("Province", "广东省").with("City", "深圳市").with("Address", "南山区"));
    }

    protected Db.Rec category(String name, Object pid) {
        return table("shopCategories").add(new Db.Rec().with("CategorieName", name).with("PID", pid).with("Type", 1)
                .with("ImagePath", "").with("CategorieDescription", name + "精选"));
    }

    /** A goods on sale with one property "标准" of the given stock, at its present price. */
    protected Db.Rec goods(Db.Rec supplier, Db.Rec category, String name, double price, int stock) {
        Db.Rec g = table("shopGoods").add(new Db.Rec().with("SupID", supplier.get("ID")).with("CategorieID", category.get("ID"))
                .with("Type", 0).with("Status", 0).with("GoodsName", name).with("GoodsDescription", name + "，品质保证")
                .with("PresentPrice", price).with("OriginalPrice", price + 10).with("Weight", 1.0).with("Count", stock)
                .with("SaleCount", 0).with("FreeShipping", 1).with("ReturnGoods", 1).with("Expense", 0.0)
                .with("ImagePath", "").with("GoodsWeb", "").with("Address", "").with("CreateDate", Db.now()));
        table("shopGoodsProperties").add(new Db.Rec().with("GoodsID", g.get("ID")).with("Property", "标准")
                .with("Money", price).with("Num", stock).with("CreateDate", Db.now()));
        return g;
    }

    protected String addAddress(String consignee) throws Exception {
        call("CustomerAddress/AddCustomerAddress", "listCustomerAddress", new JSONArray().put(new JSONObject()
                .put("UserID", buyer).put("Type", "0").put("Consignee", consignee).put("Contact", "13900000000")
                .put("Address", "广东省深圳市南山区").put("Province", "广东省").put("City", "深圳市")
                .put("DetailedAddress", "科技园1号")).toString());
        return last("shopAddresses", "ID").str("ID");
    }

    /** An order of the goods, submitted as ConfirmOrderActivity does; answers its KCOrderno. */
    protected String order(Db.Rec goods, int count) throws Exception {
        String address = addAddress("张三");
        double total = goods.dec("PresentPrice") * count;
        JSONObject item = new JSONObject().put("TransactionNo", "").put("OrderNo", "").put("GoodsID", goods.get("ID"))
                .put("Count", count).put("Price", goods.dec("PresentPrice")).put("Property", "标准").put("Type", "0")
                .put("SupID", goods.get("SupID")).put("GoodsNo", "").put("ImagePath", "").put("GoodsContent", goods.str("GoodsName"))
                .put("OrderPayPrice", total).put("OrderTotalPrice", total).put("PayPrice", total).put("Integral", 0)
                .put("AddressID", address).put("Address", "广东省深圳市科技园1号").put("ExpressName", "").put("ExpressPrice", 0)
                .put("LeaveMessage", "");
        return call("Mall/SubmitOrderNo", "json", new JSONArray().put(item).toString()).getJSONArray("returnData")
                .getJSONObject(0).getJSONArray("data").getJSONObject(0).getString("KCOrderno");
    }

    protected void pay(String transactionNo) throws Exception {
        call("Mall/PayByBalance", "from", "1", "json", new JSONArray().put(new JSONObject().put("TransactionNo", transactionNo)).toString());
    }

    /** Money on the buyer's account: the top-up stand-ins never pay, so the server's own object is set. */
    protected void giveBalance(double money) throws Exception {
        user().put("Balance", money);
        logIn(PHONE, "123456");
    }

    protected Db.Rec lastOrder() {
        return last("shopOrders", "ID");
    }

    /** The mall, once both of its log-ins (HomeActivity's and UserFragment's) have answered. */
    protected static HomeActivity openMall() {
        final HomeActivity home = start(HomeActivity.class);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return text(home, R.id.userName).length() > 0 && text(home, R.id.balance).length() > 0;
            }
        });
        return home;
    }

    /** Taps a tab of the mall's bottom bar (0 home … 4 mine). */
    protected static void tab(HomeActivity home, int position) {
        ((ViewGroup) home.findViewById(R.id.bottomnavigation)).getChildAt(position).performClick();
    }

    /** The texts of every row of the list as its adapter has them (rows of nested lists included), shown or not. */
    protected static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            collect(row(list, i), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof AdapterView) {
            out.addAll(rows((AdapterView<?>) view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
    }

    /** The laid-out row of the list, once there is one at that position. */
    protected static View child(final AdapterView<?> list, final int position) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.getChildCount() > position;
            }
        });
        return list.getChildAt(position);
    }

    protected static void waitText(final View view, final String text) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return (view instanceof AdapterView ? rows((AdapterView<?>) view) : texts(view)).contains(text);
            }
        });
    }

    protected static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }
}
