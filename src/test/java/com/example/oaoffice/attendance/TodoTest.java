package com.example.oaoffice.attendance;

import android.app.Activity;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.work.activity.todo.AddTodoActivity;
import com.example.oaoffice.work.activity.todo.TodoActivity;
import com.example.oaoffice.work.activity.todo.TodoDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TodoTest extends AttendanceTest {
    /**
     * Computed once when the class loads. If the tests run in year Y, a reminder dated (Y+1)-01-05
     * is at least a few days away, so it stays in the upcoming list.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    /**
     * Seeds one reminder whose content is the title followed by 的内容, the exact string readTodos
     * later expects on the detail screen.
     */
    private void todo(String title, String when) throws Exception {
        call("OAUser/RemindADD", "Title", title, "Contents", title + "的内容", "RemindDate", when);
    }

    /** C1: reminders to come and reminders due are listed apart; a row opens the reminder. */
    @Test
    public void readTodos() throws Exception {
        // One reminder in the future and one in the past: the default list starts with the future
        // one, and the due list starts with the past one.
        todo("交周报", NEXT_YEAR + "-01-05 17:00:00");
        todo("续签合同", "2020-01-02 09:00:00");
        TodoActivity todos = (TodoActivity) openTile(TODO);
        ListView list = (ListView) todos.findViewById(R.id.lsv_content);
        waitForRows(list, 1);
        assertTrue(rowTexts(list).get(0).startsWith("交周报"));
        // tv_read switches the list to the due reminders; the check polls until the refilled list
        // starts with the past reminder.
        click(todos, R.id.tv_read);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return rowTexts((ListView) todos.findViewById(R.id.lsv_content)).get(0).startsWith("续签合同");
            }
        });
        // The item click is driven on the list itself with a null view; position 0 is now the 2020
        // reminder.
        list.performItemClick(null, 0, 0);
        TodoDetailsActivity detail = (TodoDetailsActivity) next(todos);
        waitForText(detail, R.id.tv_title, "续签合同");
        // The detail shows the seeded content and the stored time unchanged, seconds included.
        assertEquals(Arrays.asList("续签合同的内容", "2020-01-02 09:00:00"), Arrays.asList(text(detail, R.id.edt_content), text(detail, R.id.tv_time)));
    }

    /** C2: a reminder is written with its time, then changed from its detail; an emptied title is refused. */
    @Test
    public void writeAndChange() throws Exception {
        final TodoActivity todos = (TodoActivity) openTile(TODO);
        click(todos, R.id.iv_add);
        AddTodoActivity add = (AddTodoActivity) next(todos);
        // The empty form is refused at once, so the latest toast can be read without waiting.
        click(add, R.id.tv_release);
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_title, "部门聚餐");
        type(add, R.id.edt_content, "订包间");
        click(add, R.id.tv_time);
        // The date is picked first, then hour and minute. The list later shows NEXT_YEAR-02-03
        // 18:30:00, so month 2 comes out as February.
        pick(NEXT_YEAR, 2, 3);
        pick(18, 30);
        click(add, R.id.tv_release);
        waitForFinish(add);
        back(todos, add);
        final ListView list = (ListView) todos.findViewById(R.id.lsv_content);
        waitForRows(list, 1);
        assertTrue(rowTexts(list).get(0).contains(NEXT_YEAR + "-02-03 18:30:00"));
        // Saving the reminder is expected to leave exactly one message addressed to bossId.
        assertEquals(1, messagesTo(bossId, 5).size());
        list.performItemClick(null, 0, 0);
        TodoDetailsActivity detail = (TodoDetailsActivity) next(todos);
        waitForText(detail, R.id.tv_title, "部门聚餐");
        click(detail, R.id.tv_edit);
        AddTodoActivity edit = (AddTodoActivity) next(detail);
        // The same AddTodoActivity, opened from the detail, shows the edit heading 修改待办事项 in place
        // of the add heading.
        assertEquals("修改待办事项", text(edit, R.id.tv_title));
        type(edit, R.id.edt_title, "");
        click(edit, R.id.tv_release);
        waitForToast("请填写标题");
        type(edit, R.id.edt_title, "部门聚餐(改期)");
        click(edit, R.id.tv_release);
        waitForFinish(edit);
        back(detail, edit);
        back(todos, detail);
        // Polls until the renamed reminder heads the list again after both screens return.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return rowTexts(list).get(0).startsWith("部门聚餐(改期)");
            }
        });
    }

    /** C3: a long press offers 删除, which removes the reminder. */
    @Test
    public void deleteTodo() throws Exception {
        todo("交周报", NEXT_YEAR + "-01-05 17:00:00");
        TodoActivity todos = (TodoActivity) openTile(TODO);
        ListView list = (ListView) todos.findViewById(R.id.lsv_content);
        waitForRows(list, 1);
        // The long-click listener is called directly on row 0 rather than through a simulated
        // touch.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The menu opens as its own activity, and its first item must read 删除.
        Activity dialog = next(todos);
        assertEquals("删除", text(dialog, R.id.tv_item1));
        click(dialog, R.id.tv_item1);
        back(todos, dialog);
        waitForRows(list, 0);
        // The list is empty, and the server's reminds table must hold no rows.
        assertTrue(rows("reminds", "NumberID").isEmpty());
    }
}
