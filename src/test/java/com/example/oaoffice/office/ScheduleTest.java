/*
 * Robolectric tests of the schedule screens and the stub server's schedule API. Each UI test first
 * seeds events through the API with schedule(), then drives the calendar, the day list, the detail
 * and the add/edit form as a user would. Results are checked on screen and in the server's
 * "schedules" table, read back with last() and table(). Screens are chained by next(), and results
 * are handed back with back(), so each step depends on the screen the one before it opened. The
 * last test uses only the API and switches users with as(STAFF) to check the server's own rules.
 */
package com.example.oaoffice.office;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.work.activity.Schedule.ScheduleActivity;
import com.example.oaoffice.work.activity.Schedule.ScheduleDetailActivity;
import com.example.oaoffice.work.activity.Schedule.ScheduleListActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleTest extends OfficeTest {
    /**
     * Formatted once when the class loads, in the yyyy-MM-dd form the API's dates start with, so
     * TODAY + " 09:00" makes a full begin time on the day the calendar shows first.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Adds the event as the signed-in user with a 15-minute reminder and no image, then answers
     * the id of the newest "schedules" record, which is the one just added.
     */
    private String schedule(String title, String begin, String end) throws Exception {
        call("api/schedule/add", "title", title, "content", "带上报表", "beginDate", begin, "endDate", end, "earlyMinutes", "15", "imgPath", "");
        return last("schedules", "id").str("id");
    }

    /**
     * Opens the detail screen straight from its "ID" extra, without going through the calendar or
     * the list.
     */
    private ScheduleDetailActivity detail(String id) {
        return start(ScheduleDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity.class).putExtra("ID", id));
    }

    /** Taps the day on the calendar as the user does; answers whether the calendar holds it (its month shown, or one beside it). */
    private static boolean tapDay(View view, CalendarDay day) throws Exception {
        // A CheckedTextView is taken to be a day cell. Its date is read by reflection, so no
        // library type is needed at compile time. Because && short-circuits, performClick runs
        // only on the cell whose date equals the day.
        if (view instanceof CheckedTextView) {
            Method date = view.getClass().getMethod("getDate");
            date.setAccessible(true);
            return day.equals(date.invoke(view)) && view.performClick();
        }
        // Depth-first search that stops at the first cell that matches. The instanceof test in the
        // loop condition makes a leaf that isn't a ViewGroup end the loop at once and return
        // false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapDay(((ViewGroup) view).getChildAt(i), day)) {
                return true;
            }
        }
        return false;
    }

    /** D1: the 日程管理 tile (behind the purchase check) lists today's events; the list view groups them by day and opens one. */
    @Test
    public void viewSchedule() throws Exception {
        schedule("拜访客户", TODAY + " 09:00", TODAY + " 10:00");
        // Tile 14 must lead straight to ScheduleActivity; the assertion below fails if another
        // screen opens.
        Activity calendar = openTile(14);
        assertEquals(ScheduleActivity.class, calendar.getClass());
        ListView today = (ListView) calendar.findViewById(R.id.SthingToDos);
        // The day's events load asynchronously, so the test waits for the row before reading its
        // text.
        waitForRows(today, 1);
        assertTrue(texts(row(today, 0)).contains("拜访客户"));
        click(calendar, R.id.Openlist);
        Activity list = next(calendar);
        ListView days = (ListView) list.findViewById(R.id.scheduleist);
        waitForRows(days, 1);
        ((ListView) row(days, 0).findViewById(R.id.list)).performItemClick(null, 0, 0);
        Activity detail = next(list);
        waitForText(detail, R.id.Title, "拜访客户");
        // "15分钟" comes from the earlyMinutes of 15 that schedule() stored.
        assertEquals("15分钟", text(detail, R.id.tv_time));
    }

    /** D2: an event needs its fields; once added the calendar reloads with it. */
    @Test
    public void addEvent() throws Exception {
        ScheduleActivity calendar = start(ScheduleActivity.class);
        click(calendar, R.id.iv_add);
        Activity add = next(calendar);
        // Submitting the empty form first checks that the title is the first field validated.
        click(add, R.id.tv_add);
        waitForToast("请输入日程标题");
        type(add, R.id.Title, "拜访客户");
        type(add, R.id.content, "带上报表");
        Calendar now = Calendar.getInstance();
        click(add, R.id.startTime);
        // Calendar.MONTH is zero-based, and the picker takes a one-based month, hence the + 1.
        pick(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
        pick(23, 0);
        click(add, R.id.endTime);
        pick(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
        pick(23, 30);
        click(add, R.id.tv_time);
        pick(2);
        // The end is moved to 22:00, before the 23:00 start, so the next submit must be refused;
        // it is then put back to 23:30.
        click(add, R.id.endTime);
        pick(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
        pick(22, 0);
        click(add, R.id.tv_add);
        waitForToast("结束时间不能早于开始时间");
        click(add, R.id.endTime);
        pick(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
        pick(23, 30);
        ((GridView) add.findViewById(R.id.pictures)).performItemClick(null, 0, 0);
        pickPhoto(add);
        waitForRows((GridView) add.findViewById(R.id.pictures), 2);
        click(add, R.id.tv_add);
        waitForToast("添加成功");
        // Once the form returns, the calendar is expected to start a fresh screen, fetched with
        // next(), and that screen must list the new event.
        back(calendar, add);
        Activity again = next(calendar);
        waitForRows((ListView) again.findViewById(R.id.SthingToDos), 1);
        // The stored earlyMinutes is "15" after picking index 2 in the reminder picker.
        assertEquals("15", last("schedules", "id").str("earlyMinutes"));
        // An imgPath starting with "files/" shows that the photo was uploaded and that the path
        // the server gave back was saved with the event.
        assertTrue(last("schedules", "id").str("imgPath").startsWith("files/"));
    }

    /** D3: 编辑 opens the prefilled form; 保存 stores the change and closes the detail for its caller to reload. */
    @Test
    public void editEvent() throws Exception {
        ScheduleDetailActivity detail = detail(schedule("拜访客户", TODAY + " 09:00", TODAY + " 10:00"));
        waitForText(detail, R.id.Title, "拜访客户");
        click(detail, R.id.tv_edit);
        Activity edit = next(detail);
        waitForText(edit, R.id.Title, "拜访客户");
        // The button reading "保存" instead of the add label shows the form opened in edit mode.
        assertEquals("保存", text(edit, R.id.tv_add));
        type(edit, R.id.Title, "回访客户");
        click(edit, R.id.tv_add);
        waitForToast("保存成功");
        back(detail, edit);
        assertTrue(detail.isFinishing());
        // Result code 100 is what tells the caller to reload after an edit.
        assertEquals(100, shadowOf(detail).getResultCode());
        assertEquals("回访客户", last("schedules", "id").str("title"));
    }

    /** D4: 删除 on an event of the list removes it at once and closes the detail with 101; the list drops it. */
    @Test
    public void deleteEvent() throws Exception {
        schedule("拜访客户", TODAY + " 09:00", TODAY + " 10:00");
        ScheduleListActivity list = start(ScheduleListActivity.class);
        ListView days = (ListView) list.findViewById(R.id.scheduleist);
        waitForRows(days, 1);
        ((ListView) row(days, 0).findViewById(R.id.list)).performItemClick(null, 0, 0);
        Activity detail = next(list);
        waitForText(detail, R.id.Title, "拜访客户");
        click(detail, R.id.tv_delete);
        // The delete finishes the detail only after the server replies, so the test waits for that
        // instead of checking at once.
        waitForFinish(detail);
        // Code 101, unlike the 100 that editEvent checks, marks a deletion for the caller.
        assertEquals(101, shadowOf(detail).getResultCode());
        assertEquals(0, table("schedules", "id").all().size());
        back(list, detail);
        // After the result is delivered, the list must reload and lose its only row.
        waitForRows(days, 0);
    }

    /** Reopened on the day picked in another month (after a change), the calendar shows that month, and the day its event. */
    @Test
    public void reopenOnPickedMonth() throws Exception {
        Calendar later = Calendar.getInstance();
        // Two months ahead; day 15 exists in every month, so set(DATE, 15) never rolls into the
        // next month.
        later.add(Calendar.MONTH, 2);
        later.set(Calendar.DATE, 15);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(later.getTime());
        schedule("年会", day + " 09:00", day + " 10:00");
        ScheduleActivity calendar = start(ScheduleActivity.class);
        // Two taps on the right arrow move the calendar forward to that month.
        click(calendar, R.id.right_image);
        click(calendar, R.id.right_image);
        // Waiting for replies lets the month's marks load before the day cell is looked up.
        waitForReplies();
        assertTrue(tapDay(calendar.findViewById(R.id.calendarView), CalendarDay.from(later)));
        waitForRows((ListView) calendar.findViewById(R.id.SthingToDos), 1);
        click(calendar, R.id.Openlist);
        Activity list = next(calendar);
        // Closing the list and delivering its result makes the calendar start again. The new
        // screen must open on the month picked before and find the same day and its event.
        click(list, R.id.tv_back);
        back(calendar, list);
        Activity again = next(calendar);
        waitForReplies();
        assertTrue(tapDay(again.findViewById(R.id.calendarView), CalendarDay.from(later)));
        waitForRows((ListView) again.findViewById(R.id.SthingToDos), 1);
    }

    /** A multi-day event marks each of its days; an event can't end before it begins; others' events stay private. */
    @Test
    public void scheduleRules() throws Exception {
        String id = schedule("出差", "2030-03-30 09:00", "2030-04-02 18:00");
        // The event runs from 30 March to 2 April. allDay lists its days in each month joined by
        // ";": 30 and 31 for March, 1 and 2 for April.
        assertEquals("30;31", call("api/schedule/allDay", "yearAndMonth", "2030-03").getJSONArray("data").getJSONObject(0).getString("allDay"));
        assertEquals("1;2", call("api/schedule/allDay", "yearAndMonth", "2030-04").getJSONArray("data").getJSONObject(0).getString("allDay"));
        assertEquals("结束时间不能早于开始时间", call("api/schedule/edit", "id", id, "title", "出差", "content", "c",
                "beginDate", "2030-03-30 09:00", "endDate", "2030-03-29 09:00", "earlyMinutes", "5").getString("msg"));
        // Seen as STAFF, the owner's event answers as not existing, and the March marks come back
        // empty.
        as(STAFF);
        assertEquals("日程不存在", call("api/schedule/details", "id", id).getString("msg"));
        assertEquals("", call("api/schedule/allDay", "yearAndMonth", "2030-03").getJSONArray("data").getJSONObject(0).getString("allDay"));
    }
}
