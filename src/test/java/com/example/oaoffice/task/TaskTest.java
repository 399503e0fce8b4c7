package com.example.oaoffice.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.testing.ServerTest;

import org.json.JSONObject;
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
 * Base of the task and approval tests: the creator of "远航科技" (BOSS) and a colleague (STAFF) who joined it, each
 * registered through the server's routes; the app is signed in as one of them at a time.
 */
public abstract class TaskTest extends ServerTest {
    protected static final String BOSS = "13900000001";
    protected static final String STAFF = "13900000002";
    protected String bossId;
    protected String staffId;
    protected String companyId;

    @Before
    public void signInUsers() throws Exception {
        companyId = signIn(BOSS, "远航科技").getData().get(0).getCompanyID();
        bossId = me().getUserID();
        post("SMS/SendRegistCode", "phone", STAFF);
        post("JZDUser/Regist", "phone", STAFF, "pwd", "123456", "vcode", lastCode(STAFF));
        Db.Rec staff = server.account.userByPhone(STAFF);
        server.account.join(server.account.companies.get(companyId), staff, 2);
        staffId = staff.str("UserID");
        as(BOSS);
    }

    /** Signs the app in as the user (a new log-in of theirs, which lets the screens load again as LoginActivity does). */
    protected UserInfoBean.Data as(String phone) throws Exception {
        ActivityBroadCastReceive.outLogin = false;
        return logIn(phone, "123456").getData().get(0);
    }

    protected static UserInfoBean.Data me() {
        return MyApp.getInstance().getUserInfoBean().getData().get(0);
    }

    /** A post with the signed-in user's token, UserID and CompanyID; answers the reply. */
    protected JSONObject call(String path, String... keyValues) throws Exception {
        List<String> form = new ArrayList<>(Arrays.asList("token", me().getToken(), "UserID", me().getUserID(), "CompanyID", companyId));
        form.addAll(Arrays.asList(keyValues));
        return new JSONObject(post(path, form.toArray(new String[0])));
    }

    /** A task the signed-in user publishes for the executors; answers its TaskNo. */
    protected String publish(String title, String... executorIds) throws Exception {
        call("Task/AddTask", "Title", title, "content", title + "内容", "PlanBeginDate", "2030-01-01 09:00",
                "PlanEndDate", "2030-01-05 18:00", "imgs", "", "inviteids", String.join(",", executorIds));
        List<Db.Rec> all = table("tasks").all();
        return all.get(all.size() - 1).str("TaskNo");
    }

    /** Signs the app in, marks the company paid and opens the 任务 tab of the main screen. */
    protected MainActivity openTasks(String phone) throws Exception {
        as(phone);
        markPaid();
        MainActivity main = start(MainActivity.class);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return MainActivity.VerifyPermissions;
            }
        });
        ((ViewGroup) main.findViewById(R.id.bottomview)).getChildAt(3).performClick();
        return main;
    }

    /** The page at the URL (a WebView's load), fetched from the server. */
    protected String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        return new String(readAll(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()), "UTF-8");
    }

    /**
     * A multipart form post with one file, as a page's form sends it; answers the body. The file part names its
     * filename before its field name, since Req takes the last name="..." of a part's headers as the field.
     */
    protected String postFile(String path, String fileField, String fileName, byte[] content, String... keyValues) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        OutputStream out = c.getOutputStream();
        for (int i = 0; i < keyValues.length; i += 2) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + keyValues[i] + "\"\r\n\r\n" + keyValues[i + 1] + "\r\n").getBytes("UTF-8"));
        }
        out.write(("--XyZ\r\nContent-Disposition: form-data; filename=\"" + fileName + "\"; name=\"" + fileField
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        out.write(content);
        out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
        out.close();
        return new String(readAll(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()), "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    protected Db.Table table(String name) {
        return server.db.table(name, "ID");
    }

    protected Db.Rec lastMessage() {
        List<Db.Rec> all = server.account.messages.all();
        return all.get(all.size() - 1);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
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

    protected static void waitForRows(final ListView list, final int count) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    /** Taps the row of the person in a contact list (after the list has loaded). */
    protected static void pick(final ListView list, final String userId) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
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

    /** Hands the activity's request for a result of the started screen the answer that screen gave. */
    protected static void answer(Activity from, Activity started) {
        Intent request;
        do {
            request = shadowOf(from).getNextStartedActivityForResult().intent;
        } while (request.getComponent() == null || !request.getComponent().getClassName().equals(started.getClass().getName()));
        shadowOf(from).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }
}
