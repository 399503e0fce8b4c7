package com.example.oaoffice.expense;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.testing.ServerTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Db;

import static org.robolectric.Shadows.shadowOf;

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

    @After
    public void closeGate() {
        MainActivity.VerifyPermissions = false;
    }

    /** Signs the app in as the user (a new log-in of theirs). */
    protected UserInfoBean.Data as(String phone) throws Exception {
        return logIn(phone, "123456").getData().get(0);
    }

    protected static UserInfoBean.Data me() {
        return MyApp.getInstance().getUserInfoBean().getData().get(0);
    }

    /** A post with the signed-in user's token, UserID, CompanyID and RoleID; answers the reply. */
    protected JSONObject call(String path, String... keyValues) throws Exception {
        List<String> form = new ArrayList<>(Arrays.asList("token", me().getToken(), "UserID", me().getUserID(),
                "CompanyID", companyId, "RoleID", me().getRoleID() + ""));
        form.addAll(Arrays.asList(keyValues));
        return new JSONObject(post(path, form.toArray(new String[0])));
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
        List<Db.Rec> all = claims().all();
        return all.get(all.size() - 1).str("CostID");
    }

    protected Db.Table claims() {
        return server.db.table("costClaims", "CostID");
    }

    /** The page at the URL (a WebView's load), fetched from the server. */
    protected static String get(String url) throws Exception {
        return read(new URL(url).openConnection().getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    /** The messages of the user's feed about expense claims. */
    protected List<Db.Rec> messagesTo(String userId) {
        return messagesTo(userId, 3);
    }

    protected List<Db.Rec> messagesTo(final String userId, final int msgType) {
        return server.account.messages.where(new Db.Filter() {
            @Override
            public boolean keep(Db.Rec m) {
                return m.str("UserID").equals(userId) && m.num("MsgType") == msgType;
            }
        });
    }

    /** Opens the main screen behind the purchase check (company paid), its 工作 tab and the "费用审批" tile. */
    protected Activity openHub() throws Exception {
        markPaid();
        MainActivity main = start(MainActivity.class);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return MainActivity.VerifyPermissions;
            }
        });
        ((ViewGroup) main.findViewById(R.id.bottomview)).getChildAt(2).performClick();
        AdapterView<?> tiles = (AdapterView<?>) main.findViewById(R.id.work_gv);
        tiles.performItemClick(null, 3, 3);
        return next(main);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void waitForText(final View view, final String text) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return texts(view).contains(text);
            }
        });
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

    protected static void waitForFinish(final Activity activity) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return activity.isFinishing();
            }
        });
    }

    protected static void waitForVisible(final View view) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Waits until the list shows rows. */
    protected static void waitForList(final ListView list) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
    }

    /** Taps the row of the person in a contact list (after the list has loaded). */
    protected static void pick(ListView list, String userId) {
        waitForList(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (userId.equals(((Person) list.getAdapter().getItem(i)).getUserId())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row for " + userId);
    }

    /** A row of the list as its adapter makes it, with the row's listeners. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Hands the activity's last request for a result the answer the started screen gave. */
    protected static void answer(Activity from, Activity started) {
        answer(from, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Hands the activity's last request for a result the given answer. */
    protected static void answer(Activity from, int resultCode, Intent data) {
        shadowOf(from).callOnActivityResult(shadowOf(from).getNextStartedActivityForResult().requestCode, resultCode, data);
    }
}
