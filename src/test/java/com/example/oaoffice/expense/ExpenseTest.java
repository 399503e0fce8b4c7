package com.example.oaoffice.expense;

import android.app.Activity;
import android.widget.ListView;

import com.example.oaoffice.testing.ServerTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Db;

/**
 * Base of the expense-area tests: BOSS (王经理) created "远航科技", STAFF (李明) and CLERK (赵会计) joined it (all registered
 * through the server's routes); the app is signed in as one of them at a time.
 */
public abstract class ExpenseTest extends ServerTest {
    protected static final String BOSS = "13900000041";
    protected static final String STAFF = "13900000042";
    protected static final String CLERK = "13900000043";
    protected String bossId;
    protected String staffId;
    protected String clerkId;
    protected String companyId;

    @Before
    public void signInUsers() throws Exception {
        staffId = colleague(STAFF, "李明");
        clerkId = colleague(CLERK, "赵会计");
        companyId = signIn(BOSS, "远航科技").getData().get(0).getCompanyID();
        bossId = me().getUserID();
        server.account.users.get(bossId).put("UserName", "王经理");
        for (String id : new String[]{staffId, clerkId}) {
            server.account.join(server.account.companies.get(companyId), server.account.users.get(id), 2);
        }
    }

    private String colleague(String phone, String name) throws Exception {
        String id = logIn(phone, "123456").getData().get(0).getUserID();
        server.account.users.get(id).put("UserName", name);
        return id;
    }

    /** An expense claim of the signed-in user, as the add screen posts it (JSON); answers its CostID. */
    protected String claim(String title, String approverOrTemplate, String imgPath, double... amounts) throws Exception {
        JSONObject body = new JSONObject().put("token", me().getToken()).put("UserID", me().getUserID())
                .put("CompanyID", companyId).put("Title", title).put("CostType", "交通费").put("SubjectsID", "6601")
                .put("SubjectsName", "差旅费").put("TemplateID", approverOrTemplate).put("Remark", "");
        JSONArray lines = new JSONArray();
        for (double amount : amounts) {
            lines.put(new JSONObject().put("CostType", "交通").put("DetailMoney", amount + "").put("ImgPath", imgPath)
                    .put("BeginDate", "2024-05-01").put("EndDate", "2024-05-02").put("Remark", ""));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "Cost/CostApprovalADD").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = c.getOutputStream();
        out.write(body.put("Data", lines).toString().getBytes("UTF-8"));
        out.close();
        read(c.getInputStream());
        return last("costClaims", "CostID").str("CostID");
    }

    protected Db.Table claims() {
        return table("costClaims", "CostID");
    }

    /** The messages of the user's feed about expense claims. */
    protected List<Db.Rec> messagesTo(String userId) {
        return messagesTo(userId, 3);
    }

    /** Opens the main screen behind the purchase check (company paid), its 工作 tab and the "费用审批" tile. */
    protected Activity openHub() throws Exception {
        return openTile(3);
    }

    /** Lets the approver whose turn it is decide on the claim; the app stays signed in as BOSS. */
    protected void decide(String phone, String costId, int result, String reason) throws Exception {
        as(phone);
        call("Cost/CostApproval", "CostID", costId, "Result", result + "", "Reason", reason, "NextUserID", "");
        as(BOSS);
    }

    /** The first text of each row of the list. */
    protected static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(texts(row(list, i)).get(0));
        }
        return out;
    }

    /** Waits until the rows of the list start with these texts. */
    protected static void waitForTitles(final ListView list, String... titles) {
        final List<String> expected = Arrays.asList(titles);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return titles(list).equals(expected);
            }
        });
    }
}
