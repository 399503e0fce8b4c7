/*
 * Drives the announcement screens as a user would and checks both what they show and what the stub
 * server's tables hold afterwards. Each test starts from AttendanceTest's setup: two users of one
 * company, with BOSS signed in. publish posts an announcement straight to the server as whichever
 * user is current, so a test has content before any screen opens. The three tests cover reading
 * with the unread and read tabs, publishing with an uploaded photo, and the rule that only the
 * publisher may delete.
 */
package com.example.oaoffice.attendance;

import android.app.Activity;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.work.activity.announcement.AnnouncementActivity;
import com.example.oaoffice.work.activity.announcement.AnnouncementDetailsActivity;
import com.example.oaoffice.work.activity.announcement.ReleaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnnouncementTest extends AttendanceTest {

    /**
     * The title is sent twice, once as the title and once with a suffix as the contents. ImgPath
     * is sent empty, unlike publishAnnouncement, which uploads a picture.
     */
    private void publish(String title) throws Exception {
        call("JZDUser/AnnouncementADD", "Title", title, "Contents", title + "，请大家知悉。", "ImgPath", "");
    }

    /** D1: an unread announcement opens with its publisher, text and views, then moves to 已读. */
    @Test
    public void readAnnouncement() throws Exception {
        // The announcement is published by STAFF and read by BOSS, so for the reader it is unread
        // and its publisher is 小林.
        as(STAFF);
        publish("五一放假通知");
        as(BOSS);
        final AnnouncementActivity notices = (AnnouncementActivity) openTile(NOTICES);
        final ListView list = (ListView) notices.findViewById(R.id.lsv_content);
        waitForRows(list, 1);
        // rowTexts joins a row's texts with spaces, so the publisher's name followed by a space
        // opens the row.
        assertTrue(rowTexts(list).get(0).startsWith("小林 "));
        list.performItemClick(null, 0, 0);
        AnnouncementDetailsActivity detail = (AnnouncementDetailsActivity) next(notices);
        waitForText(detail, R.id.tv_title, "五一放假通知");
        assertEquals("小林", text(detail, R.id.tv_publisher));
        ListView views = (ListView) detail.findViewById(R.id.lsv_history);
        waitForRows(views, 1);
        // BOSS has opened the detail once, so its history row shows one view.
        assertTrue(rowTexts(views).get(0).startsWith("王总 浏览次数：1"));
        click(detail, R.id.tv_back);
        back(notices, detail);
        // Back on the unread tab, the empty view shows, because the only announcement is no longer
        // unread. tv_read then switches to the tab where the row reappears.
        waitForVisible(notices.findViewById(R.id.ll_nodata));
        click(notices, R.id.tv_read);
        waitForRows(list, 1);
    }

    /** D2: an announcement with a picture is published; colleagues are told of it. */
    @Test
    public void publishAnnouncement() throws Exception {
        // No as() call here, so the setup's BOSS publishes.
        AnnouncementActivity notices = (AnnouncementActivity) openTile(NOTICES);
        click(notices, R.id.tv_release);
        ReleaseActivity release = (ReleaseActivity) next(notices);
        // Tapping release with an empty form must toast before anything is sent.
        click(release, R.id.tv_release);
        assertEquals("请填写公告标题", ShadowToast.getTextOfLatestToast());
        click(release, R.id.iv_camera);
        pickPhoto(release);
        waitForToast("图片上传成功");
        type(release, R.id.edt_announcementTitle, "年会安排");
        type(release, R.id.edt_announcementContent, "周五晚六点，三楼大厅。");
        click(release, R.id.tv_release);
        waitForFinish(release);
        back(notices, release);
        waitForRows((ListView) notices.findViewById(R.id.lsv_content), 1);
        Db.Rec n = rows("announcements", "NumberID").get(0);
        // The stored ImgPath must fully match files/<digits>/… ending in a comma, i.e. one
        // uploaded path followed by a comma.
        assertTrue(n.str("ImgPath"), n.str("ImgPath").matches("files/\\d+/.*,"));
        // The colleague's newest message of that kind carries the new title as its content.
        assertEquals("年会安排", messagesTo(staffId, 7).get(0).str("Content"));
    }

    /** D3: the publisher deletes from the list after confirming; a colleague may not delete it. */
    @Test
    public void deleteAnnouncement() throws Exception {
        // BOSS publishes, so STAFF is not the publisher.
        publish("五一放假通知");
        as(STAFF);
        AnnouncementActivity notices = (AnnouncementActivity) openTile(NOTICES);
        ListView list = (ListView) notices.findViewById(R.id.lsv_content);
        waitForRows(list, 1);
        row(list, 0).findViewById(R.id.iv_del).performClick();
        Activity sure = next(notices);
        click(sure, R.id.tv_sure);
        back(notices, sure);
        // The server refuses STAFF after the confirmation, and the row stays.
        waitForToast("只有发布人可以删除公告");
        as(BOSS);
        // The screen opened as STAFF is replaced by one opened after switching to BOSS, so the
        // list and delete act as BOSS.
        notices = (AnnouncementActivity) openTile(NOTICES);
        list = (ListView) notices.findViewById(R.id.lsv_content);
        waitForRows(list, 1);
        row(list, 0).findViewById(R.id.iv_del).performClick();
        sure = next(notices);
        click(sure, R.id.tv_sure);
        back(notices, sure);
        waitForRows(list, 0);
        // The row is gone both from the list and from the table.
        assertTrue(rows("announcements", "NumberID").isEmpty());
    }
}
