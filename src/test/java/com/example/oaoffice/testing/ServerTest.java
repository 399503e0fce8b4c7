package com.example.oaoffice.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import stubserver.Db;
import stubserver.Server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend replacement runs in-process, fresh for each test, and the app's
 * server_url setting points at it; helpers wait for replies and set up a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected Server server;

    @Before
    public void startServer() throws Exception {
        MainActivity.VerifyPermissions = false;
        MainActivity.price = "";
        ActivityBroadCastReceive.outLogin = false;
        server = new Server().start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", server.base()).commit();
        RequestManager.init(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    /** Runs the main looper until the check holds (replies arrive on it), failing after 10 s. */
    public static void waitFor(Check check) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!check.ok()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until every request the app has sent was answered and its reply handled. */
    public static void waitForReplies() {
        try {
            Field queue = RequestManager.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            final Set<?> pending = (Set<?>) current.get(queue.get(null));
            waitFor(new Check() {
                @Override
                public boolean ok() {
                    return pending.isEmpty();
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a toast with this text has shown. */
    public static void waitForToast(final String text) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A form POST to the server, as the app sends it; answers the body. */
    public String post(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = c.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    /** Registers the phone (with the SMS code the server keeps) unless it exists, and logs in. */
    public UserInfoBean logIn(String phone, String pwd) throws Exception {
        if (server.account.userByPhone(phone) == null) {
            post("SMS/SendRegistCode", "phone", phone);
            post("JZDUser/Regist", "phone", phone, "pwd", pwd, "vcode", lastCode(phone));
        }
        UserInfoBean bean = new Gson().fromJson(post("JZDUser/Login", "phone", phone, "pwd", pwd), UserInfoBean.class);
        MyApp.getInstance().setUserInfoBean(bean);
        MyApp.getInstance().setPhone(phone);
        MyApp.getInstance().setPwd(pwd);
        return bean;
    }

    /** The last SMS code the server "sent" to the phone. */
    public String lastCode(final String phone) {
        List<Db.Rec> sent = server.db.table("smsCodes", "ID").where(new Db.Filter() {
            @Override
            public boolean keep(Db.Rec r) {
                return r.str("phone").equals(phone);
            }
        });
        return sent.get(sent.size() - 1).str("code");
    }

    /** A signed-in user in a company of their own (its creator), as after sign-up and "create team". */
    public UserInfoBean signIn(String phone, String companyName) throws Exception {
        UserInfoBean bean = logIn(phone, "123456");
        UserInfoBean.Data me = bean.getData().get(0);
        JSONObject added = new JSONObject(post("Company/CompanyAdd/CompanyAdd", "token", me.getToken(), "UserID",
                me.getUserID(), "CompanyName", companyName, "CompanyType", "", "Size", ""));
        String companyId = added.getJSONArray("data").getJSONObject(0).getString("CompanyID");
        bean = new Gson().fromJson(post("Company/UpdDefaultCompany", "token", me.getToken(), "UserID", me.getUserID(),
                "CompanyID", companyId), UserInfoBean.class);
        MyApp.getInstance().setUserInfoBean(bean);
        return bean;
    }

    /** Marks the signed-in user's company paid, through the server's own objects (tests only). */
    public void markPaid() {
        server.account.companies.get(MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()).put("paid", true);
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the given one started last, created and shown. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of all text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
