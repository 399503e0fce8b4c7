// Part of the backend replacement (stubs/server): the paths of jobs/08-documents-email-files.md. Official documents
// (circulation to colleagues, signing for them, comments, forwarding, the sign-for record) with each user's receive
// and circulation folders; internal mail between the company's addresses (inbox, drafts, sent, trash); the company's
// file store (own and shared files, folders, uploads, downloads, previews). Recipients are told through Account.message.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * register binds the tables and maps each path to a handler taking the request and the session. A
 * sent document is one officials record plus a receipt per receiver, made by deliver, which skips
 * users already holding one; lists, signing, forwarding and history read those receipts, and
 * deleting a sent document only flags it. Sending mail adds a mails record and an inbox record per
 * company member whose Email is a To or Cc address; drafts get none, and trash and delete set
 * flags. Files form a tree by pid, folders typed -1, and deleting one removes its contents
 * recursively.
 */
public class DocumentRoutes extends Routes {
    private static final int MSG_DOCUMENT = 9;
    private static final int MSG_MAIL = 16;
    /** MsgState of a document message to its receiver (the message lists open it as received). */
    private static final int DOCUMENT_RECEIVED = 2;
    /** What separates the ids of the lists the screens send. */
    private static final String SEPARATORS = "[;,\\s]+";

    private Db.Table officials, receipts, ideas, receiveTypes, circularizeTypes, mails, inbox, files;

    @Override
    protected void register() {
        officials = db.table("officials", "id");
        receipts = db.table("officialReceipts", "id");
        ideas = db.table("officialIdeas", "id");
        receiveTypes = db.table("officialReceiveTypes", "id");
        circularizeTypes = db.table("officialCircularizeTypes", "id");
        mails = db.table("mails", "id");
        inbox = db.table("mailInbox", "id");
        files = db.table("managedFiles", "id");
        auth("api/file/uploadFile", this::uploadFile);
        auth("api/official/circularizeTypeList", (r, s) -> folderNames(circularizeTypes, s));
        auth("api/official/receiveAll", (r, s) -> folderNames(receiveTypes, s));
        auth("api/official/circularize", this::circularize);
        auth("api/official/receiveList", this::receiveList);
        auth("api/official/myList", this::myList);
        auth("api/official/detail", this::detail);
        auth("api/official/addIdea", this::addIdea);
        auth("api/official/sign", this::sign);
        auth("api/official/forward", this::forward);
        auth("api/official/historyList", this::historyList);
        auth("api/official/deleteCircularize", this::deleteCircularize);
        auth("api/official/signTypeListByCondition", (r, s) -> folders(receiveTypes, r, s, false));
        auth("api/official/circularizeTypeListByCondition", (r, s) -> folders(circularizeTypes, r, s, true));
        auth("api/official/addReceiveType", (r, s) -> addFolder(receiveTypes, r, s));
        auth("api/official/addCircularizeType", (r, s) -> addFolder(circularizeTypes, r, s));
        auth("api/official/updateReceiveType", (r, s) -> updateFolder(receiveTypes, r, s));
        auth("api/official/updateCircularizeType", (r, s) -> updateFolder(circularizeTypes, r, s));
        auth("api/official/deleteReceiveType", (r, s) -> deleteFolders(receiveTypes, r, s));
        auth("api/official/deleteCircularizeType", (r, s) -> deleteFolders(circularizeTypes, r, s));
        auth("api/official/receiveTypeDetail", (r, s) -> folderDetail(receiveTypes, r, s));
        auth("api/official/officialTypeDetail", (r, s) -> folderDetail(circularizeTypes, r, s));
        auth("api/official/receiveTypeList", this::receiveTypeList);
        auth("api/official/typeList", this::typeList);
        auth("api/user/allEmail", this::allEmail);
        auth("api/email/sendmail", (r, s) -> saveMail(r, s, false));
        auth("api/email/saveDraft", (r, s) -> saveMail(r, s, true));
        auth("api/email/inboxList", this::inboxList);
        auth("api/email/draftList", (r, s) -> mailList(r, s, "draft"));
        auth("api/email/sentList", (r, s) -> mailList(r, s, "sent"));
        auth("api/email/trashList", this::trashList);
        auth("api/email/details", (r, s) -> mailDetail(ownMail(r.any("id"), s)));
        auth("api/email/inboxDetails", (r, s) -> inboxDetail(ownInbox(r.any("inboxId"), s)));
        auth("api/email/trashboxDetails", (r, s) -> "null".equals(r.any("type"))
                ? mailDetail(ownMail(r.any("id"), s)) : inboxDetail(ownInbox(r.any("id"), s)));
        auth("api/email/removeInbox", (r, s) -> mark(r.any("ids"), "trashed", true, id -> ownInbox(id, s)));
        auth("api/email/remove", (r, s) -> mark(r.any("ids"), "trashed", true, id -> ownMail(id, s)));
        auth("api/email/recover", (r, s) -> mark(r.any("id"), "trashed", false,
                id -> "null".equals(r.any("type")) ? ownMail(id, s) : ownInbox(id, s)));
        auth("api/email/delete", this::deleteMail);
        auth("api/fileManager/myList", (r, s) -> fileList(r, s, true));
        auth("api/fileManager/fileList", (r, s) -> fileList(r, s, false));
        auth("api/fileManager/upload", this::fileUpload);
        auth("api/fileManager/delete", this::fileDelete);
        auth("api/fileManager/appDownload", this::appDownload);
        auth("api/fileManager/onlinePreview", this::filePreview);
    }

    // ---- shared helpers

    private static Db.Rec list(List<?> rows) {
        return new Db.Rec().with("list", rows);
    }

    /** One page of the rows as data {countInfo, ye, list}. */
    private static Object page(List<Db.Rec> rows, Req r) {
        int ye = r.num("ye", 1);
        return api(200, "成功", list(Db.page(rows, ye, PAGE)).with("countInfo", rows.size()).with("ye", ye));
    }

    private static boolean mine(Db.Rec rec, String field, Account.Session s) {
        return rec != null && rec.str(field).equals(s.userId());
    }

    /** Uploads for documents (type 15) and mail (type 11): the stored path is the name the attachments carry. */
    private Object uploadFile(Req r, Account.Session s) {
        Map<String, Object> file = r.file();
        return file == null ? api(400, "请选择文件", null) : api(200, "上传成功", new Db.Rec().with("fileName", file.get("path")));
    }

    // ---- official documents

    private List<Db.Rec> ownFolders(Db.Table table, Account.Session s) {
        return table.where(f -> f.str("createUserId").equals(s.userId()) && f.str("CompanyID").equals(s.companyId()));
    }

    private Object folderNames(Db.Table table, Account.Session s) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec f : ownFolders(table, s)) {
            rows.add(f.pick("id", "folderName"));
        }
        return api(200, "成功", list(rows));
    }

    private Object folders(Db.Table table, Req r, Account.Session s, boolean paged) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec f : ownFolders(table, s)) {
            if (f.str("folderName").contains(r.any("folderName"))) {
                rows.add(f.pick("id", "folderName", "intro", "createUserName", "createDate"));
            }
        }
        return api(200, "成功", list(paged ? Db.page(rows, r.num("Ye", 1), PAGE) : rows));
    }

    private Object addFolder(Db.Table table, Req r, Account.Session s) {
        if (r.any("folderName").isEmpty()) {
            return api(400, "请输入文件夹名称", null);
        }
        table.add(new Db.Rec().with("folderName", r.any("folderName")).with("intro", r.str("intro"))
                .with("createUserId", s.userId()).with("createUserName", s.user.str("UserName"))
                .with("createDate", Db.now()).with("CompanyID", s.companyId()));
        return api(200, "添加成功", null);
    }

    /** Read by the screens as returnCode/msg. */
    private Object updateFolder(Db.Table table, Req r, Account.Session s) {
        Db.Rec f = table.get(r.any("id"));
        if (!mine(f, "createUserId", s)) {
            return rc("0", "文件夹不存在", null);
        }
        if (r.any("folderName").isEmpty()) {
            return rc("0", "请输入文件夹名称", null);
        }
        f.with("folderName", r.any("folderName")).put("intro", r.str("intro"));
        return rc("200", "修改成功", null);
    }

    private Object deleteFolders(Db.Table table, Req r, Account.Session s) {
        for (String id : ids(r.any("ids"), SEPARATORS)) {
            if (mine(table.get(id), "createUserId", s)) {
                table.remove(id);
            }
        }
        return api(200, "删除成功", null);
    }

    /** Read by the screen as returnCode/msg, data.list[0]. */
    private Object folderDetail(Db.Table table, Req r, Account.Session s) {
        Db.Rec f = table.get(r.any("id"));
        if (!mine(f, "createUserId", s)) {
            return rc("0", "文件夹不存在", null);
        }
        List<Db.Rec> rows = new ArrayList<>();
        rows.add(f.pick("id", "folderName", "intro", "createUserName", "createDate"));
        return rc("200", "成功", list(rows));
    }

    private Object circularize(Req r, Account.Session s) {
        List<String> to = new ArrayList<>();
        for (String id : ids(r.any("receiveUserId"), SEPARATORS)) {
            if (isMember(s, id)) {
                to.add(id);
            }
        }
        if (to.isEmpty()) {
            return api(400, "请选择接收人", null);
        }
        if (r.any("fileTitle").isEmpty()) {
            return api(400, "请输入标题", null);
        }
        Db.Rec doc = officials.add(new Db.Rec().with("CompanyID", s.companyId()).with("sendUserId", s.userId())
                .with("sendUserName", s.user.str("UserName")).with("sendDate", Db.now()).with("fileTitle", r.any("fileTitle"))
                .with("receiveUserId", String.join(";", to)).with("fileSite", r.any("fileSite").isEmpty() ? "0" : r.any("fileSite"))
                .with("affix", r.str("affix")).with("detail", r.str("detail")).with("deleted", false));
        deliver(doc, to, s);
        return api(200, "发送成功", null);
    }

    /** Gives each user who does not hold the document yet a receipt of it, and tells them. */
    private void deliver(Db.Rec doc, List<String> to, Account.Session s) {
        for (String userId : to) {
            if (receipt(doc.get("id"), userId) == null) {
                receipts.add(new Db.Rec().with("officialid", doc.num("id")).with("receiveUserId", userId)
                        .with("forwardUserId", s.userId()).with("sendUserName", s.user.str("UserName"))
                        .with("forwardDate", Db.now()).with("signStatus", 0).with("signDate", "").with("receiveFileSite", 0)
                        .with("forwardFileSite", "0").with("forwardStatus", "0"));
                server.account.message(s.companyId(), userId, MSG_DOCUMENT, DOCUMENT_RECEIVED, "公文",
                        s.user.str("UserName") + "发来公文：" + doc.str("fileTitle"), doc.get("id"));
            }
        }
    }

    private Db.Rec receipt(Object officialId, String userId) {
        return receipts.first(x -> x.str("officialid").equals(String.valueOf(officialId)) && x.str("receiveUserId").equals(userId));
    }

    private List<Db.Rec> receiptsOf(Db.Rec doc) {
        return receipts.where(x -> x.str("officialid").equals(doc.str("id")));
    }

    private String names(List<Db.Rec> rs) {
        List<String> out = new ArrayList<>();
        for (Db.Rec x : rs) {
            out.add(user(x.get("receiveUserId")).str("UserName"));
        }
        return String.join(";", out);
    }

    /** A received document as the lists show it: the document's fields with this receipt's. */
    private Db.Rec receivedRow(Db.Rec x) {
        Db.Rec doc = officials.get(x.get("officialid"));
        return x.pick("officialid", "forwardDate", "signStatus", "signDate", "receiveFileSite", "forwardUserId",
                        "forwardStatus", "forwardFileSite", "receiveUserId", "sendUserName")
                .with("id", doc.num("id")).with("fileTitle", doc.str("fileTitle")).with("affix", doc.str("affix"))
                .with("detail", doc.str("detail")).with("signName", user(x.get("receiveUserId")).str("UserName"))
                .with("headImgPath", user(x.get("forwardUserId")).str("HeadImgPath"));
    }

    /** A sent document as the lists show it: signed once every receiver has signed. */
    private Db.Rec sentRow(Db.Rec doc) {
        List<Db.Rec> rs = receiptsOf(doc);
        boolean signed = true;
        for (Db.Rec x : rs) {
            signed &= x.num("signStatus") == 1;
        }
        return doc.pick("id", "fileTitle", "affix", "detail", "sendUserName", "receiveUserId").with("officialid", doc.num("id"))
                .with("forwardDate", doc.str("sendDate")).with("forwardFileSite", doc.str("fileSite"))
                .with("signStatus", signed ? 1 : 0).with("signName", names(rs))
                .with("headImgPath", user(doc.get("sendUserId")).str("HeadImgPath"));
    }

    private static boolean signFilter(Db.Rec row, Req r) {
        String status = r.any("SignStatus");
        return status.isEmpty() || "-1".equals(status) || row.str("signStatus").equals(status);
    }

    private Object receiveList(Req r, Account.Session s) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec x : receipts.where(x -> x.str("receiveUserId").equals(s.userId()))) {
            Db.Rec row = receivedRow(x);
            if (row.str("fileTitle").contains(r.any("fileName")) && signFilter(row, r)) {
                rows.add(row);
            }
        }
        return page(newestFirst(rows), r);
    }

    private List<Db.Rec> sent(Req r, Account.Session s) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec doc : officials.where(d -> d.str("sendUserId").equals(s.userId()) && !d.is("deleted"))) {
            Db.Rec row = sentRow(doc);
            if (row.str("fileTitle").contains(r.any("fileName")) && signFilter(row, r)) {
                rows.add(row);
            }
        }
        return newestFirst(rows);
    }

    private Object myList(Req r, Account.Session s) {
        return page(sent(r, s), r);
    }

    /** The document, when the user sent it or holds a receipt of it. */
    private Db.Rec document(String id, Account.Session s) {
        Db.Rec doc = officials.get(id);
        return doc != null && (mine(doc, "sendUserId", s) && !doc.is("deleted") || receipt(id, s.userId()) != null) ? doc : null;
    }

    private Object detail(Req r, Account.Session s) {
        Db.Rec doc = document(r.any("id"), s);
        if (doc == null) {
            return api(404, "公文不存在或已删除", null);
        }
        List<Db.Rec> rs = receiptsOf(doc);
        List<Db.Rec> signedBy = new ArrayList<>();
        for (Db.Rec x : rs) {
            if (x.num("signStatus") == 1) {
                signedBy.add(x);
            }
        }
        Db.Rec own = receipt(doc.get("id"), s.userId());
        List<Db.Rec> comments = new ArrayList<>();
        for (Db.Rec i : ideas.where(i -> i.str("officialID").equals(doc.str("id")))) {
            comments.add(i.pick("id", "officialID", "officialIdea", "ideaUserId", "ideaUserName", "ideaDate"));
        }
        Db.Rec official = doc.pick("id", "sendUserId", "sendUserName", "sendDate", "fileTitle", "fileSite", "affix", "detail")
                .with("receiveUserId", names(rs)).with("signUsers", names(signedBy));
        return api(200, "成功", new Db.Rec().with("official", official)
                .with("isSign", own != null && own.num("signStatus") == 1 ? 1 : 0).with("ideas", comments));
    }

    /** Read by the screen as returnCode/msg. */
    private Object addIdea(Req r, Account.Session s) {
        Db.Rec doc = document(r.any("id"), s);
        if (doc == null) {
            return rc("0", "公文不存在或已删除", null);
        }
        if (r.any("idea").trim().isEmpty()) {
            return rc("0", "请输入意见", null);
        }
        ideas.add(new Db.Rec().with("officialID", doc.num("id")).with("officialIdea", r.any("idea"))
                .with("ideaUserId", s.userId()).with("ideaUserName", s.user.str("UserName")).with("ideaDate", Db.now()));
        return rc("200", "提交成功", null);
    }

    private Object sign(Req r, Account.Session s) {
        Db.Rec x = receipt(r.any("id"), s.userId());
        if (x == null) {
            return api(400, "您不是该公文的接收人", null);
        }
        String folder = r.any("type");
        if (!folder.isEmpty() && !"0".equals(folder) && !mine(receiveTypes.get(folder), "createUserId", s)) {
            return api(400, "归档文件夹不存在", null);
        }
        x.with("signStatus", 1).with("signDate", Db.now()).put("receiveFileSite", folder.isEmpty() ? 0 : Integer.parseInt(folder));
        return api(200, "签收成功", null);
    }

    private Object forward(Req r, Account.Session s) {
        Db.Rec doc = document(r.any("id"), s);
        if (doc == null) {
            return api(404, "公文不存在或已删除", null);
        }
        List<String> to = new ArrayList<>();
        for (String id : ids(r.any("receiveUserId"), SEPARATORS)) {
            if (isMember(s, id) && !id.equals(s.userId())) {
                to.add(id);
            }
        }
        if (to.isEmpty()) {
            return api(400, "请选择转发接收人", null);
        }
        deliver(doc, to, s);
        Db.Rec own = receipt(doc.get("id"), s.userId());
        if (own != null) {
            own.put("forwardStatus", "1");
        }
        return api(200, "转发成功", null);
    }

    private Object historyList(Req r, Account.Session s) {
        Db.Rec doc = document(r.any("id"), s);
        if (doc == null) {
            return api(404, "公文不存在或已删除", null);
        }
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec x : receiptsOf(doc)) {
            rows.add(receivedRow(x));
        }
        return page(rows, r);
    }

    private Object deleteCircularize(Req r, Account.Session s) {
        for (String id : ids(r.any("ids"), SEPARATORS)) {
            Db.Rec doc = officials.get(id);
            if (!mine(doc, "sendUserId", s)) {
                return api(400, "只能删除自己提交的公文", null);
            }
            doc.put("deleted", true);
        }
        return api(200, "删除成功", null);
    }

    private Object receiveTypeList(Req r, Account.Session s) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec x : receipts.where(x -> x.str("receiveUserId").equals(s.userId()) && x.str("receiveFileSite").equals(r.any("typeId")))) {
            Db.Rec row = receivedRow(x);
            if (row.str("fileTitle").contains(r.any("fileName"))) {
                rows.add(row);
            }
        }
        return page(newestFirst(rows), r);
    }

    private Object typeList(Req r, Account.Session s) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec row : sent(r, s)) {
            if (row.str("forwardFileSite").equals(r.any("typeId"))) {
                rows.add(row);
            }
        }
        return page(rows, r);
    }

    // ---- internal mail

    /** The picker loads headImgPath as it is: a full address. */
    private Object allEmail(Req r, Account.Session s) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec m : server.account.membersOf(s.companyId())) {
            Db.Rec u = user(m.get("UserID"));
            if (!u.str("Email").isEmpty() && u.str("UserName").contains(r.any("name"))) {
                rows.add(new Db.Rec().with("userId", u.str("UserID")).with("userName", u.str("UserName"))
                        .with("email", u.str("Email")).with("headImgPath", server.base() + u.str("HeadImgPath")));
            }
        }
        return api(200, "成功", list(rows));
    }

    /** Sends (to the company's users at the To and Cc addresses) or keeps as a draft. */
    private Object saveMail(Req r, Account.Session s, boolean draft) {
        List<String> to = ids(r.any("recipients"), SEPARATORS);
        if (to.isEmpty()) {
            return api(400, "请选择收件人", null);
        }
        if (r.any("title").isEmpty()) {
            return api(400, "请输入主题", null);
        }
        List<String> cc = ids(r.any("copyTo"), SEPARATORS);
        Db.Rec mail = mails.add(new Db.Rec().with("senderId", s.userId()).with("addresser", s.user.str("Email"))
                .with("recipients", String.join(";", to)).with("copyTo", String.join(";", cc)).with("title", r.any("title"))
                .with("content", r.str("content")).with("adjunct", r.str("adjunct")).with("createDate", Db.now())
                .with("state", draft ? "draft" : "sent").with("trashed", false).with("removed", false));
        if (draft) {
            return api(200, "已存草稿", null);
        }
        Set<String> addresses = new LinkedHashSet<>(to);
        addresses.addAll(cc);
        Set<String> delivered = new LinkedHashSet<>();
        for (Db.Rec m : server.account.membersOf(s.companyId())) {
            Db.Rec u = user(m.get("UserID"));
            if (addresses.contains(u.str("Email")) && delivered.add(u.str("UserID"))) {
                Db.Rec in = inbox.add(new Db.Rec().with("mailId", mail.num("id")).with("userId", u.str("UserID"))
                        .with("result", "0").with("createDate", mail.str("createDate")).with("trashed", false).with("removed", false));
                server.account.message(s.companyId(), u.str("UserID"), MSG_MAIL, 1, "邮件",
                        s.user.str("UserName") + "发来邮件：" + mail.str("title"), in.get("id"));
            }
        }
        return api(200, "发送成功", null);
    }

    private Db.Rec ownMail(String id, Account.Session s) {
        Db.Rec m = mails.get(id);
        return mine(m, "senderId", s) && !m.is("removed") ? m : null;
    }

    private Db.Rec ownInbox(String id, Account.Session s) {
        Db.Rec in = inbox.get(id);
        return mine(in, "userId", s) && !in.is("removed") ? in : null;
    }

    private Db.Rec mailRow(Db.Rec mail, Object id, Object result) {
        Db.Rec sender = user(mail.get("senderId"));
        return new Db.Rec().with("id", id).with("title", mail.str("title")).with("userName", sender.str("UserName"))
                .with("createDate", mail.str("createDate")).with("result", result).with("headimgpath", sender.str("HeadImgPath"));
    }

    private static boolean listed(Db.Rec row, Req r) {
        return row.str("title").contains(r.any("title")) && within(row.str("createDate"), r.any("startTime"), r.any("stoptime"));
    }

    private Object inboxList(Req r, Account.Session s) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec in : inbox.where(in -> in.str("userId").equals(s.userId()) && !in.is("trashed") && !in.is("removed"))) {
            Db.Rec row = mailRow(mails.get(in.get("mailId")), in.num("id"), in.str("result"));
            String result = r.any("result");
            if (listed(row, r) && (result.isEmpty() || "-1".equals(result) || result.equals(in.str("result")))) {
                rows.add(row);
            }
        }
        return page(newestFirst(rows), r);
    }

    private Object mailList(Req r, Account.Session s, String state) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec m : mails.where(m -> m.str("senderId").equals(s.userId()) && m.str("state").equals(state)
                && !m.is("trashed") && !m.is("removed"))) {
            Db.Rec row = mailRow(m, m.num("id"), null);
            if (listed(row, r)) {
                rows.add(row);
            }
        }
        return page(newestFirst(rows), r);
    }

    /** Trashed received mail (with its read state) and trashed own mail (result null), newest first. */
    private Object trashList(Req r, Account.Session s) {
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec in : inbox.where(in -> in.str("userId").equals(s.userId()) && in.is("trashed") && !in.is("removed"))) {
            rows.add(mailRow(mails.get(in.get("mailId")), in.num("id"), in.str("result")));
        }
        for (Db.Rec m : mails.where(m -> m.str("senderId").equals(s.userId()) && m.is("trashed") && !m.is("removed"))) {
            rows.add(mailRow(m, m.num("id"), null));
        }
        List<Db.Rec> shown = new ArrayList<>();
        for (Db.Rec row : rows) {
            if (listed(row, r)) {
                shown.add(row);
            }
        }
        Collections.sort(shown, (a, b) -> b.str("createDate").compareTo(a.str("createDate")));
        return page(shown, r);
    }

    private Object mailDetail(Db.Rec mail) {
        return mail == null ? api(404, "邮件不存在", null)
                : api(200, "成功", new Db.Rec().with("email", mail.pick("recipients", "copyTo", "title", "content", "adjunct")));
    }

    private Object inboxDetail(Db.Rec in) {
        if (in == null) {
            return api(404, "邮件不存在", null);
        }
        in.put("result", "1");
        return mailDetail(mails.get(in.get("mailId")));
    }

    interface Lookup {
        Db.Rec find(String id);
    }

    /** Sets the flag on each of the user's own items named by the ids. */
    private static Object mark(String ids, String flag, boolean value, Lookup lookup) {
        boolean any = false;
        for (String id : ids(ids, SEPARATORS)) {
            Db.Rec rec = lookup.find(id);
            if (rec != null) {
                rec.put(flag, value);
                any = true;
            }
        }
        return any ? api(200, "操作成功", null) : api(404, "邮件不存在", null);
    }

    private Object deleteMail(Req r, Account.Session s) {
        String sendIds = r.any("sendIds");
        return "null".equals(sendIds) || sendIds.isEmpty()
                ? mark(r.any("inboxIds"), "removed", true, id -> ownInbox(id, s))
                : mark(sendIds, "removed", true, id -> ownMail(id, s));
    }

    // ---- file management

    /** The type code of a file name: 1 Word, 2 Excel, 3 PPT, 4 picture, 5 archive, 0 other. */
    private static String fileType(String name) {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String[][] kinds = {{"1", "doc", "docx"}, {"2", "xls", "xlsx"}, {"3", "ppt", "pptx"},
                {"4", "bmp", "jpg", "jpeg", "png", "gif"}, {"5", "rar", "zip", "7z", "tar", "gz"}};
        for (String[] kind : kinds) {
            for (int i = 1; i < kind.length; i++) {
                if (kind[i].equals(ext)) {
                    return kind[0];
                }
            }
        }
        return "0";
    }

    /** The user's own items (own) or all of the company's, in the folder pid; folders first, then newest. */
    private Object fileList(Req r, Account.Session s, boolean own) {
        String pid = r.any("pid").isEmpty() ? "0" : r.any("pid");
        String type = r.any("type");
        List<Db.Rec> found = files.where(f -> f.str("CompanyID").equals(s.companyId()) && f.str("pid").equals(pid)
                && (!own || f.str("userId").equals(s.userId())) && (type.isEmpty() || f.str("fileType").equals(type))
                && f.str("name").contains(r.any("fileName")) && within(f.str("createDate"), r.any("startTime"), r.any("stopTime")));
        List<Db.Rec> rows = new ArrayList<>();
        for (Db.Rec f : newestFirst(found)) {
            Db.Rec row = f.pick("id", "name", "fileType", "createDate", "fileSize");
            if ("-1".equals(f.str("fileType"))) {
                rows.add(0, row);
            } else {
                rows.add(row);
            }
        }
        return api("200", "成功", list(Db.page(rows, r.num("ye", 1), PAGE)));
    }

    /** Read by the screen as code/msg. */
    private Object fileUpload(Req r, Account.Session s) {
        Map<String, Object> file = r.file();
        if (file == null) {
            return new Db.Rec().with("code", "400").with("msg", "请选择文件");
        }
        String pid = r.any("pid").isEmpty() ? "0" : r.any("pid");
        if (!"0".equals(pid) && !isFolder(files.get(pid), s)) {
            return new Db.Rec().with("code", "404").with("msg", "文件夹不存在");
        }
        String name = String.valueOf(file.get("name"));
        files.add(new Db.Rec().with("CompanyID", s.companyId()).with("userId", s.userId()).with("pid", pid).with("name", name)
                .with("fileType", fileType(name)).with("createDate", Db.now()).with("fileSize", file.get("size"))
                .with("path", file.get("path")).with("url", file.get("url")));
        return new Db.Rec().with("code", "200").with("msg", "上传成功");
    }

    private static boolean isFolder(Db.Rec f, Account.Session s) {
        return f != null && f.str("CompanyID").equals(s.companyId()) && "-1".equals(f.str("fileType"));
    }

    /** Removes the item with everything in it. */
    private void remove(Db.Rec f) {
        for (Db.Rec child : files.where(c -> c.str("pid").equals(f.str("id")))) {
            remove(child);
        }
        files.remove(f.get("id"));
    }

    private Object fileDelete(Req r, Account.Session s) {
        int n = 0;
        for (String id : ids(r.any("folderIds") + "," + r.any("fileIds"), SEPARATORS)) {
            Db.Rec f = files.get(id);
            if (mine(f, "userId", s)) {
                remove(f);
                n++;
            }
        }
        return n == 0 ? api(400, "只能删除自己上传的文件", null) : api(200, "删除成功", null);
    }

    private Db.Rec companyFile(String id, Account.Session s) {
        Db.Rec f = files.get(id);
        return f != null && f.str("CompanyID").equals(s.companyId()) && !"-1".equals(f.str("fileType")) ? f : null;
    }

    /** data.downloadUrl is read before the code, so a failure also carries it (empty). */
    private Object appDownload(Req r, Account.Session s) {
        Db.Rec f = companyFile(r.any("id"), s);
        return f == null ? api("404", "文件不存在", new Db.Rec().with("downloadUrl", ""))
                : api("200", "成功", new Db.Rec().with("downloadUrl", f.str("url")));
    }

    private Object filePreview(Req r, Account.Session s) {
        Db.Rec f = companyFile(r.any("id"), s);
        return f == null ? api(404, "文件不存在", null) : api(200, "成功", new Db.Rec().with("url", f.str("url")));
    }
}
