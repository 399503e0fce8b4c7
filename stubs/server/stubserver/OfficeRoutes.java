// Part of the backend replacement (stubs/server): the paths of jobs/06-cars-meetings-schedule-logs.md. Image
// uploads; cars, car requests with their approver chains (from a template or one picked approver), pick-up and
// return with odometer readings, and the travel statistics pages; meetings with their attendees and the reminder
// setting; personal schedules; work logs and the colleagues they are reported to. Users concerned by a car request,
// meeting or log are told through Account.message.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Handles the car, car-request, meeting, schedule and work-log paths of the caller's company,
 * keeping records in the tables that register opens. A car request holds its own list of approver
 * steps, and current is the first step still at 0. approve either stops the chain on a refusal,
 * tells the next approver, or sets the request to 1 when no step is left. carUse then moves status
 * from 0 to 1 and then 2, and travel sums the two odometer readings of returned requests for myUse
 * and both HTML statistics pages. Meetings take their status from the clock and a cancelled flag,
 * and tell messages those concerned except the caller.
 */
public class OfficeRoutes extends Routes {
    private static final String[] LOG_TYPES = {"日报", "周报", "月报", "季报", "年报"};

    private Db.Table cars, applies, templates, meetings, reminds, schedules, logs;

    @Override
    protected void register() {
        cars = db.table("cars", "id");
        applies = db.table("carApplies", "approveNo");
        templates = db.table("carTemplates", "templateId");
        meetings = db.table("meetings", "id");
        reminds = db.table("meetingReminds", "ID");
        schedules = db.table("schedules", "id");
        logs = db.table("jobLogs", "id");
        auth("api/file/uploadImg2", this::upload);
        auth("api/car/statistics/myUse", this::myUse);
        auth("api/car/message/app/list", this::carList);
        auth("api/car/message/details", this::carDetails);
        auth("api/car/message/add", this::carSave);
        auth("api/car/message/edit", this::carSave);
        auth("api/car/message/remove", this::carRemove);
        auth("api/car/apply/list", this::applyList);
        auth("api/car/apply/add", this::applyAdd);
        auth("api/car/apply/details", this::applyDetails);
        auth("api/car/apply/cancel", this::applyCancel);
        auth("api/car/apply/carUse", this::carUse);
        auth("api/car/approval/app/list", this::approvalList);
        auth("api/car/approval/details", this::applyDetails);
        auth("api/car/approval/approval", this::approve);
        auth("api/car/template/all", this::templateList);
        auth("api/car/template/add", this::templateAdd);
        auth("api/car/template/remove", this::templateRemove);
        on("car-aap-count.html", this::countPage);
        on("car-aap-count-rank.html", this::rankPage);
        auth("api/meeting/statistics", this::meetingCounts);
        auth("api/meeting/app/myList", this::meetingList);
        auth("api/meeting/app/partList", this::meetingList);
        auth("api/meeting/details", this::meetingDetails);
        auth("api/meeting/add", this::meetingSave);
        auth("api/meeting/edit", this::meetingSave);
        auth("api/meeting/cancel", this::meetingCancel);
        auth("api/meeting/remind", this::remind);
        auth("api/meeting/setRemind", this::setRemind);
        auth("api/schedule/allDay", this::scheduleDays);
        auth("api/schedule/listSchedule", this::scheduleOfDay);
        auth("api/schedule/app/list", this::scheduleList);
        auth("api/schedule/details", this::scheduleDetails);
        auth("api/schedule/add", this::scheduleSave);
        auth("api/schedule/edit", this::scheduleSave);
        auth("api/schedule/delete", this::scheduleDelete);
        auth("api/jobLog/myJobCount", this::logCount);
        auth("api/jobLog/app/myList", this::logList);
        auth("api/jobLog/app/checkList", this::logList);
        auth("api/jobLog/details", this::logDetails);
        auth("api/jobLog/add", this::logSave);
        auth("api/jobLog/edit", this::logSave);
        auth("api/jobLog/delete", this::logDelete);
    }

    // ---- reply shapes and shared helpers

    private static Object ok(String msg, Object data) {
        return rc(200, msg, data);
    }

    private static Object fail(String msg) {
        return rc(400, msg, null);
    }

    private static String now() {
        return Db.now().substring(0, 16);
    }

    /** Whether the value lies between start and stop (each may be empty; a stop date takes in its whole day). */
    private static boolean during(String value, String start, String stop) {
        return inRange(date(value), date(start), date(stop));
    }

    private static boolean contains(Db.Rec rec, String field, String keyword) {
        return keyword.isEmpty() || rec.str(field).contains(keyword);
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    private String paths(String joined) {
        List<String> out = new ArrayList<>();
        for (String p : ids(joined)) {
            out.add(path(p));
        }
        return String.join(";", out);
    }

    private void tell(Account.Session s, Object userId, int msgType, int msgState, String title, String content, Object taskNo) {
        if (!String.valueOf(userId).equals(s.userId())) {
            server.account.message(s.company.num("CompanyID"), Integer.valueOf(String.valueOf(userId)), msgType, msgState, title, content, taskNo);
        }
    }

    // ---- uploads

    private Object upload(Req r, Account.Session s) {
        Map<String, Object> file = r.file();
        if (file == null) {
            return fail("请选择图片");
        }
        return ok("上传成功", one(new Db.Rec().with("fileName", file.get("path")).with("imgUrl", file.get("url"))));
    }

    // ---- cars

    /** The user's finished uses (returned cars) and the kilometres driven in them. */
    private Object myUse(Req r, Account.Session s) {
        BigDecimal[] mine = travel(s, r).getOrDefault(s.userId(), new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
        return ok("成功", one(new Db.Rec().with("useCount", plain(mine[0])).with("mileageCount", plain(mine[1]))));
    }

    private boolean carBusy(Db.Rec car) {
        return applies.first(a -> a.str("carId").equals(car.str("id")) && a.num("status") == 1) != null;
    }

    private Object carList(Req r, Account.Session s) {
        String license = r.any("carLicense");
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec c : newestFirst(cars.where(c -> c.str("CompanyID").equals(s.companyId()) && contains(c, "carLicense", license)))) {
            rows.add(c.pick("id", "carName", "carLicense", "carType").with("carImg", url(c.str("carImg"))));
        }
        return listPage(rows, r, true);
    }

    private Object carDetails(Req r, Account.Session s) {
        Db.Rec car = own(cars, r.any("id"), s);
        if (car == null) {
            return fail("车辆不存在");
        }
        return ok("成功", one(new Db.Rec().with("car", car.pick("id", "carName", "carLicense", "carColor", "carType", "carNote")
                .with("carStatus", carBusy(car) ? "1" : "0").with("imgShowPath", url(car.str("carImg"))))));
    }

    private Object carSave(Req r, Account.Session s) {
        boolean add = r.path.endsWith("add");
        Db.Rec car = add ? new Db.Rec().with("CompanyID", s.companyId()).with("carImg", "") : own(cars, r.any("id"), s);
        if (car == null) {
            return fail("车辆不存在");
        }
        if (r.any("carName").isEmpty()) {
            return fail("请输入车辆名称");
        }
        if (r.any("carLicense").isEmpty()) {
            return fail("请输入车辆牌照");
        }
        fill(car, r, "carName", "carLicense", "carColor", "carType", "carNote");
        if (r.has("carImg")) {
            car.put("carImg", path(r.any("carImg")));
        }
        if (add) {
            cars.add(car);
        }
        return ok(add ? "添加成功" : "修改成功", null);
    }

    private Object carRemove(Req r, Account.Session s) {
        Db.Rec car = own(cars, r.any("id"), s);
        if (car == null) {
            return fail("车辆不存在");
        }
        if (carBusy(car)) {
            return fail("车辆使用中，不能删除");
        }
        cars.remove(car.get("id"));
        return ok("删除成功", null);
    }

    // ---- car requests

    /** The request's result, with an approved request whose end date has passed unused read as 2 (expired). */
    private static int result(Db.Rec a) {
        return a.num("result") == 1 && a.num("status") == 0 && !a.str("endDate").isEmpty()
                && date(a.str("endDate")).compareTo(now()) < 0 ? 2 : a.num("result");
    }

    @SuppressWarnings("unchecked")
    private static List<Db.Rec> approvers(Db.Rec a) {
        return (List<Db.Rec>) a.get("approvers");
    }

    @SuppressWarnings("unchecked")
    private static List<Db.Rec> uses(Db.Rec a) {
        return (List<Db.Rec>) a.get("carInUses");
    }

    /** The approver whose turn it is, or null when the chain is finished or stopped. */
    private static Db.Rec current(Db.Rec a) {
        if (a.num("result") != 0) {
            return null;
        }
        for (Db.Rec step : approvers(a)) {
            if (step.num("result") == 0) {
                return step;
            }
        }
        return null;
    }

    private static Db.Rec step(Db.Rec a, String userId) {
        for (Db.Rec step : approvers(a)) {
            if (step.str("userId").equals(userId)) {
                return step;
            }
        }
        return null;
    }

    /** Whether the chain has reached the user (their turn now, or already acted). */
    private static boolean reached(Db.Rec a, String userId) {
        Db.Rec mine = step(a, userId);
        Db.Rec now = current(a);
        return mine != null && (mine.num("result") != 0 || mine == now);
    }

    private Db.Rec car(Db.Rec a) {
        Db.Rec car = cars.get(a.str("carId"));
        return car == null ? new Db.Rec() : car;
    }

    private Db.Rec row(Db.Rec a) {
        return new Db.Rec().with("approveNo", a.str("approveNo")).with("result", result(a)).with("status", a.num("status"))
                .with("carLicense", car(a).str("carLicense")).with("createDate", a.str("createDate"))
                .with("startAddress", a.str("startPalce") + a.str("startPalceDetail"))
                .with("stopAddress", a.str("endPalce") + a.str("endPalceDetail"))
                .with("applyUserName", userName(a.get("ApplyUserID")));
    }

    private boolean matches(Db.Rec a, Req r, Account.Session s) {
        return a.str("CompanyID").equals(s.companyId()) && car(a).str("carLicense").contains(r.any("carLicense"))
                && during(a.str("createDate"), r.any("startTime"), r.any("stopTime"));
    }

    private Object applyList(Req r, Account.Session s) {
        String wanted = r.any("result");
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec a : newestFirst(applies.where(a -> a.str("ApplyUserID").equals(s.userId()) && matches(a, r, s)))) {
            if (wanted.isEmpty() || wanted.equals(String.valueOf(result(a)))) {
                rows.add(row(a));
            }
        }
        return listPage(rows, r, true);
    }

    private Object applyAdd(Req r, Account.Session s) {
        Db.Rec car = own(cars, r.any("carId"), s);
        if (car == null) {
            return fail("请选择车辆");
        }
        if (r.any("carUse").isEmpty()) {
            return fail("请选择车辆用途");
        }
        if (!r.any("startDate").isEmpty() && !r.any("endDate").isEmpty() && date(r.any("endDate")).compareTo(date(r.any("startDate"))) < 0) {
            return fail("结束时间不能早于开始时间");
        }
        Db.Rec template = own(templates, r.any("templateId"), s);
        List<String> chain = template != null ? ids(template.str("approval"))
                : isMember(s, r.any("templateId")) ? ids(r.any("templateId")) : new ArrayList<>();
        if (chain.isEmpty()) {
            return fail("请选择审批人");
        }
        List<Db.Rec> steps = new ArrayList<>();
        for (String id : chain) {
            steps.add(new Db.Rec().with("userId", id).with("result", 0).with("reason", "").with("createDate", ""));
        }
        Db.Rec a = new Db.Rec().with("CompanyID", s.companyId()).with("ApplyUserID", s.userId()).with("createDate", now())
                .with("result", 0).with("status", 0).with("approvers", steps).with("carInUses", new ArrayList<Db.Rec>());
        fill(a, r, "carId", "carUse", "driver", "userPeople", "userDept", "startPalce", "startPalceDetail",
                "endPalce", "endPalceDetail", "estimatedMileage", "remark");
        a.put("startDate", date(r.any("startDate")));
        a.put("endDate", date(r.any("endDate")));
        applies.add(a);
        tell(s, chain.get(0), 10, 1, "用车审批", userName(s.userId()) + "的用车申请待您审批", a.get("approveNo"));
        return ok("申请已提交", null);
    }

    private Object applyDetails(Req r, Account.Session s) {
        Db.Rec a = own(applies, r.any("approvalNo"), s);
        if (a == null) {
            return fail("申请不存在");
        }
        boolean approverView = r.path.contains("approval");
        List<String> users = new ArrayList<>();
        for (String id : ids(a.str("userPeople"))) {
            users.add(userName(id));
        }
        List<Db.Rec> trail = new ArrayList<>();
        Db.Rec turn = current(a);
        for (Db.Rec step : approvers(a)) {
            int res = step.num("result");
            trail.add(new Db.Rec().with("userName", userName(step.get("userId"))).with("result", res).with("reason", step.str("reason"))
                    .with("createDate", step.str("createDate")).with("resultName", res == 1 ? "已同意" : res == -1 ? "已拒绝"
                            : res == -2 ? "已撤销" : step == turn ? "审批中" : "待审批"));
        }
        List<Db.Rec> inUses = new ArrayList<>();
        for (Db.Rec use : uses(a)) {
            inUses.add(new Db.Rec().with("imgShowPath", url(use.str("imgPath"))).with("note", use.str("note")).with("mileage", use.str("mileage")));
        }
        Db.Rec car = car(a);
        Db.Rec detail = new Db.Rec()
                .with("result", approverView ? (turn != null && turn.str("userId").equals(s.userId()) ? 0 : 1) : result(a))
                .with("status", a.num("status")).with("createDate", a.str("createDate")).with("applyUserName", userName(a.get("ApplyUserID")))
                .with("carName", car.str("carName")).with("carLicense", car.str("carLicense")).with("carType", car.str("carType"))
                .with("carUse", a.str("carUse")).with("driverName", userName(a.str("driver"))).with("users", String.join(";", users))
                .with("userDept", a.str("userDept")).with("startPalce", a.str("startPalce")).with("startPalceDetail", a.str("startPalceDetail"))
                .with("endPalce", a.str("endPalce")).with("endPalceDetail", a.str("endPalceDetail")).with("startDate", a.str("startDate"))
                .with("endDate", a.str("endDate")).with("estimatedMileage", a.str("estimatedMileage")).with("remark", a.str("remark"))
                .with("carApprovalUsers", trail).with("carInUses", inUses);
        return ok("成功", one(new Db.Rec().with("carApprovalDetail", detail)));
    }

    private Db.Rec myApply(Req r, Account.Session s) {
        Db.Rec a = own(applies, r.any("approvalNo"), s);
        return a != null && a.str("ApplyUserID").equals(s.userId()) ? a : null;
    }

    private Object applyCancel(Req r, Account.Session s) {
        Db.Rec a = myApply(r, s);
        if (a == null) {
            return fail("申请不存在");
        }
        int result = result(a);
        if (!(result == 0 || result == 1 && a.num("status") == 0)) {
            return fail("当前状态不能取消");
        }
        for (Db.Rec step : approvers(a)) {
            if (step.num("result") == 0) {
                step.put("result", -2);
            }
        }
        a.put("result", -2);
        a.put("status", -2);
        return ok("已取消用车申请", null);
    }

    private Object carUse(Req r, Account.Session s) {
        Db.Rec a = myApply(r, s);
        if (a == null) {
            return fail("申请不存在");
        }
        boolean pickUp = r.num("type", -1) == 0;
        BigDecimal mileage = decimal(r.any("mileage"));
        if (pickUp ? result(a) != 1 || a.num("status") != 0 : a.num("status") != 1) {
            return fail(pickUp ? "申请未通过或已过期，不能用车" : "车辆未在使用中");
        }
        if (mileage == null) {
            return fail(pickUp ? "请输入起点里程" : "请输入终点里程");
        }
        if (!pickUp && mileage.compareTo(decimal(uses(a).get(0).str("mileage"))) < 0) {
            return fail("终点里程数据错误");
        }
        uses(a).add(new Db.Rec().with("imgPath", path(r.any("userImg"))).with("note", r.any("note"))
                .with("mileage", plain(mileage)).with("createDate", now()));
        a.put("status", pickUp ? 1 : 2);
        return ok(pickUp ? "已开始用车" : "已结束用车", null);
    }

    private Object approvalList(Req r, Account.Session s) {
        String wanted = r.any("result");
        String applicant = r.any("applyUserId");
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec a : newestFirst(applies.where(a -> reached(a, s.userId()) && matches(a, r, s)))) {
            String mine = current(a) == step(a, s.userId()) ? "0" : "1";
            if ((wanted.isEmpty() || wanted.equals(mine)) && (applicant.isEmpty() || applicant.equals(a.str("ApplyUserID")))) {
                rows.add(row(a).with("result", Integer.parseInt(mine)));
            }
        }
        return listPage(rows, r, true);
    }

    private Object approve(Req r, Account.Session s) {
        Db.Rec a = own(applies, r.any("approvalNo"), s);
        Db.Rec turn = a == null ? null : current(a);
        if (turn == null || !turn.str("userId").equals(s.userId())) {
            return fail("该申请不需要您审批");
        }
        int result = r.num("result", 0);
        if (result != 1 && result != -1) {
            return fail("请选择审批结果");
        }
        turn.with("result", result).with("reason", r.any("reason")).with("createDate", now());
        Db.Rec next = current(a);
        Object applicant = a.get("ApplyUserID");
        if (result == -1) {
            a.put("result", -1);
            tell(s, applicant, 10, 2, "用车申请", "您的用车申请未通过审批", a.get("approveNo"));
        } else if (next != null) {
            tell(s, next.get("userId"), 10, 1, "用车审批", userName(applicant) + "的用车申请待您审批", a.get("approveNo"));
        } else {
            a.put("result", 1);
            tell(s, applicant, 10, 2, "用车申请", "您的用车申请已通过审批", a.get("approveNo"));
        }
        return ok("审批成功", null);
    }

    private Object templateList(Req r, Account.Session s) {
        List<Db.Rec> list = new ArrayList<>();
        for (Db.Rec t : templates.where(t -> t.str("CompanyID").equals(s.companyId()))) {
            List<Db.Rec> users = new ArrayList<>();
            for (String id : ids(t.str("approval"))) {
                users.add(new Db.Rec().with("userName", userName(id)).with("headImgPath", avatar(id)));
            }
            list.add(new Db.Rec().with("title", t.str("title")).with("templateId", t.str("templateId")).with("userStringros", users));
        }
        return ok("成功", one(new Db.Rec().with("list", list)));
    }

    private Object templateAdd(Req r, Account.Session s) {
        if (r.any("title").isEmpty()) {
            return fail("请输入模板名称");
        }
        List<String> chain = ids(r.any("approval"));
        if (chain.size() < 2) {
            return fail("模板审批人数量至少2人");
        }
        for (String id : chain) {
            if (!isMember(s, id)) {
                return fail("审批人不是本公司成员");
            }
        }
        templates.add(new Db.Rec().with("CompanyID", s.companyId()).with("title", r.any("title")).with("approval", String.join(";", chain)));
        return ok("添加成功", null);
    }

    private Object templateRemove(Req r, Account.Session s) {
        Db.Rec t = own(templates, r.any("id"), s);
        if (t == null) {
            return fail("模板不存在");
        }
        templates.remove(t.get("templateId"));
        return ok("删除成功", null);
    }

    // ---- travel statistics pages (WebView)

    /** Per member of the company: [uses, km] of the returned requests created within the dates. */
    private Map<String, BigDecimal[]> travel(Account.Session s, Req r) {
        Map<String, BigDecimal[]> out = new LinkedHashMap<>();
        for (Db.Rec m : server.account.membersOf(s.companyId())) {
            out.put(m.str("UserID"), new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
        }
        for (Db.Rec a : applies.where(a -> a.str("CompanyID").equals(s.companyId()) && a.num("status") == 2
                && during(a.str("createDate"), r.any("startTime"), r.any("stopTime")))) {
            BigDecimal[] t = out.get(a.str("ApplyUserID"));
            if (t != null) {
                t[0] = t[0].add(BigDecimal.ONE);
                t[1] = t[1].add(decimal(uses(a).get(1).str("mileage")).subtract(decimal(uses(a).get(0).str("mileage"))));
            }
        }
        return out;
    }

    private static Server.Html page(String title, Req r, StringBuilder rows) {
        String range = r.any("startTime").isEmpty() && r.any("stopTime").isEmpty() ? "全部时间" : r.any("startTime") + " 至 " + r.any("stopTime");
        return new Server.Html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + range + "</p><table border=\"1\">" + rows + "</table></body></html>");
    }

    private Object countPage(Req r) {
        Account.Session s = session(r);
        if (s == null) {
            return new Server.Html("<html><body>登录已失效，请重新登录</body></html>");
        }
        List<String> chosen = ids(r.any("userId"));
        StringBuilder rows = new StringBuilder("<tr><th>姓名</th><th>用车次数</th><th>行驶里程(km)</th></tr>");
        for (Map.Entry<String, BigDecimal[]> e : travel(s, r).entrySet()) {
            if (chosen.isEmpty() || chosen.contains(e.getKey())) {
                rows.append("<tr><td>").append(userName(e.getKey())).append("</td><td>").append(plain(e.getValue()[0]))
                        .append("</td><td>").append(plain(e.getValue()[1])).append("</td></tr>");
            }
        }
        return page("行车统计", r, rows);
    }

    private Object rankPage(Req r) {
        Account.Session s = session(r);
        if (s == null) {
            return new Server.Html("<html><body>登录已失效，请重新登录</body></html>");
        }
        List<Map.Entry<String, BigDecimal[]>> ranked = new ArrayList<>(travel(s, r).entrySet());
        ranked.sort(new Comparator<Map.Entry<String, BigDecimal[]>>() {
            @Override
            public int compare(Map.Entry<String, BigDecimal[]> x, Map.Entry<String, BigDecimal[]> y) {
                return y.getValue()[1].compareTo(x.getValue()[1]);
            }
        });
        StringBuilder rows = new StringBuilder("<tr><th>排名</th><th>姓名</th><th>行驶里程(km)</th><th>用车次数</th></tr>");
        int place = 0;
        for (Map.Entry<String, BigDecimal[]> e : ranked) {
            rows.append("<tr><td>").append(++place).append("</td><td>").append(userName(e.getKey())).append("</td><td>")
                    .append(plain(e.getValue()[1])).append("</td><td>").append(plain(e.getValue()[0])).append("</td></tr>");
        }
        return page("行车排行", r, rows);
    }

    // ---- meetings

    private static String status(Db.Rec m) {
        String now = now();
        return m.is("cancelled") ? "-1" : now.compareTo(m.str("beginDate")) < 0 ? "0" : now.compareTo(m.str("endDate")) <= 0 ? "1" : "2";
    }

    private static boolean joins(Db.Rec m, String userId) {
        return m.str("moderator").equals(userId) || ids(m.str("attendee")).contains(userId);
    }

    private List<Db.Rec> meetingsOf(Account.Session s, boolean started) {
        return meetings.where(m -> m.str("CompanyID").equals(s.companyId())
                && (started ? m.str("CreatorID").equals(s.userId()) : joins(m, s.userId())));
    }

    private Object meetingCounts(Req r, Account.Session s) {
        return ok("成功", one(new Db.Rec().with("partCount", String.valueOf(meetingsOf(s, false).size()))
                .with("startCount", String.valueOf(meetingsOf(s, true).size()))));
    }

    private Object meetingList(Req r, Account.Session s) {
        boolean started = r.path.endsWith("myList");
        String wanted = r.any("status");
        List<String> organisers = ids(r.any("startUserId"));
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec m : newestFirst(meetingsOf(s, started))) {
            if ((wanted.isEmpty() || wanted.equals("-10") || wanted.equals(status(m))) && contains(m, "title", r.any("title"))
                    && during(m.str("beginDate"), r.any("startTime"), r.any("stopTime"))
                    && (organisers.isEmpty() || organisers.contains(m.str("CreatorID")))) {
                rows.add(m.pick("id", "title", "address", "beginDate", "endDate").with("userName", userName(m.get("CreatorID")))
                        .with("status", status(m)));
            }
        }
        return listPage(rows, r, false);
    }

    private Object meetingDetails(Req r, Account.Session s) {
        Db.Rec m = own(meetings, r.any("id"), s);
        if (m == null) {
            return fail("会议不存在");
        }
        List<Db.Rec> attendees = new ArrayList<>();
        for (String id : ids(m.str("attendee"))) {
            attendees.add(person(id));
        }
        Db.Rec meeting = m.pick("title", "content", "address", "beginDate", "endDate", "meetingMinutes", "meetinImg")
                .with("status", status(m)).with("imgShowPaths", urls(m.str("meetinImg")))
                .with("user", person(m.get("CreatorID")).with("headImgPath", avatar(m.get("CreatorID"))))
                .with("moderator", person(m.get("moderator")).with("headImgPath", avatar(m.get("moderator")))).with("attendees", attendees);
        return ok("成功", one(new Db.Rec().with("meeting", meeting)));
    }

    private Object meetingSave(Req r, Account.Session s) {
        boolean add = r.path.endsWith("add");
        Db.Rec m = add ? new Db.Rec().with("CompanyID", s.companyId()).with("CreatorID", s.userId()).with("cancelled", false)
                : own(meetings, r.any("id"), s);
        if (m == null) {
            return fail("会议不存在");
        }
        if (!m.str("CreatorID").equals(s.userId())) {
            return fail("只有会议发起人可以编辑会议");
        }
        if (m.is("cancelled")) {
            return fail("会议已取消");
        }
        String[][] required = {{"title", "请输入会议标题"}, {"content", "请输入会议描述"}, {"address", "请输入会议地点"},
                {"beginDate", "请选择开始时间"}, {"endDate", "请选择结束时间"}, {"moderator", "请选择会议主持人"}, {"attendee", "请选择会议出席人"}};
        for (String[] field : required) {
            if (r.any(field[0]).isEmpty()) {
                return fail(field[1]);
            }
        }
        if (date(r.any("endDate")).compareTo(date(r.any("beginDate"))) < 0) {
            return fail("结束时间不能早于开始时间");
        }
        List<String> people = ids(r.any("attendee"));
        people.add(r.any("moderator"));
        for (String id : people) {
            if (!isMember(s, id)) {
                return fail("参会人不是本公司成员");
            }
        }
        fill(m, r, "title", "content", "address", "moderator", "meetingMinutes");
        m.put("beginDate", date(r.any("beginDate")));
        m.put("endDate", date(r.any("endDate")));
        m.put("attendee", String.join(";", ids(r.any("attendee"))));
        m.put("meetinImg", paths(r.any("meetinImg")));
        if (add) {
            meetings.add(m);
        }
        for (String id : new LinkedHashSet<>(people)) {
            tell(s, id, 13, 1, "会议通知", (add ? "您有新的会议：" : "会议有变更：") + m.str("title") + "，" + m.str("beginDate") + "，" + m.str("address"), m.get("id"));
        }
        return ok(add ? "添加成功" : "修改成功", null);
    }

    private Object meetingCancel(Req r, Account.Session s) {
        Db.Rec m = own(meetings, r.any("id"), s);
        if (m == null || !m.str("CreatorID").equals(s.userId())) {
            return fail("只有会议发起人可以取消会议");
        }
        if (!status(m).equals("0")) {
            return fail(m.is("cancelled") ? "会议已取消" : "会议已开始，不能取消");
        }
        m.put("cancelled", true);
        List<String> people = ids(m.str("attendee"));
        people.add(m.str("moderator"));
        for (String id : new LinkedHashSet<>(people)) {
            tell(s, id, 13, 1, "会议取消", "会议已取消：" + m.str("title"), m.get("id"));
        }
        return ok("会议已取消", null);
    }

    private Db.Rec remindOf(Account.Session s) {
        Db.Rec rec = reminds.first(x -> x.str("UserID").equals(s.userId()));
        return rec != null ? rec : reminds.add(new Db.Rec().with("UserID", s.userId()).with("time", "10"));
    }

    private Object remind(Req r, Account.Session s) {
        return ok("成功", one(remindOf(s).pick("time")));
    }

    private Object setRemind(Req r, Account.Session s) {
        int time = r.num("time", 0);
        if (time < 5 || time > 60) {
            return fail("提醒时间须在5到60分钟之间");
        }
        remindOf(s).put("time", String.valueOf(time));
        return ok("设置成功", null);
    }

    // ---- schedules (each user's own)

    private List<Db.Rec> mySchedules(Account.Session s) {
        List<Db.Rec> rows = schedules.where(x -> x.str("UserID").equals(s.userId()));
        rows.sort(new Comparator<Db.Rec>() {
            @Override
            public int compare(Db.Rec x, Db.Rec y) {
                return x.str("beginDate").compareTo(y.str("beginDate"));
            }
        });
        return rows;
    }

    private static String dayPart(String dateTime) {
        return dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
    }

    private static boolean covers(Db.Rec x, String day) {
        return dayPart(x.str("beginDate")).compareTo(day) <= 0 && dayPart(x.str("endDate")).compareTo(day) >= 0;
    }

    private Object scheduleDays(Req r, Account.Session s) {
        String month = r.any("yearAndMonth");
        List<String> days = new ArrayList<>();
        for (int d = 1; d <= 31; d++) {
            String day = month + String.format("-%02d", d);
            for (Db.Rec x : mySchedules(s)) {
                if (covers(x, day)) {
                    days.add(String.valueOf(d));
                    break;
                }
            }
        }
        return ok("成功", one(new Db.Rec().with("allDay", String.join(";", days))));
    }

    private static Db.Rec scheduleRow(Db.Rec x) {
        return x.pick("id", "title", "beginDate", "endDate");
    }

    private Object scheduleOfDay(Req r, Account.Session s) {
        String day = date(r.any("date"));
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec x : mySchedules(s)) {
            if (covers(x, day)) {
                rows.add(scheduleRow(x));
            }
        }
        return ok("成功", one(new Db.Rec().with("listSchedule", rows)));
    }

    private Object scheduleList(Req r, Account.Session s) {
        Map<String, List<Db.Rec>> byDay = new LinkedHashMap<>();
        for (Db.Rec x : mySchedules(s)) {
            byDay.computeIfAbsent(dayPart(x.str("beginDate")), k -> new ArrayList<>()).add(scheduleRow(x));
        }
        List<Db.Rec> groups = new ArrayList<>();
        for (Map.Entry<String, List<Db.Rec>> e : byDay.entrySet()) {
            groups.add(new Db.Rec().with("date", e.getKey()).with("schedules", e.getValue()));
        }
        return listPage(groups, r, false);
    }

    private Db.Rec mySchedule(Req r, Account.Session s) {
        Db.Rec x = schedules.get(r.any("id"));
        return x != null && x.str("UserID").equals(s.userId()) ? x : null;
    }

    private Object scheduleDetails(Req r, Account.Session s) {
        Db.Rec x = mySchedule(r, s);
        if (x == null) {
            return fail("日程不存在");
        }
        return ok("成功", one(new Db.Rec().with("schedule", x.pick("title", "content", "beginDate", "endDate", "earlyMinutes")
                .with("imgPath", String.join(";", urls(x.str("imgPath")))))));
    }

    private Object scheduleSave(Req r, Account.Session s) {
        boolean add = r.path.endsWith("add");
        Db.Rec x = add ? new Db.Rec().with("UserID", s.userId()) : mySchedule(r, s);
        if (x == null) {
            return fail("日程不存在");
        }
        String[][] required = {{"title", "请输入日程标题"}, {"content", "请输入日程内容"}, {"beginDate", "请选择开始时间"},
                {"endDate", "请选择结束时间"}, {"earlyMinutes", "请选择提醒时间"}};
        for (String[] field : required) {
            if (r.any(field[0]).isEmpty()) {
                return fail(field[1]);
            }
        }
        if (date(r.any("endDate")).compareTo(date(r.any("beginDate"))) < 0) {
            return fail("结束时间不能早于开始时间");
        }
        x.put("title", r.any("title"));
        x.put("content", r.any("content"));
        x.put("beginDate", date(r.any("beginDate")));
        x.put("endDate", date(r.any("endDate")));
        x.put("earlyMinutes", r.any("earlyMinutes"));
        x.put("imgPath", paths(r.any("imgPath")));
        if (add) {
            schedules.add(x);
        }
        return ok(add ? "添加成功" : "保存成功", null);
    }

    private Object scheduleDelete(Req r, Account.Session s) {
        Db.Rec x = mySchedule(r, s);
        if (x == null) {
            return fail("日程不存在");
        }
        schedules.remove(x.get("id"));
        return ok("删除成功", null);
    }

    // ---- work logs

    private Object logCount(Req r, Account.Session s) {
        int count = logs.where(l -> l.str("CompanyID").equals(s.companyId()) && l.str("UserID").equals(s.userId())).size();
        return ok("成功", one(new Db.Rec().with("count", String.valueOf(count))));
    }

    private Object logList(Req r, Account.Session s) {
        boolean mine = r.path.endsWith("myList");
        List<String> reporters = ids(r.any("reporterId"));
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec l : newestFirst(logs.where(l -> l.str("CompanyID").equals(s.companyId())))) {
            if ((mine ? l.str("UserID").equals(s.userId()) : ids(l.str("reportUserId")).contains(s.userId()))
                    && l.str("type").equals(r.any("type")) && contains(l, "title", r.any("title"))
                    && (r.any("timePeriod").isEmpty() || l.str("timePeriod").equals(r.any("timePeriod")))
                    && (reporters.isEmpty() || reporters.contains(l.str("UserID")))) {
                rows.add(l.pick("id", "title", "type", "timePeriod").with("userName", userName(l.get("UserID"))));
            }
        }
        return listPage(rows, r, true);
    }

    private Object logDetails(Req r, Account.Session s) {
        Db.Rec l = own(logs, r.any("id"), s);
        if (l == null || !(l.str("UserID").equals(s.userId()) || ids(l.str("reportUserId")).contains(s.userId()))) {
            return fail("日志不存在");
        }
        List<Db.Rec> to = new ArrayList<>();
        for (String id : ids(l.str("reportUserId"))) {
            to.add(person(id));
        }
        return ok("成功", one(new Db.Rec().with("jobLog", l.pick("id", "timePeriod", "title", "content", "imgPath")
                .with("imgShowPath", urls(l.str("imgPath"))).with("reportUsers", to))));
    }

    private Object logSave(Req r, Account.Session s) {
        boolean add = r.path.endsWith("add");
        Db.Rec l = add ? new Db.Rec().with("CompanyID", s.companyId()).with("UserID", s.userId()).with("reportUserId", "")
                : own(logs, r.any("id"), s);
        if (l == null || !l.str("UserID").equals(s.userId())) {
            return fail("日志不存在");
        }
        int type = add ? r.num("type", -1) : l.num("type");
        if (type < 0 || type >= LOG_TYPES.length) {
            return fail("日志类型错误");
        }
        String[][] required = {{"timePeriod", "请选择日期"}, {"title", "请输入标题"}, {"content", "请输入内容"}, {"reportUserId", "请选择汇报对象"}};
        for (String[] field : required) {
            if (r.any(field[0]).isEmpty()) {
                return fail(field[1]);
            }
        }
        List<String> to = ids(r.any("reportUserId"));
        for (String id : to) {
            if (!isMember(s, id)) {
                return fail("汇报对象不是本公司成员");
            }
        }
        List<String> before = ids(l.str("reportUserId"));
        l.put("type", String.valueOf(type));
        fill(l, r, "timePeriod", "title", "content");
        l.put("imgPath", paths(r.any("imgPath")));
        l.put("reportUserId", String.join(";", to));
        if (add) {
            l.put("createDate", now());
            logs.add(l);
        }
        String kind = LOG_TYPES[type];
        for (String id : to) {
            if (!before.contains(id)) {
                tell(s, id, 11, 1, kind + "：" + l.str("title"), kind + "：" + userName(s.userId()) + "向您汇报了" + kind, l.get("id"));
            }
        }
        return ok(add ? "提交成功" : "修改成功", null);
    }

    private Object logDelete(Req r, Account.Session s) {
        Db.Rec l = own(logs, r.any("id"), s);
        if (l == null || !l.str("UserID").equals(s.userId())) {
            return fail("日志不存在");
        }
        logs.remove(l.get("id"));
        return ok("删除成功", null);
    }
}
