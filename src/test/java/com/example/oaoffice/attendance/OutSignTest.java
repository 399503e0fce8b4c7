/*
 * Tests field-work trips: registering one on screen, checking in at its place with a photo,
 * reviewing a colleague's trips, searching for a colleague, and the server's rules on who may
 * check in and when. trip posts a trip for the current user directly, so tests can start with
 * data. The tests depend on trip ids being given in creation order (1, 2, …), because direct
 * check-ins name the trip by id. locateAt from AttendanceTest fixes the device's GPS position and
 * the address the geocoder shadow answers.
 */
package com.example.oaoffice.attendance;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.work.OutSign.Activity.AddOutSignActivity;
import com.example.oaoffice.work.OutSign.Activity.MapDetailActivity;
import com.example.oaoffice.work.OutSign.Activity.OutSignActivity;
import com.example.oaoffice.work.OutSign.Activity.OutSignDetailActivity;
import com.example.oaoffice.work.OutSign.Activity.OutSigningActivity;
import com.example.oaoffice.work.OutSign.Activity.SearchUseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OutSignTest extends AttendanceTest {
    /**
     * This value is computed once when the class loads, as the current year plus one, so the test
     * dates stay in the future whenever the tests run.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    /** A trip of the signed-in user from now until next year. */
    private void trip(String detail) throws Exception {
        // The start is the first 16 characters of Db.now(), matching the yyyy-MM-dd HH:mm form of
        // endDate. The trip is open from now until June 30 of next year, so check-ins during a
        // test fall inside it.
        call("api/outWork/add", "startDate", Db.now().substring(0, 16), "endDate", NEXT_YEAR + "-06-30 18:00",
                "address", "浙江省杭州市西湖区", "addressDetail", detail, "reason", "客户回访");
    }

    /** B1: a trip is registered with its times, place and reason; the list shows it. */
    @Test
    public void registerTrip() throws Exception {
        OutSignActivity list = (OutSignActivity) openTile(FIELD_WORK);
        click(list, R.id.tv_add);
        final AddOutSignActivity add = (AddOutSignActivity) next(list);
        click(add, R.id.startTime);
        // The date and then the time are picked. Month 3 with day 1 and 9:00 shows in the row as
        // NEXT_YEAR-03-01 09:00.
        pick(NEXT_YEAR, 3, 1);
        pick(9, 0);
        click(add, R.id.endTime);
        pick(NEXT_YEAR, 3, 2);
        pick(18, 0);
        click(add, R.id.address);
        // Confirming the address dialog fills tv_address asynchronously, hence the wait before
        // typing the detail.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return !text(add, R.id.tv_address).isEmpty();
            }
        });
        type(add, R.id.ed_address, "科技园 8 号楼");
        type(add, R.id.ed_reason, "安装调试");
        click(add, R.id.save);
        waitForFinish(add);
        back(list, add);
        ListView rows = (ListView) list.findViewById(R.id.listView);
        waitForRows(rows, 1);
        // The row must read, in order: the user, 签到, the address detail, and the chosen start
        // time.
        assertTrue(rowTexts(rows).get(0), rowTexts(rows).get(0).matches("王总 签到 .*科技园 8 号楼 .*" + NEXT_YEAR + "-03-01 09:00.*"));
        Db.Rec t = rows("outWorks", "id").get(0);
        assertEquals("安装调试", t.str("reason"));
    }

    /** B2: the user checks in at the place of an open trip, with a photo and a note; the detail then lists it. */
    @Test
    public void checkIn() throws Exception {
        trip("科技园 8 号楼");
        // The device is placed and the geocoder is given the address that the signing screen must
        // show.
        locateAt(30.27, 120.12, "西湖区黄龙路 5 号");
        OutSignActivity list = (OutSignActivity) openTile(FIELD_WORK);
        ListView rows = (ListView) list.findViewById(R.id.listView);
        waitForRows(rows, 1);
        row(rows, 0).findViewById(R.id.sing).performClick();
        final OutSignDetailActivity detail = (OutSignDetailActivity) next(list);
        assertEquals("签到", text(detail, R.id.tv_title));
        waitForText(detail, R.id.reason, "客户回访");
        click(detail, R.id.outsign);
        final OutSigningActivity signing = (OutSigningActivity) next(detail);
        waitForText(signing, R.id.tv_address, "西湖区黄龙路 5 号");
        AdapterView<?> photos = (AdapterView<?>) signing.findViewById(R.id.gridview);
        photos.performItemClick(null, 0, 0);
        pickPhoto(signing);
        // Picking a photo grows the grid from one cell to two.
        waitForRows(photos, 2);
        type(signing, R.id.note, "已见到客户");
        click(signing, R.id.iv_sure);
        // A confirmation is answered before the check-in is sent.
        confirm();
        waitForFinish(signing);
        back(detail, signing);
        ListView visits = (ListView) detail.findViewById(R.id.listview);
        waitForRows(visits, 1);
        assertTrue(rowTexts(visits).get(0).contains("西湖区黄龙路 5 号"));
        Db.Rec c = rows("outWorkSignIns", "id").get(0);
        assertEquals("已见到客户", c.str("note"));
        // The photo was uploaded, so the stored path lies under files/.
        assertTrue(c.str("imgPath").startsWith("files/"));
    }

    /** B3: the trips of a chosen colleague; a row shows the route and its check-ins, the map opens full size. */
    @Test
    public void reviewColleague() throws Exception {
        trip("总部");
        as(STAFF);
        // BOSS's trip is id 1 and STAFF's is id 2, which the direct check-in below names.
        trip("滨江仓库");
        call("api/outWork/signIn", "signInId", "2", "location", "滨江区江南大道", "latitude", "30.2", "longitude", "120.2", "note", "盘点");
        as(BOSS);
        OutSignActivity list = (OutSignActivity) openTile(FIELD_WORK);
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // BOSS sees both trips before filtering.
        waitForRows(rows, 2);
        click(list, R.id.tv_search);
        SearchUseActivity search = (SearchUseActivity) next(list);
        click(search, R.id.range);
        Activity query = next(search);
        ListView people = (ListView) query.findViewById(R.id.listView);
        waitForRows(people, 4);
        int row = rowWith(people, "小林");
        people.performItemClick(null, row, row);
        back(search, query);
        // The chosen colleague's name replaces the range text.
        assertEquals("小林", text(search, R.id.range));
        click(search, R.id.tv_search);
        back(list, search);
        // After searching for 小林, only her trip remains.
        waitForRows(rows, 1);
        assertTrue(rowTexts(rows).get(0).contains("滨江仓库"));
        rows.performItemClick(null, 0, 0);
        OutSignDetailActivity detail = (OutSignDetailActivity) next(list);
        // Opened from the row, the detail is titled 签到详情; opened from the 签到 button in checkIn, it
        // is titled 签到.
        assertEquals("签到详情", text(detail, R.id.tv_title));
        ListView visits = (ListView) detail.findViewById(R.id.listview);
        waitForRows(visits, 1);
        assertTrue(rowTexts(visits).get(0).contains("盘点"));
        // A synthetic ACTION_UP at (5, 5) on the map view must open the full-size map.
        detail.findViewById(R.id.map).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(MapDetailActivity.class, next(detail).getClass());
    }

    /** A colleague found with the search box is the one the query takes. */
    @Test
    public void searchColleague() throws Exception {
        // The search screen is started directly, without going through the trip list.
        SearchUseActivity search = start(SearchUseActivity.class);
        click(search, R.id.range);
        Activity query = next(search);
        ListView people = (ListView) query.findViewById(R.id.listView);
        waitForRows(people, 4);
        type(query, R.id.edt_search, "小林");
        // After typing 小林, the first row is taken, and the assertion below confirms it is her.
        people.performItemClick(null, 0, 0);
        back(search, query);
        assertEquals("小林", text(search, R.id.range));
    }

    /** Only the user's own trip that has not ended takes a check-in; an end before the start is refused. */
    @Test
    public void tripRules() throws Exception {
        trip("总部");
        as(STAFF);
        // Trip 1 belongs to BOSS, so STAFF may not check in on it.
        assertEquals("只能在自己的外勤签到", call("api/outWork/signIn", "signInId", "1", "location", "总部", "latitude", "30",
                "longitude", "120").getString("msg"));
        assertEquals("结束时间须晚于开始时间", call("api/outWork/add", "startDate", "2030-01-02 09:00", "endDate", "2030-01-01 09:00",
                "address", "北京市东城区", "addressDetail", "一号").getString("msg"));
        // The refused add above stored nothing, so this past trip becomes id 2.
        call("api/outWork/add", "startDate", "2020-01-01 09:00", "endDate", "2020-01-01 18:00", "address", "北京市东城区",
                "addressDetail", "一号");
        // The trip ended in 2020, so the check-in is refused.
        assertEquals("外勤已结束", call("api/outWork/signIn", "signInId", "2", "location", "一号", "latitude", "30",
                "longitude", "120").getString("msg"));
    }
}
