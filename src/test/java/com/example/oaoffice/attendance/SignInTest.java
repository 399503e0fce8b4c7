/*
 * Tests attendance: setting the company's rules on screen, punching in and out against Wi-Fi,
 * place and time, the month's record and the team's statistics, removing the rules, and scheduling
 * and cancelling overtime. rules posts the rules directly with a chosen begin and end time, using
 * OFFICE_WIFI as the company network and a 200 m scope around a fixed point. connectTo and
 * locateAt then decide whether a punch skips the question, lies within range, and is on time.
 * punch and here walk the screens a punch needs: the attendance screen, then the map screen that
 * hands back the place.
 */
package com.example.oaoffice.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.work.activity.signIn.AddworkdayActivity;
import com.example.oaoffice.work.activity.signIn.AttendanceActivity;
import com.example.oaoffice.work.activity.signIn.EditSignInActivity;
import com.example.oaoffice.work.activity.signIn.MapActivity;
import com.example.oaoffice.work.activity.signIn.SignInActivity;
import com.example.oaoffice.work.activity.signIn.SignDataActivity;
import com.example.oaoffice.work.activity.signIn.SignInDetailActivity;
import com.example.oaoffice.work.activity.signIn.StatisticalActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.Serializable;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AttendanceTest {
    /**
     * This BSSID is both the company network stored with the rules and the one the device joins in
     * connectTo, so matching punches carry it as userWifi.
     */
    private static final String OFFICE_WIFI = "aa:bb:cc:dd:ee:01";

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * A shadow WifiInfo with the given BSSID becomes the WifiManager's current connection.
     */
    private static void connectTo(String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifi()).setConnectionInfo(info);
    }

    /** The company's rules as set on the settings screen, then the user logs in again (IfSignInSet). */
    private void rules(String begin, String end) throws Exception {
        // SignInCycle 1234567 makes every weekday a work day, and Scope 200 sets the allowed
        // deviation from the point.
        call("OAUser/AddSignInSet", "Type", "0", "BeginDate1", begin, "EndDate1", end, "Latitude", "30.25",
                "Longitude", "120.16", "Address", "西湖区文三路 1 号", "Scope", "200", "SignInCycle", "1234567",
                "CustomSignList", "[]", "Remark", OFFICE_WIFI);
        as(BOSS);
    }

    /** Opens the punch screen from the attendance tile, taps the slot and answers the map with the current place. */
    private AttendanceActivity punch(int slot) throws Exception {
        SignInActivity signIn = (SignInActivity) openTile(SIGN_IN);
        click(signIn, R.id.iv_attendance);
        final AttendanceActivity today = (AttendanceActivity) next(signIn);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                // time0 stays empty until the day's rules arrive, so tapping before then would act
                // on an unloaded screen.
                return !text(today, R.id.time0).isEmpty();
            }
        });
        click(today, slot);
        return today;
    }

    /** The map screen the activity opened locates the user at the address; 确定 hands the place back. */
    private static void here(Activity from, String address) throws Exception {
        MapActivity map = (MapActivity) next(from);
        // The address comes from the geocoder shadow that locateAt set.
        waitForText(map, R.id.tv_address, address);
        click(map, R.id.tv_sure);
        back(from, map);
    }

    /** A4: the creator sets the rules: times, work week, place on the map, deviation and a ticked company Wi-Fi; missed work days count. */
    @Test
    public void setRules() throws Exception {
        // A single scanned network makes the network list hold exactly one row to tick.
        shadowOf(wifi()).setScanResults(Arrays.asList(ShadowScanResult.newInstance("office", OFFICE_WIFI, "", -40, 2412)));
        locateAt(30.25, 120.16, "西湖区文三路 1 号");
        SignInActivity signIn = (SignInActivity) openTile(SIGN_IN);
        click(signIn, R.id.iv_attendance);
        // With no rules yet, the attendance button only toasts and opens nothing.
        assertEquals("请您先设置签到设置", ShadowToast.getTextOfLatestToast());
        click(signIn, R.id.tv_set);
        EditSignInActivity edit = (EditSignInActivity) next(signIn);
        // Main-looper work posted with a delay of up to 1.1 s is run, after which the network list
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ListView networks = (ListView) edit.findViewById(R.id.scrolllistview);
        assertEquals(1, networks.getAdapter().getCount());
        networks.performItemClick(null, 0, 0);
        click(edit, R.id.tv_starttime);
        pick(9, 0);
        click(edit, R.id.tv_endtime);
        pick(18, 0);
        click(edit, R.id.tv_data);
        SignDataActivity days = (SignDataActivity) next(edit);
        // Ticking cb_week2 to cb_week6 shows as 一 to 五 and is stored as SignInCycle 23456, so
        // digit 2 stands for Monday.
        for (int day : new int[]{R.id.cb_week2, R.id.cb_week3, R.id.cb_week4, R.id.cb_week5, R.id.cb_week6}) {
            click(days, day);
        }
        click(days, R.id.ll_back);
        back(edit, days);
        assertEquals("每周一、二、三、四、五", text(edit, R.id.tv_data));
        click(edit, R.id.tv_address);
        here(edit, "西湖区文三路 1 号");
        assertEquals("西湖区文三路 1 号", text(edit, R.id.tv_address));
        click(edit, R.id.tv_deviation);
        Activity deviation = next(edit);
        ((ListView) deviation.findViewById(R.id.lsv_content)).performItemClick(null, 0, 0);
        back(edit, deviation);
        click(edit, R.id.tv_save);
        waitForToast("设置成功");
        Db.Rec rule = rows("signInSets", "ID").get(0);
        assertEquals(Arrays.asList("09:00", "18:00", "西湖区文三路 1 号", "200", OFFICE_WIFI, "23456"), Arrays.asList(rule.str("BeginDate1"),
                rule.str("EndDate1"), rule.str("Address"), rule.str("Scope"), rule.str("Remark"), rule.str("SignInCycle")));
        // Setting the rules also marks the colleague's user info, not only the creator's.
        assertTrue(server.account.userInfo(server.account.users.get(staffId)).is("IfSignInSet"));
        // In force since last month, where every Monday to Friday misses its two punches (未打卡).
        YearMonth last = YearMonth.now().minusMonths(1);
        // The rules are backdated to the first of last month. The loop counts two missed punches
        // per Monday to Friday, so a month with 22 weekdays expects 44.
        rule.put("CreateDate", last.atDay(1).toString());
        int missed = 0;
        for (LocalDate d = last.atDay(1); !d.isAfter(last.atEndOfMonth()); d = d.plusDays(1)) {
            missed += d.getDayOfWeek().getValue() <= 5 ? 2 : 0;
        }
        click(signIn, R.id.iv_date);
        ((ListView) popup().findViewById(R.id.dialog_pop_ls)).performItemClick(null, 3, 3);
        // Row 3 of the month popup is the choice whose count4 must equal the missed count.
        waitForText(signIn, R.id.count4, String.valueOf(missed));
    }

    /** A1: on the company Wi-Fi the user punches in with no question; the slot then shows 已签到. */
    @Test
    public void punchIn() throws Exception {
        // With begin 23:59 and end 00:00, a punch-in during the test falls before the begin time,
        // so it is on time, not late.
        rules("23:59", "00:00");
        connectTo(OFFICE_WIFI);
        locateAt(30.25, 120.16, "西湖区文三路 1 号");
        AttendanceActivity today = punch(R.id.sign0);
        here(today, "西湖区文三路 1 号");
        waitForText(today, R.id.sign0, "已签到");
        Db.Rec p = rows("signIns", "id").get(0);
        // sort 1 is the punch-in, result 1 is the normal outcome, and the company BSSID is
        // recorded.
        assertEquals(Arrays.asList("1", "1", OFFICE_WIFI), Arrays.asList(p.str("sort"), p.str("result"), p.str("userWifi")));
    }

    /** Off the company Wi-Fi the user is asked first; away from the place the punch is refused; late and early are marked. */
    @Test
    public void punchRules() throws Exception {
        // With begin 00:00 and end 23:59, any punch-in is late and any punch-out is early, which
        // the 迟到 and 早退 texts below check.
        rules("00:00", "23:59");
        connectTo("11:22:33:44:55:66");
        locateAt(31.23, 121.47, "上海市黄浦区");
        AttendanceActivity today = punch(R.id.sign0);
        confirm();
        here(today, "上海市黄浦区");
        // The Shanghai point is far outside the 200 m scope, so the punch is refused.
        waitForToast("不在考勤范围内");
        // This point is about 0.0005° off in each direction, roughly 56 m north and 48 m east,
        // about 74 m in all, inside the 200 m scope.
        locateAt(30.2505, 120.1605, "西湖区文三路 1 号");
        click(today, R.id.sign0);
        confirm();
        here(today, "西湖区文三路 1 号");
        waitForText(today, R.id.sign0, "迟到");
        click(today, R.id.sign00);
        confirm();
        here(today, "西湖区文三路 1 号");
        waitForText(today, R.id.sign00, "早退");
        // The refused punch stored nothing, so only the late and the early punch exist.
        assertEquals(2, rows("signIns", "id").size());
    }

    /** A2: the month's counters and punches of the signed-in user, paged. */
    @Test
    public void monthRecord() throws Exception {
        rules("23:59", "00:00");
        call("api/signIn/signIn", "sort", "1", "latitude", "30.25", "longitude", "120.16", "address", "文三路", "userWifi", OFFICE_WIFI);
        // Two direct punches, sort 1 and sort 2, give the month counter 2.
        call("api/signIn/signIn", "sort", "2", "latitude", "30.25", "longitude", "120.16", "address", "文三路", "userWifi", OFFICE_WIFI);
        final SignInActivity signIn = (SignInActivity) openTile(SIGN_IN);
        waitForText(signIn, R.id.count1, "2");
        assertEquals(Arrays.asList("王总", "0", "0"), Arrays.asList(text(signIn, R.id.tv_name), text(signIn, R.id.count2), text(signIn, R.id.count3)));
        ListView list = (ListView) signIn.findViewById(R.id.lsv_sign);
        waitForRows(list, 2);
        // Row 0 is the sort 2 punch (签退), so the newer punch is listed first.
        assertTrue(rowTexts(list).get(0).startsWith("签退 "));
        assertTrue(rowTexts(list).get(1).contains("文三路"));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) signIn.findViewById(R.id.bs_refresh);
        pullOffline(refresh);
        // After pullOffline, the layout must not be left spinning.
        assertFalse(refresh.isRefreshing());
    }

    /** A3: the team's month, one row per colleague; a row opens that colleague's record. */
    @Test
    public void teamStatistics() throws Exception {
        // With begin 00:00, the colleague's punch-in is late.
        rules("00:00", "23:59");
        as(STAFF);
        call("api/signIn/signIn", "sort", "1", "latitude", "30.25", "longitude", "120.16", "address", "文三路", "userWifi", OFFICE_WIFI);
        as(BOSS);
        SignInActivity signIn = (SignInActivity) openTile(SIGN_IN);
        click(signIn, R.id.tv_statistical);
        StatisticalActivity stats = (StatisticalActivity) next(signIn);
        ListView list = (ListView) stats.findViewById(R.id.lsv_content);
        waitForRows(list, 2);
        // Row 1 is the colleague; row 0 is not checked.
        assertTrue(rowTexts(list).get(1).startsWith("小林 "));
        list.performItemClick(null, 1, 1);
        SignInDetailActivity detail = (SignInDetailActivity) next(stats);
        assertEquals("小林的考勤", text(detail, R.id.tv_title));
        // The colleague's late punch shows as 1 on count2 of her record.
        waitForText(detail, R.id.count2, "1");
        waitForRows((ListView) detail.findViewById(R.id.lsv_sign), 1);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) detail.findViewById(R.id.bs_refresh);
        pullOffline(refresh);
        assertFalse(refresh.isRefreshing());
    }

    /** A5: the rules are removed from the settings screen. */
    @Test
    public void removeRules() throws Exception {
        rules("09:00", "18:00");
        SignInActivity signIn = (SignInActivity) openTile(SIGN_IN);
        click(signIn, R.id.tv_set);
        EditSignInActivity edit = (EditSignInActivity) next(signIn);
        // The save button reads 修改 once existing rules have loaded.
        waitForText(edit, R.id.tv_save, "修改");
        assertEquals("西湖区文三路 1 号", text(edit, R.id.tv_address));
        click(edit, R.id.tv_delete);
        waitForToast("删除成功");
        assertTrue(rows("signInSets", "ID").isEmpty());
        // Removing the rules clears the flag in BOSS's own info too.
        assertTrue(!me().isIfSignInSet());
    }

    /** The rules were removed meanwhile: the punch screen says so, and a tap reloads instead of failing. */
    @Test
    public void punchWithoutRules() throws Exception {
        rules("09:00", "18:00");
        connectTo(OFFICE_WIFI);
        SignInActivity signIn = (SignInActivity) openTile(SIGN_IN);
        // The rules are deleted after the tile opened but before the attendance screen loads.
        call("OAUser/DeleteSignInSet", "ID", rows("signInSets", "ID").get(0).str("ID"));
        click(signIn, R.id.iv_attendance);
        AttendanceActivity today = (AttendanceActivity) next(signIn);
        waitForReplies();
        click(today, R.id.sign0);
        // The tap toasts a loading message instead of punching or crashing.
        assertEquals("示例公司正在努力为你加载.", ShadowToast.getTextOfLatestToast());
    }

    /** A6: overtime for a colleague today, published as an announcement that the colleague is told of. */
    @Test
    public void scheduleOvertime() throws Exception {
        rules("09:00", "18:00");
        SignInActivity signIn = (SignInActivity) openTile(SIGN_IN);
        click(signIn, R.id.tv_set);
        EditSignInActivity edit = (EditSignInActivity) next(signIn);
        click(edit, R.id.tv_addworkday);
        AddworkdayActivity day = (AddworkdayActivity) next(edit);
        // 保存 rather than 修改 shows that no overtime exists today.
        waitForText(day, R.id.tv_edit, "保存");
        click(day, R.id.v_startTime);
        pick(19, 0);
        click(day, R.id.v_endTime);
        pick(21, 30);
        type(day, R.id.content, "版本发布");
        click(day, R.id.tv_edit);
        // Saving with nobody chosen is refused with this toast.
        assertEquals("请选择会议出席人", ShadowToast.getTextOfLatestToast());
        Map<String, Person> chosen = new HashMap<>();
        chosen.put(staffId, new Person("小林", "", "", staffId, STAFF, true));
        ((android.widget.AdapterView<?>) day.findViewById(R.id.people)).performItemClick(null, 0, 0);
        Intent picker = shadowOf(day).getNextStartedActivityForResult().intent;
        // The picker's result is delivered by hand, with the chosen colleague in the SelectPersons
        // extra.
        shadowOf(day).receiveResult(picker, 100, new Intent().putExtra("SelectPersons", (Serializable) chosen));
        click(day, R.id.v_endTime);
        pick(18, 0);
        click(day, R.id.tv_edit);
        waitForReplies();
        // An end of 18:00 before the 19:00 start is refused after the server replies, and no
        // announcement is made.
        assertEquals("结束时间须晚于开始时间", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("announcements", "NumberID").isEmpty());
        click(day, R.id.v_endTime);
        pick(21, 30);
        click(day, R.id.tv_edit);
        waitForToast("保存成功");
        Db.Rec o = rows("overtimes", "id").get(0);
        // users holds the chosen colleague's id, and remark holds the typed content.
        assertEquals(Arrays.asList("19:00", "21:30", staffId, "版本发布"),
                Arrays.asList(o.str("beginTime"), o.str("endTime"), o.str("users"), o.str("remark")));
        // The announcement appears only some time after the save, hence the wait.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return !rows("announcements", "NumberID").isEmpty();
            }
        });
        assertTrue(rows("announcements", "NumberID").get(0).str("Content").startsWith("加班公告 : 小林于"));
        // The colleague receives exactly one message.
        assertEquals(1, messagesTo(staffId, 7).size());
        as(STAFF);
        JSONObject today = call("api/signIn/getSetAndSignInInfo").getJSONObject("data");
        // The colleague's day now reports overtime.
        assertEquals("1", today.getString("isOvertime"));
    }

    /** A7: today's overtime is cancelled (no question asked). */
    @Test
    public void cancelOvertime() throws Exception {
        rules("09:00", "18:00");
        // Overtime for today is created directly, so the screen opens it for editing.
        call("api/overtime/add", "overtimeDate", Db.today(), "beginTime", "19:00", "endTime", "20:00", "remark", "",
                "overtimeUserId", staffId);
        SignInActivity signIn = (SignInActivity) openTile(SIGN_IN);
        click(signIn, R.id.tv_set);
        EditSignInActivity edit = (EditSignInActivity) next(signIn);
        click(edit, R.id.tv_addworkday);
        AddworkdayActivity day = (AddworkdayActivity) next(edit);
        waitForText(day, R.id.tv_edit, "修改");
        // The screen shows the saved start time, 19:00.
        assertEquals("19:00", text(day, R.id.startTime));
        click(day, R.id.tv_delete);
        waitForToast("删除成功");
        // Deleting takes no confirmation, and the row is gone from the table.
        assertTrue(rows("overtimes", "id").isEmpty());
    }
}
