// Part of the backend replacement (stubs/server): the paths of jobs/09-shop.md (the mall).
//
// Tables (name / id key: fields). Nothing creates suppliers, categories, goods, properties, flash sales, banners,
// notices, express rules or system messages from the app: they are set up through these tables.
//   shopSuppliers / ID: CompanyID, SupName, SupImage, MainImage, DesImages, CategorieID, MainBusinessScope, Status,
//       IsShow, PreferredCustomers (1 = 优选商户 on the home page), Description, Contact, Email, QQ, WeChat, Network,
//       Address, Province, City, ExpressName (a number), JoinTime. A user's own supplier is users.SupID.
//       supplier(rec) adds the counts: SaleNum, GoodRate, ServiceCount, ServiceGoodRate, Good/Bad/General(Service)Count.
//   shopCategories / ID: PID (0 = top), Type (1 goods, 2 services), CategorieName, CategorieDescription, ImagePath
//   shopGoods / ID: SupID, CategorieID, Type (0 goods, 1 service), Status (0 on sale), GoodsName, GoodsDescription,
//       PresentPrice, OriginalPrice, Weight, Count (stock), SaleCount, FreeShipping (1 = freight charged),
//       ReturnGoods, Expense (freight), ImagePath and GoodsWeb (';'-joined image paths), Address, CreateDate.
//       goods(rec) adds SupName, CategorieName, GoodRate and the comment counts.
//   shopGoodsProperties / ID: GoodsID, Property, Money, Num (stock)
//   shopSeckills / ID: GoodsID, GoodsPorperty, SeckillPrice, PreCount, SaleCount, StartTime ("yyyy-MM-dd HH:mm", a
//       two-hour slot starting at 8, 10, ... 22 o'clock), IsShow
//   shopBanners / ID: Slot (0-4, the home page carousels), GorCID, Type, ImagePath, Status
//   shopNotices / ID: ProductID, DMessageContent, Status
//   shopExpress / ID: SupID, EName, FirstHeavy, NextPrice, NextUnit, BasePrice, Province, City ("" = any)
//   shopBrowse / ID: UserID, CategorieID, BrowseCount
//   shopCart / ID: UserID, GoodsID, Property, Count, Price, GoodsNo, GoodsContent, CreateDate
//   shopOrders / ID: OrderNo, TransactionNo, UserID, SupID, Type, OrderState (-1 cancelled, 0 unpaid, 1 paid,
//       2 shipped, 3 received, 4 reviewed), OrderTotalPrice, Integral (points used), ExpressPrice, ExpressName,
//       Address, AddressID, LeaveMessage, GoodsNo, Deleted, CreateDate
//   shopOrderItems / ID: OrderNo, GoodsID, GoodsNo, Type, Count, Price, Property, ImagePath, GoodsContent, GoodsName,
//       SupName, OrderState (0 not reviewed), SeckillID
//   shopAddresses / ID: UserID, Type (1 default), Consignee, Contact, Address, Province, City, DetailedAddress
//   shopComments / ID: GoodsID, SupID, UserID, Type, CommentStars, CommentContent, Images, Property, CreateDate
//   shopRecords / ID: UserID, Type (1 balance, 0 points), Status (0 out, 1 in), Money, Remarks, CreateDate
//   shopMessages / ID: Type (0 trading, 1 system), UserID, OrderNo, GoodsID, GoodsNo, GoodsContent, ImagePath, OStatus,
//       RStatus (0 unread), Title, MessageContent, UserIDs (';'-joined readers of a system message), CreateDate
//   shopRecharges / ID: KCOrderno, UserID, Money, Type (0 WeChat, 1 Alipay), Status (0 unpaid), CreateDate
//   shopFeedback / ID: UserID, UserName, Contact, Suggest, CreateDate
// The balance and points are the users' Balance and Integral.
// Served here and also called by the demand screens: Product/GetAllCategories, Product/GetProductDetails,
// Product/GetProductComments.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopRoutes extends Routes {
    private static final long SLOT = 2 * 3600 * 1000L;

    private Db.Table suppliers, categories, goods, properties, seckills, banners, notices, express, browse, cart,
            orders, items, addresses, comments, records, messages, recharges, feedback;

    @Override
    protected void register() {
        suppliers = db.table("shopSuppliers", "ID");
        categories = db.table("shopCategories", "ID");
        goods = db.table("shopGoods", "ID");
        properties = db.table("shopGoodsProperties", "ID");
        seckills = db.table("shopSeckills", "ID");
        banners = db.table("shopBanners", "ID");
        notices = db.table("shopNotices", "ID");
        express = db.table("shopExpress", "ID");
        browse = db.table("shopBrowse", "ID");
        cart = db.table("shopCart", "ID");
        orders = db.table("shopOrders", "ID");
        items = db.table("shopOrderItems", "ID");
        addresses = db.table("shopAddresses", "ID");
        comments = db.table("shopComments", "ID");
        records = db.table("shopRecords", "ID");
        messages = db.table("shopMessages", "ID");
        recharges = db.table("shopRecharges", "ID");
        feedback = db.table("shopFeedback", "ID");

        auth("HomePage/GetHomePageInformation", this::homePage);
        auth("HomePage/GetSupplierByWhere", (r, s) -> list(categoriesWhere(c -> c.str("PID").equals(r.any("PID"))
                && !r.any("PID").isEmpty()), -1, 0, "ID", "CategorieName", "ImagePath"));
        auth("Product/GetAllCategories", (r, s) -> list(categoriesWhere(c -> c.str("Type").equals(r.any("type"))
                && c.str("PID").equals(r.any("PID").isEmpty() ? "0" : r.any("PID"))), -1, 0));
        auth("Mall/GetGoodsSortsList", this::goodsSortsList);
        auth("HomePageSelectSup/GetGoodsByWhere", this::goodsByWhere);
        auth("HomePageSelectSup/GetGoodsByWhereSort", this::goodsByWhere);
        auth("HomePageSelectSup/GetSupplierByWhere", this::supplierByWhere);
        auth("HomePageSelectSup/GetSupplierByWhereSort", this::supplierByWhere);
        auth("HomePage/GetGoodSupplierTotal", this::goodSupplierTotal);
        auth("Product/GetLimitedProductDetail", (r, s) -> list(seckillList(null), -1, 0));
        auth("Product/GetLimitedProductList", this::limitedProductList);
        auth("Product/GetGuessYouLike", this::guessYouLike);
        auth("Product/GetShoppingGoodsCategorieDetail", this::categorieDetail);
        auth("Product/GetProductDetails", this::productDetails);
        auth("Product/GetProductComments", this::productComments);
        auth("Product/AddGuessYoulike", this::addGuessYouLike);
        auth("Product/GetShoppingGoodsProperty", this::goodsProperty);
        auth("Product/PutProductToCart", this::putToCart);
        auth("Mall/GetShoppingCart", this::shoppingCart);
        auth("Mall/DelShoppingCartInfo", this::delCart);
        auth("Mall/UpdateShoppingCartInfo", this::updateCart);
        auth("Mall/GetShoppingCartAddress", (r, s) -> list(addressesOf(s), -1, 0));
        auth("Mall/GetExpressage", this::expressage);
        auth("Mall/SubmitOrderNo", this::submitOrder);
        auth("Mall/PayByBalance", this::payByBalance);
        auth("Mall/SubmitKCOrderNo", this::submitRecharge);
        auth("Mall/GetMyOrder", this::myOrders);
        auth("Mall/UpdateOrderStatus", this::updateOrderStatus);
        auth("Mall/EvaluationGoods", this::evaluate);
        auth("CustomerAddress/CustomerAddressSelect", (r, s) -> list(addressesOf(s), r.num("pageindex", 1),
                r.num("pagesize", 10)));
        auth("CustomerAddress/AddCustomerAddress", this::addAddress);
        auth("CustomerAddress/EditCustomerAddress", this::editAddress);
        auth("CustomerAddress/DeleteCustomerAddress", this::deleteAddress);
        auth("Product/GetUserIntegralAndBalanceRecords", (r, s) -> list(newestFirst(records.where(
                x -> x.str("UserID").equals(s.userId()) && x.str("Type").equals(r.any("type")))), -1, 0,
                "Money", "Type", "Status", "Remarks", "CreateDate"));
        auth("Mall/GetNoReadMessageCount", this::unreadCount);
        auth("Mall/GetSystemAndTransactionMessages", this::messageList);
        auth("Mall/GetMessageDetail", this::messageDetail);
        on("HomePage/AddFeedBackInfo", this::addFeedback);
    }

    // ---- reply shapes ----

    private static Map<String, Object> one(Map<String, Object> row) {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row);
        return list(rows, -1, 0);
    }

    private static Map<String, Object> ok(String msg) {
        return rc("200", msg, null);
    }

    private static Map<String, Object> fail(String msg) {
        return rc("0", msg, null);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double dec(JsonObject o, String key) {
        return num(str(o, key));
    }

    private static String first(String paths) {
        return paths.split(";")[0];
    }

    // ---- goods, suppliers, categories ----

    private static final String[] SUPPLIER_TEXTS = {"CompanyID", "SupName", "SupImage", "MainImage", "DesImages",
            "MainBusinessScope", "Description", "Contact", "Email", "QQ", "WeChat", "Network", "Address", "Province", "City",
            "JoinTime", "ReservedField"};
    private static final String[] GOODS_TEXTS = {"GoodsName", "GoodsDescription", "ImagePath", "GoodsWeb", "Address",
            "CreateDate", "ReservedField"};
    private static final String[] CATEGORY_TEXTS = {"CategorieName", "CategorieDescription", "ImagePath", "CreateDate",
            "ReservedField"};

    /** A copy of the row with "" for the text fields it lacks (the app reads them without a null check). */
    private static Db.Rec filled(Db.Rec row, String... texts) {
        Db.Rec out = new Db.Rec();
        out.putAll(row);
        for (String key : texts) {
            if (out.get(key) == null) {
                out.put(key, "");
            }
        }
        return out;
    }

    private List<Db.Rec> categoriesWhere(Db.Filter filter) {
        List<Db.Rec> out = new ArrayList<>();
        for (Db.Rec c : categories.where(filter)) {
            out.add(filled(c, CATEGORY_TEXTS));
        }
        return out;
    }

    private static boolean good(Db.Rec c) {
        return c.num("CommentStars") >= 4;
    }

    /** The share (percent) of good reviews among the comments. */
    static int rate(List<Db.Rec> cs) {
        int n = 0;
        for (Db.Rec c : cs) {
            n += good(c) ? 1 : 0;
        }
        return cs.isEmpty() ? 0 : n * 100 / cs.size();
    }

    private Db.Rec withComments(Db.Rec out, List<Db.Rec> cs, String prefix) {
        int good = 0, bad = 0;
        for (Db.Rec c : cs) {
            good += good(c) ? 1 : 0;
            bad += c.num("CommentStars") <= 2 ? 1 : 0;
        }
        return out.with(prefix.isEmpty() ? "GoodRate" : "ServiceGoodRate", (double) rate(cs))
                .with("Good" + prefix + "Count", good).with("Bad" + prefix + "Count", bad)
                .with("General" + prefix + "Count", cs.size() - good - bad);
    }

    /** A goods row as the goods beans read it, with its supplier, category and review counts. */
    private Db.Rec goods(Db.Rec g) {
        Db.Rec out = filled(g, GOODS_TEXTS);
        Db.Rec sup = suppliers.get(g.get("SupID"));
        Db.Rec cat = categories.get(g.get("CategorieID"));
        List<Db.Rec> cs = comments.where(c -> c.str("GoodsID").equals(g.str("ID")));
        return withComments(out, cs, "").with("CommnetCount", cs.size()).with("cType", g.num("Type"))
                .with("SupName", sup == null ? "" : sup.str("SupName")).with("CompanyID", sup == null ? "" : sup.str("CompanyID"))
                .with("CategorieName", cat == null ? "" : cat.str("CategorieName"))
                .with("CategorieDescription", cat == null ? "" : cat.str("CategorieDescription"))
                .with("CategorieImagePath", cat == null ? "" : cat.str("ImagePath")).with("PID", cat == null ? 0 : cat.num("PID"))
                .with("GoodsImagePath", g.str("ImagePath")).with("ImagePath", g.str("ImagePath"));
    }

    /** A supplier row as ShopBean reads it, with its sales and review counts. */
    private Db.Rec supplier(Db.Rec sup) {
        Db.Rec out = filled(sup, SUPPLIER_TEXTS).with("ExpressName", sup.num("ExpressName"));
        int sales = 0, services = 0;
        List<Db.Rec> goodsComments = new ArrayList<>(), serviceComments = new ArrayList<>();
        for (Db.Rec g : goods.where(x -> x.str("SupID").equals(sup.str("ID")))) {
            boolean service = g.num("Type") == 1;
            if (service) {
                services += g.num("SaleCount");
            } else {
                sales += g.num("SaleCount");
            }
            for (Db.Rec c : comments.where(c -> c.str("GoodsID").equals(g.str("ID")))) {
                (service ? serviceComments : goodsComments).add(c);
            }
        }
        withComments(out, goodsComments, "");
        withComments(out, serviceComments, "Service");
        return out.with("SaleNum", sales).with("ServiceCount", services).with("CommnetCount", goodsComments.size());
    }

    private boolean inCategory(Db.Rec g, String categoryId, boolean withChildren) {
        if (g.str("CategorieID").equals(categoryId)) {
            return true;
        }
        Db.Rec cat = categories.get(g.get("CategorieID"));
        return withChildren && cat != null && cat.str("PID").equals(categoryId);
    }

    private List<Db.Rec> onSale(int type) {
        List<Db.Rec> out = new ArrayList<>();
        for (Db.Rec g : goods.where(g -> g.num("Status") == 0 && g.num("Type") == type)) {
            out.add(goods(g));
        }
        return out;
    }

    private static List<Db.Rec> range(List<Db.Rec> rows, String key, String min, String max) {
        final double lo = num(min), hi = num(max);
        List<Db.Rec> out = new ArrayList<>();
        for (Db.Rec x : rows) {
            if ((min.isEmpty() || lo < 0 || x.dec(key) >= lo) && (max.isEmpty() || hi < 0 || x.dec(key) <= hi)) {
                out.add(x);
            }
        }
        return out;
    }

    private static List<Db.Rec> sort(List<Db.Rec> rows, final String key, boolean desc) {
        Comparator<Db.Rec> c = Comparator.comparingDouble(x -> x.dec(key));
        rows.sort(desc ? c.reversed() : c);
        return rows;
    }

    /** 综合: the good rate, then the sales. */
    private static List<Db.Rec> overall(List<Db.Rec> rows, boolean desc) {
        Comparator<Db.Rec> c = Comparator.<Db.Rec>comparingDouble(x -> x.dec("GoodRate")).thenComparingDouble(x -> x.dec("SaleCount"));
        rows.sort(desc ? c.reversed() : c);
        return rows;
    }

    private Object homePage(Req r, Account.Session s) {
        List<List<Db.Rec>> lunbotu = new ArrayList<>();
        for (int slot = 0; slot < 5; slot++) {
            final int n = slot;
            lunbotu.add(banners.where(b -> b.num("Slot") == n && b.num("Status") == 0));
        }
        List<Db.Rec> liked = new ArrayList<>();
        for (Db.Rec b : sort(browse.where(b -> b.str("UserID").equals(s.userId())), "BrowseCount", true)) {
            Db.Rec cat = categories.get(b.get("CategorieID"));
            if (cat != null) {
                liked.add(b.pick("ID", "UserID", "CategorieID", "BrowseCount").with("CategorieName", cat.str("CategorieName"))
                        .with("CategorieDescription", cat.str("CategorieDescription")).with("ImagePath", cat.str("ImagePath")));
            }
        }
        List<Db.Rec> preferred = new ArrayList<>();
        for (Db.Rec sup : suppliers.where(x -> x.num("PreferredCustomers") == 1)) {
            preferred.add(supplier(sup));
        }
        Db.Rec home = new Db.Rec().with("lunbotu", lunbotu)
                .with("yijifenlei", categoriesWhere(c -> c.num("PID") == 0 && c.num("Type") == 1))
                .with("lunbodongtaixinxi", notices.where(x -> x.num("Status") == 0))
                .with("cainixihuanleibie", liked)
                .with("rexiaoshangpin", sort(onSale(0), "SaleCount", true))
                .with("youxuanshanghu", preferred)
                .with("xianshimiaoshashangpin", new ArrayList<>());
        return one(home);
    }

    private Object goodsSortsList(Req r, Account.Session s) {
        final String categoryId = r.any("categoryid");
        final boolean top = r.any("type").equals("0");
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec g : onSale(0)) {
            if (inCategory(g, categoryId, top)) {
                rows.add(g);
            }
        }
        rows = range(range(rows, "PresentPrice", r.any("s_price"), r.any("e_price")), "SaleCount", r.any("s_salecount"),
                r.any("e_salecount"));
        if (!r.any("w_price").isEmpty()) {
            sort(rows, "PresentPrice", r.any("w_price").equals("desc"));
        } else if (!r.any("w_salecount").isEmpty()) {
            sort(rows, "SaleCount", r.any("w_salecount").equals("desc"));
        } else if (!r.any("w_synthesize").isEmpty()) {
            overall(rows, r.any("w_synthesize").equals("desc"));
        }
        return list(rows, r.num("pageindex", 1), r.num("pagesize", 10));
    }

    private Object goodsByWhere(Req r, Account.Session s) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec g : onSale(0)) {
            if (g.str("GoodsName").contains(r.any("goodsName"))) {
                rows.add(g);
            }
        }
        rows = range(range(rows, "PresentPrice", r.any("priceMin"), r.any("priceMax")), "SaleCount", r.any("salesMin"),
                r.any("salesMax"));
        boolean desc = !r.any("MaxOrMin").equals("2");
        switch (r.any("Flag")) {
            case "1":
                sort(rows, "SaleCount", desc);
                break;
            case "2":
                sort(rows, "PresentPrice", desc);
                break;
            default:
                overall(rows, true);
        }
        return list(rows, r.num("pageindex", 1), r.num("pagesize", 10));
    }

    private Object supplierByWhere(Req r, Account.Session s) {
        List<String> scopes = new ArrayList<>();
        for (String scope : r.any("businessScope").split(";")) {
            if (!scope.isEmpty()) {
                scopes.add(scope);
            }
        }
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec sup : suppliers.where(x -> x.num("Status") == 0)) {
            boolean inScope = scopes.isEmpty();
            for (String scope : scopes) {
                inScope |= sup.str("MainBusinessScope").contains(scope);
            }
            String place = sup.str("Province") + sup.str("City");
            if (inScope && sup.str("SupName").contains(r.any("businessName")) && place.contains(r.any("location"))) {
                rows.add(supplier(sup));
            }
        }
        rows = range(range(rows, "SaleNum", r.any("salesMin"), r.any("salesMax")), "GoodRate", r.any("goodRateMin"),
                r.any("goodRateMax"));
        boolean desc = !r.any("MaxOrMin").equals("2");
        switch (r.any("Flag")) {
            case "1":
                sort(rows, "SaleNum", desc);
                break;
            case "2":
                sort(rows, "GoodRate", desc);
                break;
            default:
                sort(sort(rows, "SaleNum", true), "GoodRate", true);
        }
        return list(rows, r.num("pageindex", 1), r.num("pagesize", 10));
    }

    private Object goodSupplierTotal(Req r, Account.Session s) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec sup : suppliers.where(x -> x.num("Status") == 0)) {
            rows.add(supplier(sup));
        }
        return list(sort(sort(rows, "SaleNum", true), "GoodRate", true), r.num("pageindex", 1), r.num("pagesize", 15));
    }

    // ---- flash sales ----

    private static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String end(Db.Rec k) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time(k.str("StartTime")) + SLOT));
    }

    private static boolean active(Db.Rec k) {
        long now = System.currentTimeMillis(), start = time(k.str("StartTime"));
        return k.num("IsShow") == 0 && start <= now && now < start + SLOT;
    }

    /** The flash sales of today's slot starting at the hour, or (hour null) of the slot running now. */
    private List<Db.Rec> seckillList(final String hour) {
        List<Db.Rec> out = new ArrayList<>();
        String today = Db.today();
        for (Db.Rec k : seckills.all()) {
            boolean inSlot = hour == null ? active(k) : k.num("IsShow") == 0 && k.str("StartTime").startsWith(today)
                    && time(k.str("StartTime")) == time(today + " " + String.format("%02d:00", Integer.parseInt(hour)));
            Db.Rec g = goods.get(k.get("GoodsID"));
            if (inSlot && g != null) {
                out.add(k.pick("ID", "GoodsID", "IsShow", "SeckillPrice", "PreCount", "SaleCount").with("SeckillID", k.num("ID"))
                        .with("EndTime", end(k)).with("CreateTime", k.str("StartTime")).with("Time", k.str("StartTime").substring(11, 13))
                        .with("CStatus", 0).with("SeckillType", "").with("TimeLimitOrNot", "1")
                        .with("GoodsName", g.str("GoodsName")).with("GoodsDescription", g.str("GoodsDescription"))
                        .with("PresentPrice", g.dec("PresentPrice")).with("OriginalPrice", g.dec("OriginalPrice"))
                        .with("ImagePath", g.str("ImagePath")).with("Status", g.num("Status")).with("GoodsStatus", g.num("Status"))
                        .with("ColorID", 0));
            }
        }
        return out;
    }

    private Object limitedProductList(Req r, Account.Session s) {
        if (!r.any("hour").matches("\\d{1,2}")) {
            return fail("请选择秒杀时段");
        }
        return list(seckillList(r.any("hour")), r.num("Pageindex", 1), r.num("Pagesize", 20));
    }

    /** The flash sale running now for the goods and property, or null. */
    private Db.Rec seckillNow(final String goodsId, final String property) {
        return seckills.first(k -> k.str("GoodsID").equals(goodsId) && k.str("GoodsPorperty").equals(property) && active(k));
    }

    // ---- browsing ----

    private Object guessYouLike(Req r, Account.Session s) {
        final String categoryId = r.any("CategorieID");
        List<Db.Rec> rows = sort(onSale(0), "SaleCount", true);
        List<Db.Rec> out = new ArrayList<>();
        if (!categoryId.isEmpty()) {
            for (Db.Rec g : rows) {
                if (inCategory(g, categoryId, true)) {
                    out.add(g);
                }
            }
        } else {
            for (Db.Rec b : sort(browse.where(b -> b.str("UserID").equals(s.userId())), "BrowseCount", true)) {
                for (Db.Rec g : rows) {
                    if (inCategory(g, b.str("CategorieID"), true) && !out.contains(g)) {
                        out.add(g);
                    }
                }
            }
            if (out.isEmpty()) {
                out = rows;
            }
        }
        return list(out, r.num("pageindex", 1), r.num("pagesize", 10));
    }

    private Object categorieDetail(Req r, Account.Session s) {
        String categoryId = r.any("categorieid");
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec g : sort(onSale(0), "SaleCount", true)) {
            if (categoryId.isEmpty() || inCategory(g, categoryId, true)) {
                rows.add(g);
            }
        }
        return one(new Db.Rec().with("GoodsDetail", Db.page(rows, r.num("Pageindex", 1), r.num("Pagesize", 15))));
    }

    private Object productDetails(Req r, Account.Session s) {
        Db.Rec g = goods.get(r.any("goodsid"));
        if (g == null) {
            return fail("商品不存在");
        }
        Db.Rec sup = suppliers.get(g.get("SupID"));
        List<Db.Rec> images = new ArrayList<>();
        for (String path : g.str("ImagePath").split(";")) {
            if (!path.isEmpty()) {
                images.add(new Db.Rec().with("ImagePath", path));
            }
        }
        List<Db.Rec> supplier = new ArrayList<>();
        if (sup != null) {
            supplier.add(filled(sup, SUPPLIER_TEXTS).pick("ID", "SupName", "SupImage"));
        }
        return one(new Db.Rec().with("GoodsDetail", Collections.singletonList(goods(g))).with("Supplier", supplier)
                .with("GoodsImage", images));
    }

    private Object productComments(Req r, Account.Session s) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec c : comments.where(c -> c.str("GoodsID").equals(r.any("goodsid")))) {
            Db.Rec u = user(c.get("UserID"));
            rows.add(c.pick("CommentStars", "CommentContent", "CreateDate", "Images")
                    .with("UserName", u.str("UserName")).with("HeadImgPath", u.str("HeadImgPath")));
        }
        return list(rows, -1, 0);
    }

    private Object addGuessYouLike(Req r, Account.Session s) {
        final String categoryId = r.any("CategorieID");
        if (categories.get(categoryId) == null) {
            return fail("分类不存在");
        }
        Db.Rec b = browse.first(x -> x.str("UserID").equals(s.userId()) && x.str("CategorieID").equals(categoryId));
        if (b == null) {
            browse.add(new Db.Rec().with("UserID", s.userId()).with("CategorieID", Integer.parseInt(categoryId)).with("BrowseCount", 1));
        } else {
            b.put("BrowseCount", b.num("BrowseCount") + 1);
        }
        return ok("成功");
    }

    // ---- cart ----

    private Object goodsProperty(Req r, Account.Session s) {
        Db.Rec g = goods.get(r.any("goodsid"));
        if (g == null) {
            return fail("商品不存在");
        }
        List<Db.Rec> nums = new ArrayList<>();
        for (Db.Rec p : properties.where(p -> p.str("GoodsID").equals(g.str("ID")))) {
            nums.add(p.pick("ID", "GoodsID", "Property", "Money", "Num", "CreateDate").with("ReservedField", ""));
        }
        List<Db.Rec> sales = new ArrayList<>();
        for (Db.Rec k : seckills.where(k -> k.str("GoodsID").equals(g.str("ID")) && active(k))) {
            sales.add(k.pick("ID", "GoodsID", "GoodsPorperty", "SeckillPrice", "PreCount", "SaleCount", "IsShow")
                    .with("SeckillID", k.num("ID")).with("CreateDate", k.str("StartTime")).with("EndTime", end(k))
                    .with("ReservedField", ""));
        }
        return one(new Db.Rec().with("GoodsPropertyNum", nums).with("GoodsImageslist", Collections.singletonList(goods(g)))
                .with("LimitedTimeSeckilllist", sales).with("Propertylist", new ArrayList<>()));
    }

    /** The stock of the goods in that property (the goods' own stock when it has no properties). */
    private int stock(Db.Rec g, String property) {
        Db.Rec k = seckillNow(g.str("ID"), property);
        if (k != null) {
            return k.num("PreCount") - k.num("SaleCount");
        }
        Db.Rec p = property(g.str("ID"), property);
        return p != null ? p.num("Num") : g.num("Count");
    }

    private Db.Rec property(final String goodsId, final String property) {
        return properties.first(p -> p.str("GoodsID").equals(goodsId) && p.str("Property").equals(property));
    }

    private Object putToCart(Req r, Account.Session s) {
        final Db.Rec g = goods.get(r.any("goodsid"));
        final String property = r.str("Property");
        int number = r.num("number", 0);
        if (g == null || g.num("Status") != 0) {
            return fail("商品已下架");
        }
        if (number < 1) {
            return fail("请选择数量");
        }
        if (g.num("Type") == 0 && !properties.where(p -> p.str("GoodsID").equals(g.str("ID"))).isEmpty()
                && property(g.str("ID"), property) == null) {
            return fail("请选择商品属性");
        }
        Db.Rec row = cart.first(c -> c.str("UserID").equals(s.userId()) && c.str("GoodsID").equals(g.str("ID"))
                && c.str("Property").equals(property));
        int count = number + (row == null ? 0 : row.num("Count"));
        if (g.num("Type") == 0 && count > stock(g, property)) {
            return fail("库存不足");
        }
        if (row == null) {
            row = cart.add(new Db.Rec().with("UserID", s.userId()).with("GoodsID", g.num("ID")).with("Property", property)
                    .with("GoodsContent", g.str("GoodsName")).with("CreateDate", Db.now()));
            row.put("GoodsNo", "G" + row.num("ID"));
        }
        row.put("Count", count);
        row.put("Price", r.dec("price", 0));
        return ok("加入购物车成功");
    }

    private Object shoppingCart(Req r, Account.Session s) {
        Map<String, Db.Rec> groups = new LinkedHashMap<>();
        for (Db.Rec c : cart.where(c -> c.str("UserID").equals(s.userId()))) {
            Db.Rec g = goods.get(c.get("GoodsID"));
            Db.Rec sup = g == null ? null : suppliers.get(g.get("SupID"));
            if (sup == null) {
                continue;
            }
            Db.Rec p = property(g.str("ID"), c.str("Property"));
            Db.Rec k = seckillNow(g.str("ID"), c.str("Property"));
            Db.Rec group = groups.get(sup.str("ID"));
            if (group == null) {
                group = new Db.Rec().with("Supname", sup.str("SupName")).with("Datas", new ArrayList<Db.Rec>());
                groups.put(sup.str("ID"), group);
            }
            @SuppressWarnings("unchecked")
            List<Db.Rec> datas = (List<Db.Rec>) group.get("Datas");
            datas.add(c.pick("ID", "GoodsID", "GoodsNo", "Count", "Property", "Price", "GoodsContent")
                    .with("GoodsName", g.str("GoodsName")).with("ProPrice", p == null ? g.dec("PresentPrice") : p.dec("Money"))
                    .with("PresentPrice", g.dec("PresentPrice")).with("Type", g.str("Type")).with("SupID", sup.num("ID"))
                    .with("CompanyID", sup.str("CompanyID")).with("FreeShipping", g.num("FreeShipping"))
                    .with("ImagePath", first(g.str("ImagePath"))).with("Weight", g.dec("Weight")).with("Expense", g.dec("Expense"))
                    .with("LstDate", k == null ? "" : end(k)).with("LstPrice", k == null ? 0.0 : k.dec("SeckillPrice"))
                    .with("LstProperty", k == null ? "" : k.str("GoodsPorperty")));
        }
        return list(new ArrayList<>(groups.values()), -1, 0);
    }

    private Object delCart(Req r, Account.Session s) {
        int n = 0;
        for (String id : r.any("cartids").split("[,;]")) {
            Db.Rec c = cart.get(id);
            if (c != null && c.str("UserID").equals(s.userId())) {
                n += cart.remove(id) ? 1 : 0;
            }
        }
        return n == 0 ? fail("商品不存在") : ok("删除成功");
    }

    private Object updateCart(Req r, Account.Session s) {
        JsonArray rows = jsonArray(r.any("json"));
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            Db.Rec c = cart.get(str(o, "ID"));
            if (c == null || !c.str("UserID").equals(s.userId())) {
                return fail("商品不存在");
            }
            Db.Rec g = goods.get(c.get("GoodsID"));
            int count = (int) dec(o, "Count");
            if (count < 1) {
                return fail("数量至少为1");
            }
            if (g != null && g.num("Type") == 0 && count > stock(g, str(o, "Property"))) {
                return fail(g.str("GoodsName") + " 库存不足");
            }
        }
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            cart.get(str(o, "ID")).with("Count", (int) dec(o, "Count")).with("Property", str(o, "Property"))
                    .with("Price", dec(o, "Price")).with("GoodsContent", str(o, "GoodsContent"));
        }
        return ok("保存成功");
    }

    // ---- orders ----

    private Object expressage(Req r, Account.Session s) {
        final String province = r.any("province"), city = r.any("city");
        List<Db.Rec> rows = new ArrayList<>();
        for (final String supId : r.any("supids").split(";")) {
            Db.Rec sup = suppliers.get(supId);
            List<Db.Rec> rules = express.where(x -> x.str("SupID").equals(supId)
                    && (x.str("Province").isEmpty() || x.str("Province").equals(province))
                    && (x.str("City").isEmpty() || x.str("City").equals(city)));
            if (sup != null && !rules.isEmpty()) {
                rules.sort(Comparator.comparingInt(x -> -(x.str("Province").length() + x.str("City").length())));
                rows.add(rules.get(0).pick("EName", "FirstHeavy", "NextPrice", "NextUnit", "BasePrice")
                        .with("CompanyID", sup.str("CompanyID")));
            }
        }
        return list(rows, -1, 0);
    }

    private String number(String prefix, Db.Table table) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", table.all().size() + 1);
    }

    private Object submitOrder(Req r, Account.Session s) {
        JsonArray rows = jsonArray(r.any("json"));
        if (rows.size() == 0) {
            return fail("订单信息不完整，请重新选择收货地址");
        }
        JsonObject head = rows.get(0).getAsJsonObject();
        final String addressId = str(head, "AddressID");
        if (addresses.first(a -> a.str("ID").equals(addressId) && a.str("UserID").equals(s.userId())) == null) {
            return fail("请选择收货地址");
        }
        double points = Math.max(dec(head, "Integral"), 0);
        if (points > s.user.dec("Integral")) {
            return fail("积分不足");
        }
        Map<String, List<JsonObject>> bySupplier = new LinkedHashMap<>();
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            Db.Rec g = goods.get(str(o, "GoodsID"));
            if (g == null || g.num("Status") != 0) {
                return fail("商品已下架");
            }
            if (g.num("Type") == 0 && dec(o, "Count") > stock(g, str(o, "Property"))) {
                return fail(g.str("GoodsName") + " 库存不足");
            }
            bySupplier.computeIfAbsent(g.str("SupID"), k -> new ArrayList<>()).add(o);
        }
        String transactionNo = number("KC", orders);
        double total = 0;
        for (Map.Entry<String, List<JsonObject>> e : bySupplier.entrySet()) {
            JsonObject o = e.getValue().get(0);
            double orderTotal = Math.max(dec(o, "OrderPayPrice"), 0);
            double used = Math.min(points, orderTotal);
            points -= used;
            total += orderTotal - used;
            String orderNo = number("DD", orders);
            Db.Rec sup = suppliers.get(e.getKey());
            List<String> goodsNos = new ArrayList<>();
            for (JsonObject item : e.getValue()) {
                Db.Rec g = goods.get(str(item, "GoodsID"));
                Db.Rec k = seckillNow(g.str("ID"), str(item, "Property"));
                goodsNos.add(str(item, "GoodsNo"));
                items.add(new Db.Rec().with("OrderNo", orderNo).with("GoodsID", g.num("ID")).with("GoodsNo", str(item, "GoodsNo"))
                        .with("Type", g.num("Type")).with("Count", (int) dec(item, "Count")).with("Price", dec(item, "Price"))
                        .with("Property", str(item, "Property")).with("ImagePath", str(item, "ImagePath"))
                        .with("GoodsContent", str(item, "GoodsContent")).with("GoodsName", g.str("GoodsName"))
                        .with("SupName", sup.str("SupName")).with("OrderState", 0)
                        .with("SeckillID", k != null && k.dec("SeckillPrice") == dec(item, "Price") ? k.num("ID") : 0));
                cart.remove(cartRow(s, str(item, "GoodsNo")));
            }
            Db.Rec order = orders.add(new Db.Rec().with("OrderNo", orderNo).with("TransactionNo", transactionNo)
                    .with("UserID", s.userId()).with("SupID", sup.num("ID")).with("Type", goods.get(str(o, "GoodsID")).num("Type"))
                    .with("OrderState", 0).with("OrderTotalPrice", round(orderTotal)).with("Integral", round(used))
                    .with("ExpressPrice", dec(o, "ExpressPrice")).with("ExpressName", str(o, "ExpressName"))
                    .with("Address", str(o, "Address")).with("AddressID", addressId).with("LeaveMessage", str(o, "LeaveMessage"))
                    .with("GoodsNo", String.join(";", goodsNos)).with("Deleted", false).with("CreateDate", Db.now()));
            trade(s, order, 0);
        }
        return one(new Db.Rec().with("KCOrderno", transactionNo).with("Money", round(total)));
    }

    private Object cartRow(Account.Session s, String goodsNo) {
        Db.Rec c = cart.first(x -> x.str("UserID").equals(s.userId()) && x.str("GoodsNo").equals(goodsNo));
        return c == null ? null : c.get("ID");
    }

    private List<Db.Rec> itemsOf(Db.Rec order) {
        return items.where(i -> i.str("OrderNo").equals(order.str("OrderNo")));
    }

    private static final String[] EVENTS = {"已下单", "付款成功", "已发货", "已签收", "已取消"};

    /** A trading message on the order for its buyer (mall feed, and the OA feed as a push would). */
    private void trade(Account.Session s, Db.Rec order, int event) {
        List<Db.Rec> lines = itemsOf(order);
        List<String> names = new ArrayList<>();
        for (Db.Rec i : lines) {
            names.add(i.str("GoodsName"));
        }
        String content = String.join("、", names);
        messages.add(new Db.Rec().with("Type", 0).with("UserID", order.str("UserID")).with("OrderNo", order.str("OrderNo"))
                .with("GoodsID", lines.get(0).num("GoodsID")).with("GoodsNo", order.str("GoodsNo")).with("GoodsContent", content)
                .with("ImagePath", lines.get(0).str("ImagePath")).with("Property", lines.get(0).str("Property"))
                .with("Price", lines.get(0).dec("Price")).with("Count", lines.get(0).num("Count")).with("OStatus", event)
                .with("RStatus", 0).with("Title", "订单" + EVENTS[event]).with("MessageContent", content + EVENTS[event])
                .with("UserIDs", "").with("CreateDate", Db.now()));
        server.account.message(s.companyId(), order.str("UserID"), 14, 2, "订单" + EVENTS[event],
                "订单" + order.str("OrderNo") + " " + EVENTS[event], order.str("OrderNo"));
    }

    private void record(Db.Rec user, int type, int status, double money, String remarks) {
        records.add(new Db.Rec().with("UserID", user.str("UserID")).with("Type", type).with("Status", status)
                .with("Money", round(money)).with("Remarks", remarks).with("CreateDate", Db.now()));
    }

    private Object payByBalance(Req r, Account.Session s) {
        JsonArray rows = jsonArray(r.any("json"));
        final List<String> keys = new ArrayList<>();
        final boolean byTransaction = r.any("from").equals("1");
        for (JsonElement e : rows) {
            keys.add(str(e.getAsJsonObject(), byTransaction ? "TransactionNo" : "OrderNo"));
        }
        List<Db.Rec> unpaid = orders.where(o -> o.str("UserID").equals(s.userId()) && o.num("OrderState") == 0
                && !o.is("Deleted") && keys.contains(o.str(byTransaction ? "TransactionNo" : "OrderNo")));
        if (unpaid.isEmpty()) {
            return fail("订单不存在或已支付");
        }
        double money = 0, points = 0;
        for (Db.Rec o : unpaid) {
            money += o.dec("OrderTotalPrice") - o.dec("Integral");
            points += o.dec("Integral");
        }
        money = round(money);
        if (money > s.user.dec("Balance")) {
            return fail("余额不足请充值");
        }
        if (points > s.user.dec("Integral")) {
            return fail("积分不足");
        }
        for (Db.Rec o : unpaid) {
            for (Db.Rec i : itemsOf(o)) {
                if (i.num("Type") == 0 && i.num("Count") > stock(goods.get(i.get("GoodsID")), i.str("Property"))) {
                    return fail(i.str("GoodsName") + " 库存不足");
                }
            }
        }
        s.user.put("Balance", round(s.user.dec("Balance") - money));
        s.user.put("Integral", (int) Math.round(s.user.dec("Integral") - points));
        for (Db.Rec o : unpaid) {
            o.put("OrderState", 1);
            for (Db.Rec i : itemsOf(o)) {
                sell(i);
            }
            trade(s, o, 1);
        }
        String what = "订单支付 " + unpaid.get(0).str(byTransaction ? "TransactionNo" : "OrderNo");
        if (money > 0) {
            record(s.user, 1, 0, money, what);
        }
        if (points > 0) {
            record(s.user, 0, 0, points, what);
        }
        return ok("支付成功");
    }

    /** A paid order line: the sales count goes up and the stock down. */
    private void sell(Db.Rec line) {
        Db.Rec g = goods.get(line.get("GoodsID"));
        int n = line.num("Count");
        g.put("SaleCount", g.num("SaleCount") + n);
        Db.Rec k = seckills.get(line.get("SeckillID"));
        Db.Rec p = property(g.str("ID"), line.str("Property"));
        if (k != null) {
            k.put("SaleCount", k.num("SaleCount") + n);
        } else if (p != null) {
            p.put("Num", p.num("Num") - n);
        }
        if (g.num("Type") == 0) {
            g.put("Count", g.num("Count") - n);
        }
    }

    private Object submitRecharge(Req r, Account.Session s) {
        double money = num(r.any("money"));
        if (money < 0.01) {
            return fail("金额最小为0.01");
        }
        String no = number("CZ", recharges);
        recharges.add(new Db.Rec().with("KCOrderno", no).with("UserID", s.userId()).with("Money", round(money))
                .with("Type", r.num("type", 0)).with("Status", 0).with("CreateDate", Db.now()));
        return one(new Db.Rec().with("KCOrderno", no));
    }

    private Object myOrders(Req r, Account.Session s) {
        final int status = r.num("status", -1);
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec o : newestFirst(orders.where(o -> o.str("UserID").equals(s.userId()) && !o.is("Deleted")
                && (status == -1 || o.num("OrderState") == status)))) {
            List<Db.Rec> lines = new ArrayList<>();
            for (Db.Rec i : itemsOf(o)) {
                lines.add(i.pick("OrderNo", "GoodsID", "GoodsNo", "Type", "Count", "Price", "Property", "ImagePath",
                        "GoodsContent", "GoodsName", "SupName", "OrderState"));
            }
            rows.add(o.pick("OrderNo", "TransactionNo", "SupID", "Type", "OrderState", "ExpressPrice", "ExpressName",
                    "Integral", "OrderTotalPrice", "Address", "CreateDate", "GoodsNo").with("Data1", lines));
        }
        return list(rows, -1, 0);
    }

    private Object updateOrderStatus(Req r, Account.Session s) {
        final String orderNo = r.any("transactionno");
        Db.Rec o = orders.first(x -> x.str("OrderNo").equals(orderNo) && x.str("UserID").equals(s.userId()) && !x.is("Deleted"));
        if (o == null) {
            return fail("订单不存在");
        }
        int state = o.num("OrderState");
        switch (r.any("status")) {
            case "-1":
                if (state > 1) {
                    return fail("该订单不能删除");
                }
                o.put("Deleted", true);
                if (state == 0) {
                    o.put("OrderState", -1);
                    trade(s, o, 4);
                }
                return ok("删除成功");
            case "3":
                if (state != 2) {
                    return fail("订单尚未发货");
                }
                o.put("OrderState", 3);
                trade(s, o, 3);
                return ok("已确认收货");
            case "4":
                if (state != 3) {
                    return fail("订单尚未收货");
                }
                List<String> goodsNos = Arrays.asList(r.any("goodsno").split(";"));
                for (Db.Rec i : itemsOf(o)) {
                    if (r.any("goodsno").isEmpty() || goodsNos.contains(i.str("GoodsNo"))) {
                        i.put("OrderState", 4);
                    }
                }
                o.put("OrderState", 4);
                return ok("评价成功");
            default:
                return fail("订单状态不正确");
        }
    }

    private Object evaluate(Req r, Account.Session s) {
        final String goodsId = r.any("goodsid");
        int stars = r.num("commentstars", 0);
        if (r.any("commentcontent").isEmpty()) {
            return fail("请输入评价内容");
        }
        if (stars < 1 || stars > 5) {
            return fail("请选择评分");
        }
        boolean received = false;
        for (Db.Rec o : orders.where(o -> o.str("UserID").equals(s.userId()) && o.num("OrderState") == 3)) {
            for (Db.Rec i : itemsOf(o)) {
                received |= i.str("GoodsID").equals(goodsId);
            }
        }
        if (!received) {
            return fail("没有可评价的订单");
        }
        Db.Rec g = goods.get(goodsId);
        comments.add(new Db.Rec().with("GoodsID", g.num("ID")).with("SupID", g.num("SupID")).with("UserID", s.userId())
                .with("Type", g.num("Type")).with("CommentStars", (double) stars).with("CommentContent", r.any("commentcontent"))
                .with("Images", r.str("images")).with("Property", r.str("property")).with("CreateDate", Db.now()));
        return ok("评价成功");
    }

    // ---- addresses ----

    private List<Db.Rec> addressesOf(Account.Session s) {
        List<Db.Rec> rows = addresses.where(a -> a.str("UserID").equals(s.userId()));
        rows.sort(Comparator.comparingInt(a -> a.num("Type") == 1 ? 0 : 1));
        return rows;
    }

    private static final String[] ADDRESS = {"Consignee", "Contact", "Address", "Province", "City", "DetailedAddress"};

    private static String missing(JsonObject o) {
        for (String key : ADDRESS) {
            if (str(o, key).isEmpty() && !key.equals("Province") && !key.equals("City")) {
                return key.equals("Consignee") ? "请填写收货人姓名" : key.equals("Contact") ? "请填写手机号"
                        : key.equals("Address") ? "请选择所在区域" : "请填写详细地址";
            }
        }
        return null;
    }

    private void setDefault(Account.Session s, Db.Rec a) {
        for (Db.Rec other : addresses.where(x -> x.str("UserID").equals(s.userId()))) {
            other.put("Type", other == a ? 1 : 0);
        }
    }

    private Object addAddress(Req r, Account.Session s) {
        JsonArray rows = jsonArray(r.any("listCustomerAddress"));
        if (rows.size() == 0) {
            return fail("请填写收货地址");
        }
        for (JsonElement e : rows) {
            String missing = missing(e.getAsJsonObject());
            if (missing != null) {
                return fail(missing);
            }
        }
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            Db.Rec a = new Db.Rec().with("UserID", s.userId()).with("Type", (int) Math.max(dec(o, "Type"), 0));
            for (String key : ADDRESS) {
                a.put(key, str(o, key));
            }
            addresses.add(a);
            if (a.num("Type") == 1) {
                setDefault(s, a);
            }
        }
        return ok("添加成功");
    }

    private Object editAddress(Req r, Account.Session s) {
        JsonElement json = r.any("modelCustomerAddress").isEmpty() ? null : JsonParser.parseString(r.any("modelCustomerAddress"));
        JsonObject o = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        Db.Rec a = addresses.get(str(o, "ID"));
        if (a == null || !a.str("UserID").equals(s.userId())) {
            return fail("地址不存在");
        }
        String missing = missing(o);
        if (missing != null) {
            return fail(missing);
        }
        for (String key : ADDRESS) {
            a.put(key, str(o, key));
        }
        if (str(o, "Type").equals("1")) {
            setDefault(s, a);
        }
        return ok("修改成功");
    }

    private Object deleteAddress(Req r, Account.Session s) {
        int n = 0;
        for (String id : r.any("idList").split("[,;]")) {
            Db.Rec a = addresses.get(id);
            if (a != null && a.str("UserID").equals(s.userId())) {
                n += addresses.remove(id) ? 1 : 0;
            }
        }
        return n == 0 ? fail("地址不存在") : ok("删除成功");
    }

    // ---- messages, feedback ----

    private boolean read(Db.Rec system, String userId) {
        return Arrays.asList(system.str("UserIDs").split(";")).contains(userId);
    }

    private Object unreadCount(Req r, Account.Session s) {
        int deals = messages.where(m -> m.num("Type") == 0 && m.str("UserID").equals(s.userId()) && m.num("RStatus") == 0).size();
        int system = messages.where(m -> m.num("Type") == 1 && !read(m, s.userId())).size();
        return one(new Db.Rec().with("DealCount", deals).with("SystemCount", system));
    }

    private Object messageList(Req r, Account.Session s) {
        final boolean system = r.any("type").equals("1");
        List<Db.Rec> rows = newestFirst(messages.where(m -> system ? m.num("Type") == 1
                : m.num("Type") == 0 && m.str("UserID").equals(s.userId())));
        return list(rows, r.num("pageindex", 1), r.num("pagesize", 20), "ID", "UserID", "RStatus", "OStatus", "MessageContent",
                "OrderNo", "GoodsID", "GoodsNo", "ImagePath", "Title", "GoodsContent", "Property", "Price", "Count",
                "CreateDate", "UserIDs");
    }

    private Object messageDetail(Req r, Account.Session s) {
        final Db.Rec m = messages.get(r.any("id"));
        final boolean system = r.any("type").equals("1");
        if (m == null || m.num("Type") != (system ? 1 : 0) || (!system && !m.str("UserID").equals(s.userId()))) {
            return fail("消息不存在");
        }
        if (system) {
            if (!read(m, s.userId())) {
                m.put("UserIDs", m.str("UserIDs").isEmpty() ? s.userId() : m.str("UserIDs") + ";" + s.userId());
            }
            return list(Collections.singletonList(m), -1, 0, "Title", "MessageContent", "CreateDate");
        }
        m.put("RStatus", 1);
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec x : messages.where(x -> x.num("Type") == 0 && x.str("UserID").equals(s.userId())
                && x.str("OrderNo").equals(m.str("OrderNo")))) {
            rows.add(x.pick("OStatus", "CreateDate").with("GoodsName", x.str("GoodsContent")));
        }
        return list(rows, -1, 0);
    }

    private Object addFeedback(Req r) {
        JsonElement json = r.any("modelStr").isEmpty() ? null : JsonParser.parseString(r.any("modelStr"));
        JsonObject o = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        if (str(o, "UserName").isEmpty() || str(o, "Contact").isEmpty() || str(o, "Suggest").isEmpty()) {
            return fail("请填写完整的反馈信息");
        }
        feedback.add(new Db.Rec().with("UserID", str(o, "UserID")).with("UserName", str(o, "UserName"))
                .with("Contact", str(o, "Contact")).with("Suggest", str(o, "Suggest")).with("CreateDate", Db.now()));
        return ok("反馈成功");
    }
}
