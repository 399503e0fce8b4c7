package com.example.oaoffice.usercenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.testing.ServerTest;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Db;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the user-centre tests: a signed-in user who created the company "远航科技", set-up through the
 * server's own routes as the app posts them, and the taps and waits the screens need.
 */
public abstract class UserCenterTest extends ServerTest {
    protected UserInfoBean.Data me;

    @Before
    public void signInUser() throws Exception {
        // A log-out of an earlier test leaves this flag set, and screens would skip their loads.
        ActivityBroadCastReceive.outLogin = false;
        me = signIn("13900000001", "远航科技").getData().get(0);
        // Storage is allowed, so the photo popup starts no permission screen besides the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A post with the signed-in user's token, UserID and CompanyID; answers the reply. */
    protected JSONObject call(String path, String... keyValues) throws Exception {
        List<String> form = new ArrayList<>(Arrays.asList("token", me.getToken(), "UserID", me.getUserID(), "CompanyID", me.getCompanyID()));
        form.addAll(Arrays.asList(keyValues));
        return new JSONObject(post(path, form.toArray(new String[0])));
    }

    /** A registered user (not signed in on the app) named name; answers their log-in data (token, UserID). */
    protected JSONObject register(String phone, String name) throws Exception {
        post("SMS/SendRegistCode", "phone", phone);
        post("JZDUser/Regist", "phone", phone, "pwd", "123456", "vcode", lastCode(phone));
        JSONObject user = new JSONObject(post("JZDUser/Login", "phone", phone, "pwd", "123456")).getJSONArray("data").getJSONObject(0);
        post("JZDUser/UserUpdColumn", "token", user.getString("token"), "UserID", user.getString("UserID"), "ColName", "UserName",
                "ColValue", name);
        return user;
    }

    /** A colleague in the signed-in user's company: they apply to join and the creator agrees; answers their UserID. */
    protected String colleague(String phone, String name) throws Exception {
        JSONObject user = register(phone, name);
        post("Company/AddEmployees", "token", user.getString("token"), "UserID", user.getString("UserID"), "CompanyID",
                me.getCompanyID(), "Phone", phone, "JoinName", name, "InvitationType", "5");
        call("company/CheckEmployees", "ID", lastMessage().str("ID"), "Result", "1", "RoleID", "1");
        return user.getString("UserID");
    }

    protected Db.Rec lastMessage() {
        List<Db.Rec> all = server.account.messages.all();
        return all.get(all.size() - 1);
    }

    protected Db.Rec myCompany() {
        return server.account.companies.get(MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
    }

    protected Db.Table table(String name, String idKey) {
        return server.db.table(name, idKey);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void waitForText(final Activity a, final int id, final String text) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return text.equals(text(a, id));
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

    protected static void waitForFinish(final Activity a) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return a.isFinishing();
            }
        });
    }

    /** The screen the activity opens once a reply arrived, created and shown. */
    protected static Activity opened(final Activity from) throws Exception {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from);
    }

    /** A row of the list as its adapter makes it, with the row's listeners. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a list row as the user does. */
    protected static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** Answers the screen's last request for a result as the started screen would; answers that request. */
    protected static Intent answer(Activity from, int resultCode, Intent data) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(started, resultCode, data);
        return started;
    }

    /** Picks a picture from the album in the photo popup the screen has just shown. */
    protected static void pickPicture(final Activity screen) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_fromAlbum).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                Intent started = shadowOf(screen).peekNextStartedActivity();
                return started != null && Intent.ACTION_PICK.equals(started.getAction());
            }
        });
        shadowOf(screen).getNextStartedActivity();
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        answer(screen, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Hands the result a finished screen set to the screen that started it. */
    protected static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
