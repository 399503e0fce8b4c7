// Part of the backend replacement (stubs/server): users, SMS codes, log-in sessions, companies and their members,
// and the purchase check. A user keeps the token of their first log-in; a request with any other token must log in again.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Opens the account tables in register() and answers two kinds of path. Those registered with on()
 * are sign-up, log-in, version and password reset. Those registered with auth() are the company
 * paths, whose handlers also receive the caller's Session. session() turns a request's token into
 * its user and picks the company the call is about. AttendanceRoutes reaches the same tables and
 * helpers through server.account, for example membersOf and message. Users, companies and members
 * are linked only by the UserID and CompanyID values stored in each record.
 */
public class Account extends Routes {
    /** The price text of the purchase check (per person per month). */
    public static final String PRICE = "10";
    /**
     * RoleID values kept in members: companyAdd gives the creator ROLE_CREATOR, and userInfo
     * reports the RoleID held in the current company, or 0 when the user has no membership there.
     */
    public static final int ROLE_CREATOR = 1;
    public static final int ROLE_MEMBER = 2;

    /**
     * Draws the six-digit SMS codes in sendCode.
     */
    private final Random random = new Random();
    public Db.Table users;
    public Db.Table companies;
    public Db.Table members;
    /** The users' message feed (Msg/* and api/userMsg/* in MessageRoutes); other parts add to it with message(). */
    public Db.Table messages;
    /** Published app releases (AndroidVersion, AndroidAddress) and splash pictures (url): none until added. */
    public Db.Table releases;
    public Db.Table splashPictures;
    /**
     * Every code sendCode issues, one record per send; codeMatches reads back the last one for a
     * phone.
     */
    private Db.Table codes;

    /** Who is calling, with the company the call is about. */
    public static class Session {
        public Db.Rec user;
        /**
         * The company the call is about; companyId() turns a null company into an empty string.
         */
        public Db.Rec company;
        /**
         * The caller's membership record in that company, or null when there is none.
         */
        public Db.Rec member;

        public String userId() {
            return user.str("UserID");
        }

        public String companyId() {
            return company == null ? "" : company.str("CompanyID");
        }
    }

    @Override
    protected void register() {
        users = db.table("users", "UserID");
        companies = db.table("companies", "CompanyID");
        members = db.table("members", "ID");
        codes = db.table("smsCodes", "ID");
        messages = db.table("messages", "ID");
        releases = db.table("releases", "ID");
        splashPictures = db.table("splashPictures", "ID");
        // Paths registered with on() take no session, so version, splash picture, SMS code,
        // sign-up, log-in and password reset work before a token exists. The JZDUser and AppUser
        // spellings of log-in and password reset reach the same handler.
        on("Public/GetVersion", this::version);
        on("api/homepagepictrue", this::splashPicture);
        on("SMS/SendRegistCode", this::sendCode);
        on("JZDUser/Regist", this::regist);
        on("JZDUser/Login", this::login);
        on("AppUser/Login", this::login);
        on("AppUser/ForgetPwd", this::forgetPwd);
        on("JZDUser/ForgetPwd", this::forgetPwd);
        // Company paths go through auth(), so their handlers receive the caller's Session.
        auth("Company/CompanyAdd/CompanyAdd", this::companyAdd);
        auth("Company/GetAllCompanyList/GetAllCompanyList", this::companyList);
        auth("Company/UpdDefaultCompany", this::updDefaultCompany);
        auth("Company/VerifyPermissions", this::verifyPermissions);
    }

    public Session session(Req r) {
        // With no token, or a token that no user holds, there is no session; the token is the one
        // login stored on the user at first log-in.
        final String token = r.any("token");
        if (token.isEmpty()) {
            return null;
        }
        Db.Rec user = users.first(u -> token.equals(u.str("token")));
        if (user == null) {
            return null;
        }
        Session s = new Session();
        s.user = user;
        // The company named by CompanyID or companyId is used only when the user is a member of
        // it; otherwise the user's default company stands. Example: a member of companies 3 and 5
        // with default 3 who sends CompanyID 5 gets company 5, while CompanyID 9 falls back to 3.
        String companyId = r.any("CompanyID", "companyId");
        if (companyId.isEmpty() || member(companyId, user.str("UserID")) == null) {
            companyId = user.str("CompanyID");
        }
        s.company = companies.get(companyId);
        // Looked up again with the final companyId, so member always belongs to the company chosen
        // above.
        s.member = member(companyId, user.str("UserID"));
        return s;
    }

    public Db.Rec member(String companyId, String userId) {
        return members.first(m -> m.str("CompanyID").equals(companyId) && m.str("UserID").equals(userId));
    }

    public List<Db.Rec> membersOf(String companyId) {
        return members.where(m -> m.str("CompanyID").equals(companyId));
    }

    public Db.Rec userByPhone(String phone) {
        return users.first(u -> u.str("Phone").equals(phone));
    }

    /** Adds the user to the company (no-op when already in it). */
    public Db.Rec join(Db.Rec company, Db.Rec user, int roleId) {
        // Looking the membership up first keeps one record per user and company, so a second join
        // returns the existing record with its old role.
        Db.Rec m = member(company.str("CompanyID"), user.str("UserID"));
        if (m == null) {
            m = members.add(new Db.Rec().with("CompanyID", company.num("CompanyID")).with("UserID", user.num("UserID"))
                    .with("RoleID", roleId).with("DeptID", 0).with("PosID", 0).with("JoinDate", Db.now()));
        }
        // The first company a user joins becomes their default company; later joins leave the
        // default alone.
        if (user.str("CompanyID").isEmpty()) {
            user.put("CompanyID", company.num("CompanyID"));
        }
        return m;
    }

    /** The log-in reply's data[0]: the user in their current company. */
    public Db.Rec userInfo(Db.Rec user) {
        // The user's default company, which updDefaultCompany switches.
        Db.Rec company = companies.get(user.str("CompanyID"));
        Db.Rec m = company == null ? null : member(company.str("CompanyID"), user.str("UserID"));
        // IfSignInSet is true when the company has a rule in the signInSets table that
        // AttendanceRoutes writes. ExpirationDescription follows the paid flag. Company fields
        // come out empty, false or 0 when the user has no company.
        return user.pick("UserID", "CompanyID", "token", "UserName", "Nickname", "Phone", "Email", "HeadImgPath",
                        "SupID", "Balance", "Integral")
                .with("IfSignInSet", company != null && db.table("signInSets", "ID")
                        .first(x -> x.str("CompanyID").equals(company.str("CompanyID"))) != null)
                .with("RoleID", m == null ? 0 : m.num("RoleID"))
                .with("CompanyName", company == null ? "" : company.str("CompanyName"))
                .with("ExpirationDescription", company == null ? "" : company.is("paid") ? "已开通" : "未开通，请购买服务");
    }

    /**
     * Tells a user of an event: a message of the type (2 task, 3 expense approval, 4 customer, 5 to-do,
     * 6 regular approval, 7 announcement, 8 join request, 9 document, 10 car, 11 work log, 12 schedule,
     * 13 meeting, 14 mall, 15 news, 16 mail, 17 approval process) about the item taskNo.
     */
    public Db.Rec message(Object companyId, Object userId, int msgType, int msgState, String title, String content, Object taskNo) {
        // Each message starts unread (IsRead 0) and carries the title twice, as Title and
        // MsgTitle; TaskNo goes through String.valueOf, so an ID 12 is stored as "12".
        return messages.add(new Db.Rec().with("CompanyID", companyId).with("UserID", userId).with("MsgType", msgType)
                .with("MsgState", msgState).with("IsRead", 0).with("Title", title).with("MsgTitle", title)
                .with("Content", content).with("TaskNo", String.valueOf(taskNo)).with("CreateDate", Db.now()));
    }

    private Object version(Req r) {
        // The most recently added release is the one reported; with none, the reply is code -3.
        List<Db.Rec> all = releases.all();
        if (all.isEmpty()) {
            return rc("-3", "暂无版本信息", null);
        }
        return rc("1", "成功", one(all.get(all.size() - 1).pick("AndroidVersion", "AndroidAddress")));
    }

    private Object splashPicture(Req r) {
        List<Db.Rec> all = splashPictures.all();
        // The same choice of the last added picture, answered in the api() shape with codes 404
        // and 200.
        return all.isEmpty() ? api(404, "暂无图片", null) : api(200, "成功", all.get(all.size() - 1).pick("url"));
    }

    private Object sendCode(Req r) {
        String phone = r.any("phone");
        // Accepts only the digit 1 followed by exactly ten more digits.
        if (!phone.matches("1\\d{10}")) {
            return rc("0", "手机号格式不正确", null);
        }
        // Zero-padded to six digits: a draw of 4217 becomes "004217". The code is only written to
        // the server log here.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.add(new Db.Rec().with("phone", phone).with("code", code));
        server.log("SMS code for " + phone + ": " + code);
        return rc("1", "验证码已发送", null);
    }

    private boolean codeMatches(String phone, String code) {
        List<Db.Rec> sent = codes.where(c -> c.str("phone").equals(phone));
        // Only the latest code sent to the phone is accepted, so requesting a new one makes
        // earlier codes fail.
        return !sent.isEmpty() && sent.get(sent.size() - 1).str("code").equals(code);
    }

    private Object regist(Req r) {
        String phone = r.any("phone");
        // The code is checked before the phone is tested for an existing account.
        if (!codeMatches(phone, r.any("vcode"))) {
            return rc("0", "验证码错误", null);
        }
        if (userByPhone(phone) != null) {
            return rc("0", "该手机号已注册", null);
        }
        // A new user has no company and an empty token; join fills the company and the first login
        // fills the token.
        users.add(new Db.Rec().with("Phone", phone).with("Pwd", r.any("pwd")).with("UserName", phone)
                .with("Nickname", phone).with("Email", "").with("HeadImgPath", "").with("CompanyID", "")
                .with("token", "").with("SupID", 0).with("Balance", 0.0).with("Integral", 0));
        return rc("1", "注册成功", null);
    }

    private Object login(Req r) {
        Db.Rec user = userByPhone(r.any("phone"));
        if (user == null || !user.str("Pwd").equals(r.any("pwd"))) {
            return rc("0", "账号或密码错误", null);
        }
        // The token is created once and then kept, so every later log-in returns the same token
        // and earlier sessions stay valid. It is a random UUID with its dashes removed, 32 hex
        // characters.
        if (user.str("token").isEmpty()) {
            user.put("token", UUID.randomUUID().toString().replace("-", ""));
        }
        return rc("1", "登录成功", one(userInfo(user)));
    }

    private Object forgetPwd(Req r) {
        String phone = r.any("phone");
        Db.Rec user = userByPhone(phone);
        if (user == null) {
            return rc("0", "该手机号未注册", null);
        }
        if (!codeMatches(phone, r.any("vcode"))) {
            return rc("0", "验证码错误", null);
        }
        // The new password is read from Pwd or pwd. The token is not changed, so sessions opened
        // before the reset keep working.
        user.put("Pwd", r.any("Pwd", "pwd"));
        return rc("1", "密码已重置", null);
    }

    private Object companyAdd(Req r, Session s) {
        if (r.any("CompanyName").isEmpty()) {
            return rc("0", "请输入公司名称", null);
        }
        // A new company starts unpaid and allows joins and invites; the caller is recorded as
        // CreatorID.
        Db.Rec company = companies.add(new Db.Rec().with("CompanyName", r.any("CompanyName"))
                .with("CompanyType", r.any("CompanyType")).with("Size", r.any("Size")).with("Logo", "")
                .with("CreateDate", Db.now()).with("AllowJoin", true).with("AllowInvite", true).with("Location", "")
                .with("CompanyTel", "").with("Status", 1).with("paid", false).with("CreatorID", s.user.num("UserID")));
        // Makes the caller its creator member and, when they had no company, also their default
        // company.
        join(company, s.user, ROLE_CREATOR);
        return rc("1", "创建成功", one(company.pick("CompanyID", "CompanyName")));
    }

    private Object companyList(Req r, Session s) {
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec m : members.where(m -> m.str("UserID").equals(s.userId()))) {
            // Each membership of the caller gives one row; Logo is sent under the name ImgPath.
            Db.Rec c = companies.get(m.get("CompanyID"));
            data.add(c.pick("CompanyID", "CompanyName", "Status").with("ImgPath", c.str("Logo")));
        }
        return list(data, "暂无公司");
    }

    private Object updDefaultCompany(Req r, Session s) {
        Db.Rec company = companies.get(r.any("CompanyID"));
        // The caller may only switch to a company they belong to.
        if (company == null || member(company.str("CompanyID"), s.userId()) == null) {
            return rc("0", "不是该公司成员", null);
        }
        // Changing the stored default also changes which company session() picks for later calls
        // that send no CompanyID.
        s.user.put("CompanyID", company.num("CompanyID"));
        return rc("1", "切换成功", one(userInfo(s.user)));
    }

    /** The purchase check: "成功" only for a paid company, else the price. No request marks a company paid. */
    private Object verifyPermissions(Req r, Session s) {
        // Both answers carry code 200, so only the message text tells them apart.
        return s.company != null && s.company.is("paid") ? rc("200", "成功", null) : rc("200", PRICE, null);
    }
}
