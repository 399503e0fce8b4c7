// Part of the backend replacement (stubs/server): the paths of jobs/04-expense-approval.md. Expense claims pass
// along their approvers (one colleague, or a template's ordered group, each approver may add a next one) and are
// counted per month and per person; accounting subjects form a tree per company; bills are ledger entries keyed by
// their voucher number. Claim Result: -1 refused, 0 waiting, 1 in progress, 2 approved, 3 reimbursed. Approver
// Result: -1 refused, 0 their turn, 1 passed, 2 not yet reached.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ExpenseRoutes extends Routes {
    /** MsgType of the message feed for expense claims; MsgState 1 asks for approval, 2 tells the result, 0 withdrawn. */
    private static final int MSG_TYPE = 3;

    private Db.Table claims, templates, subjects, bills;

    @Override
    protected void register() {
        claims = db.table("costClaims", "CostID");
        templates = db.table("approvalTemplates", "ID");
        subjects = db.table("subjects", "ID");
        bills = db.table("bills", "ID");
        auth("Cost/GetCostChartCenter", this::chartCenter);
        auth("Cost/GetCostApprovalList", this::claimList);
        auth("Cost/CostApprovalADD", this::claimAdd);
        auth("Cost/GetCostApprovalInfo", this::claimInfo);
        auth("Cost/CostApprovalDel", this::claimDel);
        auth("Cost/CostApproval", this::approve);
        auth("Cost/GetCostStatisticsList", this::statistics);
        auth("Cost/GetApprovalTemplateList", this::templateList);
        auth("Cost/ApprovalTemplateADD", this::templateAdd);
        auth("Cost/ApprovalTemplateDelete", this::templateDel);
        auth("Company/GetSubjectsList", this::subjectList);
        auth("Company/SubjectsAdd", this::subjectAdd);
        auth("Company/SubjectsUpdate", this::subjectUpdate);
        auth("Company/SubjectsDelete", this::subjectDel);
        auth("Company/GetLaundryList", this::billList);
        auth("Company/GetLaundry", this::billInfo);
        auth("Company/LaundryAdd", this::billAdd);
        auth("Company/LaundryUpdate", this::billUpdate);
        auth("Company/LaundryDelete", this::billDel);
        auth("OAUser/CompanyAddressBook", this::addressBook);
        on("chart/Subjects01.html", this::subjectChart);
    }

    // ---- expense claims

    @SuppressWarnings("unchecked")
    private static List<Db.Rec> approvers(Db.Rec claim) {
        return (List<Db.Rec>) claim.get("Approvers");
    }

    private static Db.Rec turnOf(Db.Rec claim, String userId) {
        for (Db.Rec a : approvers(claim)) {
            if (a.str("UserID").equals(userId) && a.num("Result") == 0) {
                return a;
            }
        }
        return null;
    }

    private static boolean isApproved(Db.Rec claim) {
        return claim.num("Result") >= 2;
    }

    private Db.Rec approver(Object userId, int result) {
        return new Db.Rec().with("UserID", String.valueOf(userId)).with("UserName", user(userId).str("UserName"))
                .with("Result", result).with("Reason", "").with("CreateDate", "");
    }

    private void askApproval(Db.Rec claim, String userId) {
        server.account.message(claim.get("CompanyID"), userId, MSG_TYPE, 1, "费用审批",
                claim.str("UserName") + "提交的费用报销“" + claim.str("Title") + "”等待您审批", claim.get("CostID"));
    }

    private Object claimAdd(Req r, Account.Session s) {
        JsonObject body = r.jsonObject();
        JsonArray lines = body.has("Data") && body.get("Data").isJsonArray() ? body.getAsJsonArray("Data") : new JsonArray();
        if (r.any("Title").isEmpty()) {
            return rc("0", "请输入标题", null);
        }
        if (lines.size() == 0) {
            return rc("0", "请添加消费明细", null);
        }
        List<Db.Rec> chain = new ArrayList<>();
        String templateId = r.any("TemplateID");
        Db.Rec template = templates.first(t -> t.str("TemplateID").equals(templateId) && t.str("CompanyID").equals(s.companyId()));
        if (template != null) {
            for (String id : template.str("Approval").split(",")) {
                chain.add(approver(id, chain.isEmpty() ? 0 : 2));
            }
        } else if (isMember(s, templateId)) {
            chain.add(approver(templateId, 0));
        } else {
            return rc("0", "审批人不存在", null);
        }
        List<Db.Rec> data = new ArrayList<>();
        double total = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            Double money = number(str(line, "DetailMoney"));
            if (money == null) {
                return rc("0", "请输入正确的金额", null);
            }
            total += money;
            data.add(new Db.Rec().with("LogoPath", "").with("CostType", str(line, "CostType"))
                    .with("BeginDate", str(line, "BeginDate")).with("EndDate", str(line, "EndDate"))
                    .with("DetailMoney", money).with("Remark", str(line, "Remark")).with("ImgPath", str(line, "ImgPath")));
        }
        Db.Rec claim = claims.add(new Db.Rec().with("CompanyID", s.companyId()).with("UserID", s.userId())
                .with("UserName", s.user.str("UserName")).with("Title", r.any("Title")).with("CostType", r.any("CostType"))
                .with("SubjectsID", r.any("SubjectsID")).with("SubjectsName", r.any("SubjectsName"))
                .with("Remark", r.any("Remark")).with("TotalMoney", total).with("Result", 0)
                .with("CreateDate", Db.now()).with("Data", data).with("Approvers", chain));
        askApproval(claim, chain.get(0).str("UserID"));
        return rc("1", "添加成功", null);
    }

    /** State 0: my claims; 1: claims that reached me as approver; 2: approved claims of the company (finance). */
    private Object claimList(Req r, Account.Session s) {
        int state = r.num("State", 0);
        int result = r.num("Result", 2);
        String keyword = r.any("Keyword");
        String costType = r.any("CostType");
        List<Db.Rec> found = new ArrayList<>();
        for (Db.Rec c : ofCompany(claims, s)) {
            boolean keep;
            if (state == 1) {
                Db.Rec mine = null;
                for (Db.Rec a : approvers(c)) {
                    if (a.str("UserID").equals(s.userId()) && a.num("Result") != 2) {
                        mine = a;
                    }
                }
                keep = mine != null && (result == 2 || (result == 0) == (mine.num("Result") == 0));
            } else if (state == 2) {
                keep = isApproved(c) && (result == 2 || (result == 1) == (c.num("Result") == 3));
            } else {
                boolean open = c.num("Result") == 0 || c.num("Result") == 1;
                keep = c.str("UserID").equals(s.userId()) && (result == 2 || (result == 0) == open);
            }
            if (keep && c.str("Title").contains(keyword) && (costType.isEmpty() || c.str("CostType").equals(costType))) {
                found.add(c.pick("CostID", "Title", "UserName", "Result", "TotalMoney", "CreateDate"));
            }
        }
        return list(found, "暂无数据");
    }

    /** The claim for its submitter, an approver it reached, or the company's creator. */
    private Db.Rec visibleClaim(Req r, Account.Session s) {
        Db.Rec c = own(claims, r.any("CostID"), s);
        if (c == null || c.str("UserID").equals(s.userId()) || isCreator(s)) {
            return c;
        }
        for (Db.Rec a : approvers(c)) {
            if (a.str("UserID").equals(s.userId()) && a.num("Result") != 2) {
                return c;
            }
        }
        return null;
    }

    private Object claimInfo(Req r, Account.Session s) {
        Db.Rec c = visibleClaim(r, s);
        if (c == null) {
            return rc("0", "费用审批信息不存在", null);
        }
        List<Db.Rec> trail = new ArrayList<>();
        for (Db.Rec a : approvers(c)) {
            trail.add(a.pick("UserName", "CreateDate", "Reason", "Result"));
        }
        return rc("1", "成功", c.pick("Result", "Title", "CostID", "TotalMoney", "CostType", "SubjectsName", "Remark", "Data")
                .with("ApprovalUser", trail));
    }

    private Object claimDel(Req r, Account.Session s) {
        Db.Rec c = own(claims, r.any("CostID"), s);
        if (c == null || !c.str("UserID").equals(s.userId())) {
            return rc("0", "费用审批信息不存在", null);
        }
        if (c.num("Result") != 0) {
            return rc("0", "已进入审批的报销不能删除", null);
        }
        claims.remove(c.get("CostID"));
        for (Db.Rec m : server.account.messages.where(m -> m.num("MsgType") == MSG_TYPE && m.str("TaskNo").equals(c.str("CostID")))) {
            m.put("MsgState", 0);
        }
        return rc("1", "删除成功", null);
    }

    /** The approver whose turn it is decides: -1 refuses the claim; 1 passes it to NextUserID (if given), else to the next in the chain, else approves it. */
    private Object approve(Req r, Account.Session s) {
        Db.Rec c = own(claims, r.any("CostID"), s);
        if (c == null) {
            return rc("0", "费用审批信息不存在", null);
        }
        Db.Rec turn = turnOf(c, s.userId());
        if (turn == null) {
            return rc("0", "当前不是您的审批环节", null);
        }
        int result = r.num("Result", 0);
        if (result != 1 && result != -1) {
            return rc("0", "请选择审批结果", null);
        }
        String next = r.any("NextUserID");
        if (result == 1 && !next.isEmpty() && !isMember(s, next)) {
            return rc("0", "下一审批人不存在", null);
        }
        turn.with("Result", result).with("Reason", r.any("Reason")).with("CreateDate", Db.now());
        List<Db.Rec> chain = approvers(c);
        int at = chain.indexOf(turn);
        if (result == 1 && !next.isEmpty()) {
            chain.add(at + 1, approver(next, 2));
        }
        if (result == -1 || at == chain.size() - 1) {
            c.put("Result", result == -1 ? -1 : 2);
            server.account.message(c.get("CompanyID"), c.get("UserID"), MSG_TYPE, 2, "费用审批",
                    "您的费用报销“" + c.str("Title") + "”" + (result == -1 ? "审批未通过" : "审批已通过"), c.get("CostID"));
        } else {
            c.put("Result", 1);
            chain.get(at + 1).put("Result", 0);
            askApproval(c, chain.get(at + 1).str("UserID"));
        }
        return rc("1", "审批成功", null);
    }

    /** Total, approved and open amounts of the claims (refused ones left out). */
    private static double[] sums(List<Db.Rec> claims) {
        double[] sum = new double[3];
        for (Db.Rec c : claims) {
            if (c.num("Result") == -1) {
                continue;
            }
            sum[0] += c.dec("TotalMoney");
            sum[isApproved(c) ? 1 : 2] += c.dec("TotalMoney");
        }
        return sum;
    }

    private Object chartCenter(Req r, Account.Session s) {
        String begin = day(r.any("BeginDate"));
        String end = day(r.any("EndDate"));
        if (!begin.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}") || begin.compareTo(end) > 0) {
            return rc("-10", "请选择正确的统计时间", null);
        }
        List<Db.Rec> months = new ArrayList<>();
        List<Db.Rec> company = ofCompany(claims, s);
        for (int y = Integer.parseInt(begin.substring(0, 4)), m = Integer.parseInt(begin.substring(5, 7)); ; ) {
            String month = String.format("%04d-%02d", y, m);
            if (month.compareTo(end.substring(0, 7)) > 0) {
                break;
            }
            List<Db.Rec> in = new ArrayList<>();
            for (Db.Rec c : company) {
                if (c.str("CreateDate").startsWith(month) && within(c.str("CreateDate"), begin, end)) {
                    in.add(c);
                }
            }
            double[] sum = sums(in);
            months.add(new Db.Rec().with("YearMonth", month).with("TotalAmount", sum[0])
                    .with("ApprovalMoney", sum[1]).with("NoApprovalMoney", sum[2]));
            if (++m > 12) {
                m = 1;
                y++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", months);
        return rc("1", "成功", data);
    }

    /** Per submitter: Rank picks the sort key (0 total, 1 approved, 2 open), Orderby 0 ascending, 1 descending. */
    private Object statistics(Req r, Account.Session s) {
        Map<String, List<Db.Rec>> byUser = new LinkedHashMap<>();
        for (Db.Rec c : ofCompany(claims, s)) {
            if ((!r.has("ApprovalUserID") || c.str("UserID").equals(r.any("ApprovalUserID")))
                    && within(c.str("CreateDate"), r.any("BeginDate"), r.any("EndDate"))) {
                byUser.computeIfAbsent(c.str("UserID"), k -> new ArrayList<>()).add(c);
            }
        }
        List<Db.Rec> rows = new ArrayList<>();
        for (Map.Entry<String, List<Db.Rec>> e : byUser.entrySet()) {
            double[] sum = sums(e.getValue());
            rows.add(new Db.Rec().with("UserName", user(e.getKey()).str("UserName")).with("TotalAmount", sum[0])
                    .with("ApprovalMoney", sum[1]).with("NoApprovalMoney", sum[2]));
        }
        String key = new String[]{"TotalAmount", "ApprovalMoney", "NoApprovalMoney"}[Math.max(0, Math.min(2, r.num("Rank", 0)))];
        Comparator<Db.Rec> by = Comparator.comparingDouble(x -> x.dec(key));
        rows.sort(r.num("Orderby", 1) == 0 ? by : by.reversed());
        return list(Db.page(rows, r.num("pageindex", 1), PAGE), "暂无数据");
    }

    // ---- approval templates

    private Object templateList(Req r, Account.Session s) {
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec t : ofCompany(templates, s)) {
            List<Db.Rec> detail = new ArrayList<>();
            for (String id : t.str("Approval").split(",")) {
                Db.Rec u = user(id);
                detail.add(new Db.Rec().with("ImgPath", u.str("HeadImgPath")).with("UserName", u.str("UserName")));
            }
            data.add(t.pick("TemplateID", "Title").with("Detail", detail));
        }
        return rc("1", data.isEmpty() ? "暂无模板" : "成功", data);
    }

    private Object templateAdd(Req r, Account.Session s) {
        List<String> ids = new ArrayList<>();
        for (String id : r.any("Approval").split(",")) {
            if (!id.trim().isEmpty() && !ids.contains(id.trim()) && isMember(s, id.trim())) {
                ids.add(id.trim());
            }
        }
        if (r.any("Title").isEmpty()) {
            return rc("0", "请输入模板名称", null);
        }
        if (ids.size() < 2) {
            return rc("0", "模板审批人数量至少2人", null);
        }
        templates.add(new Db.Rec().with("CompanyID", s.companyId()).with("TemplateID", UUID.randomUUID().toString())
                .with("Title", r.any("Title")).with("Approval", String.join(",", ids)));
        return rc("1", "添加成功", null);
    }

    private Object templateDel(Req r, Account.Session s) {
        Db.Rec t = templates.first(x -> x.str("TemplateID").equals(r.any("TemplateID")) && x.str("CompanyID").equals(s.companyId()));
        if (t == null) {
            return rc("0", "模板不存在", null);
        }
        templates.remove(t.get("ID"));
        return rc("1", "删除成功", null);
    }

    // ---- accounting subjects

    private List<Db.Rec> children(Account.Session s, String pid) {
        return subjects.where(x -> x.str("CompanyID").equals(s.companyId()) && x.str("PID").equals(pid));
    }

    /** The subjects under PID (0 the top level) of the Status (-1 both, 0 income, 1 expense), with their child counts. */
    private Object subjectList(Req r, Account.Session s) {
        int status = r.num("Status", -1);
        List<Db.Rec> found = new ArrayList<>();
        for (Db.Rec x : children(s, String.valueOf(r.num("PID", 0)))) {
            if (status == -1 || x.num("Status") == status) {
                found.add(x.pick("ID", "PID", "SubjectsID", "SubjectsName", "Status").with("NextCount", children(s, x.str("ID")).size()));
            }
        }
        return list(found, "暂无数据");
    }

    /** Checks a subject's fields; answers the refusal or null. */
    private Object checkSubject(Req r, Account.Session s, Db.Rec self) {
        String code = r.any("SubjectsID");
        if (code.isEmpty() || r.any("SubjectsName").isEmpty()) {
            return rc("0", "请填写科目编号和名称", null);
        }
        int status = r.num("Status", -1);
        if (status != 0 && status != 1) {
            return rc("0", "请选择科目类型", null);
        }
        if (subjects.first(x -> x != self && x.str("CompanyID").equals(s.companyId()) && x.str("SubjectsID").equals(code)) != null) {
            return rc("0", "科目编号已存在", null);
        }
        Db.Rec parent = own(subjects, r.any("PID"), s);
        if (r.num("PID", 0) != 0 && (parent == null || parent.num("Status") != status)) {
            return rc("0", "科目类型必须与上一级一致", null);
        }
        return null;
    }

    private Object subjectAdd(Req r, Account.Session s) {
        Object refused = checkSubject(r, s, null);
        if (refused != null) {
            return refused;
        }
        subjects.add(new Db.Rec().with("CompanyID", s.companyId()).with("PID", r.num("PID", 0))
                .with("SubjectsID", r.any("SubjectsID")).with("SubjectsName", r.any("SubjectsName")).with("Status", r.num("Status", 1)));
        return rc("1", "添加成功", null);
    }

    private Object subjectUpdate(Req r, Account.Session s) {
        Db.Rec x = own(subjects, r.any("ID"), s);
        if (x == null) {
            return rc("0", "科目不存在", null);
        }
        Object refused = checkSubject(r, s, x);
        if (refused != null) {
            return refused;
        }
        x.with("SubjectsID", r.any("SubjectsID")).with("SubjectsName", r.any("SubjectsName")).with("Status", r.num("Status", 1));
        return rc("1", "修改成功", null);
    }

    private void removeSubject(Account.Session s, Db.Rec x) {
        for (Db.Rec child : children(s, x.str("ID"))) {
            removeSubject(s, child);
        }
        subjects.remove(x.get("ID"));
    }

    private Object subjectDel(Req r, Account.Session s) {
        Db.Rec x = own(subjects, r.any("ID"), s);
        if (x == null) {
            return rc("0", "科目不存在", null);
        }
        removeSubject(s, x);
        return rc("1", "删除成功", null);
    }

    // ---- bills (ledger entries)

    private Db.Rec bill(Account.Session s, String numberId) {
        return bills.first(b -> b.str("CompanyID").equals(s.companyId()) && b.str("NumberID").equals(numberId));
    }

    /** Status 2 lists both kinds; Orderby 0 newest first, 1 oldest first. */
    private Object billList(Req r, Account.Session s) {
        int status = r.num("Status", 2);
        String keyword = r.any("Keyword");
        List<Db.Rec> found = new ArrayList<>();
        for (Db.Rec b : bills.where(b -> b.str("CompanyID").equals(s.companyId()))) {
            if ((status == 2 || b.num("Status") == status) && b.str("NumberID").contains(r.any("NumberID"))
                    && (!r.has("SubjectsID") || b.str("SubjectsID").equals(r.any("SubjectsID")))
                    && b.str("SubjectsName").contains(keyword) && within(b.str("CreateDate"), r.any("BeginDate"), r.any("EndDate"))) {
                found.add(b.pick("NumberID", "CreateDate", "SubjectsName", "Status", "Moneys"));
            }
        }
        Comparator<Db.Rec> by = Comparator.comparing(x -> x.str("CreateDate"));
        found.sort(r.num("Orderby", 0) == 0 ? by.reversed() : by);
        List<Db.Rec> page = Db.page(found, r.num("pageindex", 1), PAGE);
        return list(page, found.isEmpty() ? "暂无数据" : "没有更多数据了");
    }

    private Object billInfo(Req r, Account.Session s) {
        Db.Rec b = bill(s, r.any("NumberID"));
        return b == null ? rc("0", "账单不存在", null)
                : rc("1", "成功", b.pick("NumberID", "CreateDate", "Moneys", "SubjectsName", "SubjectsID", "Remark", "Status"));
    }

    /** Fills the bill from the form; answers the refusal or null. */
    private Object fillBill(Req r, Db.Rec b) {
        Double money = number(r.any("Moneys"));
        if (r.any("NumberID").isEmpty()) {
            return rc("0", "请填写凭证号", null);
        }
        if (money == null) {
            return rc("0", "请填写正确的金额", null);
        }
        String date = r.any("CreateDate");
        b.with("NumberID", r.any("NumberID")).with("Moneys", money).with("SubjectsID", r.any("SubjectsID"))
                .with("SubjectsName", r.any("SubjectsName")).with("Remark", r.any("Remark")).with("Status", r.num("Status", 1) == 0 ? 0 : 1)
                .with("CreateDate", date.isEmpty() ? Db.now() : day(date) + " 00:00:00");
        return null;
    }

    private Object billAdd(Req r, Account.Session s) {
        if (bill(s, r.any("NumberID")) != null) {
            return rc("0", "凭证号已存在", null);
        }
        Db.Rec b = new Db.Rec().with("CompanyID", s.companyId()).with("UserID", s.userId());
        Object refused = fillBill(r, b);
        if (refused != null) {
            return refused;
        }
        bills.add(b);
        return rc("1", "添加成功", null);
    }

    private Object billUpdate(Req r, Account.Session s) {
        Db.Rec b = bill(s, r.any("NumberID"));
        if (b == null) {
            return rc("0", "账单不存在", null);
        }
        Db.Rec changed = new Db.Rec();
        Object refused = fillBill(r, changed);
        if (refused != null) {
            return refused;
        }
        b.putAll(changed);
        return rc("1", "修改成功", null);
    }

    private Object billDel(Req r, Account.Session s) {
        Db.Rec b = bill(s, r.any("NumberID"));
        if (b == null) {
            return rc("0", "账单不存在", null);
        }
        bills.remove(b.get("ID"));
        return rc("1", "删除成功", null);
    }

    // ---- the colleague list of the cost-statistics person filter

    private Object addressBook(Req r, Account.Session s) {
        String keyword = r.any("KeyWord");
        String dept = r.any("DeptID");
        List<Db.Rec> found = new ArrayList<>();
        for (Db.Rec m : server.account.membersOf(s.companyId())) {
            Db.Rec u = user(m.get("UserID"));
            if ((dept.isEmpty() || dept.equals("0") || m.str("DeptID").equals(dept))
                    && (u.str("UserName").contains(keyword) || u.str("Phone").contains(keyword))) {
                found.add(u.pick("UserName", "HeadImgPath", "UserID", "Phone").with("PosName", posName(m)));
            }
        }
        return list(found, "暂无数据");
    }

    // ---- the subject statistics page (科目统计)

    /** Claims per subject of the company in the months BeginDate..EndDate (yyyy-MM). */
    private Object subjectChart(Req r) {
        Map<String, double[]> bySubject = new LinkedHashMap<>();
        String begin = r.any("BeginDate");
        String end = r.any("EndDate");
        for (Db.Rec c : claims.where(x -> x.str("CompanyID").equals(r.any("CompanyID")) && x.num("Result") != -1)) {
            String month = c.str("CreateDate").substring(0, 7);
            if ((begin.isEmpty() || month.compareTo(begin) >= 0) && (end.isEmpty() || month.compareTo(end) <= 0)) {
                double[] sum = bySubject.computeIfAbsent(c.str("SubjectsName"), k -> new double[2]);
                sum[isApproved(c) ? 0 : 1] += c.dec("TotalMoney");
            }
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>科目统计</title></head><body>")
                .append("<h3>科目统计 ").append(begin).append(" ~ ").append(end).append("</h3>");
        if (bySubject.isEmpty()) {
            html.append("<p>暂无数据</p>");
        } else {
            html.append("<table border=\"1\"><tr><th>科目</th><th>已审批</th><th>未审批</th></tr>");
            for (Map.Entry<String, double[]> e : bySubject.entrySet()) {
                html.append("<tr><td>").append(escape(e.getKey())).append("</td><td>").append(String.format("%.2f", e.getValue()[0]))
                        .append("</td><td>").append(String.format("%.2f", e.getValue()[1])).append("</td></tr>");
            }
            html.append("</table>");
        }
        return new Server.Html(html.append("</body></html>").toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
