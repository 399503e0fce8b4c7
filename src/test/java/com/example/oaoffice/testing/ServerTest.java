package com.example.oaoffice.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import stubserver.Db;
import stubserver.Req;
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
        network(true);
    }

    /** Without a network (the app pointed at a closed port), or with the test's server again. */
    public void network(boolean up) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", up ? server.base() : "http://127.0.0.1:1/").commit();
        RequestManager.init(app);
    }

    /** No reply of this test may reach the next one's server (whose port may be this one's again). */
    @After
    public void stopServer() {
        waitForReplies();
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

    /** From now on the server refuses path ("系统繁忙"); the array counts the requests it refused. */
    public int[] refuse(String path) {
        final int[] asked = {0};
        server.route(path, new Server.Route() {
            @Override
            public Object handle(Req r) {
                asked[0]++;
                return "{\"returnCode\":\"0\",\"msg\":\"系统繁忙\"}";
            }
        });
        return asked;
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
        return read(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream());
    }

    /** A multipart form post with one file, as the app's uploads and the server's pages send it; answers the body. */
    public String postFile(String path, String fileField, String fileName, byte[] content, String... keyValues) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        OutputStream out = c.getOutputStream();
        for (int i = 0; i < keyValues.length; i += 2) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + keyValues[i] + "\"\r\n\r\n" + keyValues[i + 1] + "\r\n").getBytes("UTF-8"));
        }
        out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        out.write(content);
        out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
        out.close();
        return read(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream());
    }

    /** A post as the signed-in user (token, UserID, CompanyID and RoleID first, as the app's screens send them); answers the reply. */
    public JSONObject call(String path, String... keyValues) throws Exception {
        UserInfoBean.Data me = me();
        List<String> form = new ArrayList<>(Arrays.asList("token", me.getToken(), "UserID", me.getUserID(),
                "CompanyID", me.getCompanyID(), "RoleID", me.getRoleID() + ""));
        form.addAll(Arrays.asList(keyValues));
        return new JSONObject(post(path, form.toArray(new String[0])));
    }

    /** The page at the URL (a WebView's load), fetched from the server. */
    public static String get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    /** All the stream holds, as UTF-8 text. */
    public static String read(InputStream in) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    /** Registers the phone (with the SMS code the server keeps) unless it exists, and logs in. */
    public UserInfoBean logIn(String phone, String pwd) throws Exception {
        if (server.account.userByPhone(phone) == null) {
            register(phone, pwd);
        }
        UserInfoBean bean = new Gson().fromJson(post("JZDUser/Login", "phone", phone, "pwd", pwd), UserInfoBean.class);
        MyApp.getInstance().setUserInfoBean(bean);
        MyApp.getInstance().setPhone(phone);
        MyApp.getInstance().setPwd(pwd);
        return bean;
    }

    /** Registers the phone with the SMS code the server sent to it. */
    public void register(String phone, String pwd) throws Exception {
        post("SMS/SendRegistCode", "phone", phone);
        post("JZDUser/Regist", "phone", phone, "pwd", pwd, "vcode", lastCode(phone));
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

    /** A user registered with the phone who joined the company as a member; answers their UserID. */
    public String member(String phone, String companyId) throws Exception {
        register(phone, "123456");
        Db.Rec user = server.account.userByPhone(phone);
        server.account.join(server.account.companies.get(companyId), user, 2);
        return user.str("UserID");
    }

    /** Signs the app in as the user (a new log-in of theirs, which lets the screens load again as LoginActivity does). */
    public UserInfoBean.Data as(String phone) throws Exception {
        ActivityBroadCastReceive.outLogin = false;
        return logIn(phone, "123456").getData().get(0);
    }

    /** The signed-in user, as the app keeps them. */
    public static UserInfoBean.Data me() {
        return MyApp.getInstance().getUserInfoBean().getData().get(0);
    }

    /** Marks the signed-in user's company paid, through the server's own objects (tests only). */
    public void markPaid() {
        server.account.companies.get(me().getCompanyID()).put("paid", true);
    }

    /** The server's table of that name, its ids under idKey. */
    public Db.Table table(String name, String idKey) {
        return server.db.table(name, idKey);
    }

    /** The server's table of that name, its ids under "ID". */
    public Db.Table table(String name) {
        return table(name, "ID");
    }

    /** The row added last to the server's table. */
    public Db.Rec last(String name, String idKey) {
        List<Db.Rec> all = table(name, idKey).all();
        return all.get(all.size() - 1);
    }

    /** The message the server put last in a user's feed. */
    public Db.Rec lastMessage() {
        return last("messages", "ID");
    }

    /** The messages the server put in the user's feed of the type. */
    public List<Db.Rec> messagesTo(final String userId, final int msgType) {
        return server.account.messages.where(new Db.Filter() {
            @Override
            public boolean keep(Db.Rec m) {
                return m.str("UserID").equals(userId) && m.num("MsgType") == msgType;
            }
        });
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

    /** The main screen once its purchase check has let the company in, showing the bottom tab at the index. */
    public static MainActivity openMain(int tab) {
        MainActivity main = start(MainActivity.class);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return MainActivity.VerifyPermissions;
            }
        });
        tab(main, tab);
        return main;
    }

    /** Taps the main screen's bottom tab at the index (2 工作, 3 任务). */
    public static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.bottomview)).getChildAt(index).performClick();
    }

    /** Marks the company paid and taps the tile at the index of the main screen's 工作 tab; answers the screen it opens. */
    public Activity openTile(int index) throws Exception {
        markPaid();
        MainActivity main = openMain(2);
        ((AdapterView<?>) main.findViewById(R.id.work_gv)).performItemClick(null, index, index);
        return next(main);
    }

    /** The screen the activity opens once a reply arrived, created and shown. */
    public static Activity opened(final Activity from) throws Exception {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from);
    }

    /** The fragment of the type that the screen shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The text of the screen's text view. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the text view under the view. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the screen's view. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Types the text into the screen's text field. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits until the view shows the text somewhere (replies arrive on the main looper). */
    public static void waitForText(final View view, final String text) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return texts(view).contains(text);
            }
        });
    }

    /** Waits until the screen's text view shows exactly the text. */
    public static void waitForText(final Activity a, final int id, final String text) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return text(a, id).equals(text);
            }
        });
    }

    /** Waits until the list's adapter holds that many rows. */
    public static void waitForRows(final AdapterView<?> list, final int count) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    /** Waits until the list shows rows. */
    public static void waitForList(final AdapterView<?> list) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
    }

    /** Waits until the view is visible. */
    public static void waitForVisible(final View view) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Waits until the dialog shown last (the progress dialog of a request) has closed. */
    public static void waitForDialogClosed() {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** The content of the popup window shown last, once one shows (the main looper runs only while none does). */
    public static View popup() {
        if (shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null) {
            waitFor(new Check() {
                @Override
                public boolean ok() {
                    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
                }
            });
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Waits until the screen has closed itself. */
    public static void waitForFinish(final Activity a) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return a.isFinishing();
            }
        });
    }

    /** A row of the list as its adapter makes it, with the row's listeners. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a list row as the user does. */
    public static void tap(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** Answers the screen's last request for a result as the started screen would; answers that request. */
    public static Intent answer(Activity from, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        shadowOf(from).callOnActivityResult(request.requestCode, resultCode, data);
        return request.intent;
    }

    /** Hands the activity's request for a result of the started screen the answer that screen gave. */
    public static void answer(Activity from, Activity started) {
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(from).getNextStartedActivityForResult();
        } while (request.intent.getComponent() == null || !request.intent.getComponent().getClassName().equals(started.getClass().getName()));
        shadowOf(from).callOnActivityResult(request.requestCode, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Hands the result the started screen set back to the screen that started it. */
    public static void back(Activity from, Activity started) {
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Taps the row of the person in a contact list (after the list has loaded). */
    public static void pick(ListView list, String userId) {
        waitForList(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Person && userId.equals(((Person) item).getUserId())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row for " + userId);
    }

    /** In the colleague picker the screen has just opened, ticks the users and confirms; the screen gets them. */
    public static void pickColleagues(Activity screen, String... userIds) throws Exception {
        Activity picker = next(screen);
        for (String id : userIds) {
            pick((ListView) picker.findViewById(R.id.listView), id);
        }
        click(picker, R.id.Submit);
        answer(screen, picker);
    }

    /** Waits for the picker dialog, sets its wheels (left to right) and confirms it. */
    public static void pick(int... values) {
        Dialog dialog = dialogWith(R.id.picker_wheels);
        ViewGroup wheels = (ViewGroup) dialog.findViewById(R.id.picker_wheels);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        dialog.findViewById(R.id.picker_ok).performClick();
    }

    /** Confirms the prompt dialog that shows, at once when it already does (the main looper runs only while it does not). */
    public static void confirm() {
        Dialog prompt = showsWith(R.id.confirm) ? ShadowDialog.getLatestDialog() : dialogWith(R.id.confirm);
        prompt.findViewById(R.id.confirm).performClick();
    }

    /** The dialog shown last, once it shows and holds the view. */
    public static Dialog dialogWith(final int id) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return showsWith(id);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static boolean showsWith(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null;
    }

    /** Picks 相册 in the photo popup the screen has just shown and answers the gallery with a small JPEG; the screen then uploads it. */
    public static void pickPhoto(final Activity screen) throws Exception {
        popup().findViewById(R.id.tv_fromAlbum).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return shadowOf(screen).peekNextStartedActivityForResult() != null;
            }
        });
        File file = new File(screen.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        while (!Intent.ACTION_PICK.equals(gallery.intent.getAction())) {
            gallery = shadowOf(screen).getNextStartedActivityForResult();
        }
        if (gallery.intent == shadowOf(screen).peekNextStartedActivity()) {
            shadowOf(screen).getNextStartedActivity();
        }
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Pulls the list to refresh with no network (the app pointed at a closed port): the spinner turns, the layout calls its listener, the request fails. */
    public void pullOffline(SwipeRefreshLayout refresh) throws Exception {
        network(false);
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitForReplies();
    }

    /** Picks the seal on the approval screen and enters its password. */
    public static void seal(Activity agree, String pwd) throws Exception {
        click(agree, R.id.seal);
        pick();
        Activity input = next(agree);
        type(input, R.id.edt_content, pwd);
        click(input, R.id.tv_sure);
        answer(agree, input);
    }

    /** Fills the phone's contacts provider with these (name, number) pairs. */
    public static void phoneContacts(String... nameNumbers) {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY).rows = nameNumbers;
    }

    /** Android's contacts provider, answering the (name, number) pairs phoneContacts gave it. */
    public static class Contacts extends ContentProvider {
        String[] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.length; i += 2) {
                cursor.addRow(new Object[]{rows[i], rows[i + 1]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
