/*
 * Drives the executor's side of a task through the app's screens, with the in-process server as
 * the backend. Each test seeds the server with call(), using as() to switch users so BOSS
 * publishes and STAFF reports. It then opens the 任务 tab and moves from screen to screen with
 * next(). answer() hands each result back, and the test checks the screens' text, the server's
 * tables and the last message in the feed.
 */
package com.example.oaoffice.task;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.example.oaoffice.R;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.task.activity.ExecutionRecordsActivity;
import com.example.oaoffice.task.activity.PerformActivity;
import com.example.oaoffice.task.activity.ShowPictureActivity;
import com.example.oaoffice.task.activity.TaskDetailActivity;
import com.example.oaoffice.task.activity.TotalDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExecuteTaskTest extends TaskTest {

    /** The executor's 任务 tab, on 我执行的, once the assigned tasks have loaded. */
    private ListView assigned(MainActivity main, int count) {
        // waitForRows needs the exact count, so a wrong count fails after 10 s instead of reading
        // a list that is still loading.
        click(main, R.id.complete);
        ListView rows = (ListView) main.findViewById(R.id.lsv_task);
        waitForRows(rows, count);
        return rows;
    }

    private void report(String no, String percentage, String imgs) throws Exception {
        // Sent as whoever is signed in, so callers switch to the executor first; for "40" the
        // content reads 完成40%, the text executionRecords finds in the older row.
        call("Task/SubmitTaskProgress", "TaskNo", no, "content", "完成" + percentage + "%", "imgs", imgs, "currentPercentage", percentage);
    }

    /** T4: a tapped assigned task shows publisher, title, times and executors; a picture opens the picture viewer at it. */
    @Test
    public void viewTaskDetails() throws Exception {
        // Sent directly rather than through publish(), which sends no images, so the picture grid
        // has a second cell to tap.
        call("Task/AddTask", "Title", "季度报表", "content", "汇总数据", "PlanBeginDate", "2030-01-01 09:00",
                "PlanEndDate", "2030-01-05 18:00", "imgs", "files/1/a.jpg,files/2/b.jpg", "inviteids", staffId);
        MainActivity main = openTasks(STAFF);
        assigned(main, 1).performItemClick(null, 0, 0);
        TaskDetailActivity detail = (TaskDetailActivity) next(main);
        // The details arrive by a reply, so the checks below wait for the title first.
        waitForText(detail.getWindow().getDecorView(), "季度报表");
        assertEquals(BOSS, text(detail, R.id.tv_publisher));
        assertEquals("2030-01-05 18:00", text(detail, R.id.tv_endtime));
        GridView executors = (GridView) detail.findViewById(R.id.grd_executor);
        assertEquals(STAFF, text(row(executors, 0), R.id.tv_executor));
        GridView pictures = (GridView) detail.findViewById(R.id.grd_img);
        // Tapping cell 1 of the two pictures (counted from 0) must open the viewer on the second,
        // shown as 2/2.
        row(pictures, 1).findViewById(R.id.iv_pic).performClick();
        ShowPictureActivity viewer = (ShowPictureActivity) next(detail);
        assertEquals("2/2", text(viewer, R.id.tv_page));
    }

    /** T5: 执行 opens the report preset to the last progress; 提交 stores it, tells the publisher and the list shows it. */
    @Test
    public void reportProgress() throws Exception {
        String no = publish("季度报表", staffId);
        as(STAFF);
        // An earlier report at 20 is what the perform screen has to preset.
        report(no, "20", "");
        MainActivity main = openTasks(STAFF);
        ListView rows = assigned(main, 1);
        row(rows, 0).findViewById(R.id.task_implement).performClick();
        PerformActivity perform = (PerformActivity) next(main);
        waitForText(perform.getWindow().getDecorView(), "20%");
        ((SeekBar) perform.findViewById(R.id.seekBar)).setProgress(60);
        ((EditText) perform.findViewById(R.id.tv_content)).setText("数据已收齐");
        click(perform, R.id.submit);
        waitForToast("提交成功");
        // A delta of 0 means the stored Percentage must equal the seek bar's 60 exactly.
        assertEquals(60.0, table("taskExecutors").all().get(0).dec("Percentage"), 0);
        assertEquals(bossId, lastMessage().str("UserID"));
        assertEquals(2, lastMessage().num("MsgState"));
        // Hands the perform screen's result to the main screen; the row shows 60% only after that
        // result arrives.
        answer(main, perform);
        waitForText(rows, "60%");
    }

    /** T6: 执行记录 (shown once the work is done) lists each report, newest first, and opens a report's pictures. */
    @Test
    public void executionRecords() throws Exception {
        String no = publish("季度报表", staffId);
        as(STAFF);
        report(no, "40", "");
        report(no, "100", "files/1/a.jpg");
        MainActivity main = openTasks(STAFF);
        ListView rows = assigned(main, 1);
        // Once a report reaches 100, the row's button reads 执行记录 instead of 执行 and opens the
        // records.
        assertEquals("执行记录", text(row(rows, 0), R.id.task_implement));
        row(rows, 0).findViewById(R.id.task_implement).performClick();
        ExecutionRecordsActivity records = (ExecutionRecordsActivity) next(main);
        ListView list = (ListView) records.findViewById(R.id.lsv_content);
        waitForRows(list, 2);
        // Row 0 is the newer report at 100, and its percentage shows with a decimal, unlike the
        // list's 60%.
        assertEquals("100.0%", text(row(list, 0), R.id.tv_percentage));
        assertEquals("完成40%", text(row(list, 1), R.id.tv_content));
        GridView pictures = (GridView) row(list, 0).findViewById(R.id.grd_pic);
        row(pictures, 0).findViewById(R.id.iv_pic).performClick();
        assertEquals(ShowPictureActivity.class, next(records).getClass());
    }

    /** T7: 总详情 shows each executor's state; 操作 → 通过 reviews the finished executor and the executor is told. */
    @Test
    public void reviewExecutor() throws Exception {
        String no = publish("季度报表", staffId);
        as(STAFF);
        report(no, "100", "");
        // Signs back in as BOSS, whose default list holds the published tasks, so no tab tap is
        // needed.
        MainActivity main = openTasks(BOSS);
        ListView rows = (ListView) main.findViewById(R.id.lsv_task);
        waitForRows(rows, 1);
        row(rows, 0).findViewById(R.id.task_details).performClick();
        TotalDetailActivity total = (TotalDetailActivity) next(main);
        ListView executors = (ListView) total.findViewById(R.id.lsv_executor);
        waitForRows(executors, 1);
        assertEquals("已完成", text(row(executors, 0), R.id.tv_status));
        row(executors, 0).findViewById(R.id.tv_execute).performClick();
        // The 操作 tap starts another activity holding 通过; its result reaches the total screen only
        // through answer().
        Activity dialog = next(total);
        click(dialog, R.id.tv_pass);
        answer(total, dialog);
        waitForText(executors, "审核通过");
        assertEquals(staffId, lastMessage().str("UserID"));
        assertEquals(3, lastMessage().num("MsgState"));
        assertEquals(2, table("tasks").all().get(0).num("Status"));
        click(total, R.id.tv_back);
        assertEquals(Activity.RESULT_OK, shadowOf(total).getResultCode());
    }

    /** Finished work waits for review: 执行 is refused until the publisher refuses it, and unfinished work can't be reviewed. */
    @Test
    public void executionWaitsForReview() throws Exception {
        String no = publish("季度报表", staffId);
        // Sent while still signed in as BOSS and before any report, so the server refuses with its
        // not-finished message.
        assertEquals("该执行人尚未完成任务", call("Task/ReviewTask", "TaskNo", no, "Status", "1", "ExecutorUserID", staffId).getString("msg"));
        as(STAFF);
        report(no, "100", "");
        MainActivity main = openTasks(STAFF);
        assigned(main, 1).performItemClick(null, 0, 0);
        TaskDetailActivity detail = (TaskDetailActivity) next(main);
        click(detail, R.id.tv_perform);
        waitForToast("任务已完成，请等待审核");
        // A refused 执行 must leave no started intent behind the toast.
        assertTrue(shadowOf(detail).peekNextStartedActivity() == null);

        as(BOSS);
        // With Status -1 the publisher sends the work back; only after that may 执行 open the report
        // screen.
        call("Task/ReviewTask", "TaskNo", no, "Status", "-1", "ExecutorUserID", staffId);
        as(STAFF);
        // A new detail screen built from the same intent, so it loads the task's state after the
        // refusal.
        detail = start(TaskDetailActivity.class, detail.getIntent());
        click(detail, R.id.tv_perform);
        // The anonymous Check needs a final reference, and detail has been reassigned.
        final TaskDetailActivity screen = detail;
        // 執行 now starts its screen only after a reply, so the check keeps peeking until an intent
        // appears.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        assertEquals(PerformActivity.class, next(detail).getClass());
        // Leaving with the back key, too, tells the list to reload the task's state.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
