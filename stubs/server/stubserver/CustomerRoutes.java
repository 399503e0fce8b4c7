// Part of the backend replacement (stubs/server): the paths of jobs/05-customers.md. Customers with their
// follow-ups, contacts and contracts (projects: implementation records, payments, products), the product
// catalogue and its category tree, and the sales statistics computed from the stored contracts and payments.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers take the request and the caller's session and return the reply; records are reached
 * through ofCompany, own or contract, and contract matches on the caller's CompanyID.
 */
public class CustomerRoutes extends Routes {
    /**
     * Customer fields given to fill on add, the only ones column accepts for a one-field update,
     * and the base of customerView; CompanyID and CreateDate are not here, so ColName cannot reach
     * them.
     */
    private static final String[] CUSTOMER_FIELDS = {"CustomerName", "Logo", "Address", "Phone", "Fax", "Email", "Url",
            "CompanyType", "Size", "CustomerDirector", "PositionName", "MyDirector", "Level", "Status", "Remark", "QQ", "WeChat"};
    /**
     * Contact fields given to fill on add and the only ones ContactUpdColumn may change.
     */
    private static final String[] CONTACT_FIELDS = {"Contact", "DeptName", "PositionName", "Phone", "Fax", "Email", "Remark"};
    /**
     * Free-text contract fields; TotalAmount, the three dates and the attachment pair are checked
     * or converted apart from these in setContract.
     */
    private static final String[] CONTRACT_TEXTS = {"Title", "CustomerSign", "MySign", "Instructions", "Remark"};
    /**
     * Implementation fields taken from the request; ImplementProgress and the two dates are set
     * separately in implementAdd.
     */
    private static final String[] IMPLEMENT_FIELDS = {"ProdjectPhase", "ImplementPeople", "ImplementContent",
            "CustomerEvaluation", "ImplementSummary", "ImplementIssue", "ProblemSolve"};

    /**
     * Payments, contract products and implementations point at a contract through ContractRef,
     * which holds the contract's table ID, not its ContractID number.
     */
    private Db.Table customers, followUps, contacts, contracts, payments, contractProducts, implementations, products, categories;

    @Override
    protected void register() {
        // Every handler reads these table fields, so register must run before any request is
        // served.
        customers = db.table("customers", "ID");
        followUps = db.table("customerFollowUps", "ID");
        contacts = db.table("customerContacts", "ID");
        contracts = db.table("contracts", "ID");
        payments = db.table("contractPayments", "ID");
        contractProducts = db.table("contractProducts", "ID");
        implementations = db.table("projectImplementations", "ID");
        products = db.table("products", "ID");
        categories = db.table("productCategories", "ID");
        auth("Customer/CustomerMoneyStatistics", this::moneyStatistics);
        auth("Customer/GetCustomerList", this::customerList);
        auth("Customer/CustomerADD", this::customerAdd);
        auth("Customer/CustomerDel", this::customerDel);
        auth("Customer/GetCustomerInfo", this::customerInfo);
        auth("Customer/CustomerUpdColumn", this::customerUpdColumn);
        auth("Customer/GetCustomerFollowUpList", this::followUpList);
        auth("Customer/CustomerFollowUpAdd", this::followUpAdd);
        auth("Customer/CustomerFollowUpDelete", this::followUpDelete);
        auth("Customer/GetCustomerContactList", this::contactList);
        auth("Customer/ContactAdd", this::contactAdd);
        auth("Customer/ContactUpdColumn", this::contactUpdColumn);
        auth("Customer/ContactDel", this::contactDel);
        auth("Customer/GetContractList", this::contractList);
        auth("Customer/ContractADD", this::contractAdd);
        auth("Customer/ContractUpd", this::contractUpd);
        auth("Customer/GetContractInfo", this::contractInfo);
        auth("Customer/GetCustomerProjectList", this::projectList);
        auth("Customer/GetProdjectImplementList", this::implementList);
        auth("Customer/ProdjectImplementADD", this::implementAdd);
        auth("Customer/GetContractReceivedList", this::paymentList);
        auth("Customer/ContractReceivedADD", this::paymentAdd);
        auth("Customer/ContractReceivedDel", this::paymentDel);
        auth("Customer/GetContractProductList", this::contractProductList);
        auth("Customer/ContractProductADD", this::contractProductAdd);
        auth("Customer/ContractProductDel", this::contractProductDel);
        auth("Customer/GetProductList", this::productList);
        auth("Customer/GetProductInfo", this::productInfo);
        // ProductADD and ProductUpd share one handler, which tells them apart by the end of the
        // path.
        auth("Customer/ProductADD", this::productSave);
        auth("Customer/ProductUpd", this::productSave);
        auth("Customer/ProductDel", this::productDel);
        auth("Customer/GetProductCategoryList", this::categoryList);
        auth("Customer/ProductCategoryADD", this::categoryAdd);
        auth("Customer/ProductCategoryDel", this::categoryDel);
        auth("Customer/GetPayMentStatisticsList", this::paymentStatistics);
        auth("Customer/GetDirectorStatisticsList", this::directorStatistics);
        auth("Customer/GetChartCenter", this::chart);
    }

    /**
     * Two decimals in the default locale, e.g. 1234.5 gives 1234.50; the views use it, while the
     * statistics replies send raw doubles.
     */
    private static String money(double value) {
        return String.format("%.2f", value);
    }

    /** The field name among the allowed ones, spelt as stored, or null. */
    private static String column(String name, String[] allowed) {
        // Matched case-insensitively and returned as stored, e.g. customername gives CustomerName;
        // an unknown name gives null and the update is refused.
        for (String f : allowed) {
            if (f.equalsIgnoreCase(name)) {
                return f;
            }
        }
        return null;
    }

    // Customers

    private Db.Rec customerView(Db.Rec c) {
        // Sums over every contract of this customer, so with 1000 contracted and 600 received the
        // view shows ArrearsMoney 400.00.
        double total = 0;
        double got = 0;
        for (Db.Rec k : contracts.where(k -> k.str("CustomerID").equals(c.str("ID")))) {
            total += k.dec("TotalAmount");
            got += received(k);
        }
        // ID and CustomerID both carry the record's ID, so a screen reading either key finds it.
        return c.pick(CUSTOMER_FIELDS).with("ID", c.str("ID")).with("CustomerID", c.str("ID"))
                .with("MyDirectorName", userName(c.str("MyDirector")))
                .with("TotalAmount", money(total)).with("ReceivedMoney", money(got)).with("ArrearsMoney", money(total - got));
    }

    private Object customerList(Req r, Account.Session s) {
        // An empty Keyword matches everyone, otherwise the name or phone must contain it; Status
        // and Level filter only when sent, and then by exact match.
        String keyword = r.any("Keyword");
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec c : ofCompany(customers, s)) {
            if ((keyword.isEmpty() || c.str("CustomerName").contains(keyword) || c.str("Phone").contains(keyword))
                    && (!r.has("Status") || c.str("Status").equals(r.any("Status")))
                    && (!r.has("Level") || c.str("Level").equals(r.any("Level")))) {
                // The full view with its contract sums is built for each matching customer, though
                // only these columns are sent.
                data.add(customerView(c).pick("ID", "CustomerID", "CustomerName", "Phone", "Logo", "CustomerDirector", "MyDirectorName"));
            }
        }
        return rc("1", "成功", data);
    }

    private Object customerAdd(Req r, Account.Session s) {
        // CustomerName is the one field required on add.
        if (!r.has("CustomerName")) {
            return rc("0", "请输入客户名称", null);
        }
        Db.Rec c = customers.add(fill(new Db.Rec().with("CompanyID", s.companyId()).with("CreateDate", Db.now()), r, CUSTOMER_FIELDS));
        // Uses the record add returned, so its ID can go with the message.
        tellFollower(s, c);
        return rc("1", "添加成功", null);
    }

    /** A customer handed to a follower other than the caller is announced to the follower. */
    private void tellFollower(Account.Session s, Db.Rec c) {
        // No message when no follower is set or the caller assigned the customer to themselves.
        String follower = c.str("MyDirector");
        if (!follower.isEmpty() && !follower.equals(s.userId())) {
            server.account.message(s.companyId(), follower, 4, 1, "客户分配",
                    s.user.str("UserName") + "将客户“" + c.str("CustomerName") + "”交给您跟进", c.str("ID"));
        }
    }

    private Object customerDel(Req r, Account.Session s) {
        Db.Rec c = own(customers, r.any("CustomerID"), s);
        if (c == null) {
            return rc("0", "客户不存在", null);
        }
        // Deletion cascades: follow-ups and contacts first, then each contract with its payments,
        // products and implementations, and the customer last.
        for (Db.Table t : new Db.Table[]{followUps, contacts}) {
            for (Db.Rec x : t.where(x -> x.str("CustomerID").equals(c.str("ID")))) {
                t.remove(x.get("ID"));
            }
        }
        for (Db.Rec k : contracts.where(k -> k.str("CustomerID").equals(c.str("ID")))) {
            removeContract(k);
        }
        customers.remove(c.get("ID"));
        return rc("1", "删除成功", null);
    }

    private Object customerInfo(Req r, Account.Session s) {
        Db.Rec c = own(customers, r.any("CustomerID"), s);
        return c == null ? rc("0", "客户不存在", null) : rc("1", "成功", customerView(c));
    }

    private Object customerUpdColumn(Req r, Account.Session s) {
        Db.Rec c = own(customers, r.any("CustomerID"), s);
        // Customer and column are both resolved before the check, and the reply names the customer
        // first when both fail.
        String col = column(r.any("ColName"), CUSTOMER_FIELDS);
        if (c == null || col == null) {
            return rc("0", c == null ? "客户不存在" : "不能修改该项", null);
        }
        // Only the name may not be blanked; a missing ColValue for any other column is stored as
        // given.
        if (col.equals("CustomerName") && !r.has("ColValue")) {
            return rc("0", "请输入客户名称", null);
        }
        c.put(col, r.any("ColValue"));
        // Reassigning MyDirector tells the new follower, as on add; other columns change without a
        // message.
        if (col.equals("MyDirector")) {
            tellFollower(s, c);
        }
        return rc("1", "修改成功", null);
    }

    // Follow-ups and contacts

    private Object followUpList(Req r, Account.Session s) {
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec f : ofCompany(followUps, s)) {
            // An unknown CustomerID simply gives an empty list.
            if (f.str("CustomerID").equals(r.any("CustomerID"))) {
                data.add(f.pick("ID", "Remark", "FollowUpDate", "Location", "IfRemind", "RemindTime", "FollowUpPath", "LocationImg"));
            }
        }
        return rc("200", "成功", data);
    }

    private Object followUpAdd(Req r, Account.Session s) {
        if (own(customers, r.any("CustomerID"), s) == null) {
            return rc("0", "客户不存在", null);
        }
        if (!r.has("Remark")) {
            return rc("0", "请填写跟进内容", null);
        }
        // Only IfRemind 1 keeps a RemindTime; any other value stores 0 and a blank time.
        boolean remind = r.any("IfRemind").equals("1");
        // FollowUpUser comes from the session, not from the request.
        followUps.add(fill(new Db.Rec().with("CompanyID", s.companyId()), r, "CustomerID", "Remark", "FollowUpPath",
                "Location", "Longitude", "Latitude", "LocationImg")
                .with("FollowUpUser", s.userId()).with("FollowUpDate", date(r.any("FollowUpDate")))
                .with("IfRemind", remind ? "1" : "0").with("RemindTime", remind ? date(r.any("RemindTime")) : ""));
        return rc("200", "添加成功", null);
    }

    private Object followUpDelete(Req r, Account.Session s) {
        Db.Rec f = own(followUps, r.any("ID"), s);
        // A follow-up belonging to another customer than the one sent counts as missing.
        if (f == null || !f.str("CustomerID").equals(r.any("CustomerID"))) {
            return rc("0", "跟进记录不存在", null);
        }
        followUps.remove(f.get("ID"));
        return rc("1", "删除成功", null);
    }

    private Object contactList(Req r, Account.Session s) {
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec c : ofCompany(contacts, s)) {
            if (c.str("CustomerID").equals(r.any("CustomerID"))) {
                data.add(c.pick("ID", "CustomerID", "Contact", "DeptName", "PositionName", "Phone", "Email", "Remark"));
            }
        }
        return list(data, "暂无数据");
    }

    private Object contactAdd(Req r, Account.Session s) {
        if (own(customers, r.any("CustomerID"), s) == null) {
            return rc("0", "客户不存在", null);
        }
        if (!r.has("Contact")) {
            return rc("0", "请输入联系人姓名", null);
        }
        // CustomerID is set from the value just checked with own, then the contact fields are
        // filled.
        contacts.add(fill(new Db.Rec().with("CompanyID", s.companyId()).with("CustomerID", r.any("CustomerID")), r, CONTACT_FIELDS));
        return rc("1", "添加成功", null);
    }

    private Db.Rec contact(Req r, Account.Session s) {
        Db.Rec c = own(contacts, r.any("ID"), s);
        // A contact counts only when its CustomerID equals the one sent, so a mismatch is treated
        // like a missing ID by both update and delete.
        return c != null && c.str("CustomerID").equals(r.any("CustomerID")) ? c : null;
    }

    private Object contactUpdColumn(Req r, Account.Session s) {
        Db.Rec c = contact(r, s);
        String col = column(r.any("ColName"), CONTACT_FIELDS);
        if (c == null || col == null) {
            return rc("0", c == null ? "联系人不存在" : "不能修改该项", null);
        }
        c.put(col, r.any("ColValue"));
        return rc("1", "修改成功", null);
    }

    private Object contactDel(Req r, Account.Session s) {
        Db.Rec c = contact(r, s);
        if (c == null) {
            return rc("0", "联系人不存在", null);
        }
        contacts.remove(c.get("ID"));
        return rc("1", "删除成功", null);
    }

    // Contracts (projects)

    private double received(Db.Rec contract) {
        // Total of every payment whose ContractRef is this contract's ID; 0 when there are none.
        double sum = 0;
        for (Db.Rec p : payments.where(p -> p.str("ContractRef").equals(contract.str("ID")))) {
            sum += p.dec("ReceivedMoney");
        }
        return sum;
    }

    private int progress(Db.Rec contract) {
        // The highest progress among the contract's records, not the latest one, e.g. records at
        // 30 and 80 give 80; 0 with none.
        int max = 0;
        for (Db.Rec i : implementations.where(i -> i.str("ContractRef").equals(contract.str("ID")))) {
            max = Math.max(max, i.num("ImplementProgress"));
        }
        return max;
    }

    /** A contract with its customer's names and its payment figures; replies pick their fields from it. */
    private Db.Rec contractView(Db.Rec k) {
        Db.Rec c = customers.get(k.str("CustomerID"));
        double got = received(k);
        // ContractState is 1 only when TotalAmount is above zero and payments cover it, e.g. 1000
        // with 1000 received gives 1; a zero-total contract stays 0.
        return k.pick("ContractID", "CustomerID", "Title", "BeginDate", "EndDate", "CustomerSign", "MySign", "SignDate",
                        "Instructions", "Remark", "Attachment", "AttachmentPath")
                .with("CustomerName", c.str("CustomerName")).with("CustomerDirector", c.str("CustomerDirector"))
                .with("CustomerLogo", c.str("Logo")).with("MyDirectorName", userName(c.str("MyDirector")))
                .with("TotalAmount", money(k.dec("TotalAmount"))).with("ReceivedMoney", money(got))
                .with("ContractState", k.dec("TotalAmount") > 0 && got >= k.dec("TotalAmount") ? 1 : 0)
                .with("Progress", progress(k));
    }

    /** The caller's contract of the ContractID the request names. */
    private Db.Rec contract(Req r, Account.Session s) {
        String number = r.any("ContractID");
        // Looks up by contract number within the caller's company, not by table ID; contractAdd
        // refuses a repeated number only when one is sent.
        return contracts.first(k -> k.str("CompanyID").equals(s.companyId()) && k.str("ContractID").equals(number));
    }

    private void removeContract(Db.Rec k) {
        // Payments, products and implementations are removed before the contract, found by
        // ContractRef.
        for (Db.Table t : new Db.Table[]{payments, contractProducts, implementations}) {
            for (Db.Rec x : t.where(x -> x.str("ContractRef").equals(k.str("ID")))) {
                t.remove(x.get("ID"));
            }
        }
        contracts.remove(k.get("ID"));
    }

    private Object contractList(Req r, Account.Session s) {
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec k : ofCompany(contracts, s)) {
            if (k.str("CustomerID").equals(r.any("CustomerID"))) {
                data.add(contractView(k).pick("ContractID", "CustomerID", "CustomerName", "Title", "ContractState", "TotalAmount",
                        "BeginDate", "EndDate", "CustomerSign", "MySign", "SignDate", "Instructions", "Remark", "Attachment", "AttachmentPath"));
            }
        }
        return list(data, "暂无数据");
    }

    /** Checks and stores the contract fields of ContractADD/ContractUpd; answers the error, or null. */
    private String setContract(Db.Rec k, Req r) {
        // Read before the checks; when number gives null the amount is refused below, while zero
        // is accepted.
        Double total = number(r.any("TotalAmount"));
        if (!r.has("Title")) {
            return "请输入项目标题";
        }
        if (total == null || total < 0) {
            return "请输入正确的项目总金额";
        }
        fill(k, r, CONTRACT_TEXTS).with("TotalAmount", total).with("BeginDate", date(r.any("BeginDate")))
                .with("EndDate", date(r.any("EndDate"))).with("SignDate", date(r.any("SignDate")));
        // The attachment pair changes only when Attachment is sent, so an update without it keeps
        // the stored one.
        if (r.has("Attachment")) {
            fill(k, r, "Attachment", "AttachmentPath");
        }
        return null;
    }

    private Object contractAdd(Req r, Account.Session s) {
        Db.Rec c = own(customers, r.any("CustomerID"), s);
        if (c == null) {
            return rc("0", "请选择客户", null);
        }
        // Only a number the caller supplies is checked for a duplicate; a blank one is generated
        // after add.
        if (r.has("ContractID") && contract(r, s) != null) {
            return rc("0", "合同编号已存在", null);
        }
        // The attachment fields start blank so a contract added without one still carries both
        // keys.
        Db.Rec k = new Db.Rec().with("CompanyID", s.companyId()).with("CustomerID", c.str("ID")).with("ContractID", r.any("ContractID"))
                .with("Attachment", "").with("AttachmentPath", "").with("CreateDate", Db.now());
        String error = setContract(k, r);
        if (error != null) {
            return rc("0", error, null);
        }
        contracts.add(k);
        // A contract without a number gets one from its ID, read after add, e.g. ID 42 gives
        // HT000042.
        if (k.str("ContractID").isEmpty()) {
            k.put("ContractID", String.format("HT%06d", k.num("ID")));
        }
        // As with customers, the follower hears of the new project unless it is the caller; the
        // payload joins the customer ID and contract number with a comma.
        String follower = c.str("MyDirector");
        if (!follower.isEmpty() && !follower.equals(s.userId())) {
            server.account.message(s.companyId(), follower, 4, 2, "新项目",
                    "客户“" + c.str("CustomerName") + "”新签项目：" + k.str("Title"), c.str("ID") + "," + k.str("ContractID"));
        }
        return rc("1", "添加成功", null);
    }

    private Object contractUpd(Req r, Account.Session s) {
        Db.Rec k = contract(r, s);
        // CustomerID is optional here, but when sent it must match the contract's.
        if (k == null || (r.has("CustomerID") && !k.str("CustomerID").equals(r.any("CustomerID")))) {
            return rc("0", "合同不存在", null);
        }
        // Changes are checked on a blank record and merged only when all pass, so a refused update
        // leaves the stored contract untouched.
        Db.Rec changed = new Db.Rec();
        String error = setContract(changed, r);
        if (error != null) {
            return rc("0", error, null);
        }
        k.putAll(changed);
        return rc("1", "修改成功", null);
    }

    private Object contractInfo(Req r, Account.Session s) {
        Db.Rec k = contract(r, s);
        List<Db.Rec> data = new ArrayList<>();
        // A missing contract still answers with an empty list rather than null.
        if (k == null) {
            return rc("0", "合同不存在", data);
        }
        data.add(contractView(k).pick("ContractID", "Title", "CustomerName", "CustomerDirector", "BeginDate", "EndDate", "TotalAmount",
                "ReceivedMoney", "CustomerSign", "MySign", "SignDate", "Instructions", "Remark", "Attachment", "AttachmentPath"));
        return rc("200", "成功", data);
    }

    private Object projectList(Req r, Account.Session s) {
        String keyword = r.any("Keyword");
        List<Db.Rec> found = new ArrayList<>();
        for (Db.Rec k : ofCompany(contracts, s)) {
            Db.Rec v = contractView(k);
            // Keyword searches title or customer name, CustomerID filters when sent, and within
            // tests BeginDate against StartDate and EndDate.
            if ((keyword.isEmpty() || v.str("Title").contains(keyword) || v.str("CustomerName").contains(keyword))
                    && (!r.has("CustomerID") || k.str("CustomerID").equals(r.any("CustomerID")))
                    && within(k.str("BeginDate"), r.any("StartDate"), r.any("EndDate"))) {
                found.add(v.pick("ContractID", "CustomerID", "Title", "CustomerLogo", "CustomerName", "Progress"));
            }
        }
        // The page number defaults to 1.
        return rc("200", "成功", Db.page(found, r.num("pageindex", 1), PAGE));
    }

    private Object implementList(Req r, Account.Session s) {
        Db.Rec k = contract(r, s);
        List<Db.Rec> data = new ArrayList<>();
        // With no contract found the predicate rejects every row, giving an empty list rather than
        // an error.
        for (Db.Rec i : implementations.where(i -> k != null && i.str("ContractRef").equals(k.str("ID")))) {
            data.add(i.pick(IMPLEMENT_FIELDS).with("ImplementDate", i.str("ImplementDate"))
                    .with("ImplementProgress", i.num("ImplementProgress")).with("ProblemSolveDate", i.str("ProblemSolveDate")));
        }
        return rc("200", "成功", data);
    }

    private Object implementAdd(Req r, Account.Session s) {
        Db.Rec k = contract(r, s);
        // Defaults to -1 so that an absent value fails the range check below; 0 and 100 are both
        // allowed.
        int progress = r.num("ImplementProgress", -1);
        if (k == null) {
            return rc("0", "项目不存在", null);
        }
        if (!r.has("ProdjectPhase") || !r.has("ImplementContent")) {
            return rc("0", "请填写项目阶段和实施内容", null);
        }
        if (progress < 0 || progress > 100) {
            return rc("0", "实施进度应在0到100之间", null);
        }
        implementations.add(fill(new Db.Rec().with("CompanyID", s.companyId()).with("ContractRef", k.str("ID")), r, IMPLEMENT_FIELDS)
                .with("ImplementDate", date(r.any("ImplementDate"))).with("ImplementProgress", progress)
                .with("ProblemSolveDate", date(r.any("ProblemSolveDate"))).with("UserID", s.userId()));
        return rc("200", "添加成功", null);
    }

    // Payments and products of a contract

    private Object paymentList(Req r, Account.Session s) {
        Db.Rec k = contract(r, s);
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec p : payments.where(p -> k != null && p.str("ContractRef").equals(k.str("ID")))) {
            data.add(p.pick("ID", "PayDate").with("ReceivedMoney", money(p.dec("ReceivedMoney"))).with("PayType", p.num("PayType")));
        }
        return list(data, "暂无数据");
    }

    private Object paymentAdd(Req r, Account.Session s) {
        Db.Rec k = contract(r, s);
        Double money = number(r.any("ReceivedMoney"));
        // The contract must also belong to the CustomerID sent.
        if (k == null || !k.str("CustomerID").equals(r.any("CustomerID"))) {
            return rc("0", "合同不存在", null);
        }
        if (money == null || money <= 0) {
            return rc("0", "请输入正确的回款金额", null);
        }
        // Payments may not exceed the total, with half a cent of slack: with 1000 total and 600
        // received, 400.004 passes and 400.01 is refused, the reply naming 400.00 still due.
        if (received(k) + money > k.dec("TotalAmount") + 0.005) {
            return rc("0", "回款金额不能超过欠款" + money(k.dec("TotalAmount") - received(k)) + "元", null);
        }
        // PayType defaults to 3 and PayDate to today when not sent.
        payments.add(new Db.Rec().with("CompanyID", s.companyId()).with("ContractRef", k.str("ID")).with("ReceivedMoney", money)
                .with("PayType", r.num("PayType", 3)).with("PayDate", date(r.any("PayDate").isEmpty() ? Db.today() : r.any("PayDate")))
                .with("Remark", r.any("Remark")).with("UserID", s.userId()));
        return rc("1", "添加成功", null);
    }

    private Object paymentDel(Req r, Account.Session s) {
        if (own(payments, r.any("ID"), s) == null) {
            return rc("0", "回款记录不存在", null);
        }
        payments.remove(r.any("ID"));
        return rc("1", "删除成功", null);
    }

    private Object contractProductList(Req r, Account.Session s) {
        Db.Rec k = contract(r, s);
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec p : contractProducts.where(p -> k != null && p.str("ContractRef").equals(k.str("ID")))) {
            data.add(p.pick("ID", "ProductName", "Size", "Unit", "Number", "Price", "ProductPath"));
        }
        return list(data, "暂无数据");
    }

    private Object contractProductAdd(Req r, Account.Session s) {
        Db.Rec k = contract(r, s);
        Db.Rec p = own(products, r.any("ProductID"), s);
        Double price = number(r.any("Price"));
        // Number defaults to 0, which the check below refuses, as it does a Price that number
        // cannot read.
        int number = r.num("Number", 0);
        if (k == null || p == null) {
            return rc("0", k == null ? "合同不存在" : "产品不存在", null);
        }
        if (number <= 0 || price == null) {
            return rc("0", "请选择产品数量", null);
        }
        // The line stores the product's name, size, unit and path with the request's price, not
        // the catalogue price.
        contractProducts.add(p.pick("ProductName", "Size", "Unit", "ProductPath").with("CompanyID", s.companyId())
                .with("ContractRef", k.str("ID")).with("ProductID", p.num("ID")).with("Price", price).with("Number", number)
                .with("Remark", r.any("Remark")));
        return rc("1", "添加成功", null);
    }

    private Object contractProductDel(Req r, Account.Session s) {
        if (own(contractProducts, r.any("ID"), s) == null) {
            return rc("0", "产品不存在", null);
        }
        contractProducts.remove(r.any("ID"));
        return rc("1", "删除成功", null);
    }

    // Product catalogue

    /** Whether the category is the given one or lies under it. */
    private boolean under(String categoryId, String ancestor) {
        // Climbs the PID links until get gives null, so a product two levels down still counts
        // under the top category.
        for (Db.Rec c = categories.get(categoryId); c != null; c = categories.get(c.str("PID"))) {
            if (c.str("ID").equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    private Db.Rec productView(Db.Rec p) {
        // A product whose category is gone gets a blank CategoryName.
        Db.Rec category = categories.get(p.str("CategoryID"));
        return p.pick("ProductName", "Price", "Size", "Unit", "Remark", "ProductPath").with("ID", p.str("ID"))
                .with("ProductID", p.str("ID")).with("CategoryID", p.str("CategoryID"))
                .with("CategoryName", category == null ? "" : category.str("CategoryName"));
    }

    private Object productList(Req r, Account.Session s) {
        String category = r.any("CategoryID");
        List<Db.Rec> data = new ArrayList<>();
        for (Db.Rec p : ofCompany(products, s)) {
            // A blank or -1 CategoryID lists every product; otherwise the category and everything
            // below it.
            if (category.isEmpty() || category.equals("-1") || under(p.str("CategoryID"), category)) {
                data.add(productView(p).pick("ID", "ProductID", "ProductName", "Price", "Size", "ProductPath"));
            }
        }
        return list(data, "暂无数据");
    }

    private Object productInfo(Req r, Account.Session s) {
        Db.Rec p = own(products, r.any("ID"), s);
        return p == null ? rc("0", "产品不存在", null) : rc("1", "成功", productView(p));
    }

    /** ProductADD, or ProductUpd when the request names the product's ID. */
    private Object productSave(Req r, Account.Session s) {
        // The path ending decides, in any case; an add starts from a fresh record of the caller's
        // company.
        boolean update = r.path.toLowerCase().endsWith("productupd");
        Db.Rec p = update ? own(products, r.any("ID"), s) : new Db.Rec().with("CompanyID", s.companyId());
        Double price = number(r.any("Price"));
        if (p == null) {
            return rc("0", "产品不存在", null);
        }
        if (!r.has("ProductName") || !r.has("Size") || !r.has("Unit")) {
            return rc("0", "请填写产品名称、规格和单位", null);
        }
        if (price == null || price < 0) {
            return rc("0", "请输入正确的产品价格", null);
        }
        // The category must be one own finds for the caller.
        if (own(categories, r.any("CategoryID"), s) == null) {
            return rc("0", "请选择产品类别", null);
        }
        // Fills the record in place, so an update needs no further call while a new product is
        // added just below.
        fill(p, r, "CategoryID", "ProductName", "Size", "Unit", "Remark", "ProductPath", "IncludeTax", "Tax").put("Price", price);
        if (!update) {
            products.add(p);
        }
        return rc("1", update ? "修改成功" : "添加成功", null);
    }

    private Object productDel(Req r, Account.Session s) {
        if (own(products, r.any("ID"), s) == null) {
            return rc("0", "产品不存在", null);
        }
        products.remove(r.any("ID"));
        return rc("1", "删除成功", null);
    }

    /**
     * Direct children of the caller's company only; PID 0 marks the top level.
     */
    private List<Db.Rec> children(String pid, Account.Session s) {
        return categories.where(c -> c.str("CompanyID").equals(s.companyId()) && c.str("PID").equals(pid));
    }

    private Object categoryList(Req r, Account.Session s) {
        List<Db.Rec> data = new ArrayList<>();
        // No PID means the top level; NextCount tells the screen whether a row has children to
        // open.
        for (Db.Rec c : children(r.any("PID").isEmpty() ? "0" : r.any("PID"), s)) {
            data.add(c.pick("CategoryName").with("ID", c.str("ID")).with("CategoryID", c.str("ID"))
                    .with("NextCount", children(c.str("ID"), s).size()));
        }
        return list(data, "暂无数据");
    }

    private Object categoryAdd(Req r, Account.Session s) {
        String pid = r.any("PID").isEmpty() ? "0" : r.any("PID");
        // Trimmed, so a name of only spaces counts as empty and surrounding spaces do not make a
        // duplicate differ.
        String name = r.any("CategoryName").trim();
        if (name.isEmpty()) {
            return rc("0", "请填写类别名称", null);
        }
        // Parent 0 needs no check; any other must be found by own.
        if (!pid.equals("0") && own(categories, pid, s) == null) {
            return rc("0", "上级类别不存在", null);
        }
        // Names are unique only among siblings; the same name may sit under another parent.
        for (Db.Rec c : children(pid, s)) {
            if (c.str("CategoryName").equals(name)) {
                return rc("0", "该类别已存在", null);
            }
        }
        categories.add(new Db.Rec().with("CompanyID", s.companyId()).with("PID", pid).with("CategoryName", name)
                .with("Remark", r.any("Remark")));
        return rc("1", "添加成功", null);
    }

    private Object categoryDel(Req r, Account.Session s) {
        Db.Rec c = own(categories, r.any("ID"), s);
        if (c == null) {
            return rc("0", "类别不存在", null);
        }
        // Deletion is refused while children or products remain, so none is left pointing at a
        // removed category.
        if (!children(c.str("ID"), s).isEmpty()) {
            return rc("0", "该类别下还有子类别，不能删除", null);
        }
        if (products.first(p -> p.str("CategoryID").equals(c.str("ID"))) != null) {
            return rc("0", "该类别下还有产品，不能删除", null);
        }
        categories.remove(c.get("ID"));
        return rc("1", "删除成功", null);
    }

    // Statistics

    private Object moneyStatistics(Req r, Account.Session s) {
        // Sums all the company's contracts and their payments, sent as raw doubles unlike the
        // two-decimal view strings.
        double total = 0;
        double got = 0;
        for (Db.Rec k : ofCompany(contracts, s)) {
            total += k.dec("TotalAmount");
            got += received(k);
        }
        return rc("1", "成功", new Db.Rec().with("TotalAmount", total).with("ReceivedMoney", got));
    }

    private static <T> void sort(List<T> rows, Comparator<T> by, int orderby) {
        // Orderby 0 sorts ascending and any other value descending; callers default it to 1, so
        // descending.
        rows.sort(orderby == 0 ? by : by.reversed());
    }

    private Object paymentStatistics(Req r, Account.Session s) {
        // ContractState 2, the default, takes every contract; 0 or 1 keeps only that state as
        // contractView computes it.
        int state = r.num("ContractState", 2);
        String name = r.any("CustomerName");
        String keyword = r.any("Keyword");
        List<Db.Rec> found = new ArrayList<>();
        double total = 0;
        double got = 0;
        for (Db.Rec k : ofCompany(contracts, s)) {
            Db.Rec v = contractView(k);
            // A blank CustomerName or Keyword is contained in every string, so it filters nothing.
            if ((state == 2 || v.num("ContractState") == state) && v.str("CustomerName").contains(name)
                    && v.str("Title").contains(keyword) && within(k.str("BeginDate"), r.any("BeginDate"), r.any("EndDate"))) {
                found.add(v.pick("CustomerName", "ContractID", "Title", "ContractState", "BeginDate", "EndDate", "CustomerSign",
                        "CustomerDirector", "MySign", "MyDirectorName", "TotalAmount", "ReceivedMoney"));
                // The totals cover every matching contract, not just the page sent.
                total += k.dec("TotalAmount");
                got += received(k);
            }
        }
        // Rank 1 sorts by EndDate, anything else by BeginDate; the dates compare as strings.
        String key = r.num("Rank", 0) == 1 ? "EndDate" : "BeginDate";
        sort(found, Comparator.comparing((Db.Rec x) -> x.str(key)), r.num("Orderby", 1));
        List<Db.Rec> page = Db.page(found, r.num("pageindex", 1), PAGE);
        // A page past the end has no list: the screen then reads the totals alone and steps back a page.
        return rc("1", "成功", new Db.Rec().with("TotalAmount", total).with("ReceivedMoney", got).with("ArrearsMoney", total - got)
                .with("List", page.isEmpty() ? null : page));
    }

    private Object directorStatistics(Req r, Account.Session s) {
        // Keeps directors in the order their first customer appears before sorting; index 0 holds
        // the contracted total, 1 the amount received.
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (Db.Rec c : ofCompany(customers, s)) {
            String director = c.str("MyDirector");
            // Customers without a follower are skipped, and MyDirector, when sent, narrows the
            // rows to one follower.
            if (director.isEmpty() || (r.has("MyDirector") && !director.equals(r.any("MyDirector")))) {
                continue;
            }
            // Created before the contract loop, so a director whose contracts all fall outside the
            // dates still appears with zeros.
            double[] sum = sums.computeIfAbsent(director, d -> new double[2]);
            for (Db.Rec k : contracts.where(k -> k.str("CustomerID").equals(c.str("ID")))) {
                if (within(k.str("BeginDate"), r.any("BeginDate"), r.any("EndDate"))) {
                    sum[0] += k.dec("TotalAmount");
                    sum[1] += received(k);
                }
            }
        }
        List<Db.Rec> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            double[] v = e.getValue();
            rows.add(new Db.Rec().with("MyDirectorName", userName(e.getKey())).with("SumTotalAmount", v[0])
                    .with("SumReceivedMoney", v[1]).with("SumArrearsMoney", v[0] - v[1]));
        }
        // Rank is clamped to 0 through 2, e.g. 5 becomes 2 and sorts by SumArrearsMoney, while -1
        // becomes 0.
        String key = new String[]{"SumTotalAmount", "SumReceivedMoney", "SumArrearsMoney"}[Math.max(0, Math.min(2, r.num("Rank", 0)))];
        sort(rows, Comparator.comparingDouble((Db.Rec x) -> x.dec(key)), r.num("Orderby", 1));
        return rc("1", "成功", Db.page(rows, r.num("pageindex", 1), PAGE));
    }

    private Object chart(Req r, Account.Session s) {
        String begin = r.any("BeginDate");
        String end = r.any("EndDate");
        // Both months need four digits, a dash and two digits; with these fixed widths, string
        // comparison orders them in time.
        if (!begin.matches("\\d{4}-\\d{2}") || !end.matches("\\d{4}-\\d{2}")) {
            return rc("-10", "请选择统计月份", null);
        }
        if (begin.compareTo(end) > 0) {
            return rc("-10", "开始月份不能晚于结束月份", null);
        }
        List<Db.Rec> months = new ArrayList<>();
        double total = 0;
        double got = 0;
        // Year and month step together; after month 12 comes month 1 of the next year, so a
        // November start takes in December and then January.
        for (int y = Integer.parseInt(begin.substring(0, 4)), m = Integer.parseInt(begin.substring(5)); ; ) {
            String month = String.format("%04d-%02d", y, m);
            // The loop ends once the formatted month passes end, so equal begin and end months
            // give one row.
            if (month.compareTo(end) > 0) {
                break;
            }
            double t = 0;
            double g = 0;
            for (Db.Rec k : ofCompany(contracts, s)) {
                Db.Rec c = customers.get(k.str("CustomerID"));
                // A contract counts in the month its BeginDate starts with; MyDirector, when sent,
                // keeps only contracts whose customer has that follower.
                if (k.str("BeginDate").startsWith(month) && (!r.has("MyDirector") || c.str("MyDirector").equals(r.any("MyDirector")))) {
                    t += k.dec("TotalAmount");
                    g += received(k);
                }
            }
            // Every month of the range gets a row, with zeros when no contract began in it.
            months.add(new Db.Rec().with("YearMonth", month).with("TotalAmount", t).with("ReceivedMoney", g).with("ArrearsMoney", t - g));
            total += t;
            got += g;
            if (++m > 12) {
                m = 1;
                y++;
            }
        }
        // The totals are the sums of the monthly rows.
        return rc("1", "成功", new Db.Rec().with("TotalAmount", total).with("ReceivedMoney", got).with("ArrearsMoney", total - got)
                .with("List", months));
    }
}
