package com.example.oaoffice.demand;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.testing.ServerTest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

import stubserver.Db;

/**
 * Base of the demand hall tests. Categories and shops are set up through the mall's tables (the app has no
 * screen that creates them); demands and bids that a test only needs as a start go through the server's routes.
 */
public abstract class DemandTest extends ServerTest {

    /** A top demand category (the mall's categories of type 2). */
    protected Db.Rec category(String name) {
        return table("shopCategories").add(new Db.Rec().with("CategorieName", name).with("PID", 0).with("Type", 2)
                .with("ImagePath", "").with("CategorieDescription", name + "服务"));
    }

    /** A shop (supplier) in the city, set up in the mall's table. */
    protected Db.Rec shop(String name, String city) {
        return table("shopSuppliers").add(new Db.Rec().with("SupName", name).with("CompanyID", "").with("SupImage", "")
                .with("Contact", "13700000000").with("Email", "shop@example.com").with("QQ", "10001")
                .with("WeChat", "shopwx").with("Network", "www.shop.example").with("Address", city + "中心路1号")
                .with("Province", "").with("City", city).with("Description", name + "简介").with("MainBusinessScope", "装修设计"));
    }

    /** Gives the signed-in user a shop, then logs in again so the app knows its SupID. */
    protected Db.Rec openShop(String name) throws Exception {
        Db.Rec sup = shop(name, "北京市").with("CompanyID", me().getCompanyID());
        server.account.users.get(me().getUserID()).put("SupID", sup.num("ID"));
        logIn(MyApp.getInstance().getPhone(), "123456");
        return sup;
    }

    /** Goods (type 0) or a service (type 1) of the shop, on sale. */
    protected Db.Rec goods(Db.Rec shop, Db.Rec category, int type, String name, double price) {
        return table("shopGoods").add(new Db.Rec().with("SupID", shop.get("ID")).with("CategorieID", category.get("ID"))
                .with("Type", type).with("Status", 0).with("GoodsName", name).with("GoodsDescription", name + "，专业可靠")
                .with("PresentPrice", price).with("OriginalPrice", price + 20).with("SaleCount", 3).with("Count", 10)
                .with("FreeShipping", 1).with("ReturnGoods", 1).with("Expense", 0.0).with("ImagePath", "")
                .with("GoodsWeb", "").with("Address", shop.str("Address")).with("CreateDate", Db.now()));
    }

    /** A demand of the signed-in user, published through the server's route; answers its id. */
    protected String publish(String title, Db.Rec category, String position) throws Exception {
        JSONObject d = new JSONObject().put("DemandTitle", title).put("Type", category.str("ID")).put("ProvideAmount", "5000")
                .put("Position", position).put("EndTime", (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-6-1 10:00")
                .put("DemandDescribe", title + "，要求见附件").put("ImagePaths", "");
        post("Product/AddDemandRelease", "token", me().getToken(), "json", new JSONArray().put(d).toString());
        return last("demands", "ID").str("ID");
    }

    /** The signed-in user's bid on the demand, through the server's route. */
    protected void bid(String demandId) throws Exception {
        post("Product/AddmessageToTender", "token", me().getToken(), "DemandID", demandId, "SupID", "" + me().getSupID(),
                "CompanyID", me().getCompanyID());
    }

    /** The list of the host's fragment of the given type. */
    protected static ListView list(FragmentActivity host, Class<? extends Fragment> fragmentType, int listId) {
        return (ListView) page(host, fragmentType).getView().findViewById(listId);
    }
}
