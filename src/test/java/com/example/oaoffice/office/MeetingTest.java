/*
 * UI and server-rule tests of the meeting module: the hub's counts, creating, finding, editing and
 * cancelling meetings, the reminder setting and the organiser-only rules. The meeting helper posts
 * a meeting from 09:00 to 11:00 on 06-01 of NEXT_YEAR for the signed-in user and answers its id.
 * list opens PartInActivity with a type extra, "0" for meetings the user started and "1" for ones
 * joined, as the tests use them. Assertions compare what screens show with the stored meetings
 * records and the messages sent to staff.
 */
package com.example.oaoffice.office;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.work.activity.Meeting.MeetSetTimeActivity;
import com.example.oaoffice.work.activity.Meeting.MeetingActivity;
import com.example.oaoffice.work.activity.Meeting.PartInActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeetingTest extends OfficeTest {
    /**
     * Next year keeps the seeded meetings in the future, so they can still be edited and
     * cancelled.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    /** A meeting the signed-in user starts next year; answers its id. */
    private String meeting(String title, String moderator, String attendees) throws Exception {
        call("api/meeting/add", "title", title, "content", "季度总结", "address", "三楼会议室", "beginDate", NEXT_YEAR + "-06-01 09:00",
                "endDate", NEXT_YEAR + "-06-01 11:00", "moderator", moderator, "attendee", attendees, "meetinImg", "", "meetingMinutes", "");
        return last("meetings", "id").str("id");
    }

    private PartInActivity list(String type) {
        // The Title extra is fixed; only type changes which meetings are listed.
        return start(PartInActivity.class, new Intent(RuntimeEnvironment.getApplication(), PartInActivity.class)
                .putExtra("Title", "我发起的").putExtra("type", type));
    }

    /** E1: the 会议管理 tile (behind the purchase check) shows the meetings I joined and started. */
    @Test
    public void hubShowsCounts() throws Exception {
        // Boss starts 周会 for staff; staff then starts 预算会 and 培训, both attended by boss. So the
        // boss has joined 2 and started 1.
        meeting("周会", staffId, staffId);
        as(STAFF);
        meeting("预算会", bossId, bossId);
        meeting("培训", staffId, bossId);
        as(BOSS);
        Activity hub = openTile(13);
        assertEquals(MeetingActivity.class, hub.getClass());
        waitForText(hub, R.id.PartInCount, "2");
        assertEquals("1", text(hub, R.id.MyCount));
    }

    /** E2: a meeting needs its fields, a host and attendees; once added it is listed and the attendees are told. */
    @Test
    public void createMeeting() throws Exception {
        PartInActivity list = list("0");
        waitForVisible(list.findViewById(R.id.ll_nodata));
        click(list, R.id.tv_add);
        Activity edit = next(list);
        click(edit, R.id.tv_add);
        // An empty form is refused on the title first.
        waitForToast("请输入会议标题");
        type(edit, R.id.Title, "季度总结会");
        type(edit, R.id.describe, "总结第二季度");
        type(edit, R.id.address, "三楼会议室");
        click(edit, R.id.startTime);
        pick(NEXT_YEAR, 6, 1);
        pick(9, 0);
        click(edit, R.id.endTime);
        pick(NEXT_YEAR, 6, 1);
        pick(11, 0);
        click(edit, R.id.iv_host);
        // The host comes back under the "persons" extra with request code 100.
        answer(edit, 100, new Intent().putExtra("persons", person(staffId)));
        click(edit, R.id.tv_add);
        waitForToast("请选择会议出席人");
        ((GridView) edit.findViewById(R.id.people)).performItemClick(null, 0, 0);
        answer(edit, 100, chosen(staffId));
        ((GridView) edit.findViewById(R.id.pictures)).performItemClick(null, 0, 0);
        pickPhoto(edit);
        // The picture grid must reach two cells after the photo is picked.
        waitForRows((GridView) edit.findViewById(R.id.pictures), 2);
        click(edit, R.id.tv_add);
        waitForToast("添加成功");
        back(list, edit);
        ListView rows = (ListView) list.findViewById(R.id.listView);
        waitForRows(rows, 1);
        assertTrue(texts(row(rows, 0)).contains("季度总结会"));
        Db.Rec stored = last("meetings", "id");
        assertEquals(NEXT_YEAR + "-06-01 09:00", stored.str("beginDate"));
        assertTrue(stored.str("meetinImg").startsWith("files/"));
        // The one attendee, staff, receives one message about the new meeting.
        assertEquals(1, messagesTo(staffId, 13).size());
    }

    /** E3: meetings I joined are filtered by status and title; a row opens the detail, which the attendee can't edit. */
    @Test
    public void findAndViewMeetings() throws Exception {
        meeting("周会", staffId, staffId);
        // 团建 is started by boss for staff and cancelled at once, so the status filter below finds
        // it alone.
        call("api/meeting/cancel", "id", meeting("团建", bossId, staffId));
        as(STAFF);
        // Staff's head image is set so tapping the host in the detail can be checked for that
        // path.
        server.account.users.get(staffId).with("HeadImgPath", "files/host.png");
        PartInActivity list = list("1");
        ListView rows = (ListView) list.findViewById(R.id.listView);
        waitForRows(rows, 2);
        // item5 narrows the two joined meetings to the cancelled 团建; item1 shows both again.
        click(list, R.id.item5);
        waitForRows(rows, 1);
        assertTrue(texts(row(rows, 0)).contains("团建"));
        click(list, R.id.item1);
        waitForRows(rows, 2);
        type(list, R.id.edt_search, "周");
        waitForRows(rows, 1);
        rows.performItemClick(null, 0, 0);
        Activity detail = next(list);
        waitForText(detail, R.id.Title, "周会");
        assertEquals(STAFF, text(detail, R.id.hostName));
        assertEquals(BOSS, text(detail, R.id.createName));
        click(detail, R.id.iv_host);
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("picURL").endsWith("files/host.png"));
        // Staff only attends, so the edit entry is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_edit).getVisibility());
        assertEquals(1, ((GridView) detail.findViewById(R.id.people)).getAdapter().getCount());
    }

    /** E4: the organiser edits a meeting from its row; the form is prefilled and the change is saved and told. */
    @Test
    public void editMeeting() throws Exception {
        meeting("周会", staffId, staffId);
        PartInActivity list = list("0");
        ListView rows = (ListView) list.findViewById(R.id.listView);
        waitForRows(rows, 1);
        row(rows, 0).findViewById(R.id.edit).performClick();
        Activity edit = next(list);
        waitForText(edit, R.id.Title, "周会");
        // In edit mode the submit button reads 重新提交.
        assertEquals("重新提交", text(edit, R.id.tv_add));
        type(edit, R.id.address, "五楼会议室");
        click(edit, R.id.tv_add);
        waitForToast("添加成功");
        assertEquals("五楼会议室", last("meetings", "id").str("address"));
        // The change notice repeats title, begin time and the new address.
        assertEquals("会议有变更：周会，" + NEXT_YEAR + "-06-01 09:00，五楼会议室", messagesTo(staffId, 13).get(1).str("Content"));
    }

    /** E5: cancelling asks first; the meeting then shows as cancelled and can't be cancelled again. */
    @Test
    public void cancelMeeting() throws Exception {
        String id = meeting("周会", staffId, staffId);
        PartInActivity list = list("0");
        ListView rows = (ListView) list.findViewById(R.id.listView);
        waitForRows(rows, 1);
        row(rows, 0).findViewById(R.id.cancel).performClick();
        // Cancelling asks first; the confirm button of the latest dialog goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm).performClick();
        waitForToast("会议已取消");
        // The cancelled meeting stays listed rather than disappearing.
        waitForRows(rows, 1);
        assertEquals("-1", call("api/meeting/app/myList", "status", "-1").getJSONArray("data").getJSONObject(0)
                .getJSONArray("list").getJSONObject(0).getString("status"));
        // A second cancel is refused with the same 会议已取消 text.
        assertEquals("会议已取消", call("api/meeting/cancel", "id", id).getString("msg"));
    }

    /** E6: the reminder loads its current value (10 minutes at first) and saves the one picked. */
    @Test
    public void setReminder() throws Exception {
        MeetSetTimeActivity screen = start(MeetSetTimeActivity.class);
        // The reminder starts at 10 minutes.
        waitForText(screen, R.id.setTime, "10分钟");
        click(screen, R.id.setTime);
        // Choice 5 is stored as 30 minutes, as the remind call below shows.
        pick(5);
        click(screen, R.id.tv_save);
        waitForToast("设置成功");
        assertTrue(screen.isFinishing());
        assertEquals("30", call("api/meeting/remind").getJSONArray("data").getJSONObject(0).getString("time"));
        // Reminders must lie between 5 and 60 minutes, so 90 is refused.
        assertEquals("提醒时间须在5到60分钟之间", call("api/meeting/setRemind", "time", "90").getString("msg"));
    }

    /** Only the organiser edits or cancels; a meeting can't end before it begins; times give its status. */
    @Test
    public void meetingRules() throws Exception {
        String id = meeting("周会", staffId, staffId);
        // An end before the begin is refused.
        assertEquals("结束时间不能早于开始时间", call("api/meeting/edit", "id", id, "title", "周会", "content", "c", "address", "a",
                "beginDate", "2030-06-01 09:00", "endDate", "2030-05-01 09:00", "moderator", staffId, "attendee", staffId).getString("msg"));
        call("api/meeting/edit", "id", id, "title", "周会", "content", "c", "address", "a", "beginDate", "2001-06-01 09:00",
                "endDate", "2001-06-01 10:00", "moderator", staffId, "attendee", staffId);
        // Moving the meeting into the past makes its status "2", and a started meeting cannot be
        // cancelled.
        assertEquals("2", call("api/meeting/details", "id", id).getJSONArray("data").getJSONObject(0).getJSONObject("meeting").getString("status"));
        assertEquals("会议已开始，不能取消", call("api/meeting/cancel", "id", id).getString("msg"));
        as(STAFF);
        // Staff is only the host and attendee, not the organiser, so both cancel and edit are
        // refused.
        assertEquals("只有会议发起人可以取消会议", call("api/meeting/cancel", "id", id).getString("msg"));
        assertEquals("只有会议发起人可以编辑会议", call("api/meeting/edit", "id", id, "title", "x").getString("msg"));
    }
}
