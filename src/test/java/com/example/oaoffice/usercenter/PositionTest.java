/*
 * Robolectric tests of position management: adding, renaming and deleting positions, giving an
 * employee a position from the card's popup, and the position picker used by the car screens.
 * Positions are seeded through the stub server's PositionAdd endpoint, and the tests rely on PosID
 * following the order added from 1. Results are checked both on screen and in the server's member
 * and position records. The positions helper opens the list and waits for a given row count before
 * handing it back.
 */
package com.example.oaoffice.usercenter;

import android.content.Intent;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.userCenter.activity.AddPositionActivity;
import com.example.oaoffice.userCenter.activity.CompanySettingActivity;
import com.example.oaoffice.userCenter.activity.EmployeeInfoEditActivity;
import com.example.oaoffice.userCenter.activity.EmployeeManagerActivity;
import com.example.oaoffice.userCenter.activity.PositionManagerActivity;
import com.example.oaoffice.userCenter.activity.PositionManagerEditActivity;
import com.example.oaoffice.work.activity.carManager.NeedCar.SelectOriganizationActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PositionTest extends UserCenterTest {

    private PositionManagerActivity positions(int count) {
        PositionManagerActivity list = start(PositionManagerActivity.class);
        waitForRows((ListView) list.findViewById(R.id.lsv_position), count);
        return list;
    }

    /** J10: an empty name is refused; the new position is listed, and the overview counts it on return. */
    @Test
    public void addPosition() throws Exception {
        CompanySettingActivity setting = start(CompanySettingActivity.class);
        click(setting, R.id.ll_position);
        PositionManagerActivity list = (PositionManagerActivity) next(setting);
        // With no positions, the empty view is shown instead of rows.
        waitForVisible(list.findViewById(R.id.ll_nodata));
        click(list, R.id.iv_add);
        AddPositionActivity add = (AddPositionActivity) next(list);
        click(add, R.id.tv_save);
        waitForToast("职位名称不能为空");
        type(add, R.id.edt_deptName, "经理");
        click(add, R.id.tv_save);
        // A valid name finishes the form, and the list must reload to show the new row.
        waitForFinish(add);
        back(list, add);
        ListView rows = (ListView) list.findViewById(R.id.lsv_position);
        waitForRows(rows, 1);
        assertEquals("经理", texts(row(rows, 0)).get(0));
        click(list, R.id.tv_back);
        back(setting, list);
        // Leaving the list by its back button makes settings recount to 1.
        waitForText(setting, R.id.tv_position_size, "1");
    }

    /** J11: a name another position has is refused; the renamed position is listed. */
    @Test
    public void renamePosition() throws Exception {
        call("Company/PositionAdd", "PosName", "经理");
        call("Company/PositionAdd", "PosName", "主管");
        PositionManagerActivity list = positions(2);
        ListView rows = (ListView) list.findViewById(R.id.lsv_position);
        tap(rows, 0);
        PositionManagerEditActivity edit = (PositionManagerEditActivity) next(list);
        // The edit form opens filled with the tapped row's name.
        assertEquals("经理", text(edit, R.id.edt_positonName));
        type(edit, R.id.edt_positonName, "主管");
        click(edit, R.id.tv_save);
        // Renaming to the other position's name is refused, and the form stays open for a new try.
        waitForToast("职位名称已存在");
        type(edit, R.id.edt_positonName, "总监");
        click(edit, R.id.tv_save);
        waitForToast("修改成功");
        waitForFinish(edit);
        back(list, edit);
        // Polls until the reloaded first row shows the new name.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return texts(row(rows, 0)).contains("总监");
            }
        });
    }

    /** J12: the deleted position leaves the list and its employees. */
    @Test
    public void deletePosition() throws Exception {
        String lilei = colleague("13900000002", "李雷");
        call("Company/PositionAdd", "PosName", "经理");
        // The colleague is given position 1 first, so the deletion can be shown to clear it.
        call("Company/UserPosUpd", "EmployeesID", lilei, "PosID", "1");
        PositionManagerActivity list = positions(1);
        ListView rows = (ListView) list.findViewById(R.id.lsv_position);
        tap(rows, 0);
        PositionManagerEditActivity edit = (PositionManagerEditActivity) next(list);
        click(edit, R.id.tv_delete);
        waitForToast("成功删除");
        waitForFinish(edit);
        back(list, edit);
        waitForVisible(list.findViewById(R.id.ll_nodata));
        // An empty list may have no adapter at all or one with no rows; both count as empty.
        assertTrue(rows.getAdapter() == null || rows.getAdapter().getCount() == 0);
        // Once the position is gone, the member's PosID falls back to 0.
        assertEquals(0, server.account.member(me.getCompanyID(), lilei).num("PosID"));
    }

    /** J13: a row of the employee list opens the card; the position picked from the popup is saved. */
    @Test
    public void changePosition() throws Exception {
        String lilei = colleague("13900000002", "李雷");
        call("Company/PositionAdd", "PosName", "经理");
        call("Company/PositionAdd", "PosName", "会计");
        EmployeeManagerActivity employees = start(EmployeeManagerActivity.class);
        assertEquals("员工管理", text(employees, R.id.tv_title));
        ListView rows = (ListView) employees.findViewById(R.id.listView);
        waitForRows(rows, 4);
        // The colleague's row is taken to be 1 if that row names them, and otherwise 3.
        int at = texts(row(rows, 1)).contains("李雷") ? 1 : 3;
        row(rows, at).findViewById(R.id.rl_item).performClick();
        EmployeeInfoEditActivity card = (EmployeeInfoEditActivity) next(employees);
        waitForText(card, R.id.tv_name, "李雷");
        assertEquals("未设置", text(card, R.id.tv_position));
        click(card, R.id.tv_position);
        ListView popup = (ListView) popup().findViewById(R.id.dialog_pop_ls);
        // Row 1 of the popup is the second position added, so the colleague's PosID becomes 2.
        tap(popup, 1);
        waitForToast("修改成功");
        assertEquals("会计", text(card, R.id.tv_position));
        assertEquals(2, server.account.member(me.getCompanyID(), lilei).num("PosID"));
    }

    /** The car screens' position picker hands back the tapped position's id beside its name. */
    @Test
    public void pickedPositionReturnsItsId() throws Exception {
        call("Company/PositionAdd", "PosName", "经理");
        SelectOriganizationActivity pick = start(SelectOriganizationActivity.class);
        ListView rows = (ListView) pick.findViewById(R.id.lsv_origanization);
        waitForRows(rows, 1);
        tap(rows, 0);
        // Tapping a row sets the result at once, with the name under Name and the PosID under id.
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals("经理", result.getStringExtra("Name"));
        // The id must match the PosID of the newest positions record, the one just added.
        assertEquals(last("positions", "PosID").str("PosID"), result.getStringExtra("id"));
    }
}
