package com.example.oaoffice.office;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.work.activity.WorkLog.LogListlActivity;
import com.example.oaoffice.work.activity.WorkLog.WorkLogActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WorkLogTest extends OfficeTest {

    /** A daily log of the signed-in user reported to the colleagues; answers its id. */
    private String log(String title, String period, String to) throws Exception {
        call("api/jobLog/add", "type", "0", "timePeriod", period, "title", title, "content", "完成了报表", "imgPath", "", "reportUserId", to);
        return last("jobLogs", "id").str("id");
    }

    private LogListlActivity daily() {
        return start(LogListlActivity.class, new Intent(RuntimeEnvironment.getApplication(), LogListlActivity.class).putExtra("Type", "0"));
    }

    /** Opens my first daily log's detail from the list. */
    private Activity openFirst(LogListlActivity list) throws Exception {
        ListView rows = (ListView) list.findViewById(R.id.datas);
        waitForRows(rows, 1);
        rows.performItemClick(null, 0, 0);
        return next(list);
    }

    /** G1: the 工作日志 tile (behind the purchase check) shows how many logs I wrote. */
    @Test
    public void hubShowsCount() throws Exception {
        log("周一日报", "2030-03-04", staffId);
        log("周二日报", "2030-03-05", staffId);
        Activity hub = openTile(15);
        assertEquals(WorkLogActivity.class, hub.getClass());
        waitForText(hub, R.id.count, "2");
        assertEquals(BOSS, text(hub, R.id.UserName));
    }

    /** G2: a log needs its date, title, content and recipients; once sent it is in my list and they are told. */
    @Test
    public void writeLog() throws Exception {
        LogListlActivity list = daily();
        click(list, R.id.tv_add);
        Activity add = next(list);
        click(add, R.id.tv_add);
        waitForToast("请选择日期");
        click(add, R.id.settime);
        pick(Calendar.getInstance().get(Calendar.YEAR), 3, 4);
        type(add, R.id.title, "周一日报");
        type(add, R.id.content, "完成了报表");
        click(add, R.id.tv_add);
        waitForToast("请选择汇报对象");
        ((GridView) add.findViewById(R.id.people)).performItemClick(null, 0, 0);
        answer(add, 100, chosen(staffId, bossId));
        ((GridView) add.findViewById(R.id.people)).performItemClick(null, 2, 2);
        answer(add, 100, chosen(staffId));
        click(add, R.id.tv_add);
        waitForToast("提交成功");
        back(list, add);
        ListView rows = (ListView) list.findViewById(R.id.datas);
        waitForRows(rows, 1);
        assertTrue(texts(row(rows, 0)).contains("周一日报"));
        assertTrue(messagesTo(staffId, 11).get(0).str("Title").startsWith("日报"));
        assertEquals(staffId, last("jobLogs", "id").str("reportUserId"));
    }

    /** G3: logs reported to me are on the 汇报给我 tab, by title and reporter; their detail can't be edited. */
    @Test
    public void browseLogsReportedToMe() throws Exception {
        log("周一日报", "2030-03-04", staffId);
        log("周二日报", "2030-03-05", staffId);
        as(STAFF);
        LogListlActivity list = daily();
        waitForVisible(list.findViewById(R.id.ll_nodata));
        click(list, R.id.waitSee);
        ListView rows = (ListView) list.findViewById(R.id.datas);
        waitForRows(rows, 2);
        assertTrue(texts(row(rows, 0)).contains(BOSS));
        type(list, R.id.edt_search, "周一");
        Activity detail = openFirst(list);
        waitForText(detail, R.id.title, "周一日报");
        assertEquals("2030-03-04", text(detail, R.id.timevalue));
        assertEquals(View.GONE, detail.findViewById(R.id.CanEdit).getVisibility());
    }

    /** G3: 汇报给我 and back to 我的汇报 before the lists arrive: only my own logs are listed. */
    @Test
    public void tabsTappedWhileLoadingListOnlyTheLastTab() throws Exception {
        log("周一日报", "2030-03-04", staffId);
        as(STAFF);
        log("员工日报", "2030-03-04", bossId);
        LogListlActivity list = daily();
        click(list, R.id.waitSee);
        click(list, R.id.myreport);
        ListView rows = (ListView) list.findViewById(R.id.datas);
        waitForRows(rows, 1);
        waitForReplies();
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(texts(row(rows, 0)).contains("员工日报"));
    }

    /** G4: the author edits a log from its detail; the change is saved and the detail reloads. */
    @Test
    public void editLog() throws Exception {
        log("周一日报", "2030-03-04", staffId);
        Activity detail = openFirst(daily());
        waitForText(detail, R.id.title, "周一日报");
        click(detail, R.id.tv_edit);
        Activity edit = next(detail);
        assertEquals("重新提交", text(edit, R.id.tv_add));
        type(edit, R.id.content, "完成了报表和周计划");
        click(edit, R.id.tv_add);
        waitForToast("修改成功");
        back(detail, edit);
        waitForText(detail, R.id.content, "完成了报表和周计划");
    }

    /** G5: the author deletes a log from its detail, and the list empties. */
    @Test
    public void deleteLog() throws Exception {
        log("周一日报", "2030-03-04", staffId);
        LogListlActivity list = daily();
        Activity detail = openFirst(list);
        waitForText(detail, R.id.title, "周一日报");
        click(detail, R.id.tv_delete);
        waitForFinish(detail);
        back(list, detail);
        waitForVisible(list.findViewById(R.id.ll_nodata));
        assertEquals(0, table("jobLogs", "id").all().size());
    }

    /** Only the author edits or deletes; others' logs are hidden unless reported to them; the reporter filter applies. */
    @Test
    public void logRules() throws Exception {
        String id = log("周一日报", "2030-03-04", staffId);
        assertEquals("请选择汇报对象", call("api/jobLog/add", "type", "0", "timePeriod", "2030-03-04", "title", "t", "content", "c").getString("msg"));
        as(STAFF);
        assertEquals("日志不存在", call("api/jobLog/delete", "id", id).getString("msg"));
        assertEquals(1, call("api/jobLog/app/checkList", "type", "0", "reporterId", bossId).getJSONArray("data").length());
        assertEquals(0, call("api/jobLog/app/checkList", "type", "0", "reporterId", staffId).getJSONArray("data").length());
        assertEquals(0, call("api/jobLog/app/checkList", "type", "1").getJSONArray("data").length());
        call("api/jobLog/add", "type", "0", "timePeriod", "2030-03-04", "title", "t", "content", "c", "reportUserId", bossId);
        as(BOSS);
        assertEquals("日志不存在", call("api/jobLog/details", "id", id + "0").getString("msg"));
        assertEquals(1, call("api/jobLog/myJobCount").getJSONArray("data").getJSONObject(0).getInt("count"));
    }
}
