/*
 * Robolectric tests of the accounting-subject screens. The @Before method seeds expense subject
 * 6601 with two children, 660101 and 660102. Tests open 6601's detail through openSubject, then
 * rename or delete subjects, or add a level-1 or level-2 subject. Each test checks the screens and
 * the "subjects" table.
 */
package com.example.oaoffice.expense;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.activity.subjects.SubjectsListActivity;

import org.junit.Before;
import org.junit.Test;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SubjectsTest extends ExpenseTest {

    @Before
    public void subjects() throws Exception {
        // Status "1" is the expense type, shown as 支出; the two children below are added with PID
        // "1".
        call("Company/SubjectsAdd", "PID", "0", "SubjectsID", "6601", "SubjectsName", "差旅费", "Status", "1");
        call("Company/SubjectsAdd", "PID", "1", "SubjectsID", "660101", "SubjectsName", "交通费", "Status", "1");
        call("Company/SubjectsAdd", "PID", "1", "SubjectsID", "660102", "SubjectsName", "住宿费", "Status", "1");
    }

    /**
     * Shortcut to the stub server's "subjects" table.
     */
    private Db.Table table() {
        return table("subjects");
    }

    /** Opens the list's level-1 subject and waits for its two children. */
    private Activity openSubject(SubjectsListActivity list) throws Exception {
        ListView rows = (ListView) list.findViewById(R.id.lsv_subjects);
        // The list shows only level-1 subjects, so 6601 is its single row.
        waitForTitles(rows, "6601");
        rows.performItemClick(null, 0, 0);
        Activity edit = next(list);
        waitForTitles((ListView) edit.findViewById(R.id.nlsv_nextDept), "660101", "660102");
        return edit;
    }

    /** J11: a level-1 subject opens with its children; it is renamed; a child is deleted after the confirmation; then the subject itself. */
    @Test
    public void editAndDeleteSubjects() throws Exception {
        SubjectsListActivity list = start(SubjectsListActivity.class);
        Activity edit = openSubject(list);
        ListView children = (ListView) edit.findViewById(R.id.nlsv_nextDept);
        // A level-1 detail is titled 一级科目详情 and lists its children under 二级科目 with the type 支出.
        assertEquals("一级科目详情 二级科目 支出", text(edit, R.id.tv_title) + " " + text(edit, R.id.tv_midTitle) + " " + text(edit, R.id.tv_name2));
        ((EditText) edit.findViewById(R.id.tv_name1)).setText("差旅及交通");
        click(edit, R.id.tv_save);
        waitForToast("修改成功");
        // Record 1 in the table is 6601, the first subject added.
        assertEquals("差旅及交通", table().get(1).str("SubjectsName"));
        click(edit, R.id.tv_edit);
        ListView deletable = (ListView) edit.findViewById(R.id.nlsv_nextDept_edit);
        // In edit mode, row 0's delete icon targets 660101 and asks for confirmation first.
        row(deletable, 0).findViewById(R.id.iv_del1).performClick();
        Activity confirm = next(edit);
        click(confirm, R.id.tv_sure);
        answer(edit, confirm);
        waitForTitles(children, "660102");
        // Deleting the level-1 subject also removes its remaining child, so the table ends up
        // empty and the list shows its no-data view.
        click(edit, R.id.tv_delete);
        waitForFinish(edit);
        answer(list, edit);
        waitForVisible(list.findViewById(R.id.ll_nodata));
        assertTrue(table().all().isEmpty());
    }

    /** J11: a level-2 subject deleted on its own detail leaves the level numbers of the next details right. */
    @Test
    public void deleteChildOnItsDetail() throws Exception {
        SubjectsListActivity list = start(SubjectsListActivity.class);
        Activity edit = openSubject(list);
        ListView children = (ListView) edit.findViewById(R.id.nlsv_nextDept);
        // Opens 660101's own detail and deletes it there.
        children.performItemClick(null, 0, 0);
        Activity child = next(edit);
        click(child, R.id.tv_delete);
        waitForFinish(child);
        answer(edit, child);
        waitForTitles(children, "660102");
        children.performItemClick(null, 0, 0);
        // The next child opened from the parent is still titled as level 2.
        assertEquals("二级科目详情", text(next(edit), R.id.tv_title));
    }

    /** J12: "+" on the list adds a level-1 subject of the chosen type. */
    @Test
    public void addTopSubject() throws Exception {
        SubjectsListActivity list = start(SubjectsListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_subjects);
        waitForTitles(rows, "6601");
        click(list, R.id.iv_add);
        Activity add = next(list);
        assertEquals("一级科目添加", text(add, R.id.tv_title));
        ((EditText) add.findViewById(R.id.edt_subjectsNo)).setText("6001");
        ((EditText) add.findViewById(R.id.edt_subjectsName)).setText("主营业务收入");
        click(add, R.id.tv_subjectsType);
        Activity type = next(add);
        // ll_incoming picks the income type, stored as Status 0.
        click(type, R.id.ll_incoming);
        answer(add, type);
        click(add, R.id.tv_save);
        waitForToast("添加成功");
        answer(list, add);
        waitForTitles(rows, "6601", "6001");
        // Record 4 is the new subject, after the three seeded ones.
        assertEquals(0, table().get(4).num("Status"));
    }

    /** J12: a child added on a subject's detail must have its parent's type. */
    @Test
    public void childTypeMustMatchParent() throws Exception {
        SubjectsListActivity list = start(SubjectsListActivity.class);
        Activity edit = openSubject(list);
        ListView children = (ListView) edit.findViewById(R.id.nlsv_nextDept);
        click(edit, R.id.iv_add);
        Activity add = next(edit);
        assertEquals("二级科目添加", text(add, R.id.tv_title));
        ((EditText) add.findViewById(R.id.edt_subjectsNo)).setText("660103");
        ((EditText) add.findViewById(R.id.edt_subjectsName)).setText("餐饮费");
        click(add, R.id.tv_subjectsType);
        Activity type = next(add);
        // The parent is an expense subject, so choosing income is refused and the type screen
        // stays open until 支出 is chosen.
        click(type, R.id.ll_incoming);
        waitForToast("科目类型必须与上一级一致");
        click(type, R.id.ll_expend);
        answer(add, type);
        click(add, R.id.tv_save);
        waitForToast("添加成功");
        answer(edit, add);
        // The new child is added after the two existing ones.
        waitForTitles(children, "660101", "660102", "660103");
    }
}
