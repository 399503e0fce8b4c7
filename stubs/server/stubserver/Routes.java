// Part of the backend replacement (stubs/server): the base of each part's routes, with the reply shapes and the
// helpers the parts share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public abstract class Routes {
    /** The page size of the lists the app pages through. */
    protected static final int PAGE = 10;

    protected Server server;
    protected Db db;

    /** A handler for a signed-in user. */
    public interface Action {
        Object handle(Req r, Account.Session s) throws Exception;
    }

    void attach(Server server) {
        this.server = server;
        this.db = server.db;
        register();
    }

    /** Registers this part's paths with on(...). */
    protected abstract void register();

    protected void on(String path, Server.Route route) {
        server.route(path, route);
    }

    /** A path for signed-in users: a request without a valid token is told to log in again. */
    protected void auth(String path, Action action) {
        on(path, r -> {
            Account.Session s = session(r);
            return s == null ? relogin(r) : action.handle(r, s);
        });
    }

    // ---- reply shapes

    /** The Controller/Action reply: returnCode, msg, data. */
    protected static Map<String, Object> rc(Object returnCode, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("returnCode", returnCode);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** The api/... reply: code, message, data. */
    protected static Map<String, Object> api(Object code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    /** A list as data: returnCode "1", or "-3" with the message when it is empty. */
    protected static Map<String, Object> list(List<?> data, String none) {
        return data.isEmpty() ? rc("-3", none, data) : rc("1", "成功", data);
    }

    /** The mall's list reply: returnCode, msg, returnData[{count, totalCount, version, data}]; pageNo -1 = all. */
    protected static Map<String, Object> list(List<? extends Map<String, Object>> rows, int pageNo, int size, String... keys) {
        List<Db.Rec> data = new ArrayList<>();
        for (Map<String, Object> row : pageNo < 0 ? rows : Db.page(rows, pageNo, size)) {
            Db.Rec rec = new Db.Rec();
            rec.putAll(row);
            data.add(keys.length == 0 ? rec : rec.pick(keys));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("count", data.size());
        page.put("totalCount", rows.size());
        page.put("version", "1");
        page.put("data", data);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("returnCode", "200");
        m.put("msg", "成功");
        m.put("returnData", Collections.singletonList(page));
        return m;
    }

    /** A list holding the one item (data[0] replies). */
    protected static <T> List<T> one(T item) {
        List<T> data = new ArrayList<>();
        data.add(item);
        return data;
    }

    /**
     * returnCode 200 with data[0].list, one page ("ye") of the rows; with emptyAsNone an empty page is answered as
     * data [] (the screens then step back).
     */
    protected static Map<String, Object> listPage(List<?> rows, Req r, boolean emptyAsNone) {
        List<?> page = Db.page(rows, r.num("ye", 1), PAGE);
        return rc(200, "成功", emptyAsNone && page.isEmpty() ? new ArrayList<>() : one(new Db.Rec().with("list", page)));
    }

    // ---- the caller and the company's people

    /** The signed-in user of the request's token, or null when the token is unknown or replaced. */
    protected Account.Session session(Req r) {
        return server.account.session(r);
    }

    /** The answer to a request whose token is not (or no longer) valid: log in again. */
    protected static Map<String, Object> relogin(Req r) {
        return Server.isApi(r) ? api(1005, "登录已失效，请重新登录", null) : rc("-7", "登录已失效，请重新登录", null);
    }

    /** Whether the caller created the company of the call. */
    protected static boolean isCreator(Account.Session s) {
        return s.member != null && s.member.num("RoleID") == Account.ROLE_CREATOR;
    }

    protected boolean isMember(Account.Session s, Object userId) {
        return server.account.member(s.companyId(), String.valueOf(userId)) != null;
    }

    /** The user, or a record with an empty name and picture when there is none. */
    protected Db.Rec user(Object userId) {
        Db.Rec u = server.account.users.get(userId);
        return u == null ? new Db.Rec().with("UserName", "").with("HeadImgPath", "") : u;
    }

    protected String userName(Object userId) {
        return user(userId).str("UserName");
    }

    /** The member's position name, "" when they have none. */
    protected String posName(Db.Rec member) {
        Db.Rec p = db.table("positions", "PosID").get(member.get("PosID"));
        return p == null ? "" : p.str("PosName");
    }

    /** The user's picture URL, or null (what the screens that hand it straight to the image loader need). */
    protected String avatar(Object userId) {
        Db.Rec u = server.account.users.get(userId);
        return u == null ? null : url(u.str("HeadImgPath"));
    }

    /** A user as the people grids read one: their picture is "" when they have none. */
    protected Db.Rec person(Object userId) {
        String avatar = avatar(userId);
        return new Db.Rec().with("userId", String.valueOf(userId)).with("userName", userName(userId))
                .with("headImgPath", avatar == null ? "" : avatar);
    }

    /** The members of the company with the key word in their name, in the department (DeptID, 0 all). */
    protected Object colleagues(Req r, Account.Session s) {
        String keyWord = r.any("KeyWord");
        int deptId = r.num("DeptID", 0);
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec m : server.account.membersOf(s.companyId())) {
            Db.Rec u = server.account.users.get(m.get("UserID"));
            if (u.str("UserName").contains(keyWord) && (deptId == 0 || m.num("DeptID") == deptId)) {
                data.add(u.pick("UserID", "UserName", "HeadImgPath", "Phone").with("PosName", posName(m)));
            }
        }
        return list(data, "暂无联系人");
    }

    // ---- stored files

    /** A stored file path (or an outside address) as a URL to show; null when there is none (the image loaders' "no image"). */
    protected String url(String path) {
        return path.isEmpty() ? null : path.startsWith("http") ? path : server.base() + path;
    }

    /** The stored path of an image the app sends back as its shown URL or as its file name. */
    protected String path(String urlOrPath) {
        return urlOrPath.startsWith(server.base()) ? urlOrPath.substring(server.base().length()) : urlOrPath;
    }

    /** The URLs of a ";"-joined list of stored paths. */
    protected List<String> urls(String joined) {
        List<String> out = new ArrayList<>();
        for (String p : ids(joined)) {
            out.add(url(p));
        }
        return out;
    }

    // ---- records

    /** The record of the caller's company, or null. */
    protected static Db.Rec own(Db.Table table, Object id, Account.Session s) {
        Db.Rec rec = table.get(id);
        return rec != null && rec.str("CompanyID").equals(s.companyId()) ? rec : null;
    }

    /** The records of the caller's company, newest first. */
    protected static List<Db.Rec> ofCompany(Db.Table table, Account.Session s) {
        return newestFirst(table.where(x -> x.str("CompanyID").equals(s.companyId())));
    }

    protected static List<Db.Rec> newestFirst(List<Db.Rec> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** Puts the request's fields into the record. */
    protected static Db.Rec fill(Db.Rec rec, Req r, String... fields) {
        for (String f : fields) {
            rec.put(f, r.any(f));
        }
        return rec;
    }

    // ---- request values

    /** The parts of the text between the separators (a regex), trimmed, without blanks. */
    protected static List<String> split(String text, String separator) {
        List<String> out = new ArrayList<>();
        for (String part : text.split(separator)) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    /** The ids of a joined list, without blanks and repeats. */
    protected static List<String> ids(String joined, String separator) {
        return new ArrayList<>(new LinkedHashSet<>(split(joined, separator)));
    }

    /** The ids of a "a;b;c" list, without blanks and repeats. */
    protected static List<String> ids(String joined) {
        return ids(joined, ";");
    }

    /**
     * A date or date-time as the pickers send it ("2024-3-5", "2024-3-5 9:05") in its stored form ("2024-03-05",
     * "2024-03-05 09:05").
     */
    protected static String date(String text) {
        String[] p = text.trim().split("\\D+");
        if (p.length < 3 || p[0].isEmpty()) {
            return text.trim();
        }
        String day = String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        return p.length >= 5 ? day + String.format(" %02d:%02d", Integer.parseInt(p[3]), Integer.parseInt(p[4])) : day;
    }

    /** The day part of a stored date or of a date the pickers send ("2024-3-5" gives "2024-03-05"). */
    protected static String day(String text) {
        String[] p = text.trim().split("\\D+");
        return p.length < 3 || p[0].isEmpty() ? text.trim()
                : String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** Whether the day of a stored date lies in the range (either end may be empty). */
    protected static boolean within(String stored, String from, String to) {
        String d = day(stored);
        return (from.isEmpty() || d.compareTo(day(from)) >= 0) && (to.isEmpty() || d.compareTo(day(to)) <= 0);
    }

    /** Whether the date (any "yyyy-MM-dd..." text) lies within begin and end, compared at their own precision. */
    protected static boolean inRange(String date, String begin, String end) {
        return (begin.isEmpty() || date.compareTo(begin) >= 0)
                && (end.isEmpty() || date.substring(0, Math.min(end.length(), date.length())).compareTo(end) <= 0);
    }

    /** The number, or null when the text is none. */
    protected static Double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The JSON array of a field's text; empty when it is none. */
    protected static JsonArray jsonArray(String json) {
        JsonElement e = json.isEmpty() ? null : JsonParser.parseString(json);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A JSON field as text, "" when it is missing or null. */
    protected static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
