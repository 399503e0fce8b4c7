package com.example.oaoffice.office;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Db;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the car, meeting, schedule and work-log tests: the creator of "远航科技" (BOSS) and a colleague (STAFF)
 * in it, the app signed in as one of them at a time, and helpers that act on the screens as a user does.
 */
public abstract class OfficeTest extends ServerTest {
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

    /** Opens the main screen behind the purchase check (company paid), its 工作 tab and the tile at the index. */
    protected Activity openTile(int index) throws Exception {
        markPaid();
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
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Answers the screen's last request for a result as the started screen would; answers that request. */
    protected static Intent answer(Activity from, int resultCode, Intent data) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(started, resultCode, data);
        return started;
    }

    /** Hands the result the started screen set back to the screen that started it. */
    protected static void back(Activity from, Activity started) {
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** The user as the colleague pickers hand one back. */
    protected Person person(String userId) {
        Db.Rec u = server.account.users.get(userId);
        return new Person(u.str("UserName"), "", "", userId, u.str("Phone"), true);
    }

    /** The colleague pickers' multiple choice, as they hand it back (resultCode 100, "SelectPersons"). */
    protected Intent chosen(String... userIds) {
        Map<String, Person> map = new HashMap<>();
        for (String id : userIds) {
            map.put(id, person(id));
        }
        return new Intent().putExtra("SelectPersons", (java.io.Serializable) map);
    }

    /** Waits for the picker dialog, sets its wheels (left to right) and confirms it. */
    protected static void pick(int... values) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return picker() != null;
            }
        });
        Dialog dialog = picker();
        ViewGroup wheels = (ViewGroup) dialog.findViewById(R.id.picker_wheels);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        dialog.findViewById(R.id.picker_ok).performClick();
    }

    private static Dialog picker() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.picker_wheels) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Waits until the image view shows a picture (an uploaded photo's, or its placeholder while it loads). */
    protected static void waitForImage(final Activity a, final int id) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return ((ImageView) a.findViewById(id)).getDrawable() != null;
            }
        });
    }

    /** Picks 相册 in the photo popup the screen has just shown and answers the gallery with a small JPEG; the screen then uploads it. */
    protected static void pickPhoto(final Activity screen) throws Exception {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_fromAlbum).performClick();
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
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
