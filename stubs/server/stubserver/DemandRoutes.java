// Part of the backend replacement (stubs/server): the paths of jobs/10-demand.md (the demand hall).
//
// Tables (name / id key: fields):
//   demands / ID: UserID, SupID, CompanyID (the publisher's), Status (0 open, 1 awarded), DemandTitle, Type (a
//       shopCategories ID), ProvideAmount, Position, StartTime, EndTime ("yyyy-MM-dd HH:mm"), DemandDescribe,
//       ImagePaths (';'-joined), CreateDate
//   demandTenders / ID: DemandID, UserID, SupID, CompanyID (the bidder's), Status (0 bidding, 1 won, 2 lost), CreateDate
// Read from the mall (ShopRoutes): shopSuppliers, shopCategories, shopGoods, shopComments, shopOrders, shopOrderItems.
// A publisher or bidder with a shop (users.SupID) is shown by its shop, otherwise by the user.
// Product/GetAllCategories, Product/GetProductDetails and Product/GetProductComments are served by ShopRoutes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DemandRoutes extends Routes {
    private static final String MINUTE = "yyyy-MM-dd HH:mm";

    private Db.Table demands, tenders, suppliers, categories, goods, comments, orders, orderItems;

    @Override
    protected void register() {
        demands = db.table("demands", "ID");
        tenders = db.table("demandTenders", "ID");
        suppliers = db.table("shopSuppliers", "ID");
        categories = db.table("shopCategories", "ID");
        goods = db.table("shopGoods", "ID");
        comments = db.table("shopComments", "ID");
        orders = db.table("shopOrders", "ID");
        orderItems = db.table("shopOrderItems", "ID");

        auth("Product/AddDemandRelease", this::addDemand);
        auth("Product/GetDemandRelease", this::hall);
        auth("Product/GetDemandReleaseDetail", this::demandDetail);
        auth("Product/AddmessageToTender", this::bid);
        auth("Product/GetTenderList", this::myBids);
        auth("DemandAndTend/GetDemandInfo", this::myDemands);
        auth("DemandAndTend/WinBiddingIsTrue", this::award);
        auth("Product/GetService", this::services);
        auth("Product/GetSupplierMessage", this::supplierMessage);
        auth("Product/GetSupplierSaleOrService", this::saleOrService);
        auth("Product/GetSupplierSalerecord", this::saleRecords);
    }

    private static String minute(String time) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(MINUTE);
            return f.format(f.parse(time.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    // ---- shops, as the mall keeps them ----

    /** The shop's card (GetSupplierMessage's fields) with its review rates and services sold; null when unknown. */
    private Db.Rec supplier(Object supId) {
        Db.Rec sup = suppliers.get(supId);
        if (sup == null) {
            return null;
        }
        List<Db.Rec> goodsComments = new ArrayList<>(), serviceComments = new ArrayList<>();
        int services = 0;
        for (Db.Rec g : goods.where(x -> x.str("SupID").equals(sup.str("ID")))) {
            boolean service = g.num("Type") == 1;
            services += service ? g.num("SaleCount") : 0;
            (service ? serviceComments : goodsComments).addAll(comments.where(c -> c.str("GoodsID").equals(g.str("ID"))));
        }
        Db.Rec out = new Db.Rec().with("ID", sup.num("ID")).with("CompanyID", sup.str("CompanyID"));
        for (String k : new String[]{"SupName", "SupImage", "Contact", "Email", "Address", "QQ", "WeChat", "Network",
                "Description", "MainBusinessScope"}) {
            out.put(k, sup.str(k));
        }
        return out.with("ServiceCount", services).with("ServiceGoodRate", (double) ShopRoutes.rate(serviceComments))
                .with("GoodRate", (double) ShopRoutes.rate(goodsComments));
    }

    /** Who a demand or bid is from: the shop when the user has one, else the user (name, avatar, phone). */
    private Db.Rec party(Object supId, Object userId) {
        Db.Rec sup = supplier(supId);
        if (sup != null) {
            return sup;
        }
        Db.Rec u = user(userId);
        return new Db.Rec().with("ID", 0).with("SupName", u.str("Nickname")).with("SupImage", u.str("HeadImgPath"))
                .with("Contact", u.str("Phone")).with("ServiceGoodRate", 0.0);
    }

    private String categoryName(Object id) {
        Db.Rec c = categories.get(id);
        return c == null ? "" : c.str("CategorieName");
    }

    /** Whether the category is the given one or one of its children ("" = any). */
    private boolean inCategory(Object categoryId, String type) {
        Db.Rec c = categories.get(categoryId);
        return type.isEmpty() || String.valueOf(categoryId).equals(type) || c != null && c.str("PID").equals(type);
    }

    // ---- demands ----

    private Db.Rec demandFields(Db.Rec d) {
        return d.pick("ID", "UserID", "SupID", "CompanyID", "Status", "DemandTitle", "Type", "ProvideAmount", "Position",
                "StartTime", "EndTime", "DemandDescribe", "ImagePaths", "CreateDate");
    }

    private Object addDemand(Req r, Account.Session s) {
        JsonArray rows = jsonArray(r.any("json"));
        if (rows.size() == 0) {
            return rc("0", "需求信息不完整", null);
        }
        JsonObject o = rows.get(0).getAsJsonObject();
        Map<String, String> f = new LinkedHashMap<>();
        for (String k : new String[]{"Type", "DemandTitle", "ProvideAmount", "Position", "StartTime", "EndTime",
                "DemandDescribe", "ImagePaths"}) {
            f.put(k, str(o, k).trim());
        }
        if (f.get("DemandTitle").isEmpty() || f.get("DemandDescribe").isEmpty()) {
            return rc("0", "请填写需求标题和描述", null);
        }
        if (categories.get(f.get("Type")) == null) {
            return rc("0", "请选择需求类型", null);
        }
        Double amount = number(f.get("ProvideAmount"));
        if (amount == null || amount < 0) {
            return rc("0", "预算金额格式不正确", null);
        }
        String end = minute(f.get("EndTime"));
        if (end == null || end.compareTo(new SimpleDateFormat(MINUTE).format(new Date())) <= 0) {
            return rc("0", "截止时间须晚于当前时间", null);
        }
        demands.add(new Db.Rec().with("UserID", s.userId()).with("SupID", s.user.num("SupID")).with("CompanyID", s.companyId())
                .with("Status", 0).with("DemandTitle", f.get("DemandTitle")).with("Type", Integer.parseInt(f.get("Type")))
                .with("ProvideAmount", amount).with("Position", f.get("Position")).with("StartTime", f.get("StartTime"))
                .with("EndTime", end).with("DemandDescribe", f.get("DemandDescribe")).with("ImagePaths", f.get("ImagePaths"))
                .with("CreateDate", Db.now()));
        return rc("200", "发布成功", null);
    }

    private Db.Rec bidOf(Db.Rec d, String companyId) {
        return tenders.first(t -> t.str("DemandID").equals(d.str("ID")) && t.str("CompanyID").equals(companyId));
    }

    /** The hall: open demands of the city (Position), category (type) and words (content), newest first. */
    private Object hall(Req r, Account.Session s) {
        final int status = r.num("status", 0);
        final String city = r.any("Position"), type = r.any("type"), content = r.any("content");
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec d : newestFirst(demands.where(d -> d.num("Status") == status && d.str("Position").contains(city)
                && inCategory(d.get("Type"), type)
                && (d.str("DemandTitle").contains(content) || d.str("DemandDescribe").contains(content))))) {
            Db.Rec p = party(d.get("SupID"), d.get("UserID"));
            Db.Rec bid = bidOf(d, s.companyId());
            // ToubiaoStatus: the caller's bid (0 bidding, 1 won, 2 lost), 2 when it has none (the bid button shows).
            rows.add(demandFields(d).with("SupName", p.str("SupName")).with("SupImage", p.str("SupImage"))
                    .with("Contact", p.str("Contact")).with("ServiceGoodRate", p.dec("ServiceGoodRate"))
                    .with("CategorieName", categoryName(d.get("Type"))).with("ToubiaoStatus", bid == null ? 2 : bid.num("Status")));
        }
        return list(rows, r.num("pageindex", 1), r.num("pagesize", 20));
    }

    private Object demandDetail(Req r, Account.Session s) {
        Db.Rec d = demands.get(r.any("ID"));
        if (d == null) {
            return rc("0", "需求不存在", null);
        }
        List<Db.Rec> bids = new ArrayList<>();
        for (Db.Rec t : tenders.where(t -> t.str("DemandID").equals(d.str("ID")))) {
            bids.add(t.pick("ID", "DemandID", "UserID", "SupID", "CompanyID", "CreateDate", "Status")
                    .with("ReservedField", party(t.get("SupID"), t.get("UserID")).str("SupImage")));
        }
        Db.Rec data = new Db.Rec()
                .with("DemandReleaseCustomer", Collections.singletonList(demandFields(d).with("ReservedField", categoryName(d.get("Type")))))
                .with("Supplier", Collections.singletonList(party(d.get("SupID"), d.get("UserID")).pick("ID", "SupName", "SupImage", "Contact")))
                .with("Tenderlist", bids);
        return list(new ArrayList<>(Collections.singletonList(data)), -1, 0);
    }

    private Object bid(Req r, Account.Session s) {
        Db.Rec d = demands.get(r.any("DemandID"));
        if (d == null) {
            return rc("0", "需求不存在", null);
        }
        if (d.num("Status") != 0) {
            return rc("0", "该需求已结束投标", null);
        }
        if (s.user.num("SupID") == 0) {
            return rc("0", "请在后台完善店铺信息后再投标", null);
        }
        if (d.str("UserID").equals(s.userId())) {
            return rc("0", "不能投标自己发布的需求", null);
        }
        if (bidOf(d, s.companyId()) != null) {
            return rc("0", "您已投过标", null);
        }
        tenders.add(new Db.Rec().with("DemandID", d.num("ID")).with("UserID", s.userId()).with("SupID", s.user.num("SupID"))
                .with("CompanyID", s.companyId()).with("Status", 0).with("CreateDate", Db.now()));
        server.account.message(d.str("CompanyID"), d.str("UserID"), 14, 0, "需求收到新投标",
                party(s.user.get("SupID"), s.userId()).str("SupName") + " 投标了您的需求：" + d.str("DemandTitle"), d.str("ID"));
        return rc("200", "投标成功", null);
    }

    /** My company's bids, newest first; ID is the demand's. */
    private Object myBids(Req r, Account.Session s) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec t : newestFirst(tenders.where(t -> t.str("CompanyID").equals(s.companyId())))) {
            Db.Rec d = demands.get(t.get("DemandID"));
            rows.add(new Db.Rec().with("ID", d.num("ID")).with("DemandTitle", d.str("DemandTitle"))
                    .with("SupName", party(d.get("SupID"), d.get("UserID")).str("SupName")).with("Address", d.str("Position"))
                    .with("ProvideAmount", d.dec("ProvideAmount")).with("ToubiaoStatus", t.num("Status")));
        }
        return list(rows, r.num("Pageindex", 1), r.num("Pagesize", 20));
    }

    /** The caller's own demands, newest first, each with its publisher card and its bids. */
    private Object myDemands(Req r, Account.Session s) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec d : newestFirst(demands.where(d -> d.str("UserID").equals(s.userId())))) {
            Db.Rec p = party(d.get("SupID"), d.get("UserID"));
            List<Db.Rec> bids = new ArrayList<>();
            for (Db.Rec t : tenders.where(t -> t.str("DemandID").equals(d.str("ID")))) {
                Db.Rec b = party(t.get("SupID"), t.get("UserID"));
                bids.add(new Db.Rec().with("CompanyID", t.str("CompanyID")).with("CustomerName", b.str("SupName"))
                        .with("CustomerImage", b.str("SupImage")).with("toubiaoTime", t.str("CreateDate"))
                        .with("toubiaoStatus", t.num("Status")).with("customerID", t.str("UserID")).with("SupID", t.num("SupID")));
            }
            rows.add(new Db.Rec().with("ID", d.num("ID")).with("DamandTitle", d.str("DemandTitle"))
                    .with("Money", d.dec("ProvideAmount")).with("List", bids)
                    .with("SupplierList", demandFields(d).with("SupName", p.str("SupName")).with("SupImage", p.str("SupImage"))
                            .with("ServiceGoodRate", p.dec("ServiceGoodRate")).with("CategorieName", categoryName(d.get("Type")))));
        }
        return list(rows, r.num("pageindex", 1), r.num("pagesize", 20));
    }

    /** The publisher awards the demand to one bidding company; the other bids lose. */
    private Object award(Req r, Account.Session s) {
        Db.Rec d = demands.get(r.any("demandID"));
        if (d == null) {
            return rc("0", "需求不存在", null);
        }
        if (!d.str("UserID").equals(s.userId())) {
            return rc("0", "只有发布者可以确认中标", null);
        }
        if (d.num("Status") != 0) {
            return rc("0", "该需求已确认中标方", null);
        }
        Db.Rec won = bidOf(d, r.any("CompanyID"));
        if (won == null) {
            return rc("0", "该服务商未参与投标", null);
        }
        for (Db.Rec t : tenders.where(t -> t.str("DemandID").equals(d.str("ID")))) {
            t.put("Status", t == won ? 1 : 2);
        }
        d.put("Status", 1);
        server.account.message(won.str("CompanyID"), won.str("UserID"), 14, 0, "中标通知", "您已中标需求：" + d.str("DemandTitle"), d.str("ID"));
        return rc("200", "确认中标成功", null);
    }

    // ---- services and shops ----

    private Db.Rec goodsRow(Db.Rec g) {
        Db.Rec out = new Db.Rec().with("ID", g.num("ID")).with("SupID", g.num("SupID")).with("CategorieID", g.num("CategorieID"))
                .with("Type", g.num("Type")).with("Status", g.num("Status")).with("PresentPrice", g.dec("PresentPrice"))
                .with("OriginalPrice", g.dec("OriginalPrice")).with("SaleCount", g.num("SaleCount"));
        for (String k : new String[]{"GoodsName", "GoodsDescription", "Address", "GoodsWeb", "ImagePath", "CreateDate"}) {
            out.put(k, g.str(k));
        }
        return out.with("GoodRate", (double) ShopRoutes.rate(comments.where(c -> c.str("GoodsID").equals(g.str("ID")))))
                .with("CategorieName", categoryName(g.get("CategorieID")));
    }

    /** The hall's services: on sale, of the city (goods address or shop's province and city), category and words. */
    private Object services(Req r, Account.Session s) {
        final String city = r.any("Position"), type = r.any("type"), content = r.any("content");
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec g : newestFirst(goods.where(g -> g.num("Type") == 1 && g.num("Status") == 0
                && g.str("GoodsName").contains(content) && inCategory(g.get("CategorieID"), type)))) {
            Db.Rec sup = suppliers.get(g.get("SupID"));
            String place = g.str("Address") + (sup == null ? "" : sup.str("Province") + sup.str("City"));
            if (sup == null || !place.contains(city)) {
                continue;
            }
            Db.Rec cat = categories.get(g.get("CategorieID"));
            rows.add(goodsRow(g).with("SupName", sup.str("SupName")).with("SupImage", sup.str("SupImage"))
                    .with("Contact", sup.str("Contact")).with("CompanyID", sup.str("CompanyID"))
                    .with("CategorieDescription", cat == null ? "" : cat.str("CategorieDescription")));
        }
        return list(rows, r.num("pageindex", 1), r.num("pagesize", 20));
    }

    private Object supplierMessage(Req r, Account.Session s) {
        Db.Rec sup = supplier(r.any("supid"));
        return list(sup == null ? new ArrayList<Db.Rec>() : new ArrayList<>(Collections.singletonList(sup)), -1, 0);
    }

    /** A shop's goods (Type 0) or services (Type 1) on sale. */
    private Object saleOrService(Req r, Account.Session s) {
        final String supId = r.any("supid"), type = r.any("Type");
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec g : goods.where(g -> g.str("SupID").equals(supId) && g.str("Type").equals(type) && g.num("Status") == 0)) {
            rows.add(goodsRow(g));
        }
        return list(rows, r.num("Pageindex", 1), r.num("Pagesize", 20));
    }

    /** What a shop sold: one row per line of its paid orders, newest first. */
    private Object saleRecords(Req r, Account.Session s) {
        final String supId = r.any("supid");
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec o : newestFirst(orders.where(o -> o.str("SupID").equals(supId) && o.num("OrderState") >= 1))) {
            Db.Rec buyer = user(o.get("UserID"));
            for (Db.Rec i : orderItems.where(i -> i.str("OrderNo").equals(o.str("OrderNo")))) {
                rows.add(new Db.Rec().with("UserName", buyer.str("UserName"))
                        .with("GoodsName", i.str("GoodsName")).with("CreateDate", o.str("CreateDate"))
                        .with("HeadImage", buyer.str("HeadImgPath")));
            }
        }
        return list(rows, r.num("Pageindex", 1), r.num("Pagesize", 20));
    }
}
