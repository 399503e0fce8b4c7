package com.example.oaoffice.attendance;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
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
import com.example.oaoffice.testing.ServerTest;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.Db;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the attendance, field-work, to-do, announcement, news and salary tests: the creator of "星河科技" (BOSS)
 * and a colleague (STAFF), the app signed in as one of them at a time, and helpers that act as the user does.
 */
@Config(shadows = PlaceGeocoder.class)
public abstract class AttendanceTest extends ServerTest {
    protected static final String BOSS = "13700000001";
    protected static final String STAFF = "13700000002";
    /** Tiles of the 工作 tab. */
    protected static final int SIGN_IN = 0, NOTICES = 4, TODO = 7, SALARY = 8, FIELD_WORK = 12, NEWS = 16;
    protected String bossId;
    protected String staffId;

    @Before
    public void signInUsers() throws Exception {
        String companyId = signIn(BOSS, "星河科技").getData().get(0).getCompanyID();
        bossId = me().getUserID();
        post("SMS/SendRegistCode", "phone", STAFF);
        post("JZDUser/Regist", "phone", STAFF, "pwd", "123456", "vcode", lastCode(STAFF));
        Db.Rec staff = server.account.userByPhone(STAFF);
        staff.put("UserName", "小林");
        server.account.users.get(bossId).put("UserName", "王总");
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

    /** A post as the signed-in user (token and ids added); answers the reply. */
    protected JSONObject call(String path, String... keyValues) throws Exception {
        List<String> form = new ArrayList<>(Arrays.asList("token", me().getToken(), "UserID", me().getUserID(),
                "CompanyID", me().getCompanyID(), "RoleID", me().getRoleID() + ""));
        form.addAll(Arrays.asList(keyValues));
        return new JSONObject(post(path, form.toArray(new String[0])));
    }

    protected List<Db.Rec> rows(String table, String idKey) {
        return server.db.table(table, idKey).all();
    }

    protected List<Db.Rec> messagesTo(final String userId, final int msgType) {
        return server.account.messages.where(new Db.Filter() {
            @Override
            public boolean keep(Db.Rec m) {
                return m.str("UserID").equals(userId) && m.num("MsgType") == msgType;
            }
        });
    }

    /** Opens the main screen behind the purchase check (company paid), its 工作 tab and the tile. */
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

    /** The texts of the list's rows, joined per row by " ". */
    protected static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.join(" ", texts(row(list, i))));
        }
        return out;
    }

    /** Hands the result the started screen set back to the screen that started it. */
    protected static void back(Activity from, Activity started) {
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Waits for the picker dialog, sets its wheels (left to right) and confirms it. */
    protected static void pick(int... values) {
        Dialog dialog = dialogWith(R.id.picker_wheels);
        ViewGroup wheels = (ViewGroup) dialog.findViewById(R.id.picker_wheels);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        dialog.findViewById(R.id.picker_ok).performClick();
    }

    /** Confirms the prompt dialog that shows. */
    protected static void confirm() {
        dialogWith(R.id.confirm).findViewById(R.id.confirm).performClick();
    }

    private static Dialog dialogWith(final int id) {
        final Dialog[] found = new Dialog[1];
        waitFor(new Check() {
            @Override
            public boolean ok() {
                List<Dialog> shown = ShadowDialog.getShownDialogs();
                for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                    if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                        found[0] = shown.get(i);
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Picks 相册 in the photo popup the screen shows and answers the gallery with a small JPEG; the screen then uploads it. */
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
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The position of the first row whose texts hold the word. */
    protected static int rowWith(ListView list, String word) {
        List<String> rows = rowTexts(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(word)) {
                return i;
            }
        }
        throw new AssertionError(word + " not in " + rows);
    }

    /** The device is at the place (GPS fix), whose address the geocoder gives. */
    protected static void locateAt(double latitude, double longitude, String address) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, address);
        PlaceGeocoder.places = Collections.singletonList(place);
    }
}
