// Part of the backend replacement (stubs/server): the paths of jobs/07-signin-todo-notices-salary.md. The company's
// attendance rules (work times, work week and exception days, place, allowed deviation, Wi-Fi networks), punches
// judged against them (on time, late, early, overtime) with monthly counters and team statistics; scheduled overtime;
// field-work trips with their check-ins; personal to-do reminders; announcements with who has read them; company
// news (published from the web console, api/news/add); payroll parameters and the payroll page. Users concerned by
// a to-do, an announcement or a news item are told through Account.message.
package stubserver;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Every handler starts from the caller's company. ruleOf finds its attendance rule, and schedule
 * turns that rule into one day's times. punch stores each punch with a result code. counters
 * replays a month of punches against the rule to derive the figures served by userCounters and
 * teamStatistics and priced by payrollPage. Dates and times are kept as zero-padded text from
 * norm, clock, Db.now and Db.today, and are compared as strings, so those formats must stay
 * fixed-width with the larger units first.
 */
public class AttendanceRoutes extends Routes {
    /**
     * Message types passed to Account.message, matching its list: 5 to-do, 7 announcement, 15
     * news.
     */
    private static final int MSG_TODO = 5;
    private static final int MSG_ANNOUNCEMENT = 7;
    private static final int MSG_NEWS = 15;
    /**
     * The layout of Db.now(): counters parses punch createDate values with it, and punch cuts
     * HH:mm out at characters 11 to 16, so both depend on Db.now() keeping this form.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Db.Table rules, punches, overtimes, trips, checkIns, reminds, notices, browses, news, wages, userWages;

    @Override
    protected void register() {
        // Account.userInfo also reads the signInSets table to set IfSignInSet, so the two classes
        // share this table name.
        rules = db.table("signInSets", "ID");
        punches = db.table("signIns", "id");
        overtimes = db.table("overtimes", "id");
        trips = db.table("outWorks", "id");
        checkIns = db.table("outWorkSignIns", "id");
        // Reminders and announcements are keyed by NumberID, which their handlers look up, remove
        // and pass as the message TaskNo.
        reminds = db.table("reminds", "NumberID");
        notices = db.table("announcements", "NumberID");
        browses = db.table("announcementBrowses", "ID");
        news = db.table("news", "id");
        wages = db.table("wageParameters", "ID");
        userWages = db.table("userWageParameters", "ID");
        auth("OAUser/GetListSignInSet", this::ruleGet);
        auth("OAUser/AddSignInSet", this::ruleSave);
        auth("OAUser/UpdateSignInSet", this::ruleSave);
        auth("OAUser/DeleteSignInSet", this::ruleDelete);
        auth("api/signIn/getSetAndSignInInfo", this::today);
        auth("api/signIn/signIn", this::punch);
        auth("api/signIn/getUserAndSignInInfo", this::userCounters);
        auth("OAUser/GetSignInUserList", this::punchList);
        auth("api/signIn/app/getStatistics", this::teamStatistics);
        auth("api/overtime/allOvertimeDay", this::overtimeDays);
        auth("api/overtime/listByDay", this::overtimeOfDay);
        auth("api/overtime/add", this::overtimeSave);
        auth("api/overtime/edit", this::overtimeSave);
        auth("api/overtime/remove", this::overtimeRemove);
        auth("api/outWork/app/list", this::tripList);
        auth("api/outWork/add", this::tripAdd);
        auth("api/outWork/details", this::tripDetails);
        auth("api/outWork/signIn", this::tripCheckIn);
        auth("OAUser/GetRemindList", this::remindList);
        auth("OAUser/GetRemindInfo", this::remindInfo);
        auth("OAUser/RemindADD", this::remindSave);
        auth("OAUser/RemindUpdate", this::remindSave);
        auth("OAUser/RemindDel", this::remindDelete);
        auth("JZDUser/GetAnnouncementList", this::noticeList);
        auth("JZDUser/GetAnnouncement", this::noticeDetail);
        auth("JZDUser/AnnouncementADD", this::noticeAdd);
        auth("JZDUser/AnnouncementDelete", this::noticeDelete);
        auth("api/news/add", this::newsAdd);
        auth("api/news/listNews", this::newsList);
        auth("api/news/getNews", this::newsDetail);
        auth("Company/GetWageParameters", this::wageGet);
        auth("Company/WageParametersUpdate", this::wageUpdate);
        auth("Company/GetUserWageParametersList", this::wageUsers);
        auth("Company/GetUserWageParameters", this::userWageGet);
        auth("Company/UserWageParametersUpdate", this::userWageUpdate);
        // The payroll page is registered with on(), not auth(): it gets no session and takes the
        // company from its CompanyID parameter.
        on("chart/mydd-wei.html", this::payrollPage);
    }

    // ---- shared helpers

    /** A date or date-time as the pickers send it ("2024-3-5 9:05"), padded: "2024-03-05[ 09:05[:00]]"; null when it is none. */
    static String norm(String text) {
        // Splits on runs of non-digits, so any separators work. Example: "2024-3-5 9:05" gives
        // 2024, 3, 5, 9 and 05, and becomes "2024-03-05 09:05"; "2024/3/5" gives "2024-03-05".
        String[] p = text.trim().split("\\D+");
        // Fewer than three numbers is no date, and so is text starting with a non-digit, whose
        // split begins with an empty part; an empty string gives null too.
        if (p.length < 3 || p[0].isEmpty()) {
            return null;
        }
        // Fields are padded, not validated: a month of 13 passes through, and a number too large
        // for int throws NumberFormatException. The fixed widths are what let these strings be
        // compared in time order.
        String out = String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        // A lone hour without minutes (four numbers in all) is dropped, leaving just the date.
        if (p.length >= 5) {
            out += String.format(" %02d:%02d", Integer.parseInt(p[3]), Integer.parseInt(p[4]));
        }
        return p.length >= 6 ? out + String.format(":%02d", Integer.parseInt(p[5])) : out;
    }

    /** A time of day "9:5" as "09:05"; null when it is none. */
    static String clock(String text) {
        // Extra numbers such as seconds are ignored, so "9:5:30" gives "09:05"; a single number
        // gives null.
        String[] p = text.trim().split("\\D+");
        if (p.length < 2 || p[0].isEmpty()) {
            return null;
        }
        return String.format("%02d:%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]));
    }

    // ---- attendance rules

    private Db.Rec ruleOf(String companyId) {
        // The first rule of the company; ruleSave refuses to add a second one.
        return rules.first(x -> x.str("CompanyID").equals(companyId));
    }

    private Object ruleGet(Req r, Account.Session s) {
        Db.Rec rule = ruleOf(s.companyId());
        // With no rule the data is an empty list; otherwise one() wraps the single rule.
        return rc("200", "成功", rule == null ? new ArrayList<>() : one(rule.pick("ID", "Type", "BeginDate1", "EndDate1",
                "BeginDate2", "EndDate2", "Latitude", "Longitude", "Address", "Scope", "SignInCycle", "CustomSignList", "Remark")));
    }

    private Object ruleSave(Req r, Account.Session s) {
        // Add and update share this handler; the path suffix, compared case-insensitively, tells
        // them apart.
        boolean add = r.path.toLowerCase().endsWith("addsigninset");
        Db.Rec rule = ruleOf(s.companyId());
        if (add && rule != null) {
            return rc("0", "公司已有签到设置", null);
        }
        // An update must name the company's current rule by its ID.
        if (!add && (rule == null || !rule.str("ID").equals(r.any("ID")))) {
            return rc("0", "签到设置不存在", null);
        }
        int type = r.num("Type", -1);
        String begin1 = clock(r.any("BeginDate1"));
        String end1 = clock(r.any("EndDate1"));
        String begin2 = clock(r.any("BeginDate2"));
        String end2 = clock(r.any("EndDate2"));
        // Because && binds tighter than ||, Type must be 0 (one work period) or 1 (two periods),
        // period one needs both times, and period two needs its times only for Type 1.
        if (type != 0 && type != 1 || begin1 == null || end1 == null || type == 1 && (begin2 == null || end2 == null)) {
            return rc("0", "请设置上下班时间", null);
        }
        if (r.any("Address").isEmpty()) {
            return rc("0", "请选择考勤地点", null);
        }
        List<Db.Rec> custom = new ArrayList<>();
        if (!r.any("CustomSignList").isEmpty()) {
            // CustomSignList is a JSON array of exception days; a value that is not an array of
            // objects throws from Gson's getAs methods.
            JsonArray array = JsonParser.parseString(r.any("CustomSignList")).getAsJsonArray();
            for (JsonElement e : array) {
                Db.Rec day = new Db.Rec();
                for (String key : new String[]{"ID", "Type", "Status", "SignInDate", "BeginDate1", "EndDate1", "BeginDate2", "EndDate2"}) {
                    JsonElement v = e.getAsJsonObject().get(key);
                    // Missing or JSON-null keys become empty strings, so every exception entry
                    // carries all eight keys.
                    day.put(key, v == null || v.isJsonNull() ? "" : v.getAsString());
                }
                // Status becomes an int, with empty meaning 0 (a work day for schedule); text that
                // is not a number throws NumberFormatException.
                day.put("Status", Integer.parseInt(day.str("Status").isEmpty() ? "0" : day.str("Status")));
                custom.add(day);
            }
        }
        // The rule record is created only after every check and the JSON parsing have passed. Its
        // CreateDate is set once here, since an update keeps it, and counters counts missed
        // punches from that day on.
        if (rule == null) {
            rule = rules.add(new Db.Rec().with("CompanyID", s.companyId()).with("CreateDate", Db.today()));
        }
        // A Type 0 rule stores empty second-period times.
        rule.with("Type", type).with("BeginDate1", begin1).with("EndDate1", end1).with("BeginDate2", begin2 == null ? "" : begin2)
                .with("EndDate2", end2 == null ? "" : end2).with("Latitude", r.any("Latitude")).with("Longitude", r.any("Longitude"))
                .with("Address", r.any("Address")).with("Scope", r.any("Scope")).with("SignInCycle", r.any("SignInCycle"))
                .with("CustomSignList", custom).with("Remark", r.any("Remark"));
        return rc("200", add ? "设置成功" : "修改成功", null);
    }

    private Object ruleDelete(Req r, Account.Session s) {
        Db.Rec rule = ruleOf(s.companyId());
        if (rule == null || !rule.str("ID").equals(r.any("ID"))) {
            return rc("0", "签到设置不存在", null);
        }
        // Without a rule, punch and today answer 400, and counters stops counting missed punches.
        rules.remove(rule.get("ID"));
        return rc("200", "删除成功", null);
    }

    /** The day's exception entry of the rules, or null. */
    @SuppressWarnings("unchecked")
    private static Db.Rec exception(Db.Rec rule, LocalDate day) {
        // Relies on ruleSave having stored CustomSignList as a list of records.
        for (Db.Rec e : (List<Db.Rec>) rule.get("CustomSignList")) {
            String d = norm(e.str("SignInDate"));
            // Both sides are in the yyyy-MM-dd form that LocalDate.toString gives; the first entry
            // for the day wins.
            if (d != null && d.equals(day.toString())) {
                return e;
            }
        }
        return null;
    }

    /** The rules' times for the day (Type, BeginDate1..EndDate2), or null on a rest day. */
    private static Db.Rec schedule(Db.Rec rule, LocalDate day) {
        Db.Rec e = exception(rule, day);
        if (e != null) {
            // An exception with Status 0 is a work day with its own times, and takes the rule's
            // Type when its own is empty. Any other Status makes the day a rest day. Exceptions
            // override the weekly cycle.
            return e.num("Status") == 0 ? e.pick("BeginDate1", "EndDate1", "BeginDate2", "EndDate2")
                    .with("Type", e.str("Type").isEmpty() ? rule.num("Type") : e.num("Type")) : null;
        }
        // Maps Monday..Sunday (1..7) to Sunday=1, Monday=2 … Saturday=7. So a SignInCycle of
        // "23456" is Monday to Friday, and a Sunday (7 % 7 + 1 = 1) is a work day only when the
        // cycle contains 1.
        int weekday = day.getDayOfWeek().getValue() % 7 + 1;
        return rule.str("SignInCycle").contains(String.valueOf(weekday))
                ? rule.pick("Type", "BeginDate1", "EndDate1", "BeginDate2", "EndDate2") : null;
    }

    // ---- punches

    private Db.Rec overtimeFor(Account.Session s, String userId, String day) {
        // Matches the company, the exact day string, and the user among the users separated by ;
        // or ,. overtimeSave stores norm's yyyy-MM-dd, which Db.today() must equal.
        return overtimes.first(o -> o.str("CompanyID").equals(s.companyId()) && o.str("overtimeDate").equals(day)
                && ids(o.str("users"), "[;,]").contains(userId));
    }

    /**
     * dayPrefix is either a day (yyyy-MM-dd) or a month (yyyy-MM), so one method serves both
     * today's punches and a month's.
     */
    private List<Db.Rec> punchesOf(String companyId, String userId, String dayPrefix) {
        return punches.where(p -> p.str("CompanyID").equals(companyId) && p.str("UserID").equals(userId)
                && p.str("date").startsWith(dayPrefix));
    }

    private Object today(Req r, Account.Session s) {
        Db.Rec rule = ruleOf(s.companyId());
        if (rule == null) {
            return api(400, "请先设置签到设置", null);
        }
        // On a rest day the rule's regular times are shown anyway, so the app always has times to
        // display.
        Db.Rec times = schedule(rule, LocalDate.now());
        if (times == null) {
            times = rule.pick("Type", "BeginDate1", "EndDate1", "BeginDate2", "EndDate2");
        }
        Db.Rec overtime = overtimeFor(s, s.userId(), Db.today());
        List<Db.Rec> done = new ArrayList<>();
        for (Db.Rec p : punchesOf(s.companyId(), s.userId(), Db.today())) {
            // Tells the app which of today's punches are already taken and how each was judged.
            done.add(new Db.Rec().with("sort", p.str("sort")).with("result", p.num("result")));
        }
        Db.Rec set = new Db.Rec().with("type", times.str("Type")).with("beginDate1", times.str("BeginDate1"))
                .with("endDate1", times.str("EndDate1")).with("beginDate2", times.str("BeginDate2")).with("endDate2", times.str("EndDate2"));
        return api(200, "成功", new Db.Rec().with("signInSet", set).with("isOvertime", overtime == null ? "0" : "1")
                .with("beginTime", overtime == null ? "" : overtime.str("beginTime"))
                .with("endTime", overtime == null ? "" : overtime.str("endTime"))
                .with("signInUserInfo", done).with("reMark", rule.str("Remark")));
    }

    /**
     * Haversine distance in meters on a sphere of radius 6371 km; 0.001 degree of latitude is
     * about 111 m.
     */
    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A punch is taken on a company Wi-Fi network, or within the allowed deviation of the attendance place. */
    private static boolean inPlace(Db.Rec rule, Req r) {
        // The company's Wi-Fi names are kept in the rule's Remark, split on ; or ,. A matching
        // userWifi accepts the punch without looking at position.
        if (!r.any("userWifi").isEmpty() && ids(rule.str("Remark"), "[;,]").contains(r.any("userWifi"))) {
            return true;
        }
        Double scope = number(rule.str("Scope"));
        Double lat = number(rule.str("Latitude"));
        Double lng = number(rule.str("Longitude"));
        Double atLat = number(r.any("latitude"));
        Double atLng = number(r.any("longitude"));
        // A rule without a parseable place or range accepts any position; a rule that has them
        // rejects a punch whose coordinates are missing.
        if (scope == null || lat == null || lng == null) {
            return true;
        }
        // In range means at most Scope meters from the rule's point, the limit included.
        return atLat != null && atLng != null && meters(lat, lng, atLat, atLng) <= scope;
    }

    /** Punch sort 1..6: 1/3 start of the (first/second) period, 2/4 its end, 5/6 start and end of the day's overtime. */
    private Object punch(Req r, Account.Session s) {
        Db.Rec rule = ruleOf(s.companyId());
        if (rule == null) {
            return api(400, "请先设置签到设置", null);
        }
        int sort = r.num("sort", 0);
        String now = Db.now();
        // Characters 11 to 16 of yyyy-MM-dd HH:mm:ss are HH:mm, and zero-padded clock strings
        // compare correctly as text.
        String time = now.substring(11, 16);
        // A rest day falls back to the regular times, so punches on rest days are judged against
        // them too.
        Db.Rec times = schedule(rule, LocalDate.now());
        if (times == null) {
            times = rule.pick("Type", "BeginDate1", "EndDate1", "BeginDate2", "EndDate2");
        }
        Db.Rec overtime = overtimeFor(s, s.userId(), Db.today());
        int result;
        switch (sort) {
            case 1:
            case 3:
                // Start punches: on or before the start time gives 1, after it gives -1 (late).
                // Example: with a start of 09:00, a punch at 09:00 gives 1 and one at 09:01 gives
                // -1.
                result = time.compareTo(times.str(sort == 1 ? "BeginDate1" : "BeginDate2")) <= 0 ? 1 : -1;
                break;
            case 2:
            case 4:
                // End punches: at or after the end time gives 2, before it gives -2 (early).
                result = time.compareTo(times.str(sort == 2 ? "EndDate1" : "EndDate2")) >= 0 ? 2 : -2;
                break;
            case 5:
            case 6:
                // Overtime punches are not timed against anything; they need an overtime scheduled
                // for the caller today and are recorded as 3 and 4.
                if (overtime == null) {
                    return api(400, "今天没有安排加班", null);
                }
                result = sort == 5 ? 3 : 4;
                break;
            default:
                return api(400, "签到类型不正确", null);
        }
        // Second-period punches exist only on Type 1 days; for Type 0 the result computed above is
        // discarded here.
        if ((sort == 3 || sort == 4) && times.num("Type") != 1) {
            return api(400, "签到类型不正确", null);
        }
        final String which = String.valueOf(sort);
        // One punch per sort per day; counters relies on this when pairing overtime punches.
        if (punchesOf(s.companyId(), s.userId(), Db.today()).stream().anyMatch(p -> p.str("sort").equals(which))) {
            return api(400, "今天已打过该卡", null);
        }
        // Position is checked after the type and duplicate checks, and nothing is stored unless
        // every check passes.
        if (!inPlace(rule, r)) {
            return api(400, "不在考勤范围内", null);
        }
        // date holds today's yyyy-MM-dd for the prefix searches; createDate holds the full time
        // that counters uses for overtime hours.
        punches.add(new Db.Rec().with("CompanyID", s.companyId()).with("UserID", s.userId()).with("date", Db.today())
                .with("sort", which).with("result", result).with("longitude", r.any("longitude")).with("latitude", r.any("latitude"))
                .with("address", r.any("address")).with("userWifi", r.any("userWifi")).with("createDate", now));
        return api(200, "签到成功", null);
    }

    /** The month's counters of a user: normal, belate, early, forget (missing punches of past work days), overtime (hours). */
    private Db.Rec counters(String companyId, String userId, String yearMonth) {
        int normal = 0;
        int late = 0;
        int early = 0;
        List<Db.Rec> month = punchesOf(companyId, userId, yearMonth);
        for (Db.Rec p : month) {
            int result = p.num("result");
            // normal counts on-time starts and ends (1 and 2), late counts -1 and early counts -2;
            // overtime punches (3 and 4) count in none of them.
            normal += result == 1 || result == 2 ? 1 : 0;
            late += result == -1 ? 1 : 0;
            early += result == -2 ? 1 : 0;
        }
        double overtime = 0;
        // Pairs each day's overtime start (sort 5) with that day's end (sort 6) and adds the hours
        // between their createDate times; a start with no end adds nothing. Example: 18:00:00 to
        // 20:30:00 is 9000 s, so 2.5 hours.
        for (Db.Rec start : month) {
            if (start.str("sort").equals("5")) {
                for (Db.Rec end : month) {
                    if (end.str("sort").equals("6") && end.str("date").equals(start.str("date"))) {
                        overtime += Duration.between(LocalDateTime.parse(start.str("createDate"), TIME),
                                LocalDateTime.parse(end.str("createDate"), TIME)).getSeconds() / 3600.0;
                    }
                }
            }
        }
        int forget = 0;
        Db.Rec rule = ruleOf(companyId);
        if (rule != null) {
            // yearMonth must be yyyy-MM, which yearMonth() ensures for the handlers, and the
            // rule's CreateDate must be yyyy-MM-dd.
            YearMonth ym = YearMonth.parse(yearMonth);
            LocalDate from = LocalDate.parse(rule.str("CreateDate"));
            // Walks from the later of the month's first day and the rule's creation day, up to
            // yesterday and at most to the month's end; today and future days are never counted.
            for (LocalDate day = ym.atDay(1).isAfter(from) ? ym.atDay(1) : from; day.isBefore(LocalDate.now())
                    && !day.isAfter(ym.atEndOfMonth()); day = day.plusDays(1)) {
                // Days are judged by the current rule, so changing the rule also changes the
                // counts of past months.
                Db.Rec times = schedule(rule, day);
                if (times != null) {
                    final String d = day.toString();
                    // Only work-period punches (sort 1 to 4) count against a work day, which
                    // expects 4 of them on Type 1 days and 2 otherwise. Example: three past Type 0
                    // work days with 4 punches give 6 - 4 = 2 forgotten.
                    long done = month.stream().filter(p -> p.str("date").equals(d) && p.num("sort") <= 4).count();
                    forget += (times.num("Type") == 1 ? 4 : 2) - (int) done;
                }
            }
        }
        Db.Rec u = user(userId);
        // forget is clamped at 0, and overtime is rounded to two decimals, so 2.346 hours becomes
        // 2.35.
        return new Db.Rec().with("userId", userId).with("userName", u.str("UserName")).with("headImgPath", url(u.str("HeadImgPath")))
                .with("normal", normal).with("belate", late).with("early", early).with("forget", Math.max(forget, 0))
                .with("overtime", Math.round(overtime * 100) / 100.0);
    }

    private static String yearMonth(String text) {
        // Appends a day so that a year-month passes norm: "2024-3" becomes "2024-3-1", then
        // "2024-03-01", cut to "2024-03". Empty text becomes "-1", whose split starts with an
        // empty part, so the current month is used. "2024-03-31" also works, its extra 1 being
        // dropped as a lone hour.
        String d = norm(text + "-1");
        return d == null ? YearMonth.now().toString() : d.substring(0, 7);
    }

    private Object userCounters(Req r, Account.Session s) {
        // Defaults to the caller; any other user must pass isMember for the caller's company.
        String userId = r.any("userId").isEmpty() ? s.userId() : r.any("userId");
        if (!isMember(s, userId)) {
            return api(400, "该用户不是公司成员", null);
        }
        return api(200, "成功", new Db.Rec().with("signInStatistics", counters(s.companyId(), userId, yearMonth(r.any("yearmonth")))));
    }

    /** A page of a member's punches of the month, newest first; past the end "1" with the message "没有数据". */
    private Object punchList(Req r, Account.Session s) {
        String userId = r.any("SearchUserID").isEmpty() ? s.userId() : r.any("SearchUserID");
        if (!isMember(s, userId)) {
            return rc("0", "该用户不是公司成员", null);
        }
        // Year and Month arrive as separate parameters and are joined into one year-month.
        String month = yearMonth(r.any("Year") + "-" + r.any("Month"));
        // Sorting newest first happens before paging, so page 1 holds the latest punches, PAGE
        // rows per page.
        List<Db.Rec> page = Db.page(newestFirst(punchesOf(s.companyId(), userId, month)), r.num("Pageindex", 1), PAGE);
        if (page.isEmpty()) {
            return rc("1", "没有数据", null);
        }
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec p : page) {
            rows.add(p.pick("result", "address", "createDate"));
        }
        return rc("1", "成功", new Db.Rec().with("data", rows));
    }

    private Object teamStatistics(Req r, Account.Session s) {
        String month = yearMonth(r.any("month"));
        List<Db.Rec> rows = new ArrayList<>();
        // Members are paged by the ye parameter before counters runs, so each page computes only
        // its own members' figures.
        for (Db.Rec m : Db.page(server.account.membersOf(s.companyId()), r.num("ye", 1), PAGE)) {
            rows.add(counters(s.companyId(), m.str("UserID"), month));
        }
        return rc("200", "成功", one(new Db.Rec().with("statistics", rows)));
    }

    // ---- overtime

    private List<Db.Rec> overtimesOf(Account.Session s) {
        return overtimes.where(o -> o.str("CompanyID").equals(s.companyId()));
    }

    private Object overtimeDays(Req r, Account.Session s) {
        // The LinkedHashSet drops repeated dates but keeps record order; the reply looks like
        // "2024-03-05;2024-03-09".
        LinkedHashSet<String> days = new LinkedHashSet<>();
        for (Db.Rec o : overtimesOf(s)) {
            days.add(o.str("overtimeDate"));
        }
        return rc("200", "成功", one(new Db.Rec().with("allDay", String.join(";", days))));
    }

    private Object overtimeOfDay(Req r, Account.Session s) {
        // An unreadable day normalizes to null, which matches no record, so the list comes back
        // empty.
        String day = norm(r.any("day"));
        List<Db.Rec> list = new ArrayList<>();
        for (Db.Rec o : overtimesOf(s)) {
            if (o.str("overtimeDate").equals(day)) {
                List<Db.Rec> people = new ArrayList<>();
                for (String id : ids(o.str("users"), "[;,]")) {
                    people.add(person(id));
                }
                list.add(o.pick("id", "beginTime", "endTime", "remark").with("overtimeUsers", people));
            }
        }
        return rc("200", "成功", one(new Db.Rec().with("list", list)));
    }

    private Object overtimeSave(Req r, Account.Session s) {
        // Only the add path ends in "add"; api/overtime/edit edits the record named by id.
        boolean add = r.path.toLowerCase().endsWith("add");
        Db.Rec o = add ? null : own(overtimes, r.any("id"), s);
        if (!add && o == null) {
            return rc("400", "加班不存在", null);
        }
        String day = norm(r.any("overtimeDate"));
        String begin = clock(r.any("beginTime"));
        String end = clock(r.any("endTime"));
        if (day == null || begin == null || end == null) {
            return rc("400", "请选择加班日期和时间", null);
        }
        // Both times are HH:mm within one day, so an overtime cannot run past midnight, and 18:00
        // to 17:30 is refused.
        if (end.compareTo(begin) <= 0) {
            return rc("400", "结束时间须晚于开始时间", null);
        }
        List<String> users = ids(r.any("overtimeUserId"), "[;,]");
        if (users.isEmpty()) {
            return rc("400", "请选择加班人员", null);
        }
        // Every listed user must pass isMember; one failing user rejects the whole request.
        for (String id : users) {
            if (!isMember(s, id)) {
                return rc("400", "加班人员不是公司成员", null);
            }
        }
        final Db.Rec self = o;
        // One overtime per company per day. The record being edited is skipped by identity; for an
        // add, self is null, so every record is compared.
        if (overtimesOf(s).stream().anyMatch(x -> x != self && x.str("overtimeDate").equals(day))) {
            return rc("400", "该日已安排加班", null);
        }
        if (o == null) {
            o = overtimes.add(new Db.Rec().with("CompanyID", s.companyId()).with("CreateUserID", s.userId()));
        }
        o.with("overtimeDate", day).with("beginTime", begin).with("endTime", end).with("remark", r.any("remark"))
                .with("users", String.join(";", users));
        return rc("200", add ? "保存成功" : "修改成功", null);
    }

    private Object overtimeRemove(Req r, Account.Session s) {
        Db.Rec o = own(overtimes, r.any("id"), s);
        if (o == null) {
            return rc("400", "加班不存在", null);
        }
        overtimes.remove(o.get("id"));
        return rc("200", "删除成功", null);
    }

    // ---- field work

    private Object tripList(Req r, Account.Session s) {
        List<String> who = ids(r.any("workUserId"), "[;,]");
        String from = norm(r.any("startTime"));
        String to = norm(r.any("stopTime"));
        List<Db.Rec> rows = new ArrayList<>();
        // Filtering happens before paging, so pages count only matching trips.
        for (Db.Rec t : newestFirst(trips.where(x -> x.str("CompanyID").equals(s.companyId())))) {
            // A trip matches when its creator is among workUserId (empty means everyone) and it
            // overlaps the range: it ends on or after from and starts on or before to. A date-only
            // to such as "2024-03-05" becomes "2024-03-05 23:59" so it covers that whole day.
            if ((who.isEmpty() || who.contains(t.str("createUserId")))
                    && (from == null || t.str("endDate").compareTo(from) >= 0)
                    && (to == null || t.str("startDate").compareTo(to.length() == 10 ? to + " 23:59" : to) <= 0)) {
                rows.add(t.pick("id", "createUserId", "address", "addressDetail", "startDate", "endDate")
                        .with("createUserName", user(t.get("createUserId")).str("UserName")));
            }
        }
        return rc("200", "成功", one(new Db.Rec().with("list", Db.page(rows, r.num("ye", 1), PAGE))));
    }

    private Object tripAdd(Req r, Account.Session s) {
        String start = norm(r.any("startDate"));
        String end = norm(r.any("endDate"));
        if (start == null || end == null) {
            return rc("400", "请选择开始和结束时间", null);
        }
        // Normalized strings are compared as text, and a date alone sorts before the same date
        // with a time, so "2024-03-05" to "2024-03-05 10:00" is accepted.
        if (end.compareTo(start) <= 0) {
            return rc("400", "结束时间须晚于开始时间", null);
        }
        if (r.any("address").isEmpty() || r.any("addressDetail").isEmpty()) {
            return rc("400", "请填写外勤地址", null);
        }
        trips.add(new Db.Rec().with("CompanyID", s.companyId()).with("createUserId", s.userId()).with("startDate", start)
                .with("endDate", end).with("address", r.any("address")).with("addressDetail", r.any("addressDetail"))
                .with("reason", r.any("reason")).with("createDate", Db.now()));
        return rc("200", "添加成功", null);
    }

    private Object tripDetails(Req r, Account.Session s) {
        Db.Rec t = own(trips, r.any("id"), s);
        if (t == null) {
            return rc("400", "外勤不存在", null);
        }
        List<Db.Rec> visits = new ArrayList<>();
        for (Db.Rec c : checkIns.where(x -> x.str("outWorkId").equals(t.str("id")))) {
            visits.add(c.pick("latitude", "longitude", "location", "createDate", "note").with("imgShowPaths", urls(c.str("imgPath"))));
        }
        return rc("200", "成功", one(new Db.Rec().with("outWork", t.pick("id", "startDate", "endDate", "address",
                "addressDetail", "reason").with("createUserName", user(t.get("createUserId")).str("UserName"))).with("singIns", visits)));
    }

    private Object tripCheckIn(Req r, Account.Session s) {
        Db.Rec t = own(trips, r.any("signInId"), s);
        // signInId names the trip, and only its creator may check in on it.
        if (t == null || !t.str("createUserId").equals(s.userId())) {
            return rc("400", "只能在自己的外勤签到", null);
        }
        // The end is compared to the minute with the first 16 characters of now. A trip whose end
        // has no time, such as "2024-03-05", counts as ended from that day's first minute, because
        // a date sorts before any time on it.
        if (t.str("endDate").compareTo(Db.now().substring(0, 16)) <= 0) {
            return rc("400", "外勤已结束", null);
        }
        Double lat = number(r.any("latitude"));
        Double lng = number(r.any("longitude"));
        // Coordinates must parse as numbers and a location name must be present; the coordinates
        // are stored as the parsed numbers.
        if (lat == null || lng == null || r.any("location").isEmpty()) {
            return rc("400", "未获取到定位", null);
        }
        List<String> pictures = new ArrayList<>();
        // Picture paths arrive split by ; or , and pass through path(); they are stored joined by
        // ";".
        for (String p : ids(r.any("imgPath"), "[;,]")) {
            pictures.add(path(p));
        }
        checkIns.add(new Db.Rec().with("outWorkId", t.str("id")).with("latitude", lat).with("longitude", lng)
                .with("location", r.any("location")).with("note", r.any("note")).with("imgPath", String.join(";", pictures))
                .with("createDate", Db.now()));
        return rc("200", "签到成功", null);
    }

    // ---- to-dos

    private Db.Rec myRemind(Req r, Account.Session s) {
        Db.Rec t = own(reminds, r.any("NumberID"), s);
        // To-dos are private: a record belonging to another user of the company is treated as
        // absent.
        return t != null && t.str("UserID").equals(s.userId()) ? t : null;
    }

    /** Status 0: reminders still to come; 1: those whose time has come. */
    private Object remindList(Req r, Account.Session s) {
        final boolean due = r.any("Status").equals("1");
        final String now = Db.now();
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec t : reminds.where(x -> x.str("CompanyID").equals(s.companyId()) && x.str("UserID").equals(s.userId())
                && x.str("RemindDate").compareTo(now) <= 0 == due)) {
            rows.add(t.pick("NumberID", "Title", "RemindDate"));
        }
        // Earliest reminder time first in both lists.
        rows.sort((a, b) -> a.str("RemindDate").compareTo(b.str("RemindDate")));
        return list(rows, "暂无待办事项");
    }

    private Object remindInfo(Req r, Account.Session s) {
        Db.Rec t = myRemind(r, s);
        return t == null ? rc("0", "待办事项不存在", null)
                : rc("1", "成功", t.pick("NumberID", "Title", "RemindDate").with("Content", t.str("Content")));
    }

    private Object remindSave(Req r, Account.Session s) {
        // Lower-casing lets the suffix test match RemindADD; RemindUpdate edits the record named
        // by NumberID.
        boolean add = r.path.toLowerCase().endsWith("remindadd");
        Db.Rec t = add ? null : myRemind(r, s);
        if (!add && t == null) {
            return rc("0", "待办事项不存在", null);
        }
        String date = norm(r.any("RemindDate"));
        // The time must include hours and minutes: 16 characters is yyyy-MM-dd HH:mm, so a date
        // alone is refused.
        if (date == null || date.length() < 16) {
            return rc("0", "请选择时间", null);
        }
        if (r.any("Title").isEmpty()) {
            return rc("0", "请填写标题", null);
        }
        if (r.any("Contents").isEmpty()) {
            return rc("0", "请填写内容", null);
        }
        if (t == null) {
            t = reminds.add(new Db.Rec().with("CompanyID", s.companyId()).with("UserID", s.userId()).with("CreateDate", Db.now()));
        }
        // Seconds are added when missing, so RemindDate compares with Db.now() in remindList;
        // "2024-3-5 9:05" becomes "2024-03-05 09:05:00". The request's Contents is stored as
        // Content.
        t.with("Title", r.any("Title")).with("Content", r.any("Contents")).with("RemindDate", date.length() == 16 ? date + ":00" : date);
        // Only a new to-do sends a message, to its own author, with the NumberID as the item.
        if (add) {
            server.account.message(s.company.num("CompanyID"), s.user.num("UserID"), MSG_TODO, 1, "待办事项",
                    t.str("RemindDate") + " " + t.str("Title"), t.get("NumberID"));
        }
        return rc("1", add ? "添加成功" : "修改成功", null);
    }

    private Object remindDelete(Req r, Account.Session s) {
        Db.Rec t = myRemind(r, s);
        if (t == null) {
            return rc("0", "待办事项不存在", null);
        }
        reminds.remove(t.get("NumberID"));
        return rc("1", "删除成功", null);
    }

    // ---- announcements

    private Db.Rec browse(Object numberId, String userId) {
        // IDs are compared as strings; noticeDetail creates one browse record per user and
        // announcement.
        return browses.first(b -> b.str("NumberID").equals(String.valueOf(numberId)) && b.str("UserID").equals(userId));
    }

    /** IfBrowse 0: the company's announcements the caller has not opened yet; 1: those opened. */
    private Object noticeList(Req r, Account.Session s) {
        final boolean read = r.any("IfBrowse").equals("1");
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec n : newestFirst(notices.where(x -> x.str("CompanyID").equals(s.companyId())
                && (browse(x.get("NumberID"), s.userId()) != null) == read))) {
            Db.Rec u = user(n.get("UserID"));
            rows.add(n.pick("NumberID", "Title", "CreateDate").with("UserName", u.str("UserName")).with("HeadImgPath", u.str("HeadImgPath")));
        }
        return list(rows, "暂无公告");
    }

    /** The announcement, counted as opened by the caller, with each colleague's views. */
    private Object noticeDetail(Req r, Account.Session s) {
        Db.Rec n = own(notices, r.any("NumberID"), s);
        if (n == null) {
            return rc("0", "公告不存在或已删除", null);
        }
        Db.Rec mine = browse(n.get("NumberID"), s.userId());
        if (mine == null) {
            mine = browses.add(new Db.Rec().with("NumberID", n.str("NumberID")).with("UserID", s.userId()).with("BrowseCount", 0));
        }
        // Opening an announcement is a write: each call adds one to the caller's BrowseCount and
        // stamps the last view time. This happens before the list below is built, so the caller's
        // own row already includes this view.
        mine.with("BrowseCount", mine.num("BrowseCount") + 1).with("CreateDate", Db.now());
        List<Db.Rec> views = new ArrayList<>();
        for (Db.Rec m : server.account.membersOf(s.companyId())) {
            // The author is left out of the list; every other member appears, with 0 views and an
            // empty date when they have not opened it.
            if (!m.str("UserID").equals(n.str("UserID"))) {
                Db.Rec u = user(m.get("UserID"));
                Db.Rec b = browse(n.get("NumberID"), m.str("UserID"));
                views.add(new Db.Rec().with("UserName", u.str("UserName")).with("HeadImgPath", u.str("HeadImgPath"))
                        .with("BrowseCount", b == null ? 0 : b.num("BrowseCount")).with("CreateDate", b == null ? "" : b.str("CreateDate")));
            }
        }
        Db.Rec announcement = n.pick("Title", "CreateDate", "Content", "ImgPath").with("UserName", user(n.get("UserID")).str("UserName"));
        return rc("1", "成功", new Db.Rec().with("announcement", announcement).with("browselist", views));
    }

    private Object noticeAdd(Req r, Account.Session s) {
        if (r.any("Title").isEmpty()) {
            return rc("0", "请填写公告标题", null);
        }
        if (r.any("Contents").isEmpty()) {
            return rc("0", "请填写公告内容", null);
        }
        Db.Rec n = notices.add(new Db.Rec().with("CompanyID", s.companyId()).with("UserID", s.userId()).with("Title", r.any("Title"))
                .with("Content", r.any("Contents")).with("ImgPath", r.str("ImgPath")).with("CreateDate", Db.now()));
        // Every member except the author is told.
        for (Db.Rec m : server.account.membersOf(s.companyId())) {
            if (!m.str("UserID").equals(s.userId())) {
                server.account.message(s.company.num("CompanyID"), m.num("UserID"), MSG_ANNOUNCEMENT, 1, "公告",
                        n.str("Title"), n.get("NumberID"));
            }
        }
        return rc("1", "发布成功", null);
    }

    private Object noticeDelete(Req r, Account.Session s) {
        Db.Rec n = own(notices, r.any("NumberID"), s);
        if (n == null) {
            return rc("0", "公告不存在或已删除", null);
        }
        // Deletion is allowed to the author and to whoever isCreator accepts.
        if (!n.str("UserID").equals(s.userId()) && !isCreator(s)) {
            return rc("0", "只有发布人可以删除公告", null);
        }
        notices.remove(n.get("NumberID"));
        // The announcement's browse records are removed with it, so no read records remain for it.
        for (Db.Rec b : browses.where(x -> x.str("NumberID").equals(n.str("NumberID")))) {
            browses.remove(b.get("ID"));
        }
        return rc("1", "删除成功", null);
    }

    // ---- news

    private static Db.Rec localDate(String dateTime) {
        // Only the first 10 characters (yyyy-MM-dd) are read, and the date is sent as separate
        // year, monthValue and dayOfMonth numbers.
        LocalDate d = LocalDate.parse(dateTime.substring(0, 10));
        return new Db.Rec().with("year", d.getYear()).with("monthValue", d.getMonthValue()).with("dayOfMonth", d.getDayOfMonth());
    }

    /** The web console's publishing of a news item (the app only reads news); every member is told. */
    private Object newsAdd(Req r, Account.Session s) {
        if (r.any("title").isEmpty() || r.any("content").isEmpty()) {
            return api(400, "请填写标题和内容", null);
        }
        Db.Rec n = news.add(new Db.Rec().with("CompanyID", s.companyId()).with("title", r.any("title"))
                .with("content", r.any("content")).with("createUserId", s.userId()).with("createDate", Db.now()));
        // Unlike announcements, news also goes to the publisher.
        for (Db.Rec m : server.account.membersOf(s.companyId())) {
            server.account.message(s.company.num("CompanyID"), m.num("UserID"), MSG_NEWS, 1, "新闻", n.str("title"), n.get("id"));
        }
        return api(200, "发布成功", new Db.Rec().with("id", n.get("id")));
    }

    private Db.Rec newsRow(Db.Rec n) {
        return n.pick("title", "content").with("createDate", localDate(n.str("createDate")))
                .with("createUserName", user(n.get("createUserId")).str("UserName"));
    }

    private Object newsList(Req r, Account.Session s) {
        String key = r.any("searchName");
        List<Db.Rec> rows = new ArrayList<>();
        // An empty searchName matches every title, since every string contains the empty string.
        for (Db.Rec n : newestFirst(news.where(x -> x.str("CompanyID").equals(s.companyId()) && x.str("title").contains(key)))) {
            rows.add(newsRow(n).with("id", n.num("id")));
        }
        // Built by hand with code and msg; the list is paged by pageNo after filtering and
        // sorting.
        return new Db.Rec().with("code", 200).with("msg", "成功")
                .with("data", new Db.Rec().with("listNews", Db.page(rows, r.num("pageNo", 1), PAGE)));
    }

    private Object newsDetail(Req r, Account.Session s) {
        Db.Rec n = own(news, r.any("id"), s);
        return n == null ? api(404, "新闻不存在", null) : api(200, "成功", new Db.Rec().with("news", newsRow(n)));
    }

    // ---- salary

    private static final String[] COMPANY_WAGE = {"ChargeStandard", "Deduction", "AccumulationFund", "Insurance", "Other", "WorkDays"};
    private static final String[] USER_WAGE = {"BasicSalary", "MeritPay", "Other"};

    /**
     * Defaults for a company or user with no saved parameters; they are returned but not stored.
     */
    private static Db.Rec zeros(String... fields) {
        Db.Rec rec = new Db.Rec();
        for (String f : fields) {
            rec.put(f, 0.0);
        }
        return rec;
    }

    private Db.Rec wageOf(String companyId) {
        Db.Rec w = wages.first(x -> x.str("CompanyID").equals(companyId));
        return w == null ? zeros(COMPANY_WAGE) : w;
    }

    private Db.Rec userWageOf(String companyId, String userId) {
        Db.Rec w = userWages.first(x -> x.str("CompanyID").equals(companyId) && x.str("UserID").equals(userId));
        return w == null ? zeros(USER_WAGE) : w;
    }

    /** The fields as numbers (not negative) into the record; false when one is not a number. */
    private static boolean amounts(Req r, Db.Rec into, String... fields) {
        // Values are gathered in a separate record and copied only when all are valid, so one bad
        // or negative field leaves the target unchanged.
        Db.Rec read = new Db.Rec();
        for (String f : fields) {
            Double v = number(r.any(f));
            if (v == null || v < 0) {
                return false;
            }
            read.put(f, v);
        }
        into.putAll(read);
        return true;
    }

    private Object wageGet(Req r, Account.Session s) {
        return rc("1", "成功", wageOf(s.companyId()).pick(COMPANY_WAGE));
    }

    private Object wageUpdate(Req r, Account.Session s) {
        // Only the company creator may change company wage parameters; the record is created on
        // the first valid save.
        if (!isCreator(s)) {
            return rc("0", "只有管理员可以设置工资参数", null);
        }
        Db.Rec w = wages.first(x -> x.str("CompanyID").equals(s.companyId()));
        Db.Rec values = new Db.Rec();
        if (!amounts(r, values, COMPANY_WAGE)) {
            return rc("0", "请输入正确的数值", null);
        }
        (w == null ? wages.add(new Db.Rec().with("CompanyID", s.companyId())) : w).putAll(values);
        return rc("1", "修改成功", null);
    }

    private Object wageUsers(Req r, Account.Session s) {
        if (!isCreator(s)) {
            return rc("0", "只有管理员可以查看员工工资", null);
        }
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec m : server.account.membersOf(s.companyId())) {
            Db.Rec u = user(m.get("UserID"));
            // DeptName is empty when no department record has the member's DeptID, and join stores
            // 0 there.
            Db.Rec dept = db.table("departments", "DeptID").get(m.num("DeptID"));
            rows.add(u.pick("UserID", "UserName", "HeadImgPath").with("DeptName", dept == null ? "" : dept.str("DeptName")));
        }
        return rc("1", "成功", rows);
    }

    private Object userWageGet(Req r, Account.Session s) {
        if (!isCreator(s)) {
            return rc("0", "只有管理员可以查看员工工资", null);
        }
        // sUserID names the employee, who must pass isMember for the caller's company.
        if (!isMember(s, r.any("sUserID"))) {
            return rc("0", "该用户不是公司成员", null);
        }
        return rc("1", "成功", userWageOf(s.companyId(), r.any("sUserID")).pick(USER_WAGE));
    }

    private Object userWageUpdate(Req r, Account.Session s) {
        if (!isCreator(s)) {
            return rc("0", "只有管理员可以设置员工工资", null);
        }
        String userId = r.any("sUserID");
        if (!isMember(s, userId)) {
            return rc("0", "该用户不是公司成员", null);
        }
        Db.Rec values = new Db.Rec();
        if (!amounts(r, values, USER_WAGE)) {
            return rc("0", "请输入正确的数值", null);
        }
        // Looked up after validation, so a record is added only when the values are valid and this
        // user has none yet.
        Db.Rec w = userWages.first(x -> x.str("CompanyID").equals(s.companyId()) && x.str("UserID").equals(userId));
        (w == null ? userWages.add(new Db.Rec().with("CompanyID", s.companyId()).with("UserID", userId)) : w).putAll(values);
        return rc("1", "修改成功", null);
    }

    /**
     * The payroll of the month EndDate (yyyy-MM) for the company: basic, merit and other pay plus overtime hours at the
     * charge standard, less late and early punches at the deduction, housing fund, insurance and the company's other
     * deduction.
     */
    private Object payrollPage(Req r) {
        String companyId = r.any("CompanyID");
        // EndDate may be a full date: "2024-03-31" gives "2024-03", and empty or unreadable text
        // gives the current month.
        String month = yearMonth(r.any("EndDate"));
        // The company's rates, all zero when the company never saved any.
        Db.Rec rate = wageOf(companyId);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>工资</title></head><body><h3>")
                .append(month).append(" 工资</h3>");
        List<Db.Rec> members = server.account.membersOf(companyId);
        if (members.isEmpty()) {
            // With no members, only the heading and a no-data line are returned.
            return new Server.Html(html.append("<p>暂无数据</p></body></html>").toString());
        }
        html.append("<table border=\"1\"><tr><th>姓名</th><th>基本工资</th><th>绩效工资</th><th>其他</th><th>加班费</th>")
                .append("<th>扣款</th><th>实发</th></tr>");
        for (Db.Rec m : members) {
            Db.Rec pay = userWageOf(companyId, m.str("UserID"));
            Db.Rec c = counters(companyId, m.str("UserID"), month);
            // Overtime hours from counters are paid at ChargeStandard. Each late or early punch
            // costs Deduction, and AccumulationFund, Insurance and the company's Other are
            // subtracted once per member. Example: 3000 basic, 500 merit and 200 other, plus 2.5 h
            // at 20 = 50, less 3 late or early at 10 = 30 and 300 + 200 + 50, give a deduction of
            // 580 and a total of 3170.
            double overtime = c.dec("overtime") * rate.dec("ChargeStandard");
            double deduction = (c.num("belate") + c.num("early")) * rate.dec("Deduction") + rate.dec("AccumulationFund")
                    + rate.dec("Insurance") + rate.dec("Other");
            double total = pay.dec("BasicSalary") + pay.dec("MeritPay") + pay.dec("Other") + overtime - deduction;
            html.append("<tr><td>").append(c.str("userName")).append("</td>");
            // Six money columns in the header's order, each with two decimals.
            for (double v : new double[]{pay.dec("BasicSalary"), pay.dec("MeritPay"), pay.dec("Other"), overtime, deduction, total}) {
                html.append("<td>").append(String.format("%.2f", v)).append("</td>");
            }
            html.append("</tr>");
        }
        return new Server.Html(html.append("</table></body></html>").toString());
    }
}
