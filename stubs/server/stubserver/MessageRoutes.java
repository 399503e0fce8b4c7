// Part of the backend replacement (stubs/server): the paths of jobs/01-start-main-messages.md. The users' message
// feed (Account.messages) with its category counts, reading, marking and deleting; join requests decided by the
// company's approver; the colleague picker's address book and position tree; the Work-tab banners; push
// registration; the service order and the payment stand-ins (Alipay's order string, WeChat Pay's unified order),
// which never pay; the company website.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MessageRoutes extends Routes {
    /** The message-home tiles and the type each is asked for by; "其他" (12) gathers the types 9 to 17. */
    private static final String[] TILES = {"任务", "待办", "客户", "常审", "公告", "费用", "邀请", "其他"};
    private static final int[] TILE_TYPES = {2, 5, 4, 6, 7, 3, 8, 12};

    private Db.Table banners, orders;

    @Override
    protected void register() {
        banners = db.table("banners", "ID");
        orders = db.table("serviceOrders", "ID");
        auth("Msg/RefreshMsg", this::counts);
        auth("Msg/RefreshDetailMsg", this::categoryList);
        auth("Msg/SetMsgDone", this::setDone);
        auth("Msg/SetAllMsgDone", this::setAllDone);
        auth("Msg/MsgDel", this::delete);
        auth("api/userMsg/list", this::feed);
        auth("api/userMsg/allRead", this::allRead);
        on("api/userMsg/delete", this::feedDelete);
        auth("company/CheckEmployees", this::checkEmployees);
        auth("OfficeUser/CompanyAddressBook", this::colleagues);
        auth("api/user/department", this::positionTree);
        auth("JZDUser/MedioInfo", this::banners);
        auth("OAUser/CheckRegID", this::checkRegId);
        auth("Company/SubmitOrderNo", this::submitOrder);
        auth("Company/GetPayInfo", this::payInfo);
        on("Company/UpdateCompanyUsePermissions", r -> rc("0", "未查询到支付记录", null));
        on("pay/unifiedorder", this::wxUnifiedOrder);
        on("", r -> new Server.Html("<html><head><meta charset=\"utf-8\"><title>移动办公</title></head>"
                + "<body><h1>移动办公</h1><p>任务、审批、客户、考勤与企业商城，一个应用完成团队的日常办公。</p></body></html>"));
    }

    /** The type a message is listed under. */
    private static int category(int msgType) {
        return msgType >= 9 ? 12 : msgType;
    }

    /** The caller's messages in the company of the call, newest first. */
    private List<Db.Rec> mine(Account.Session s) {
        return newestFirst(server.account.messages.where(m -> m.str("UserID").equals(s.userId())
                && m.str("CompanyID").equals(s.companyId())));
    }

    private Db.Rec own(Object id, Account.Session s) {
        Db.Rec m = server.account.messages.get(id);
        return m != null && m.str("UserID").equals(s.userId()) ? m : null;
    }

    private Object counts(Req r, Account.Session s) {
        List<Db.Rec> count = new ArrayList<>();
        for (int i = 0; i < TILES.length; i++) {
            int n = 0;
            for (Db.Rec m : mine(s)) {
                if (category(m.num("MsgType")) == TILE_TYPES[i] && m.num("IsRead") == 0) {
                    n++;
                }
            }
            count.add(new Db.Rec().with("ImgPath", "").with("ImgBgPath", "").with("Remark", TILES[i]).with("Count", n)
                    .with("MsgType", TILE_TYPES[i]));
        }
        return rc("1", "成功", new Db.Rec().with("count", count));
    }

    /** One category's messages (IsRead 0 unread, 1 read, 2 all), a page at a time; join requests with their outcome. */
    private Object categoryList(Req r, Account.Session s) {
        int type = r.num("MsgType", 0);
        String isRead = r.any("IsRead");
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec m : mine(s)) {
            if (category(m.num("MsgType")) == type && (isRead.equals("2") || m.str("IsRead").equals(isRead))) {
                Db.Rec row = new Db.Rec().with("ImgPath", "").with("CreateUserID", "");
                row.putAll(m);
                rows.add(row);
            }
        }
        List<Db.Rec> page = Db.page(rows, r.num("pageindex", 1), PAGE);
        return list(page, "暂无更多消息");
    }

    private Object setDone(Req r, Account.Session s) {
        Db.Rec m = own(r.any("MsgID"), s);
        if (m == null) {
            return rc("0", "消息不存在", null);
        }
        m.put("IsRead", 1);
        return rc("1", "已标记为已读", null);
    }

    private Object setAllDone(Req r, Account.Session s) {
        int type = r.num("MsgType", 0);
        for (Db.Rec m : mine(s)) {
            if (category(m.num("MsgType")) == type) {
                m.put("IsRead", 1);
            }
        }
        return rc("1", "已全部标记为已读", null);
    }

    private Object delete(Req r, Account.Session s) {
        Db.Rec m = own(r.any("ID"), s);
        if (m == null) {
            return rc("0", "消息不存在", null);
        }
        server.account.messages.remove(m.get("ID"));
        return rc("1", "删除成功", null);
    }

    /** The latest messages of every type, a page ("ye") at a time. */
    private Object feed(Req r, Account.Session s) {
        List<Db.Rec> list = new ArrayList<>();
        for (Db.Rec m : Db.page(mine(s), r.num("ye", 1), PAGE)) {
            list.add(new Db.Rec().with("id", m.get("ID")).with("taskNo", m.get("TaskNo")).with("msgType", m.get("MsgType"))
                    .with("msgState", m.get("MsgState")).with("title", m.get("Title")).with("msgTitle", m.get("MsgTitle"))
                    .with("content", m.get("Content")).with("createDate", m.get("CreateDate")));
        }
        return rc("200", "成功", one(new Db.Rec().with("list", list)));
    }

    private Object allRead(Req r, Account.Session s) {
        for (Db.Rec m : mine(s)) {
            m.put("IsRead", 1);
        }
        return api(200, "已全部标记为已读", null);
    }

    /** Deletes the user's message "id", or all of their messages in the company when no id is sent. */
    private Object feedDelete(Req r) {
        String id = r.any("id");
        List<Db.Rec> gone = server.account.messages.where(m -> m.str("CompanyID").equals(r.any("companyId"))
                && m.str("UserID").equals(r.any("userId")) && (id.isEmpty() || m.str("ID").equals(id)));
        if (gone.isEmpty()) {
            return api(0, "消息不存在", null);
        }
        for (Db.Rec m : gone) {
            server.account.messages.remove(m.get("ID"));
        }
        return api(200, "删除成功", null);
    }

    /** Agrees to (Result 1: the applicant joins the company) or refuses (-1) the join request of message ID. */
    private Object checkEmployees(Req r, Account.Session s) {
        Db.Rec m = own(r.any("ID"), s);
        int result = r.num("Result", 0);
        if (m == null || m.num("MsgType") != 8 || (result != 1 && result != -1)) {
            return rc("0", "申请不存在", null);
        }
        if (m.num("Result") != 0) {
            return rc("0", "该申请已处理", null);
        }
        if (result == 1) {
            Db.Rec applicant = server.account.userByPhone(m.str("Phone"));
            if (applicant == null) {
                return rc("0", "该用户尚未注册", null);
            }
            server.account.join(server.account.companies.get(m.get("CompanyID")), applicant, Account.ROLE_MEMBER);
        }
        m.with("Result", result).with("IsRead", 1).with("ApproverUserID", s.userId())
                .with("ApproverUserName", s.user.str("UserName")).with("ApproverDate", Db.now());
        return rc("1", result == 1 ? "已同意" : "已拒绝", null);
    }

    /** The company's positions, each holding its colleagues (leaves, without nodes); those of no position last. */
    private Object positionTree(Req r, Account.Session s) {
        Map<Integer, Db.Rec> byPosition = new LinkedHashMap<>();
        for (Db.Rec p : db.table("positions", "PosID").where(p -> p.str("CompanyID").equals(s.companyId()))) {
            byPosition.put(p.num("PosID"), new Db.Rec().with("text", p.str("PosName")).with("img", "").with("nodes", new ArrayList<Db.Rec>()));
        }
        Db.Rec none = new Db.Rec().with("text", "未设置职位").with("img", "").with("nodes", new ArrayList<Db.Rec>());
        for (Db.Rec m : server.account.membersOf(s.companyId())) {
            Db.Rec u = server.account.users.get(m.get("UserID"));
            Db.Rec node = byPosition.containsKey(m.num("PosID")) ? byPosition.get(m.num("PosID")) : none;
            nodes(node).add(new Db.Rec().with("text", u.str("UserName")).with("img", server.base() + u.str("HeadImgPath"))
                    .with("userId", u.str("UserID")));
        }
        List<Db.Rec> tree = new ArrayList<>(byPosition.values());
        if (!nodes(none).isEmpty()) {
            tree.add(none);
        }
        return api(200, "成功", new Db.Rec().with("positionUsers", tree));
    }

    @SuppressWarnings("unchecked")
    private static List<Db.Rec> nodes(Db.Rec node) {
        return (List<Db.Rec>) node.get("nodes");
    }

    /** The banners of a place in the app (Location), added by the operator: none until added. */
    private Object banners(Req r, Account.Session s) {
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec b : banners.where(b -> b.str("Location").equals(r.any("Location")))) {
            data.add(b.pick("FilePath", "URL"));
        }
        return rc("1", "成功", data);
    }

    private Object checkRegId(Req r, Account.Session s) {
        if (r.any("Regid").isEmpty()) {
            return rc("0", "Regid为空", null);
        }
        s.user.put("Regid", r.any("Regid"));
        return rc("1", "成功", null);
    }

    /** An order for the service of the caller's company, at the price per person per month. */
    private Object submitOrder(Req r, Account.Session s) {
        if (s.company == null) {
            return rc("0", "请先加入公司", null);
        }
        Db.Rec order = orders.add(new Db.Rec().with("CompanyID", s.companyId()).with("UserID", s.userId())
                .with("Price", Account.PRICE).with("Paid", false).with("CreateDate", Db.now()));
        order.put("OrderNo", Db.now().replaceAll("\\D", "") + order.str("ID"));
        return rc("200", "成功", one(order.pick("OrderNo", "Price")));
    }

    /** The order string the Alipay SDK is handed (the stand-in never pays it). */
    private Object payInfo(Req r, Account.Session s) {
        if (r.any("out_trade_no").isEmpty()) {
            return rc("0", "订单号为空", null);
        }
        return rc("200", "app_id=oa-office&method=alipay.trade.app.pay&out_trade_no=" + r.any("out_trade_no")
                + "&total_amount=" + r.any("money") + "&subject=移动办公服务", null);
    }

    /** WeChat Pay's unified order, standing in for api.mch.weixin.qq.com: a prepay id for the WeChat app stand-in. */
    private Object wxUnifiedOrder(Req r) {
        return "<xml><return_code><![CDATA[SUCCESS]]></return_code><return_msg><![CDATA[OK]]></return_msg>"
                + "<result_code><![CDATA[SUCCESS]]></result_code><prepay_id><![CDATA[wx"
                + UUID.randomUUID().toString().replace("-", "") + "]]></prepay_id></xml>";
    }
}
