/*
 * Publishes, edits and cancels tasks as BOSS, with the staff member as executor, using the task
 * helpers of TaskTest. Each test fills in AddTaskActivity and checks the toast and whether the
 * form finishes. It then reads the tasks table and the last message the stub server stored. For
 * the list checks, it hands the form back to the main screen before reading the rows. The gallery
 * picture is a generated PNG, registered under a content Uri on the shadow ContentResolver and
 * returned as the pick result.
 */
package com.example.oaoffice.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.task.activity.AddTaskActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddTaskTest extends TaskTest {

    /** T2: 添加 → title, content, a gallery picture and an executor from the address book → 提交; the executor is told, the list shows it. */
    @Test
    public void publishTaskWithPictureAndExecutor() throws Exception {
        MainActivity main = openTasks(BOSS);
        click(main, R.id.task_add);
        AddTaskActivity add = (AddTaskActivity) next(main);
        ((EditText) add.findViewById(R.id.addTask_title)).setText("季度报表");
        ((EditText) add.findViewById(R.id.addTask_content)).setText("汇总第一季度数据");
        final GridView pictures = (GridView) add.findViewById(R.id.addtask_gv);
        // Picture cell 0 opens the popup whose album choice starts the gallery pick.
        pictures.performItemClick(null, 0, 0);
        popup().findViewById(R.id.tv_fromAlbum).performClick();
        // Running the main looper's queued work makes sure the pick intent has been started before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(add.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png()));
        // The result goes back with the intent taken from the started request, so its request code
        // matches the one the form asked with.
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        // Two cells after the result show that the picture joined the grid.
        waitForRows(pictures, 2);
        GridView executors = (GridView) add.findViewById(R.id.addtask_gv1);
        executors.performItemClick(null, 0, 0);
        pickColleagues(add, staffId);
        assertEquals(2, executors.getAdapter().getCount());
        click(add, R.id.submit);
        waitForToast("任务添加成功");
        assertTrue(add.isFinishing());

        Db.Rec task = table("tasks").all().get(0);
        assertEquals("季度报表", task.str("Title"));
        // ImgPaths names a file the server now holds, so the picture was uploaded with the task.
        assertTrue(server.file(task.str("ImgPaths")) != null);
        // The newest message is addressed to the staff member, so the executor was told.
        assertEquals(staffId, lastMessage().str("UserID"));
        answer(main, add);
        ListView rows = (ListView) main.findViewById(R.id.lsv_task);
        waitForRows(rows, 1);
        assertEquals("季度报表", text(row(rows, 0), R.id.task_name));
    }

    /** T3: 编辑 opens the form filled from the server; 重新提交 saves the change, and 取消任务 cancels it for its executors. */
    @Test
    public void editAndCancelTask() throws Exception {
        publish("季度报表", staffId);
        MainActivity main = openTasks(BOSS);
        ListView rows = (ListView) main.findViewById(R.id.lsv_task);
        waitForRows(rows, 1);
        // The row's task_implement view opens the form in edit mode.
        row(rows, 0).findViewById(R.id.task_implement).performClick();
        AddTaskActivity edit = (AddTaskActivity) next(main);
        assertEquals("任务编辑", text(edit, R.id.tv_title));
        final EditText title = (EditText) edit.findViewById(R.id.addTask_title);
        // The title is filled only once the server answers, so the new text is typed after that.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return title.getText().toString().equals("季度报表");
            }
        });
        title.setText("年度报表");
        click(edit, R.id.re_submit);
        waitForToast("提交成功");
        assertEquals("年度报表", table("tasks").all().get(0).str("Title"));
        answer(main, edit);
        waitForText(rows, "年度报表");

        row(rows, 0).findViewById(R.id.task_implement).performClick();
        edit = (AddTaskActivity) next(main);
        click(edit, R.id.cancle);
        waitForToast("任务取消成功");
        // Cancelling sets the record's Status to -2 and sends the executor a message with MsgState
        // 0.
        assertEquals(-2, table("tasks").all().get(0).num("Status"));
        assertEquals(0, lastMessage().num("MsgState"));
        assertEquals(staffId, lastMessage().str("UserID"));
    }

    /** The form checks its required fields first; the server refuses an end before the start and keeps the form open. */
    @Test
    public void formChecksAndServerRefusal() throws Exception {
        as(BOSS);
        AddTaskActivity add = start(AddTaskActivity.class);
        click(add, R.id.submit);
        // Required fields are checked on the device in order, title first and then executor, with
        // each toast shown at once.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.addTask_title)).setText("季度报表");
        ((EditText) add.findViewById(R.id.addTask_content)).setText("汇总");
        click(add, R.id.submit);
        assertEquals("请选择执行人", ShadowToast.getTextOfLatestToast());

        String no = publish("季度报表", staffId);
        // The taskNo and edit extras open the published task in edit mode.
        add = start(AddTaskActivity.class, new Intent(add, AddTaskActivity.class).putExtra("taskNo", no).putExtra("edit", "edit"));
        final AddTaskActivity edit = add;
        // Waiting for the loaded start time means the end is changed only after the form has been
        // filled from the server.
        waitForText(edit, R.id.addtaskStart, "2030-01-01 09:00");
        ((android.widget.TextView) add.findViewById(R.id.addtaskEnd)).setText("2029-12-31 18:00:00");
        click(add, R.id.re_submit);
        waitForToast("截止时间不能早于开始时间");
        assertFalse(add.isFinishing());
        // The stored PlanEndDate is unchanged after the refusal.
        assertEquals("2030-01-05 18:00", table("tasks").all().get(0).str("PlanEndDate"));
    }

    /**
     * A 40 by 30 bitmap encoded as PNG; the quality of 100 is ignored for this lossless format.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
