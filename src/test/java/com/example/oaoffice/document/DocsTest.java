package com.example.oaoffice.document;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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
 * Base of the document, mail and file tests: the creator of "远航科技" (BOSS) and two colleagues (STAFF, CLERK) in it,
 * the app signed in as one of them at a time, and helpers that act on the screens as a user does.
 */
public abstract class DocsTest extends ServerTest {
    protected static final String BOSS = "13700000001";
    protected static final String STAFF = "13700000002";
    protected static final String CLERK = "13700000003";
    protected String bossId;
    protected String staffId;
    protected String clerkId;

    @Before
    public void signInUsers() throws Exception {
        String companyId = signIn(BOSS, "远航科技").getData().get(0).getCompanyID();
        bossId = me().getUserID();
        staffId = colleague(STAFF, companyId);
        clerkId = colleague(CLERK, companyId);
        markPaid();
        as(BOSS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private String colleague(String phone, String companyId) throws Exception {
        post("SMS/SendRegistCode", "phone", phone);
        post("JZDUser/Regist", "phone", phone, "pwd", "123456", "vcode", lastCode(phone));
        Db.Rec user = server.account.userByPhone(phone);
        server.account.join(server.account.companies.get(companyId), user, 2);
        return user.str("UserID");
    }

    /** Signs the app in as the user. */
    protected UserInfoBean.Data as(String phone) throws Exception {
        ActivityBroadCastReceive.outLogin = false;
        return logIn(phone, "123456").getData().get(0);
    }

    protected static UserInfoBean.Data me() {
        return MyApp.getInstance().getUserInfoBean().getData().get(0);
    }

    /** A post as the signed-in user; answers the reply. */
    protected JSONObject call(String path, String... keyValues) throws Exception {
        List<String> form = new ArrayList<>(Arrays.asList("token", me().getToken()));
        form.addAll(Arrays.asList(keyValues));
        return new JSONObject(post(path, form.toArray(new String[0])));
    }

    /** A multipart upload of one file as the signed-in user, as the app's uploads send it; answers the reply. */
    protected JSONObject upload(String path, String part, String name, String content, String... fields) throws Exception {
        String boundary = "----docs";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        List<String> form = new ArrayList<>(Arrays.asList("token", me().getToken()));
        form.addAll(Arrays.asList(fields));
        for (int i = 0; i < form.size(); i += 2) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + form.get(i) + "\"\r\n\r\n"
                    + form.get(i + 1) + "\r\n").getBytes("UTF-8"));
        }
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part + "\"; filename=\"" + name
                + "\"\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = c.getOutputStream();
        body.writeTo(out);
        out.close();
        return new JSONObject(read(c.getInputStream()));
    }

    protected static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    protected Db.Table table(String name, String idKey) {
        return server.db.table(name, idKey);
    }

    protected Db.Rec last(String name, String idKey) {
        List<Db.Rec> all = table(name, idKey).all();
        return all.get(all.size() - 1);
    }

    /** The messages the server put in the user's feed of the type. */
    protected List<Db.Rec> messagesTo(final String userId, final int msgType) {
        return server.account.messages.where(new Db.Filter() {
            @Override
            public boolean keep(Db.Rec m) {
                return m.str("UserID").equals(userId) && m.num("MsgType") == msgType;
            }
        });
    }

    /** Opens the main screen (company paid), its 工作 tab and the tile at the index. */
    protected Activity openTile(int index) throws Exception {
        MainActivity main = start(MainActivity.class);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return MainActivity.VerifyPermissions;
            }
        });
        ((ViewGroup) main.findViewById(R.id.bottomview)).getChildAt(2).performClick();
        ((AdapterView<?>) main.findViewById(R.id.work_gv)).performItemClick(null, index, index);
        return next(main);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void waitForText(final Activity a, final int id, final String text) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return text(a, id).equals(text);
            }
        });
    }

    protected static void waitForRows(final AdapterView<?> list, final int count) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    protected static void waitForFinish(final Activity a) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return a.isFinishing();
            }
        });
    }

    /** A row of the list as its adapter makes it, with the row's listeners. */
    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static void tap(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** Hands the result the started screen set back to the screen that started it. */
    protected static void back(Activity from, Activity started) {
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** The dialog shown last. */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** In the colleague picker the screen has just opened, ticks the users and confirms; the screen gets them. */
    protected static void pickColleagues(Activity screen, String... userIds) throws Exception {
        Activity picker = next(screen);
        final ListView people = (ListView) picker.findViewById(R.id.listView);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return people.getAdapter() != null && people.getCount() > 0;
            }
        });
        List<String> wanted = Arrays.asList(userIds);
        for (int i = 0; i < people.getCount(); i++) {
            Object item = people.getAdapter().getItem(i);
            if (item instanceof Person && wanted.contains(((Person) item).getUserId())) {
                people.performItemClick(null, i, i);
            }
        }
        click(picker, R.id.Submit);
        back(screen, picker);
    }

    /** Sets the wheels of the date picker the screen has just shown and confirms it. */
    protected static void pickDate(int year, int month, int day) {
        ViewGroup wheels = (ViewGroup) dialog().findViewById(R.id.picker_wheels);
        int[] values = {year, month, day};
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        dialog().findViewById(R.id.picker_ok).performClick();
    }

    /** Makes a file in the phone's storage, where the file pickers look. */
    protected static File localFile(String name, String content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** In a local file picker the screen has just opened, ticks the files by name and confirms; the screen gets them. */
    protected static void pickFiles(Activity screen, String... names) throws Exception {
        Activity picker = next(screen);
        ListView rows = (ListView) picker.findViewById(R.id.files);
        for (String name : names) {
            for (int i = 0; i < rows.getCount(); i++) {
                if (texts(row(rows, i)).contains(name)) {
                    rows.performItemClick(null, i, i);
                }
            }
        }
        click(picker, R.id.submit);
        back(screen, picker);
    }
}
