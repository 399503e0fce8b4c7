// Part of the backend replacement (stubs/server): the paths of jobs/02-usercenter.md. Company profile and
// join/invite requests, departments, positions, the address book, user profiles and passwords, parameter
// lists, image uploads, QR codes, feedback and the plain web pages the app shows (about, guide, service, join us).
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class OrganizationRoutes extends Routes {
    /** MsgType of a join request in the message feed; the message itself is the request (Result 0 open, 1 agreed, -1 refused). */
    public static final int MSG_JOIN = 8;
    private static final String SERVICE_TEL = "400-000-0000";
    private static final String SERVICE_QQ = "10000";
    private static final List<String> COMPANY_COLUMNS = Arrays.asList("CompanyName", "CompanyTel", "Location", "CompanyType",
            "Logo", "AllowJoin", "AllowInvite");
    private static final List<String> USER_COLUMNS = Arrays.asList("UserName", "Nickname", "Sex", "QQ", "Wechat", "Email",
            "HeadImgPath");
    /** The backend's parameter lists (its own reference data, which no request of the app writes), by PID. */
    private static final Map<String, List<String>> PARAMETERS = new HashMap<>();

    static {
        PARAMETERS.put("2", Arrays.asList("现金", "转账", "支票"));
        PARAMETERS.put("3", Arrays.asList("有限责任公司", "股份有限公司", "个人独资企业", "合伙企业", "国有企业", "外资企业"));
        PARAMETERS.put("4", Arrays.asList("1-20人", "21-50人", "51-100人", "101-500人", "500人以上"));
        PARAMETERS.put("5", Arrays.asList("重要客户", "普通客户", "一般客户"));
        PARAMETERS.put("6", Arrays.asList("个", "件", "台", "套", "箱", "次"));
        PARAMETERS.put("7", Arrays.asList("交通费", "餐费", "住宿费", "办公用品", "招待费", "其他"));
        PARAMETERS.put("8", Arrays.asList("管理费用", "销售费用", "财务费用"));
        PARAMETERS.put("13", Arrays.asList("潜在客户", "意向客户", "签约客户", "流失客户"));
        PARAMETERS.put("19", Arrays.asList("白色", "黑色", "银色", "红色", "蓝色"));
        PARAMETERS.put("20", Arrays.asList("轿车", "商务车", "越野车", "货车"));
        PARAMETERS.put("21", Arrays.asList("公务外出", "接待客户", "物资运输", "其他"));
        PARAMETERS.put("22", Arrays.asList("需求调研", "方案设计", "开发实施", "测试验收", "运维服务"));
    }

    private Db.Table departments, positions, feedback, qrCodes;

    @Override
    protected void register() {
        departments = db.table("departments", "DeptID");
        positions = db.table("positions", "PosID");
        feedback = db.table("feedback", "ID");
        qrCodes = db.table("qrCodes", "ID");
        auth("Parameter/GetParameterList/GetParameterList", this::parameters);
        on("Public/UploadImage/UploadImage", this::upload);
        auth("Public/GetQRCode", this::qrCode);
        on("Company/InvitePage", this::invitePage);
        auth("Company/QueryCompany/QueryCompany", this::queryCompany);
        auth("Company/AddEmployees", this::addEmployees);
        auth("Company/GetCompanyInfo", this::companyInfo);
        admin("Company/CompanyUpdColumn", this::companyUpdColumn);
        auth("Company/GetNextDeptList", this::deptList);
        admin("Company/PDeptAdd", this::deptAdd);
        admin("Company/PDeptUpd", this::deptUpd);
        admin("Company/PDeptDel", this::deptDel);
        auth("Company/GetPositionList", this::positionList);
        admin("Company/PositionAdd", this::positionAdd);
        admin("Company/PositionUpdate", this::positionUpdate);
        admin("Company/PositionDelete", this::positionDelete);
        admin("Company/UserPosUpd", this::userPosUpd);
        admin("Company/UserDeptUpd", this::userDeptUpd);
        auth("JZDUser/CompanyAddressBook", this::colleagues);
        auth("JZDUser/CompanyAddressBook1", this::phoneContacts);
        auth("JZDUser/GetUserInfo", this::userInfo);
        auth("OAUser/GetUserInfo", this::userInfo);
        auth("JZDUser/UserUpdColumn", this::userUpdColumn);
        auth("JZDUser/UserUpdatePwd", this::updatePwd);
        auth("JZDUser/URLInfo", this::urlInfo);
        auth("OaUser/URLInfo", this::urlInfo);
        on("Public/Page", this::page);
        on("OAUser/Feedback", this::feedback);
    }

    /** A path for the company's creator only. */
    private void admin(String path, Action action) {
        auth(path, (r, s) -> !isCreator(s) ? rc("0", "您没有权限进行此操作", null) : action.handle(r, s));
    }

    private boolean ofCompany(Db.Rec rec, Account.Session s) {
        return rec != null && rec.str("CompanyID").equals(s.companyId());
    }

    // ---- parameters, uploads, QR codes, pages ----

    private Object parameters(Req r, Account.Session s) {
        List<String> names = PARAMETERS.get(r.any("PID"));
        if (names == null) {
            return rc("-3", "暂无数据", new ArrayList<>());
        }
        List<Db.Rec> data = new ArrayList<>();
        for (String name : names) {
            data.add(new Db.Rec().with("ParaName", name).with("paraName", name));
        }
        return rc("1", "成功", data);
    }

    private Object upload(Req r) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(r.any("base64str"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            return rc("0", "图片上传失败", null);
        }
        Db.Rec file = server.store("image.jpg", image);
        return rc("1", "上传成功", one(new Db.Rec().with("Fname", file.str("path"))));
    }

    /** The company's invitation page (the share link and what its QR code holds). */
    private String inviteUrl(Object companyId, String userId) {
        return server.base() + "Company/InvitePage?CompanyID=" + companyId + "&UserID=" + userId;
    }

    private Object qrCode(Req r, Account.Session s) throws Exception {
        if (s.company == null) {
            return rc("0", "您还没有加入公司", null);
        }
        String content = inviteUrl(s.companyId(), s.userId());
        Db.Rec code = qrCodes.first(q -> q.str("Content").equals(content));
        if (code == null) {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            code = qrCodes.add(new Db.Rec().with("Content", content).with("QRCode", server.store("qrcode.png", png.toByteArray()).str("path")));
        }
        return rc("1", "成功", one(code.pick("QRCode")));
    }

    private Object invitePage(Req r) {
        Db.Rec company = server.account.companies.get(r.any("CompanyID"));
        Db.Rec user = server.account.users.get(r.any("UserID"));
        if (company == null || user == null) {
            return new Server.Html("<html><body><p>邀请已失效</p></body></html>");
        }
        return new Server.Html("<html><head><meta charset=\"utf-8\"><title>邀请</title></head><body><h3>" + user.str("UserName")
                + " 邀请您加入 " + company.str("CompanyName") + "</h3><p>登录移动办公后，在“我的公司”中搜索“" + company.str("CompanyName")
                + "”并申请加入。</p></body></html>");
    }

    private Object urlInfo(Req r, Account.Session s) {
        String type = r.any("Type");
        if (!Arrays.asList("1", "2", "3", "5").contains(type)) {
            return rc("-3", "暂无页面", null);
        }
        return rc("1", "成功", one(new Db.Rec().with("URL", server.base() + "Public/Page?Type=" + type)));
    }

    private Object page(Req r) {
        String body;
        switch (r.any("Type")) {
            case "1":
                body = "<h3>联系客服</h3><p>客服电话：<a href=\"tel:" + SERVICE_TEL + "\">" + SERVICE_TEL + "</a></p>";
                break;
            case "2":
                body = "<h3>新手指引</h3><ol><li>注册并登录</li><li>在“我的公司”中创建团队或申请加入团队</li>"
                        + "<li>在“公司设置”中设置部门和职位</li><li>在“员工管理”中邀请同事</li></ol>";
                break;
            case "3":
                body = "<h3>关于我们</h3><p>移动办公：任务、审批、客户、考勤与公司通讯录，一个应用全部搞定。</p>";
                break;
            case "5":
                body = "<h3>加入我们</h3><p>电话：<a href=\"tel:" + SERVICE_TEL + "\">" + SERVICE_TEL + "</a></p>"
                        + "<p>QQ：<a href=\"qq:" + SERVICE_QQ + "\">" + SERVICE_QQ + "</a></p>";
                break;
            default:
                body = "<p>页面不存在</p>";
        }
        return new Server.Html("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
    }

    private Object feedback(Req r) {
        if (r.any("UserName").isEmpty() || r.any("Phone").isEmpty() || r.any("Suggestions").isEmpty()) {
            return rc("0", "请填写完整的反馈信息", null);
        }
        feedback.add(new Db.Rec().with("UserName", r.any("UserName")).with("Phone", r.any("Phone"))
                .with("Suggestions", r.any("Suggestions")).with("CreateDate", Db.now()));
        return rc("1", "提交成功", null);
    }

    // ---- companies, join requests ----

    private boolean isMember(Db.Rec company, Db.Rec user) {
        return user != null && server.account.member(company.str("CompanyID"), user.str("UserID")) != null;
    }

    /** The company's open join request for the phone, if any. */
    private Db.Rec openRequest(Object companyId, String phone) {
        return server.account.messages.first(m -> m.num("MsgType") == MSG_JOIN && m.str("CompanyID").equals(String.valueOf(companyId))
                && m.num("Result") == 0 && m.str("Phone").equals(phone));
    }

    private Object queryCompany(Req r, Account.Session s) {
        String name = r.any("CompanyName").toLowerCase();
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec c : server.account.companies.where(c -> c.str("CompanyName").toLowerCase().contains(name))) {
            int flag = isMember(c, s.user) ? 2 : openRequest(c.get("CompanyID"), s.user.str("Phone")) != null ? 1 : 0;
            data.add(c.pick("CompanyID", "CompanyName", "Logo", "CompanyType", "Size", "Location").with("Flag", flag));
        }
        return data.isEmpty() ? rc("-6", "没有找到相关公司", data) : rc("1", "成功", data);
    }

    /**
     * InvitationType 1 (by phone) and 4 (from phone contacts): a member asks for someone to be added; 5: the user asks
     * to join. Each becomes a join request in the company creator's message feed. 2 (WeChat) and 3 (QQ) answer the
     * share link of the company's invitation page.
     */
    private Object addEmployees(Req r, Account.Session s) {
        Db.Rec company = server.account.companies.get(r.any("CompanyID"));
        if (company == null) {
            return rc("0", "公司不存在", null);
        }
        String type = r.any("InvitationType");
        boolean apply = type.equals("5");
        if (apply ? !company.is("AllowJoin") : !company.is("AllowInvite") && company.num("CreatorID") != s.user.num("UserID")) {
            return rc("0", apply ? "该公司暂不允许申请加入" : "该公司暂不允许邀请员工", null);
        }
        if (!apply && !isMember(company, s.user)) {
            return rc("0", "您不是该公司成员", null);
        }
        if (type.equals("2") || type.equals("3")) {
            return rc("1", "成功", one(new Db.Rec().with("Path", inviteUrl(company.get("CompanyID"), s.userId()))));
        }
        String phone = r.any("Phone");
        if (!phone.matches("1\\d{10}")) {
            return rc("0", "手机号格式不正确", null);
        }
        Db.Rec joiner = server.account.userByPhone(phone);
        if (isMember(company, joiner)) {
            return rc("0", apply ? "您已是该公司成员" : "该用户已是公司成员", null);
        }
        if (openRequest(company.get("CompanyID"), phone) != null) {
            return rc("0", "已有待审核的加入申请，请耐心等待", null);
        }
        String joinName = r.any("JoinName").isEmpty() ? phone : r.any("JoinName");
        String content = apply ? joinName + "（" + phone + "）申请加入" + company.str("CompanyName")
                : s.user.str("UserName") + "邀请" + joinName + "（" + phone + "）加入" + company.str("CompanyName");
        Db.Rec msg = server.account.message(company.get("CompanyID"), company.get("CreatorID"), MSG_JOIN, 0, "加入申请", content, 0);
        msg.with("TaskNo", msg.str("ID")).with("InvitationID", msg.num("ID")).with("InvitationType", Integer.parseInt(type))
                .with("Result", 0).with("Phone", phone).with("JoinName", joinName).with("UserName", joinName)
                .with("ApplyUserID", joiner == null ? "" : joiner.str("UserID")).with("CreateUserID", s.userId())
                .with("MsgTitle", company.str("CompanyName")).with("ApproverUserID", "").with("ApproverUserName", "")
                .with("ApproverDate", "");
        return rc("1", "加入申请已发送", null);
    }

    private Object companyInfo(Req r, Account.Session s) {
        if (s.company == null) {
            return rc("0", "您还没有加入公司", null);
        }
        String id = s.companyId();
        return rc("1", "成功", s.company.pick("CompanyID", "CompanyName", "Logo", "CreateDate", "AllowJoin", "AllowInvite",
                        "CompanyType", "CompanyTel", "Location")
                .with("EmployeesSum", server.account.membersOf(id).size())
                .with("DeptSum", departments.where(d -> d.str("CompanyID").equals(id)).size())
                .with("PosSum", positions.where(p -> p.str("CompanyID").equals(id)).size()));
    }

    private Object companyUpdColumn(Req r, Account.Session s) {
        String column = r.any("ColName");
        String value = r.any("ColValue");
        if (!COMPANY_COLUMNS.contains(column)) {
            return rc("0", "不能修改该项", null);
        }
        if (value.isEmpty() && !column.equals("CompanyTel") && !column.equals("Location")) {
            return rc("0", "内容不能为空", null);
        }
        s.company.put(column, column.startsWith("Allow") ? (Object) Boolean.parseBoolean(value) : value);
        return rc("1", "修改成功", null);
    }

    // ---- departments ----

    private List<Db.Rec> children(Account.Session s, int pid) {
        return departments.where(d -> ofCompany(d, s) && d.num("PID") == pid);
    }

    private Object deptList(Req r, Account.Session s) {
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec d : children(s, r.num("PID", 0))) {
            data.add(d.pick("DeptID", "DeptName", "ManagerID").with("ID", d.num("DeptID"))
                    .with("ManagerName", userName(d.str("ManagerID")))
                    .with("NextCount", children(s, d.num("DeptID")).size()));
        }
        return list(data, "暂无部门");
    }

    /** The error of a department form (name, parent, manager), or null. */
    private String deptError(Account.Session s, String name, int pid, String managerId, Object selfId) {
        if (name.isEmpty()) {
            return "部门名称不能为空";
        }
        if (pid != 0 && !ofCompany(departments.get(pid), s)) {
            return "上级部门不存在";
        }
        if (!isMember(s, managerId)) {
            return "请选择本公司的部门负责人";
        }
        for (Db.Rec d : children(s, pid)) {
            if (d.str("DeptName").equals(name) && !d.str("DeptID").equals(String.valueOf(selfId))) {
                return "部门名称已存在";
            }
        }
        return null;
    }

    private Object deptAdd(Req r, Account.Session s) {
        int pid = r.num("PID", 0);
        String error = deptError(s, r.any("DeptName"), pid, r.any("ManagerID"), null);
        if (error != null) {
            return rc("0", error, null);
        }
        departments.add(new Db.Rec().with("CompanyID", s.company.num("CompanyID")).with("DeptName", r.any("DeptName"))
                .with("PID", pid).with("ManagerID", r.any("ManagerID")).with("CreateDate", Db.now()));
        return rc("1", "添加成功", null);
    }

    private Object deptUpd(Req r, Account.Session s) {
        Db.Rec dept = departments.get(r.any("ID"));
        if (!ofCompany(dept, s)) {
            return rc("0", "部门不存在", null);
        }
        String error = deptError(s, r.any("DeptName"), dept.num("PID"), r.any("ManagerID"), dept.get("DeptID"));
        if (error != null) {
            return rc("0", error, null);
        }
        dept.with("DeptName", r.any("DeptName")).with("ManagerID", r.any("ManagerID"));
        return rc("1", "修改成功", null);
    }

    /** Deletes the department with its sub-departments; their employees are left without a department. */
    private Object deptDel(Req r, Account.Session s) {
        Db.Rec dept = departments.get(r.any("ID"));
        if (!ofCompany(dept, s)) {
            return rc("0", "部门不存在", null);
        }
        List<Db.Rec> gone = one(dept);
        for (int i = 0; i < gone.size(); i++) {
            gone.addAll(children(s, gone.get(i).num("DeptID")));
        }
        for (Db.Rec d : gone) {
            departments.remove(d.get("DeptID"));
            for (Db.Rec m : server.account.membersOf(s.companyId())) {
                if (m.num("DeptID") == d.num("DeptID")) {
                    m.put("DeptID", 0);
                }
            }
        }
        return rc("1", "删除成功", null);
    }

    // ---- positions ----

    private Object positionList(Req r, Account.Session s) {
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec p : positions.where(p -> ofCompany(p, s))) {
            int employees = 0;
            for (Db.Rec m : server.account.membersOf(s.companyId())) {
                employees += m.num("PosID") == p.num("PosID") ? 1 : 0;
            }
            data.add(p.pick("PosID", "PosName").with("ID", p.num("PosID")).with("EmployeesSum", employees));
        }
        return list(data, "暂无职位");
    }

    private String positionError(Account.Session s, String name, Object selfId) {
        if (name.isEmpty()) {
            return "职位名称不能为空";
        }
        for (Db.Rec p : positions.where(p -> ofCompany(p, s))) {
            if (p.str("PosName").equals(name) && !p.str("PosID").equals(String.valueOf(selfId))) {
                return "职位名称已存在";
            }
        }
        return null;
    }

    private Object positionAdd(Req r, Account.Session s) {
        String error = positionError(s, r.any("PosName"), null);
        if (error != null) {
            return rc("0", error, null);
        }
        positions.add(new Db.Rec().with("CompanyID", s.company.num("CompanyID")).with("PosName", r.any("PosName"))
                .with("CreateDate", Db.now()));
        return rc("1", "添加成功", null);
    }

    private Object positionUpdate(Req r, Account.Session s) {
        Db.Rec pos = positions.get(r.any("ID"));
        if (!ofCompany(pos, s)) {
            return rc("0", "职位不存在", null);
        }
        String error = positionError(s, r.any("PosName"), pos.get("PosID"));
        if (error != null) {
            return rc("0", error, null);
        }
        pos.put("PosName", r.any("PosName"));
        return rc("1", "修改成功", null);
    }

    /** Deletes the position; its employees are left without one. */
    private Object positionDelete(Req r, Account.Session s) {
        Db.Rec pos = positions.get(r.any("ID"));
        if (!ofCompany(pos, s)) {
            return rc("0", "职位不存在", null);
        }
        positions.remove(pos.get("PosID"));
        for (Db.Rec m : server.account.membersOf(s.companyId())) {
            if (m.num("PosID") == pos.num("PosID")) {
                m.put("PosID", 0);
            }
        }
        return rc("1", "删除成功", null);
    }

    // ---- employees ----

    private Object userPosUpd(Req r, Account.Session s) {
        Db.Rec m = server.account.member(s.companyId(), r.any("EmployeesID"));
        Db.Rec pos = positions.get(r.any("PosID"));
        if (m == null || !ofCompany(pos, s)) {
            return rc("0", m == null ? "该员工不存在" : "职位不存在", null);
        }
        m.put("PosID", pos.num("PosID"));
        return rc("1", "修改成功", null);
    }

    private Object userDeptUpd(Req r, Account.Session s) {
        Db.Rec m = server.account.member(s.companyId(), r.any("EmployeesID"));
        Db.Rec dept = departments.get(r.any("DeptID"));
        if (m == null || !ofCompany(dept, s)) {
            return rc("0", m == null ? "该员工不存在" : "部门不存在", null);
        }
        m.put("DeptID", dept.num("DeptID"));
        return rc("1", "修改成功", null);
    }

    /** The phone's contacts (name and phone lists joined by ";") with State 2 member, 1 join request open, 0 neither. */
    private Object phoneContacts(Req r, Account.Session s) {
        String[] names = r.any("name").split(";", -1);
        String[] phones = r.any("phone").split(";", -1);
        List<Db.Rec> data = new ArrayList<>();
        for (int i = 0; i < phones.length; i++) {
            if (phones[i].isEmpty()) {
                continue;
            }
            int state = s.company != null && isMember(s.company, server.account.userByPhone(phones[i])) ? 2
                    : openRequest(s.companyId(), phones[i]) != null ? 1 : 0;
            data.add(new Db.Rec().with("Name", i < names.length ? names[i] : "").with("Phone", phones[i]).with("State", state));
        }
        return list(data, "暂无联系人");
    }

    private Object userInfo(Req r, Account.Session s) {
        String id = r.any("SearchUserID").isEmpty() ? s.userId() : r.any("SearchUserID");
        Db.Rec user = server.account.users.get(id);
        Db.Rec m = server.account.member(s.companyId(), id);
        if (user == null || m == null && !id.equals(s.userId())) {
            return rc("0", "用户不存在", null);
        }
        Db.Rec dept = m == null ? null : departments.get(m.num("DeptID"));
        Db.Rec data = new Db.Rec().with("UserID", user.str("UserID"));
        for (String column : USER_COLUMNS) {
            data.put(column, user.str(column));
        }
        return rc("1", "成功", one(data.with("Phone", user.str("Phone")).with("PosName", m == null ? "" : posName(m))
                .with("DeptName", dept == null ? "" : dept.str("DeptName"))));
    }

    private Object userUpdColumn(Req r, Account.Session s) {
        String column = r.any("ColName");
        if (!USER_COLUMNS.contains(column)) {
            return rc("0", "不能修改该项", null);
        }
        if (r.any("ColValue").isEmpty() && (column.equals("UserName") || column.equals("HeadImgPath"))) {
            return rc("0", "内容不能为空", null);
        }
        s.user.put(column, r.any("ColValue"));
        return rc("1", "修改成功", null);
    }

    private Object updatePwd(Req r, Account.Session s) {
        if (!s.user.str("Pwd").equals(r.any("OldPwd"))) {
            return rc("0", "原密码错误", null);
        }
        if (r.any("NewPwd").isEmpty()) {
            return rc("0", "新密码不能为空", null);
        }
        s.user.put("Pwd", r.any("NewPwd"));
        return rc("1", "修改成功", null);
    }
}
