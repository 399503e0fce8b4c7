/*
 * Covers the 任务 tab's list for both users. BOSS publishes tasks through the server, then checks
 * ordering, keyword and status filtering, and the detail intent. STAFF then checks the executor
 * tab.
 */
package com.example.oaoffice.task;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.task.activity.TaskDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskListTest extends TaskTest {

    /** T1: the 任务 tab lists the tasks I published, newest first; a keyword narrows them and a tapped row opens that task. */
    @Test
    public void browseAndSearchTasks() throws Exception {
        // Its TaskNo is kept so it can be compared with the extra of the detail intent.
        String report = publish("季度报表", staffId);
        publish("客户回访", staffId);
        MainActivity main = openTasks(BOSS);
        ListView rows = (ListView) main.findViewById(R.id.lsv_task);
        waitForRows(rows, 2);
        assertEquals("客户回访", text(row(rows, 0), R.id.task_name));
        ((EditText) main.findViewById(R.id.edt_search)).setText("报表");
        // Typing alone narrows the list, with no search button pressed.
        waitForRows(rows, 1);
        rows.performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(report, detail.getStringExtra("taskNo"));
    }

    /** The status popup's 已取消 keeps only cancelled tasks; the executor tab lists the tasks assigned to me, with 执行. */
    @Test
    public void statusFilterAndExecutorTab() throws Exception {
        String cancelled = publish("旧方案", staffId);
        call("Task/CancelTask", "TaskNo", cancelled);
        publish("新方案", staffId);
        MainActivity main = openTasks(BOSS);
        ListView rows = (ListView) main.findViewById(R.id.lsv_task);
        waitForRows(rows, 2);
        // ll_all opens the status popup; entry 3 of its list is 已取消.
        click(main, R.id.ll_all);
        ((ListView) popup().findViewById(R.id.dialog_pop_ls)).performItemClick(null, 3, 0);
        waitForRows(rows, 1);
        assertEquals("旧方案", text(row(rows, 0), R.id.task_name));
        // A cancelled task's button reads 查看.
        assertEquals("查看", text(row(rows, 0), R.id.task_implement));
        // Finished so the next main screen, opened for STAFF, is the only one left.
        main.finish();

        main = openTasks(STAFF);
        rows = (ListView) main.findViewById(R.id.lsv_task);
        click(main, R.id.complete);
        waitForRows(rows, 2);
        // STAFF is the executor of both tasks, so both appear under 我执行的 with 执行.
        assertEquals("执行", text(row(rows, 0), R.id.task_implement));
    }
}
