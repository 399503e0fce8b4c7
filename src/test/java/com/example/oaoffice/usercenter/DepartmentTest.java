/*
 * Robolectric tests of the department screens. They cover adding, editing and deleting
 * departments, stepping between levels, the department count in company settings, and moving an
 * employee into a sub-department. Data is seeded straight through the stub server API before a
 * screen opens. The screens are then driven with clicks and typing and checked against both view
 * text and server tables. Results of pickers and confirm dialogs are given by hand with answer,
 * using the request code each screen expects, e.g. 100 for the manager picker and 300 for the
 * card's department picker. Server routes are swapped for throwing ones to test screens whose load
 * failed.
 */
package com.example.oaoffice.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.userCenter.activity.AddDepartmentActivity;
import com.example.oaoffice.userCenter.activity.CompanySettingActivity;
import com.example.oaoffice.userCenter.activity.DepartmentManagerActivity;
import com.example.oaoffice.userCenter.activity.DepartmentManagerEditActivity;
import com.example.oaoffice.userCenter.activity.EmployeeInfoEditActivity;
import com.example.oaoffice.userCenter.activity.UpdateDeptActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Req;
import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DepartmentTest extends UserCenterTest {

    private void dept(String pid, String name, String managerId) throws Exception {
        // PID sets the level: 0 makes a top-level department, and any other value is the parent's
        // DeptID. The tests rely on ids following creation order from 1, e.g. the first department
        // gets 1 and its first child 2.
        call("Company/PDeptAdd", "PID", pid, "DeptName", name, "ManagerID", managerId);
    }

    /** The manager picked in the people picker (another part's screen), as it answers. */
    private static void pickManager(Activity form, String name, String userId) {
        // The form reads the picked manager from request code 100 and a Person under the persons
        // extra. Only the name and user id are filled; the other fields are blank and the flag is
        // false.
        answer(form, 100, new Intent().putExtra("persons", new Person(name, "", "", userId, "", false)));
    }

    /** Presses and releases the back key on the screen. */
    private static void pressBack(Activity screen) {
        // Sending both halves makes a full key press, whichever of the two the screen acts on.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** J7: a top-level department needs a new name and a manager; it is listed, and the overview counts it. */
    @Test
    public void addDepartment() throws Exception {
        // A department with this name exists beforehand, so saving the same name can be shown to
        // be refused later.
        dept("0", "研发部", me.getUserID());
        CompanySettingActivity setting = start(CompanySettingActivity.class);
        click(setting, R.id.ll_department);
        DepartmentManagerActivity list = (DepartmentManagerActivity) next(setting);
        ListView rows = (ListView) list.findViewById(R.id.lsv_department);
        waitForRows(rows, 1);
        click(list, R.id.iv_add);
        AddDepartmentActivity add = (AddDepartmentActivity) next(list);
        assertEquals("一级部门添加", text(add, R.id.tv_title));
        click(add, R.id.tv_save);
        // An empty name is refused before the manager or any duplicate is checked.
        waitForToast("部门名称不能为空");
        type(add, R.id.edt_deptName, "研发部");
        click(add, R.id.tv_deptManager);
        Activity picker = next(add);
        ListView people = (ListView) picker.findViewById(R.id.listView);
        waitForRows(people, 2);
        tap(people, 1);
        back(add, picker);
        // After tapping row 1 of the picker's two rows, the manager field shows that person's
        // phone number 13900000001 rather than a name.
        assertEquals("13900000001", text(add, R.id.tv_deptManager));
        click(add, R.id.tv_save);
        // The duplicate name is caught only at save time, once a manager is set.
        waitForToast("部门名称已存在");
        type(add, R.id.edt_deptName, "市场部");
        click(add, R.id.tv_save);
        // Only a valid new name closes the form, and the list has to reload to show two rows.
        waitForFinish(add);
        back(list, add);
        waitForRows(rows, 2);
        assertEquals("市场部", texts(row(rows, 1)).get(0));
        click(list, R.id.ll_back);
        back(setting, list);
        // Leaving the list by its back button makes settings recount, so the size field reads 2.
        waitForText(setting, R.id.tv_department_size, "2");
    }

    /** J8: name and manager are saved; a sub-department is added at the next level and listed; the list reloads on return. */
    @Test
    public void editDepartment() throws Exception {
        String lilei = colleague("13900000002", "李雷");
        dept("0", "研发部", me.getUserID());
        DepartmentManagerActivity list = start(DepartmentManagerActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_department);
        waitForRows(rows, 1);
        tap(rows, 0);
        DepartmentManagerEditActivity edit = (DepartmentManagerEditActivity) next(list);
        assertEquals("一级部门编辑", text(edit, R.id.tv_title));
        // tv_name1 takes the new name. Clicking tv_name2 opens the manager picker, whose answer
        // pickManager then supplies.
        type(edit, R.id.tv_name1, "技术部");
        click(edit, R.id.tv_name2);
        pickManager(edit, "李雷", lilei);
        waitForReplies();
        click(edit, R.id.tv_save);
        waitForToast("修改成功");
        // The departments table, keyed by DeptID, holds the new manager for department 1, so the
        // save reached the server and not only the screen.
        assertEquals(lilei, table("departments", "DeptID").get(1).str("ManagerID"));
        // Adding from an edit screen creates a child of the edited department, so the form's title
        // names the second level.
        click(edit, R.id.iv_add);
        AddDepartmentActivity add = (AddDepartmentActivity) next(edit);
        assertEquals("二级部门添加", text(add, R.id.tv_title));
        type(add, R.id.edt_deptName, "前端组");
        click(add, R.id.tv_deptManager);
        pickManager(add, "李雷", lilei);
        click(add, R.id.tv_save);
        waitForFinish(add);
        back(edit, add);
        ListView subs = (ListView) edit.findViewById(R.id.nlsv_nextDept);
        waitForRows(subs, 1);
        assertEquals("前端组", texts(row(subs, 0)).get(0));
        // rl_next is shown once the department has at least one sub-department.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rl_next).getVisibility());
        click(edit, R.id.ll_back);
        back(list, edit);
        // Polls until the reloaded first row shows both the new name and the new manager's name.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return texts(row(rows, 0)).contains("技术部") && texts(row(rows, 0)).contains("李雷");
            }
        });
    }

    /** J9: a confirmed sub-department goes with its own sub-departments; deleting the department itself closes the screen. */
    @Test
    public void deleteDepartment() throws Exception {
        String lilei = colleague("13900000002", "李雷");
        dept("0", "研发部", me.getUserID());
        // The tree built here, with ids in creation order: 1 at the top, 2 and 3 under 1, and 4
        // under 2. The colleague is then placed in department 4.
        dept("1", "前端组", me.getUserID());
        dept("1", "后端组", me.getUserID());
        dept("2", "移动端", me.getUserID());
        call("Company/UserDeptUpd", "EmployeesID", lilei, "DeptID", "4");
        DepartmentManagerActivity list = start(DepartmentManagerActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_department);
        waitForRows(rows, 1);
        tap(rows, 0);
        DepartmentManagerEditActivity edit = (DepartmentManagerEditActivity) next(list);
        waitForRows((ListView) edit.findViewById(R.id.nlsv_nextDept), 2);
        click(edit, R.id.tv_edit);
        ListView editable = (ListView) edit.findViewById(R.id.nlsv_nextDept_edit);
        // iv_del1 on the first editable row asks to delete department 2, and the OK answer
        // confirms it.
        row(editable, 0).findViewById(R.id.iv_del1).performClick();
        answer(edit, Activity.RESULT_OK, null);
        waitForToast("删除成功");
        waitForRows((ListView) edit.findViewById(R.id.nlsv_nextDept), 1);
        // Deleting 2 also removed its child 4, and the colleague who was in 4 now has DeptID 0,
        // meaning no department.
        assertNull(table("departments", "DeptID").get(4));
        assertEquals(0, server.account.member(me.getCompanyID(), lilei).num("DeptID"));
        // Deleting department 1 itself ends the screen with RESULT_OK and takes 3 with it, so no
        // departments remain.
        click(edit, R.id.tv_delete);
        waitForFinish(edit);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(table("departments", "DeptID").all().isEmpty());
    }

    /** Edit on a department whose sub-departments could not be loaded does nothing. */
    @Test
    public void editWithoutSubDepartments() throws Exception {
        dept("0", "研发部", me.getUserID());
        DepartmentManagerActivity list = start(DepartmentManagerActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_department);
        waitForRows(rows, 1);
        // The route is replaced only after the list has loaded, so only the edit screen's
        // sub-department load fails.
        server.route("Company/GetNextDeptList", new Server.Route() {
            @Override
            public Object handle(Req r) throws Exception {
                throw new Exception("departments unavailable");
            }
        });
        tap(rows, 0);
        DepartmentManagerEditActivity edit = (DepartmentManagerEditActivity) next(list);
        waitForReplies();
        click(edit, R.id.tv_edit);
        // The button keeps its 编辑 label, which shows the screen never entered edit mode.
        assertEquals("编辑", text(edit, R.id.tv_edit));
    }

    /** The back key and a department's own deletion step the level back; the list's back key has the overview recount. */
    @Test
    public void levelsAndCountAfterBackKey() throws Exception {
        dept("0", "研发部", me.getUserID());
        dept("1", "前端组", me.getUserID());
        dept("1", "后端组", me.getUserID());
        CompanySettingActivity setting = start(CompanySettingActivity.class);
        // Sub-departments are included in the count: one top-level department plus two children
        // gives 3.
        waitForText(setting, R.id.tv_department_size, "3");
        click(setting, R.id.ll_department);
        DepartmentManagerActivity list = (DepartmentManagerActivity) next(setting);
        ListView rows = (ListView) list.findViewById(R.id.lsv_department);
        waitForRows(rows, 1);
        tap(rows, 0);
        DepartmentManagerEditActivity edit = (DepartmentManagerEditActivity) next(list);
        ListView subs = (ListView) edit.findViewById(R.id.nlsv_nextDept);
        waitForRows(subs, 2);
        tap(subs, 0);
        // Pressing back on the first sub-department's screen returns to the edit screen without
        // changes.
        pressBack(next(edit));
        tap(subs, 1);
        Activity sub = next(edit);
        assertEquals("二级部门编辑", text(sub, R.id.tv_title));
        // Deleting the second sub-department closes its screen from inside.
        click(sub, R.id.tv_delete);
        waitForFinish(sub);
        click(edit, R.id.iv_add);
        // The add form's title names the second level again. So after both the back key and a
        // deletion, the level is the parent's again and not the sub-department's.
        assertEquals("二级部门添加", text(next(edit), R.id.tv_title));
        waitForReplies();
        // Saving the top department still works after these round trips.
        click(edit, R.id.tv_save);
        waitForToast("修改成功");
        pressBack(edit);
        back(list, edit);
        pressBack(list);
        back(setting, list);
        // The back keys on the edit and list screens make settings recount. One sub-department was
        // deleted, so 3 becomes 2.
        waitForText(setting, R.id.tv_department_size, "2");
    }

    /** J14: only a department with sub-departments opens; the confirmed pick moves the employee, closes the pickers and reloads the card. */
    @Test
    public void moveEmployee() throws Exception {
        String lilei = colleague("13900000002", "李雷");
        dept("0", "研发部", me.getUserID());
        dept("0", "市场部", me.getUserID());
        dept("1", "前端组", me.getUserID());
        EmployeeInfoEditActivity card = start(EmployeeInfoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmployeeInfoEditActivity.class).putExtra("id", lilei));
        // The card shows 未设置 while the colleague has no department.
        waitForText(card, R.id.tv_department, "未设置");
        click(card, R.id.tv_department);
        UpdateDeptActivity top = (UpdateDeptActivity) next(card);
        ListView rows = (ListView) top.findViewById(R.id.lsv_deptUpdate);
        waitForRows(rows, 2);
        // The first row, the department with one sub-department, shows 1; the second row's
        // department has none.
        assertEquals("1", ((android.widget.TextView) row(rows, 0).findViewById(R.id.tv_num)).getText().toString());
        // Tapping a department without sub-departments only toasts and opens no further level.
        tap(rows, 1);
        waitForToast("该部门没有下级部门了");
        tap(rows, 0);
        UpdateDeptActivity sub = (UpdateDeptActivity) next(top);
        ListView subRows = (ListView) sub.findViewById(R.id.lsv_deptUpdate);
        waitForRows(subRows, 1);
        // iv_sel picks the sub-department, and the OK answer confirms the move.
        row(subRows, 0).findViewById(R.id.iv_sel).performClick();
        answer(sub, Activity.RESULT_OK, null);
        waitForToast("修改成功");
        // Once the move succeeds, both picker screens finish together.
        assertTrue(top.isFinishing() && sub.isFinishing());
        // Both pickers are the same screen, so the card's own request code (300) is named.
        shadowOf(card).callOnActivityResult(300, Activity.RESULT_CANCELED, null);
        waitForText(card, R.id.tv_department, "前端组");
    }
}
