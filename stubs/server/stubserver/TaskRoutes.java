// Part of the backend replacement (stubs/server): the paths of jobs/03-tasks-regular-approval.md. Tasks (publish,
// execute, review, the statistics pages), 常规审批 (custom approval forms with seals and hand signatures) and 审批流程
// (process applications with their server pages), the company address book of User/CompanyAddressBook and the
// online preview of stored files. Approval templates, seals and process flows are defined in the company's web
// console, which the app has no screen for: its posts (Approval/AddCustomTemplate, Approval/AddSeal, api/flow/add)
// are served here too, for the company's creator.
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskRoutes extends Routes {
    private static final String[] TASK_STATES = {"未开始", "进行中", "已完成", "已取消"};

    private Db.Table tasks, executors, records, templates, approvals, approvers, seals, flows, applies, flowApprovals;

    @Override
    protected void register() {
        tasks = db.table("tasks", "ID");
        executors = db.table("taskExecutors", "ID");
        records = db.table("taskRecords", "ID");
        templates = db.table("approvalTemplates", "ID");
        approvals = db.table("customApprovals", "ID");
        approvers = db.table("customApprovalUsers", "ID");
        seals = db.table("seals", "ID");
        flows = db.table("flows", "ID");
        applies = db.table("flowApplies", "ID");
        flowApprovals = db.table("flowApprovals", "ID");
        auth("Task/GetTaskList", this::taskList);
        auth("Task/AddTask", this::addTask);
        auth("Task/EditTask", this::editTask);
        auth("Task/CancelTask", this::cancelTask);
        auth("Task/GetTaskDetails", this::taskDetails);
        auth("Task/GetTaskInfo", this::taskInfo);
        auth("Task/GetTaskStatus", this::taskStatus);
        auth("Task/GetTaskLastProgress", this::lastProgress);
        auth("Task/SubmitTaskProgress", this::submitProgress);
        auth("Task/GetTaskRecord", this::taskRecords);
        auth("Task/ReviewTask", this::reviewTask);
        on("chart/PieChart01.html", this::pieChart);
        on("chart/LineDiagram01.html", this::lineChart);
        auth("User/CompanyAddressBook", this::addressBook);
        auth("api/official/onlinePreview", this::onlinePreview);
        on("api/official/preview", this::previewPage);
        auth("Approval/AddCustomTemplate", this::addTemplate);
        auth("Approval/GetCustomTemplateList", this::templateList);
        on("frmCustomDetail.aspx", this::customForm);
        auth("Approval/GetCustomApprovalList", this::approvalList);
        auth("Approval/GetCustomApprovalInfo", this::approvalInfo);
        auth("Approval/CustomApproval", this::customApproval);
        auth("Approval/AddSeal", this::addSeal);
        auth("Approval/GetSealList", this::sealList);
        auth("Approval/JudgeSealOrHandSign", this::judgeSealOrHandSign);
        auth("Approval/JudgeSealAndPwd", this::judgeSealAndPwd);
        auth("api/flow/add", this::addFlow);
        on("approveProcess/apply/apply-add-app.html", this::applyPage);
        on("api/flow/apply/add", this::apply);
        on("api/flow/apply/list1", this::applyList);
        on("api/flow/apply/cancel1", this::cancelApply);
        auth("api/flow/approval/list1", this::flowApprovalList);
        on("api/flow/approval/handle", this::handleApproval);
        on("approveProcess/apply/process-status2.html", this::statusPage);
        on("approveProcess/apply/apply-detail-form3.html", r -> formPage(r, false));
        on("approveProcess/approval/approval-detail-form3.html", r -> formPage(r, true));
    }

    // ---------------------------------------------------------------- helpers

    /** The request's picture paths (imgs) without empty entries, comma-separated. */
    private static String pictures(Req r) {
        return String.join(",", split(r.any("imgs"), ","));
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static Server.Html page(String title, String body) {
        return new Server.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title)
                + "</h3>" + body + "</body></html>");
    }

    private static String row(String... cells) {
        StringBuilder b = new StringBuilder("<tr>");
        for (String c : cells) {
            b.append("<td>").append(esc(c)).append("</td>");
        }
        return b.append("</tr>").toString();
    }

    // ---------------------------------------------------------------- tasks

    private Db.Rec task(Req r, Account.Session s) {
        final String no = r.any("TaskNo");
        return tasks.first(t -> t.str("TaskNo").equals(no) && t.str("CompanyID").equals(s.companyId()));
    }

    private List<Db.Rec> executorsOf(Db.Rec task) {
        return executors.where(e -> e.str("TaskNo").equals(task.str("TaskNo")));
    }

    private Db.Rec executor(Db.Rec task, String userId) {
        for (Db.Rec e : executorsOf(task)) {
            if (e.str("UserID").equals(userId)) {
                return e;
            }
        }
        return null;
    }

    /** Recomputes the task's Status (0 not started, 1 under way, 2 all executors passed, -2 cancelled) and its mean percentage. */
    private void refresh(Db.Rec task) {
        List<Db.Rec> all = executorsOf(task);
        boolean passed = !all.isEmpty();
        boolean started = false;
        double sum = 0;
        for (Db.Rec e : all) {
            passed &= e.num("TaskStatus") == 4;
            started |= e.num("TaskStatus") != 0;
            sum += e.dec("Percentage");
        }
        task.put("TotalPercentage", all.isEmpty() ? 0.0 : Math.round(sum / all.size() * 10) / 10.0);
        task.put("Status", task.is("Cancelled") ? -2 : passed ? 2 : started ? 1 : 0);
    }

    private Object checkTask(Req r, Account.Session s) {
        if (r.any("Title").isEmpty()) {
            return rc("0", "标题不能为空", null);
        }
        if (r.any("content").isEmpty()) {
            return rc("0", "任务内容不能为空", null);
        }
        String begin = r.any("PlanBeginDate");
        String end = r.any("PlanEndDate");
        if (begin.isEmpty() || end.isEmpty()) {
            return rc("0", "请选择任务时间", null);
        }
        if (end.substring(0, Math.min(16, end.length())).compareTo(begin.substring(0, Math.min(16, begin.length()))) < 0) {
            return rc("0", "截止时间不能早于开始时间", null);
        }
        List<String> ids = invitees(r, s);
        if (ids == null) {
            return rc("0", "执行人不是本公司成员", null);
        }
        return ids.isEmpty() ? rc("0", "请选择执行人", null) : null;
    }

    /** The executors named by inviteids, or null when one is not a member of the company. */
    private List<String> invitees(Req r, Account.Session s) {
        List<String> ids = ids(r.any("inviteids"), ",");
        for (String id : ids) {
            if (!isMember(s, id)) {
                return null;
            }
        }
        return ids;
    }

    private void invite(Db.Rec task, String userId) {
        executors.add(new Db.Rec().with("CompanyID", task.get("CompanyID")).with("TaskNo", task.str("TaskNo"))
                .with("UserID", userId).with("TaskStatus", 0).with("Result", 0).with("Percentage", 0.0).with("ImgPaths", "")
                .with("ApproverUserID", "").with("ApproverDate", ""));
        server.account.message(task.get("CompanyID"), userId, 2, 1, "新任务", "您有一个新任务：" + task.str("Title"), task.str("TaskNo"));
    }

    private Object addTask(Req r, Account.Session s) {
        Object wrong = checkTask(r, s);
        if (wrong != null) {
            return wrong;
        }
        List<String> ids = invitees(r, s);
        Db.Rec task = tasks.add(new Db.Rec().with("CompanyID", s.company.get("CompanyID")).with("Title", r.any("Title"))
                .with("Content", r.any("content")).with("PlanBeginDate", r.any("PlanBeginDate"))
                .with("PlanEndDate", r.any("PlanEndDate")).with("ImgPaths", pictures(r)).with("CreateUserID", s.userId())
                .with("CreateDate", Db.now()).with("Cancelled", false));
        task.put("TaskNo", task.str("ID"));
        for (String id : ids) {
            invite(task, id);
        }
        refresh(task);
        return rc("1", "添加成功", null);
    }

    private Object editTask(Req r, Account.Session s) {
        Db.Rec task = task(r, s);
        if (task == null || !task.str("CreateUserID").equals(s.userId())) {
            return rc("0", "只有发布人可以编辑该任务", null);
        }
        if (task.is("Cancelled")) {
            return rc("0", "任务已取消", null);
        }
        Object wrong = checkTask(r, s);
        if (wrong != null) {
            return wrong;
        }
        List<String> ids = invitees(r, s);
        task.with("Title", r.any("Title")).with("Content", r.any("content")).with("PlanBeginDate", r.any("PlanBeginDate"))
                .with("PlanEndDate", r.any("PlanEndDate")).with("ImgPaths", pictures(r));
        for (Db.Rec e : executorsOf(task)) {
            if (!ids.remove(e.str("UserID"))) {
                executors.remove(e.get("ID"));
            }
        }
        for (String id : ids) {
            invite(task, id);
        }
        refresh(task);
        return rc("1", "提交成功", null);
    }

    private Object cancelTask(Req r, Account.Session s) {
        Db.Rec task = task(r, s);
        if (task == null || !task.str("CreateUserID").equals(s.userId())) {
            return rc("0", "只有发布人可以取消该任务", null);
        }
        if (task.is("Cancelled")) {
            return rc("0", "任务已取消", null);
        }
        task.put("Cancelled", true);
        refresh(task);
        for (Db.Rec e : executorsOf(task)) {
            server.account.message(task.get("CompanyID"), e.get("UserID"), 2, 0, "任务取消", "任务已取消：" + task.str("Title"), task.str("TaskNo"));
        }
        return rc("1", "取消成功", null);
    }

    private Object taskList(Req r, Account.Session s) {
        final String me = s.userId();
        final boolean released = !r.any("IsRelease").equals("1");
        final String keyword = r.any("Keyword");
        final String status = r.any("Status");
        List<Db.Rec> found = tasks.where(t -> t.str("CompanyID").equals(s.companyId())
                && (released ? t.str("CreateUserID").equals(me) : executor(t, me) != null)
                && (t.str("Title") + t.str("Content")).contains(keyword)
                && (status.equals("1") ? t.num("Status") == 2 : status.equals("0") ? t.num("Status") == 0 || t.num("Status") == 1
                : !status.equals("-2") || t.num("Status") == -2));
        final String key = r.any("Rank").equals("1") ? "PlanBeginDate" : r.any("Rank").equals("2") ? "PlanEndDate" : "CreateDate";
        Comparator<Db.Rec> order = Comparator.comparing((Db.Rec t) -> t.str(key)).thenComparingInt(t -> t.num("ID"));
        found.sort(r.any("Orderby").equals("0") ? order : order.reversed());
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec t : Db.page(found, r.num("pageindex", 1), PAGE)) {
            Db.Rec mine = executor(t, me);
            Db.Rec creator = user(t.get("CreateUserID"));
            data.add(t.pick("ID", "Status", "TotalPercentage", "ImgPaths", "CompanyID", "Title", "Content", "TaskNo",
                            "CreateUserID", "CreateDate", "PlanBeginDate", "PlanEndDate")
                    .with("TaskStatus", mine == null ? 0 : mine.num("TaskStatus")).with("PeopleCount", executorsOf(t).size())
                    .with("CompanyName", s.company.str("CompanyName")).with("CreateUserName", creator.str("UserName"))
                    .with("HeadImgPath", creator.str("HeadImgPath")));
        }
        if (found.isEmpty()) {
            return rc("-3", "暂无任务", data);
        }
        return data.isEmpty() ? rc("-6", "没有更多数据了", data) : rc("1", "成功", data);
    }

    private List<Db.Rec> inviteUsers(Db.Rec task) {
        List<Db.Rec> out = new ArrayList<>();
        for (Db.Rec e : executorsOf(task)) {
            Db.Rec u = user(e.get("UserID"));
            out.add(e.pick("ID", "TaskStatus", "Result", "CompanyID", "TaskNo", "UserID", "ImgPaths", "ApproverUserID",
                    "ApproverDate", "Percentage").with("UserName", u.str("UserName")).with("HeadImgPath", u.str("HeadImgPath")));
        }
        return out;
    }

    private Object taskDetails(Req r, Account.Session s) {
        Db.Rec task = task(r, s);
        if (task == null) {
            return rc("0", "任务不存在", null);
        }
        Db.Rec creator = user(task.get("CreateUserID"));
        return rc("1", "成功", task.pick("CompanyID", "TaskNo", "Title", "Content", "PlanBeginDate", "PlanEndDate", "CreateUserID")
                .with("CreateUserName", creator.str("UserName")).with("HeadImgPath", creator.str("HeadImgPath"))
                .with("inviteusers", inviteUsers(task)).with("imgs", split(task.str("ImgPaths"), ",")));
    }

    private Object taskInfo(Req r, Account.Session s) {
        Db.Rec task = task(r, s);
        if (task == null) {
            return rc("0", "任务不存在", null);
        }
        return rc("1", "成功", task.pick("Status", "CompanyID", "TaskNo", "Title", "Content", "PlanBeginDate", "PlanEndDate")
                .with("inviteusers", inviteUsers(task)));
    }

    /** Why the caller may not report progress on the task now, or null when they may. */
    private String cannotExecute(Db.Rec task, Db.Rec mine) {
        if (task == null) {
            return "任务不存在";
        }
        if (task.is("Cancelled")) {
            return "任务已取消";
        }
        if (mine == null) {
            return "您不是该任务的执行人";
        }
        if (mine.num("TaskStatus") == 2) {
            return "任务已完成，请等待审核";
        }
        return mine.num("TaskStatus") == 4 ? "任务已审核通过" : null;
    }

    private Object taskStatus(Req r, Account.Session s) {
        Db.Rec task = task(r, s);
        String why = cannotExecute(task, task == null ? null : executor(task, s.userId()));
        return why == null ? rc("1", "可以执行", null) : rc("0", why, null);
    }

    private Object lastProgress(Req r, Account.Session s) {
        Db.Rec task = task(r, s);
        Db.Rec mine = task == null ? null : executor(task, s.userId());
        if (mine == null) {
            return rc("0", "您不是该任务的执行人", null);
        }
        return rc("1", "成功", one(mine.pick("Percentage")));
    }

    private Object submitProgress(Req r, Account.Session s) {
        Db.Rec task = task(r, s);
        Db.Rec mine = task == null ? null : executor(task, s.userId());
        String why = cannotExecute(task, mine);
        if (why != null) {
            return rc("0", why, null);
        }
        double percentage = r.dec("currentPercentage", -1);
        if (percentage < 0 || percentage > 100) {
            return rc("0", "进度应在0到100之间", null);
        }
        if (r.any("content").isEmpty()) {
            return rc("0", "请输入汇报内容", null);
        }
        records.add(new Db.Rec().with("CompanyID", task.get("CompanyID")).with("TaskNo", task.str("TaskNo"))
                .with("UserID", s.userId()).with("Content", r.any("content")).with("ImgPaths", pictures(r))
                .with("Percentage", percentage).with("CreateDate", Db.now()));
        mine.with("Percentage", percentage).with("TaskStatus", percentage >= 100 ? 2 : 1).with("ImgPaths", pictures(r));
        refresh(task);
        server.account.message(task.get("CompanyID"), task.get("CreateUserID"), 2, 2, "任务进度",
                s.user.str("UserName") + "汇报了任务进度：" + task.str("Title"), task.str("TaskNo"));
        return rc("1", "提交成功", null);
    }

    private Object taskRecords(Req r, Account.Session s) {
        Db.Rec task = task(r, s);
        if (task == null || !task.str("CreateUserID").equals(s.userId()) && executor(task, s.userId()) == null) {
            return rc("0", "无权查看该任务", null);
        }
        final String who = r.any("ExecutorUserID");
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec x : records.where(x -> x.str("TaskNo").equals(task.str("TaskNo")) && (who.isEmpty() || who.equals("0") || x.str("UserID").equals(who)))) {
            data.add(0, x.pick("ID", "CompanyID", "TaskNo", "UserID", "ImgPaths", "Content", "CreateDate", "Percentage")
                    .with("UserName", user(x.get("UserID")).str("UserName")));
        }
        return list(data, "暂无执行记录");
    }

    private Object reviewTask(Req r, Account.Session s) {
        Db.Rec task = task(r, s);
        if (task == null || !task.str("CreateUserID").equals(s.userId())) {
            return rc("0", "只有发布人可以审核", null);
        }
        if (task.is("Cancelled")) {
            return rc("0", "任务已取消", null);
        }
        Db.Rec e = executor(task, r.any("ExecutorUserID"));
        if (e == null || e.num("TaskStatus") != 2) {
            return rc("0", "该执行人尚未完成任务", null);
        }
        boolean pass = r.any("Status").equals("1");
        e.with("TaskStatus", pass ? 4 : 3).with("Result", pass ? 1 : -1).with("ApproverUserID", s.userId()).with("ApproverDate", Db.now());
        refresh(task);
        server.account.message(task.get("CompanyID"), e.get("UserID"), 2, 3, "任务审核",
                (pass ? "任务审核通过：" : "任务审核未通过：") + task.str("Title"), task.str("TaskNo"));
        return rc("1", "操作成功", null);
    }

    /** The tasks a statistics page covers: the company's (Status 0) or one person's (Status 1), created within the dates. */
    private List<Db.Rec> chartTasks(Req r) {
        final boolean person = r.any("Status").equals("1");
        final String userId = r.any("UserID");
        return tasks.where(t -> t.str("CompanyID").equals(r.any("CompanyID"))
                && inRange(t.str("CreateDate"), r.any("BeginDate"), r.any("EndDate"))
                && (!person || t.str("CreateUserID").equals(userId) || executor(t, userId) != null));
    }

    private static int stateIndex(Db.Rec task) {
        return task.num("Status") == -2 ? 3 : task.num("Status");
    }

    private Object pieChart(Req r) {
        List<Db.Rec> found = chartTasks(r);
        int[] counts = new int[TASK_STATES.length];
        for (Db.Rec t : found) {
            counts[stateIndex(t)]++;
        }
        StringBuilder table = new StringBuilder("<table border=\"1\">" + row("状态", "任务数", "占比"));
        for (int i = 0; i < counts.length; i++) {
            table.append(row(TASK_STATES[i], String.valueOf(counts[i]),
                    found.isEmpty() ? "0%" : Math.round(counts[i] * 100.0 / found.size()) + "%"));
        }
        table.append(row("合计", String.valueOf(found.size()), found.isEmpty() ? "0%" : "100%")).append("</table>");
        return page("任务统计", "<p>" + esc(r.any("BeginDate")) + " 至 " + esc(r.any("EndDate")) + "</p>" + table);
    }

    private Object lineChart(Req r) {
        Map<String, int[]> months = new LinkedHashMap<>();
        String begin = r.any("BeginDate");
        String end = r.any("EndDate");
        if (begin.matches("\\d{4}-\\d{2}.*") && end.matches("\\d{4}-\\d{2}.*")) {
            for (String m = begin.substring(0, 7); m.compareTo(end.substring(0, 7)) <= 0; m = nextMonth(m)) {
                months.put(m, new int[2]);
            }
        }
        for (Db.Rec t : chartTasks(r)) {
            int[] c = months.get(t.str("CreateDate").substring(0, 7));
            if (c != null) {
                c[0]++;
                c[1] += t.num("Status") == 2 ? 1 : 0;
            }
        }
        StringBuilder table = new StringBuilder("<table border=\"1\">" + row("月份", "新建任务", "已完成"));
        for (Map.Entry<String, int[]> m : months.entrySet()) {
            table.append(row(m.getKey(), String.valueOf(m.getValue()[0]), String.valueOf(m.getValue()[1])));
        }
        return page("任务曲线图", table.append("</table>").toString());
    }

    private static String nextMonth(String month) {
        int y = Integer.parseInt(month.substring(0, 4));
        int m = Integer.parseInt(month.substring(5, 7));
        return m == 12 ? String.format("%04d-01", y + 1) : String.format("%04d-%02d", y, m + 1);
    }

    // ---------------------------------------------------------------- address book and file preview

    private Object addressBook(Req r, Account.Session s) {
        String keyword = r.any("KeyWord");
        String dept = r.any("DeptID");
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec m : server.account.membersOf(s.companyId())) {
            Db.Rec u = user(m.get("UserID"));
            if ((dept.isEmpty() || dept.equals("0") || m.str("DeptID").equals(dept))
                    && (u.str("UserName") + u.str("Phone")).contains(keyword)) {
                data.add(u.pick("UserName", "HeadImgPath", "UserID", "Phone").with("PosName", posName(m)));
            }
        }
        return list(data, "暂无联系人");
    }

    /** The stored file's path (files/...) of a path or URL naming it; "" when no such file is kept. */
    private String storedPath(String name) {
        String path = name.replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceAll("^/+", "");
        return server.file(path) == null ? "" : path;
    }

    private Object onlinePreview(Req r, Account.Session s) {
        String path = storedPath(r.any("fileName"));
        if (path.isEmpty()) {
            return api(404, "文件不存在", null);
        }
        return api(200, "成功", new Db.Rec().with("strUrl", server.base() + "api/official/preview?fileName=" + enc(path))
                .with("url", server.base() + path));
    }

    private Object previewPage(Req r) {
        String path = storedPath(r.any("fileName"));
        if (path.isEmpty()) {
            return page("文件不存在", "");
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        String body = name.matches("(?i).*\\.(txt|csv|log|md|json|xml)$")
                ? "<pre>" + esc(new String(server.file(path), StandardCharsets.UTF_8)) + "</pre>"
                : "<iframe src=\"/" + esc(path) + "\" width=\"100%\" height=\"480\"></iframe>";
        return page(name, body + "<p><a href=\"/" + esc(path) + "\">下载</a></p>");
    }

    // ---------------------------------------------------------------- 常规审批 (custom approvals)

    private Object addTemplate(Req r, Account.Session s) {
        if (!isCreator(s)) {
            return rc("0", "只有管理员可以设置审批模板", null);
        }
        List<String> texts = split(r.any("Texts"), ",");
        List<String> controls = split(r.any("Controls"), ",");
        List<String> approverIds = split(r.any("Approvers"), ",");
        if (r.any("Title").isEmpty() || texts.isEmpty() || texts.size() != controls.size() || approverIds.isEmpty()) {
            return rc("0", "请填写模板名称、字段和审批人", null);
        }
        for (String id : approverIds) {
            if (!isMember(s, id)) {
                return rc("0", "审批人不是本公司成员", null);
            }
        }
        Db.Rec t = templates.add(new Db.Rec().with("CompanyID", s.company.get("CompanyID")).with("Title", r.any("Title"))
                .with("Logo", r.any("Logo")).with("Texts", texts).with("Controls", controls).with("Approvers", approverIds));
        t.put("NumberID", t.str("ID"));
        return rc("1", "添加成功", one(t.pick("NumberID")));
    }

    private Object templateList(Req r, Account.Session s) {
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec t : templates.where(t -> t.str("CompanyID").equals(s.companyId()))) {
            data.add(t.pick("Title", "NumberID", "Logo"));
        }
        return list(data, "暂无审批模板");
    }

    /** The template's form (GET), and its submission (POST, multipart), answered as JSON to the page's script. */
    @SuppressWarnings("unchecked")
    private Object customForm(Req r) {
        Db.Rec t = templates.get(r.any("numberid"));
        String userId = r.any("userid");
        if (t == null || server.account.member(t.str("CompanyID"), userId) == null) {
            return r.method.equals("POST") ? rc(0, "审批模板不存在", null) : page("审批模板不存在", "");
        }
        List<String> texts = (List<String>) t.get("Texts");
        List<String> controls = (List<String>) t.get("Controls");
        if (r.method.equals("POST")) {
            List<String> values = new ArrayList<>();
            for (int i = 0; i < texts.size(); i++) {
                Map<String, Object> file = r.files.get("v" + i);
                String value = controls.get(i).equals("3") || controls.get(i).equals("4")
                        ? file == null || ((Number) file.get("size")).intValue() == 0 ? "" : String.valueOf(file.get("path"))
                        : r.str("v" + i).trim();
                if (value.isEmpty() && !controls.get(i).equals("4")) {
                    return rc(0, "请输入" + texts.get(i), null);
                }
                values.add(value);
            }
            return submitApproval(t, userId, values);
        }
        StringBuilder form = new StringBuilder("<form id=\"f\" onsubmit=\"return send()\"><input type=\"hidden\" name=\"numberid\" value=\""
                + esc(t.str("ID")) + "\"><input type=\"hidden\" name=\"userid\" value=\"" + esc(userId) + "\">");
        for (int i = 0; i < texts.size(); i++) {
            String c = controls.get(i);
            form.append("<p><label>").append(esc(texts.get(i))).append("<br>").append(c.equals("2")
                    ? "<textarea name=\"v" + i + "\"></textarea>"
                    : "<input name=\"v" + i + "\"" + (c.equals("3") ? " type=\"file\" accept=\"image/*\"" : c.equals("4") ? " type=\"file\"" : "") + ">")
                    .append("</label></p>");
        }
        return page(t.str("Title"), form.append("<button type=\"submit\">提交</button></form><script>function send(){"
                + "var x=new XMLHttpRequest();x.open('POST','frmCustomDetail.aspx');x.onload=function(){"
                + "WebViewJavascriptBridge.callHandler('testObjcCallback',x.responseText);};"
                + "x.send(new FormData(document.getElementById('f')));return false;}</script>").toString());
    }

    private Object submitApproval(Db.Rec t, String userId, List<String> values) {
        Db.Rec a = approvals.add(new Db.Rec().with("CompanyID", t.get("CompanyID")).with("TemplateID", t.get("ID"))
                .with("UserID", userId).with("Title", t.str("Title")).with("Logo", t.str("Logo")).with("Texts", t.get("Texts"))
                .with("Controls", t.get("Controls")).with("Value", values).with("Result", 0).with("CreateDate", Db.now()));
        a.put("NumberID", Db.today().replace("-", "") + String.format("%04d", a.num("ID")));
        int order = 0;
        for (Object approverId : (List<?>) t.get("Approvers")) {
            approvers.add(new Db.Rec().with("NumberID", a.str("NumberID")).with("UserID", approverId).with("Order", order)
                    .with("Result", order++ == 0 ? 0 : -2).with("SealImg", "").with("SignImg", "").with("CreateDate", "").with("Reason", ""));
        }
        notifyApprover(a);
        return rc(1, "提交成功", null);
    }

    private List<Db.Rec> approversOf(Db.Rec a) {
        return approvers.where(x -> x.str("NumberID").equals(a.str("NumberID")));
    }

    private Db.Rec currentApprover(Db.Rec a) {
        for (Db.Rec x : approversOf(a)) {
            if (x.num("Result") == 0) {
                return x;
            }
        }
        return null;
    }

    private void notifyApprover(Db.Rec a) {
        Db.Rec next = currentApprover(a);
        server.account.message(a.get("CompanyID"), next.get("UserID"), 6, 1, "审批",
                user(a.get("UserID")).str("UserName") + "的" + a.str("Title") + "等待您审批", a.str("NumberID"));
    }

    private Db.Rec approval(Req r, Account.Session s) {
        final String no = r.any("NumberID", "numberid");
        return approvals.first(a -> a.str("NumberID").equals(no) && a.str("CompanyID").equals(s.companyId()));
    }

    private Object approvalList(Req r, Account.Session s) {
        final String me = s.userId();
        final String tab = r.any("Status") + "/" + r.any("Result");
        List<Db.Rec> found = approvals.where(a -> {
            if (!a.str("CompanyID").equals(s.companyId())) {
                return false;
            }
            if (tab.equals("0/2")) {
                return a.str("UserID").equals(me);
            }
            for (Db.Rec x : approversOf(a)) {
                if (x.str("UserID").equals(me) && (tab.equals("1/0") ? x.num("Result") == 0 : tab.equals("1/1") && Math.abs(x.num("Result")) == 1)) {
                    return true;
                }
            }
            return false;
        });
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec a : found) {
            data.add(0, a.pick("NumberID", "Title", "Logo", "Result", "CreateDate").with("UserName", user(a.get("UserID")).str("UserName")));
        }
        return rc("1", "成功", data);
    }

    private Object approvalInfo(Req r, Account.Session s) {
        Db.Rec a = approval(r, s);
        if (a == null) {
            return rc("0", "审批不存在", null);
        }
        Db.Rec applicant = user(a.get("UserID"));
        Db.Rec member = server.account.member(a.str("CompanyID"), a.str("UserID"));
        Db.Rec dept = member == null ? null : db.table("departments", "DeptID").get(member.get("DeptID"));
        List<Db.Rec> users = new ArrayList<>();
        for (Db.Rec x : approversOf(a)) {
            users.add(x.pick("Result", "SealImg", "SignImg", "CreateDate", "Reason").with("UserName", user(x.get("UserID")).str("UserName")));
        }
        return rc("1", "成功", a.pick("Title", "NumberID", "Result", "Texts", "Controls", "Value")
                .with("HeadImgPath", applicant.str("HeadImgPath")).with("UserName", applicant.str("UserName"))
                .with("DeptName", dept == null ? "" : dept.str("DeptName")).with("ApprovalUser", users));
    }

    private Object customApproval(Req r, Account.Session s) {
        Db.Rec a = approval(r, s);
        Db.Rec mine = a == null || a.num("Result") != 0 ? null : currentApprover(a);
        if (mine == null || !mine.str("UserID").equals(s.userId())) {
            return rc("0", "您不是当前审批人", null);
        }
        boolean agree = r.any("Result").equals("1");
        mine.with("Result", agree ? 1 : -1).with("Reason", r.any("Reason")).with("SealImg", r.any("sealpath"))
                .with("SignImg", r.any("signpath")).with("CreateDate", Db.now());
        Db.Rec next = null;
        for (Db.Rec x : approversOf(a)) {
            if (next == null && x.num("Result") == -2) {
                next = x;
            }
        }
        if (agree && next != null) {
            next.put("Result", 0);
            notifyApprover(a);
        } else {
            a.put("Result", agree ? 1 : -1);
            server.account.message(a.get("CompanyID"), a.get("UserID"), 6, 2, "审批",
                    "您的" + a.str("Title") + (agree ? "已通过" : "未通过"), a.str("NumberID"));
        }
        return rc("1", "操作成功", null);
    }

    private Object addSeal(Req r, Account.Session s) {
        if (!isCreator(s)) {
            return rc("0", "只有管理员可以设置印章", null);
        }
        if (r.any("SealName").isEmpty() || r.any("Pwd").isEmpty() || r.any("ImgPath").isEmpty()) {
            return rc("0", "请填写印章名称、密码和图片", null);
        }
        seals.add(new Db.Rec().with("CompanyID", s.company.get("CompanyID")).with("SealName", r.any("SealName"))
                .with("Type", r.any("Type")).with("Pwd", r.any("Pwd")).with("ImgPath", r.any("ImgPath")));
        return rc("1", "添加成功", null);
    }

    private List<Db.Rec> sealsOf(Account.Session s) {
        return seals.where(x -> x.str("CompanyID").equals(s.companyId()));
    }

    private Object sealList(Req r, Account.Session s) {
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec x : sealsOf(s)) {
            data.add(x.pick("SealName", "Type"));
        }
        return data.isEmpty() ? rc("-3", "暂无印章", data) : rc("200", "成功", data);
    }

    private Object judgeSealOrHandSign(Req r, Account.Session s) {
        Db.Rec a = approval(r, s);
        Db.Rec mine = a == null || a.num("Result") != 0 ? null : currentApprover(a);
        if (mine == null || !mine.str("UserID").equals(s.userId())) {
            return rc("0", "您不是当前审批人", null);
        }
        return rc("200", "成功", one(new Db.Rec().with("IsSeal", sealsOf(s).isEmpty() ? "0" : "1").with("IsSign", "1")));
    }

    private Object judgeSealAndPwd(Req r, Account.Session s) {
        for (Db.Rec x : sealsOf(s)) {
            if (x.str("SealName").equals(r.any("sealname")) && x.str("Type").equals(r.any("type"))) {
                if (!x.str("Pwd").equals(r.any("pwd"))) {
                    break;
                }
                return rc("200", "成功", one(new Db.Rec().with("ShowImgPath", x.str("ImgPath"))
                        .with("CallbackImgPath", x.str("ImgPath"))));
            }
        }
        return rc("0", "印章密码错误", null);
    }

    // ---------------------------------------------------------------- 审批流程 (approval processes)

    private Object addFlow(Req r, Account.Session s) {
        if (!isCreator(s)) {
            return api(403, "只有管理员可以设置审批流程", null);
        }
        List<String> fields = split(r.any("fields"), ",");
        List<String> approverIds = split(r.any("approvers"), ",");
        if (r.any("flowName").isEmpty() || fields.isEmpty() || approverIds.isEmpty()) {
            return api(400, "请填写流程名称、表单字段和审批人", null);
        }
        for (String id : approverIds) {
            if (!isMember(s, id)) {
                return api(400, "审批人不是本公司成员", null);
            }
        }
        Db.Rec f = flows.add(new Db.Rec().with("companyId", s.company.get("CompanyID")).with("flowName", r.any("flowName"))
                .with("fields", fields).with("approvers", approverIds));
        return api(200, "添加成功", f.pick("ID"));
    }

    /** The application of the request's id in its company (companyId), or null. */
    private Db.Rec application(Req r) {
        Db.Rec a = applies.get(r.any("id"));
        return a != null && a.str("companyId").equals(r.any("companyId")) ? a : null;
    }

    private Object applyPage(Req r) {
        final String companyId = r.any("companyId");
        String userId = r.any("userId");
        if (server.account.member(companyId, userId) == null) {
            return page("无权访问", "");
        }
        Db.Rec f = flows.get(r.any("flowId"));
        if (f == null || !f.str("companyId").equals(companyId)) {
            StringBuilder links = new StringBuilder("<ul>");
            for (Db.Rec x : flows.where(x -> x.str("companyId").equals(companyId))) {
                links.append("<li><a href=\"?companyId=").append(enc(companyId)).append("&userId=").append(enc(userId))
                        .append("&flowId=").append(x.str("ID")).append("\">").append(esc(x.str("flowName"))).append("</a></li>");
            }
            return page("选择审批流程", links.length() == 4 ? "<p>暂无可申请的流程</p>" : links.append("</ul>").toString());
        }
        StringBuilder form = new StringBuilder("<form method=\"post\" action=\"/api/flow/apply/add\" enctype=\"multipart/form-data\">"
                + "<input type=\"hidden\" name=\"companyId\" value=\"" + esc(companyId) + "\"><input type=\"hidden\" name=\"userId\" value=\""
                + esc(userId) + "\"><input type=\"hidden\" name=\"flowId\" value=\"" + f.str("ID") + "\">");
        List<?> fields = (List<?>) f.get("fields");
        for (int i = 0; i < fields.size(); i++) {
            form.append("<p><label>").append(esc(String.valueOf(fields.get(i)))).append("<br><input name=\"f").append(i).append("\"></label></p>");
        }
        return page(f.str("flowName"), form.append("<p><label>附件<br><input type=\"file\" name=\"file\"></label></p>"
                + "<button type=\"submit\">提交</button></form>").toString());
    }

    /** The application form's post: stores the application and hands it to the flow's first approver. */
    private Object apply(Req r) {
        String companyId = r.any("companyId");
        String userId = r.any("userId");
        Db.Rec f = flows.get(r.any("flowId"));
        if (f == null || !f.str("companyId").equals(companyId) || server.account.member(companyId, userId) == null) {
            return page("提交失败", "<p>审批流程不存在</p>");
        }
        List<Db.Rec> values = new ArrayList<>();
        List<?> fields = (List<?>) f.get("fields");
        for (int i = 0; i < fields.size(); i++) {
            if (r.any("f" + i).trim().isEmpty()) {
                return page("提交失败", "<p>请填写" + esc(String.valueOf(fields.get(i))) + "</p><p><a href=\"javascript:history.back()\">返回</a></p>");
            }
            values.add(new Db.Rec().with("name", fields.get(i)).with("value", r.any("f" + i).trim()));
        }
        Map<String, Object> file = r.files.get("file");
        boolean attached = file != null && ((Number) file.get("size")).intValue() > 0;
        long now = System.currentTimeMillis();
        Db.Rec a = applies.add(new Db.Rec().with("companyId", f.get("companyId")).with("flowId", f.num("ID"))
                .with("flowName", f.str("flowName")).with("userId", userId).with("applyTime", now)
                .with("applyDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now)).with("applyStatus", 1)
                .with("values", values).with("file", attached ? file.get("path") : "").with("fileName", attached ? file.get("name") : ""));
        nextStep(a, 0);
        return page("提交成功", "<p>" + esc(f.str("flowName")) + "申请已提交</p>");
    }

    /** Hands the application to the flow's approver at the step and tells them. */
    private void nextStep(Db.Rec a, int step) {
        Object approverId = ((List<?>) flows.get(a.get("flowId")).get("approvers")).get(step);
        Db.Rec x = flowApprovals.add(new Db.Rec().with("applyId", a.num("ID")).with("userId", approverId).with("step", step)
                .with("result", 0).with("opinion", "").with("approveDate", ""));
        server.account.message(a.get("companyId"), approverId, 17, 2, "审批流程",
                user(a.get("userId")).str("UserName") + "的" + a.str("flowName") + "等待您审批", "id=" + a.str("ID") + "&approvalId=" + x.str("ID"));
    }

    private List<Db.Rec> approvalsOf(Db.Rec a) {
        return flowApprovals.where(x -> x.str("applyId").equals(a.str("ID")));
    }

    private boolean inFilter(Db.Rec a, Req r) {
        return a.str("flowName").contains(r.any("processName"))
                && inRange(a.str("applyDate"), r.any("startDate"), r.any("stopDate"));
    }

    private Object applyList(Req r) {
        final String userId = r.any("userId");
        final String status = r.any("approveStatus");
        if (server.account.member(r.any("companyId"), userId) == null) {
            return rc(403, "无权访问", null);
        }
        List<Db.Rec> found = new ArrayList<>();
        for (Db.Rec a : applies.where(a -> a.str("companyId").equals(r.any("companyId")) && a.str("userId").equals(userId) && inFilter(a, r))) {
            int st = a.num("applyStatus");
            if (status.equals("2") ? st == 1 || st == 2 : !status.equals("1") || st == 3 || st == -3) {
                found.add(0, a.pick("flowId", "flowName", "applyDate", "applyStatus").with("id", a.num("ID")));
            }
        }
        return listPage(found, r, false);
    }

    private Object cancelApply(Req r) {
        Db.Rec a = application(r);
        if (a == null) {
            return rc(404, "申请不存在", null);
        }
        int st = a.num("applyStatus");
        if (st == 4) {
            return rc(400, "该申请已取消", null);
        }
        if (st == 3 || st == -3) {
            return rc(400, "审批已结束，不能取消", null);
        }
        a.put("applyStatus", 4);
        for (Db.Rec x : approvalsOf(a)) {
            if (x.num("result") == 0) {
                x.put("result", 4);
            }
        }
        return rc(200, "取消成功", null);
    }

    private Object flowApprovalList(Req r, Account.Session s) {
        final String result = r.any("result");
        final List<String> applicants = split(r.any("applyUserId"), ";");
        List<Db.Rec> found = new ArrayList<>();
        for (Db.Rec x : flowApprovals.where(x -> x.str("userId").equals(s.userId())
                && (result.equals("1") ? x.num("result") == 0 : !result.equals("2") || Math.abs(x.num("result")) == 1))) {
            Db.Rec a = applies.get(x.get("applyId"));
            if (a.str("companyId").equals(s.companyId()) && inFilter(a, r) && (applicants.isEmpty() || applicants.contains(a.str("userId")))) {
                found.add(0, x.pick("result").with("applyId", a.num("ID")).with("approvalId", x.num("ID")).with("flowId", a.num("flowId"))
                        .with("flowName", a.str("flowName")).with("applyDate", a.get("applyTime")));
            }
        }
        return listPage(found, r, false);
    }

    /** The approval form's post (result 1 agree, -1 reject, with an opinion) by the approver the step waits for. */
    private Object handleApproval(Req r) {
        Db.Rec x = flowApprovals.get(r.any("approvalId"));
        Db.Rec a = x == null ? null : applies.get(x.get("applyId"));
        if (a == null || !x.str("userId").equals(r.any("userId")) || x.num("result") != 0) {
            return page("审批失败", "<p>该审批已处理或已取消</p>");
        }
        boolean agree = r.any("result").equals("1");
        x.with("result", agree ? 1 : -1).with("opinion", r.any("opinion")).with("approveDate", Db.now());
        int steps = ((List<?>) flows.get(a.get("flowId")).get("approvers")).size();
        if (agree && x.num("step") + 1 < steps) {
            a.put("applyStatus", 2);
            nextStep(a, x.num("step") + 1);
        } else {
            a.put("applyStatus", agree ? 3 : -3);
            server.account.message(a.get("companyId"), a.get("userId"), 17, 1, "审批流程",
                    "您的" + a.str("flowName") + (agree ? "已通过" : "被驳回"), "id=" + a.str("ID"));
        }
        return page("审批完成", "<p>" + (agree ? "已同意" : "已驳回") + "</p>");
    }

    private static String stepState(int result) {
        switch (result) {
            case 0:
                return "待审批";
            case 1:
                return "同意";
            case -1:
                return "驳回";
            default:
                return "已取消";
        }
    }

    private static String applyState(int status) {
        switch (status) {
            case 1:
                return "未审批";
            case 2:
                return "审批中";
            case 3:
                return "审批已通过";
            case -3:
                return "审批未通过";
            default:
                return "已取消";
        }
    }

    private Object statusPage(Req r) {
        Db.Rec a = application(r);
        if (a == null) {
            return page("申请不存在", "");
        }
        List<?> approverIds = (List<?>) flows.get(a.get("flowId")).get("approvers");
        StringBuilder table = new StringBuilder("<table border=\"1\">" + row("步骤", "审批人", "状态", "时间", "意见"));
        for (int i = 0; i < approverIds.size(); i++) {
            Db.Rec done = null;
            for (Db.Rec x : approvalsOf(a)) {
                if (x.num("step") == i) {
                    done = x;
                }
            }
            table.append(row(String.valueOf(i + 1), user(approverIds.get(i)).str("UserName"),
                    done == null ? "未开始" : stepState(done.num("result")), done == null ? "" : done.str("approveDate"),
                    done == null ? "" : done.str("opinion")));
        }
        return page(a.str("flowName") + " 流程", "<p>申请人：" + esc(user(a.get("userId")).str("UserName")) + "　" + esc(a.str("applyDate"))
                + "　" + applyState(a.num("applyStatus")) + "</p>" + table.append("</table>"));
    }

    /** An application's form; for its approver (approval=true, with approvalId and userId) the agree/reject form too. */
    private Object formPage(Req r, boolean approval) {
        Db.Rec a = application(r);
        if (a == null) {
            return page("申请不存在", "");
        }
        Db.Rec applicant = user(a.get("userId"));
        StringBuilder b = new StringBuilder("<table border=\"1\">").append(row("申请人", applicant.str("UserName")))
                .append("<tr><td>电话</td><td><a href=\"tel:").append(esc(applicant.str("Phone"))).append("\">")
                .append(esc(applicant.str("Phone"))).append("</a></td></tr>").append(row("申请时间", a.str("applyDate")))
                .append(row("状态", applyState(a.num("applyStatus"))));
        for (Object v : (List<?>) a.get("values")) {
            b.append(row(((Db.Rec) v).str("name"), ((Db.Rec) v).str("value")));
        }
        if (!a.str("file").isEmpty()) {
            String path = a.str("file");
            b.append("<tr><td>附件</td><td>").append(esc(a.str("fileName")))
                    .append(" <a href=\"javascript:jsObj.HtmlcallJava1('").append(esc(path)).append("')\">下载</a>")
                    .append(" <a href=\"javascript:jsObj.HtmlcallJava2(location.origin+'/").append(esc(path)).append("')\">预览</a></td></tr>");
        }
        b.append("</table>");
        Db.Rec x = flowApprovals.get(r.any("approvalId"));
        if (approval && x != null && x.str("applyId").equals(a.str("ID")) && x.str("userId").equals(r.any("userId"))) {
            b.append(x.num("result") != 0 ? "<p>我的审批：" + stepState(x.num("result")) + "</p>"
                    : "<form method=\"post\" action=\"/api/flow/approval/handle\"><input type=\"hidden\" name=\"approvalId\" value=\""
                    + x.str("ID") + "\"><input type=\"hidden\" name=\"userId\" value=\"" + esc(r.any("userId"))
                    + "\"><p><label>审批意见<br><textarea name=\"opinion\"></textarea></label></p>"
                    + "<button type=\"submit\" name=\"result\" value=\"1\">同意</button> "
                    + "<button type=\"submit\" name=\"result\" value=\"-1\">驳回</button></form>");
        }
        return page(a.str("flowName") + " 表单", b.toString());
    }
}
