package com.example.oaoffice.attendance;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.example.oaoffice.testing.ServerTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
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
        staffId = member(STAFF, companyId);
        server.account.users.get(staffId).put("UserName", "小林");
        server.account.users.get(bossId).put("UserName", "王总");
        as(BOSS);
    }

    protected List<Db.Rec> rows(String table, String idKey) {
        return table(table, idKey).all();
    }

    /** The texts of the list's rows, joined per row by " ". */
    protected static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.join(" ", texts(row(list, i))));
        }
        return out;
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
