/*
 * UI and server-rule tests of the car booking module: registering cars, requesting one, approving,
 * picking up, returning, templates and statistics. The private helpers seed state through
 * stub-server endpoints. car registers a vehicle, and request files a booking for the signed-in
 * user with one approver. approvedRequest has staff approve it and signs boss back in, and drive
 * records a pick-up mileage then a return mileage. Tests open screens with start, using detailOf
 * intents for a single request, and compare what they show, and the stored cars, carApplies and
 * carTemplates records, against those seeds. Request dates fall in NEXT_YEAR, so the bookings lie
 * ahead of the clock whenever the tests run.
 */
package com.example.oaoffice.office;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.work.activity.carManager.NeedCar.AddNeedCarActivity;
import com.example.oaoffice.work.activity.carManager.NeedCar.AddUserPeopleActivity;
import com.example.oaoffice.work.activity.carManager.NeedCar.NeedCarActivity;
import com.example.oaoffice.work.activity.carManager.NeedCar.NeedCarDetailActivity;
import com.example.oaoffice.work.activity.carManager.VehicalApproval.CarApprovalTemplateActivity;
import com.example.oaoffice.work.activity.carManager.carManager2.CarManageActivity;
import com.example.oaoffice.work.activity.carManager.carManager2.CarManager2Activity;
import com.example.oaoffice.work.activity.carManager.carManager2.CarStatisticQueryUserActivity;
import com.example.oaoffice.work.activity.carManager.carManager2.QualifyingActivity;
import com.example.oaoffice.work.activity.carManager.carManager2.TravelstatisticsActivity;
import com.example.oaoffice.work.activity.carManager.carManager2.VehicleApprovalActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarTest extends OfficeTest {
    /**
     * The current year plus one, fixed when the class loads, so a booking on 03-10 of that year is
     * always in the future.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    private String car(String name, String license) throws Exception {
        // Image and note are left empty and colour and type fixed, so tests that care about them
        // go through the registration screen instead.
        call("api/car/message/add", "carName", name, "carLicense", license, "carImg", "", "carColor", "白色", "carType", "轿车", "carNote", "");
        // Reads back the id from the newest cars record, relying on it being the car just added.
        return last("cars", "id").str("id");
    }

    /** A request of the signed-in user for the car, approved by the one colleague picked as approver; answers its number. */
    private String request(String carId, String approverId) throws Exception {
        // templateId carries the approver's user id directly here; approvalChainRules passes a
        // real template id instead. The booking runs from 09:00 to 18:00 on one day.
        call("api/car/apply/add", "templateId", approverId, "carId", carId, "carUse", "公务外出", "driver", "", "userPeople", "",
                "userDept", "", "startPalce", "北京市东城区", "startPalceDetail", "", "endPalce", "天津市和平区", "endPalceDetail", "",
                "startDate", NEXT_YEAR + "-03-10 09:00", "endDate", NEXT_YEAR + "-03-10 18:00", "estimatedMileage", "", "remark", "");
        return last("carApplies", "approveNo").str("approveNo");
    }

    /** Boss's request, approved by staff; the app is signed in as boss again. */
    private String approvedRequest(String carId) throws Exception {
        // The boss is signed in when this runs, so the request belongs to boss with staff as its
        // sole approver.
        String no = request(carId, staffId);
        // The approval must be sent as STAFF because only the approver may act; result "1" agrees.
        as(STAFF);
        call("api/car/approval/approval", "approvalNo", no, "result", "1", "reason", "同意");
        // Signing boss back in keeps later screens and calls under the request's owner.
        as(BOSS);
        return no;
    }

    private void drive(String no, String from, String to) throws Exception {
        // Type 0 records pick-up at mileage from and type 1 the return at mileage to; statistics
        // count the difference, e.g. 1000 to 1050.5 gives 50.5 km.
        call("api/car/apply/carUse", "approvalNo", no, "type", "0", "mileage", from, "note", "", "userImg", "");
        call("api/car/apply/carUse", "approvalNo", no, "type", "1", "mileage", to, "note", "", "userImg", "");
    }

    private Intent detailOf(Class<? extends Activity> type, String no) {
        // Detail screens read the request number from the "ID" extra.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("ID", no);
    }

    /** The words of the buttons the screen shows. */
    private static List<String> buttons(View view) {
        List<String> out = new ArrayList<>();
        // isShown also needs every ancestor to be visible, so buttons inside hidden sections are
        // skipped.
        if (view instanceof Button && view.isShown()) {
            out.add(((Button) view).getText().toString());
        }
        // The instanceof check sits in the loop condition, so a leaf view ends the loop without a
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(buttons(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** K1: the 用车管理 tile (behind the purchase check) shows the user's finished uses and kilometres. */
    @Test
    public void hubShowsMyTotals() throws Exception {
        drive(approvedRequest(car("商务车", "京A12345")), "1000", "1050.5");
        // The hub must show one finished use and 1050.5 − 1000 = 50.5 km for the boss.
        Activity hub = openTile(11);
        assertEquals(CarManageActivity.class, hub.getClass());
        // Waiting on the count first lets the hub's figures arrive before the mileage is read
        // directly.
        waitForText(hub, R.id.useCount, "1");
        assertEquals("50.5", text(hub, R.id.mileageCount));
        click(hub, R.id.ll_item1);
        assertEquals(NeedCarActivity.class, next(hub).getClass());
    }

    /** K2: a request needs a car; once sent it is in my list and its approver is told. */
    @Test
    public void requestCar() throws Exception {
        car("商务车", "京A12345");
        NeedCarActivity list = start(NeedCarActivity.class);
        click(list, R.id.task_add);
        AddNeedCarActivity add = (AddNeedCarActivity) next(list);
        // An empty form is refused on the missing car before any other field.
        click(add, R.id.tv_submit);
        waitForToast("请选择车辆");
        click(add, R.id.ll_carName);
        Activity cars = next(add);
        ListView carRows = (ListView) cars.findViewById(R.id.listView);
        waitForRows(carRows, 1);
        carRows.performItemClick(null, 0, 0);
        back(add, cars);
        click(add, R.id.ll_carUse);
        Activity uses = next(add);
        ListView useRows = (ListView) uses.findViewById(R.id.lsv_uint);
        waitForRows(useRows, 4);
        // Position 1 of the four uses is the one stored as 接待客户, as the record check below shows.
        useRows.performItemClick(null, 1, 1);
        back(add, uses);
        click(add, R.id.ll_carStartArea);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(add, R.id.ll_carStartTime);
        // Date then time; the stored startDate below shows month 5 ending up as 05, i.e.
        // NEXT_YEAR-05-08 09:30.
        pick(NEXT_YEAR, 5, 8);
        pick(9, 30);
        click(add, R.id.tv_submit);
        waitForToast("请选择审批人");
        // Without an approver the form must stay open.
        assertFalse(add.isFinishing());
        click(add, R.id.ll_carApproveUser);
        // The approver picker's result is fed back with the Name and id extras.
        answer(add, Activity.RESULT_OK, new Intent().putExtra("Name", STAFF).putExtra("id", staffId));
        EditorInfo keyboard = new EditorInfo();
        // Text is committed through an input connection so the EditorInfo it fills can show the
        // field asks for a numeric keyboard.
        add.findViewById(R.id.tv_km).onCreateInputConnection(keyboard).commitText("120", 1);
        assertEquals(InputType.TYPE_CLASS_NUMBER, keyboard.inputType);
        assertEquals("商务车", text(add, R.id.tv_name));
        click(add, R.id.tv_submit);
        waitForToast("申请已提交");
        back(list, add);
        ListView rows = (ListView) list.findViewById(R.id.lsv_content);
        waitForRows(rows, 1);
        assertTrue(texts(row(rows, 0)).contains("北京市东城区"));
        Db.Rec stored = last("carApplies", "approveNo");
        assertEquals("接待客户", stored.str("carUse"));
        assertEquals(NEXT_YEAR + "-05-08 09:30", stored.str("startDate"));
        assertEquals("120", stored.str("estimatedMileage"));
        // The chosen approver receives exactly one message for the new request.
        assertEquals(1, messagesTo(staffId, 10).size());
    }

    /** The approver picker: a reload lists everyone once; a colleague found by search replaces the one picked before. */
    @Test
    public void pickApprover() throws Exception {
        AddUserPeopleActivity pick = start(AddUserPeopleActivity.class);
        ListView rows = (ListView) pick.findViewById(R.id.listView);
        pick(rows, bossId);
        // Row count before a new colleague is added; after the reload it must grow by exactly one,
        // so a reload does not repeat earlier rows.
        int shown = rows.getAdapter().getCount();
        member("13900000003", companyId);
        click(pick, R.id.tv_reLoad);
        waitForRows(rows, shown + 1);
        pick(rows, bossId);
        type(pick, R.id.edt_search, STAFF);
        // After the search, position 0 is staff, and submitting returns staff's id rather than the
        // boss picked before.
        rows.performItemClick(null, 0, 0);
        click(pick, R.id.Submit);
        assertEquals(staffId, shadowOf(pick).getResultIntent().getStringExtra("id"));
    }

    /** K3: my requests are filtered by tab and licence, the last one asked for alone; a row opens the request with its approver trail. */
    @Test
    public void findMyRequests() throws Exception {
        request(car("商务车", "京A12345"), staffId);
        // The truck's request is cancelled, so the cancelled tab holds exactly one row.
        call("api/car/apply/cancel", "approvalNo", request(car("货车", "津B67890"), staffId));
        NeedCarActivity list = start(NeedCarActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_content);
        waitForRows(rows, 2);
        click(list, R.id.tv_Cancel);
        waitForRows(rows, 1);
        assertTrue(texts(row(rows, 0)).contains("津B67890"));
        click(list, R.id.tv_all);
        waitForRows(rows, 2);
        type(list, R.id.edt_search, "京");
        // Two searches in quick succession; the list must reflect the later query, which matches
        // only 京A12345.
        type(list, R.id.edt_search, "京A");
        waitForReplies();
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        Activity detail = next(list);
        waitForText(detail, R.id.tv_number, "京A12345");
        assertEquals("公务外出", text(detail, R.id.tv_use));
        ListView trail = (ListView) detail.findViewById(R.id.lsv_content);
        // The trail's first row still reads 审批中 because staff has not acted.
        assertTrue(texts(row(trail, 0)).contains("审批中"));
        // Tab and search combine: the only cancelled request is 津B67890, which has no "A", so the
        // list ends empty.
        type(list, R.id.edt_search, "A");
        click(list, R.id.tv_Cancel);
        waitForReplies();
        assertEquals(0, rows.getAdapter().getCount());
    }

    /** K4: pick-up needs a photo; return needs one of its own and a mileage not below the start; both are stored. */
    @Test
    public void pickUpAndReturn() throws Exception {
        String no = approvedRequest(car("商务车", "京A12345"));
        NeedCarDetailActivity detail = start(NeedCarDetailActivity.class, detailOf(NeedCarDetailActivity.class, no));
        waitForText(detail, R.id.tv_number, "京A12345");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.l5).getVisibility());
        click(detail, R.id.bt_startCar);
        // Pick-up is refused until a start-mileage photo is uploaded.
        waitForToast("请上传起点里程图片");
        click(detail, R.id.iv_startArea);
        pickPhoto(detail);
        waitForImage(detail, R.id.iv_startArea);
        type(detail, R.id.tv_startarealength, "1000");
        click(detail, R.id.bt_startCar);
        waitForToast("已开始用车");
        waitForText(detail, R.id.bt_canel1, "结束用车");
        click(detail, R.id.bt_canel1);
        waitForToast("请上传终点里程图片");
        click(detail, R.id.iv_endArea);
        pickPhoto(detail);
        waitForImage(detail, R.id.iv_endArea);
        // 900 is below the pick-up mileage of 1000, so the return is refused.
        type(detail, R.id.tv_endarealength, "900");
        click(detail, R.id.bt_canel1);
        waitForToast("终点里程数据错误");
        // A lone "." is submitted too; its outcome is not asserted, only that the later 1080 ends
        // the use.
        type(detail, R.id.tv_endarealength, ".");
        click(detail, R.id.bt_canel1);
        type(detail, R.id.tv_endarealength, "1080");
        click(detail, R.id.bt_canel1);
        waitForToast("已结束用车");
        Db.Rec stored = last("carApplies", "approveNo");
        // Status 2 marks a finished use, and carInUses holds the uploaded photo paths under
        // files/.
        assertEquals(2, stored.num("status"));
        assertTrue(stored.get("carInUses").toString().contains("files/"));
    }

    /** A request's detail offers only the action its state needs: 开始用车 once approved, none once finished. */
    @Test
    public void detailOffersItsStatesAction() throws Exception {
        String no = approvedRequest(car("商务车", "京A12345"));
        NeedCarDetailActivity approved = start(NeedCarDetailActivity.class, detailOf(NeedCarDetailActivity.class, no));
        waitForText(approved, R.id.tv_number, "京A12345");
        // Once approved, the button area shows exactly one visible button, 开始用车.
        assertEquals(Arrays.asList("开始用车"), buttons(approved.findViewById(R.id.ll)));
        drive(no, "1000", "1050");
        NeedCarDetailActivity finished = start(NeedCarDetailActivity.class, detailOf(NeedCarDetailActivity.class, no));
        waitForText(finished, R.id.tv_number, "京A12345");
        // After pick-up and return no visible button remains.
        assertEquals(Arrays.asList(), buttons(finished.findViewById(R.id.ll)));
    }

    /** K5: a pending request is cancelled from its detail; 重新申请 on a request opens a new form. */
    @Test
    public void cancelRequest() throws Exception {
        request(car("商务车", "京A12345"), staffId);
        NeedCarActivity list = start(NeedCarActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_content);
        waitForRows(rows, 1);
        rows.performItemClick(null, 0, 0);
        Activity detail = next(list);
        waitForText(detail, R.id.tv_number, "京A12345");
        click(detail, R.id.bt_canel1);
        waitForToast("已取消用车申请");
        // Result -2 marks a request cancelled by its owner.
        assertEquals(-2, last("carApplies", "approveNo").num("result"));
        // The detail hides section l4 once the cancel has gone through, so the test polls until it
        // is gone.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return detail.findViewById(R.id.l4).getVisibility() == View.GONE;
            }
        });
        click(detail, R.id.bt_approval);
        back(list, detail);
        // bt_approval on the cancelled detail leads to a fresh request form.
        assertEquals(AddNeedCarActivity.class, next(list).getClass());
    }

    /** K6: the approver finds the pending request, agrees with a reason, and the applicant is told. */
    @Test
    public void approveRequest() throws Exception {
        request(car("商务车", "京A12345"), staffId);
        as(STAFF);
        VehicleApprovalActivity list = start(VehicleApprovalActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_content);
        waitForRows(rows, 1);
        // The approved tab is empty and the pending tab holds the one request, so switching tabs
        // must reload the rows.
        click(list, R.id.tv_approvaled);
        waitForRows(rows, 0);
        click(list, R.id.tv_approvalNor);
        waitForRows(rows, 1);
        rows.performItemClick(null, 0, 0);
        Activity detail = next(list);
        waitForText(detail, R.id.tv_PeopleName, BOSS);
        // The decision bar is visible only while the request awaits this approver, and disappears
        // after agreeing.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_do).getVisibility());
        click(detail, R.id.tv_agree);
        Activity reason = next(detail);
        // Agreeing opens a separate screen for the reason before anything is sent.
        type(reason, R.id.edt_reason, "同意出车");
        click(reason, R.id.tv_submit);
        waitForFinish(reason);
        back(detail, reason);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return detail.findViewById(R.id.ll_do).getVisibility() == View.GONE;
            }
        });
        assertEquals(1, last("carApplies", "approveNo").num("result"));
        // The applicant, boss, receives the approval notice.
        assertEquals("您的用车申请已通过审批", messagesTo(bossId, 10).get(0).str("Content"));
    }

    /** K7: a vehicle needs a name and a licence; its colour, photo and the rest are stored and it is listed. */
    @Test
    public void registerCar() throws Exception {
        CarManager2Activity list = start(CarManager2Activity.class);
        // The empty view shows before any car exists.
        waitForVisible(list.findViewById(R.id.ll_nodata));
        click(list, R.id.task_add);
        Activity add = next(list);
        click(add, R.id.tv_submit);
        waitForToast("请输入车辆名称");
        type(add, R.id.edt_carName, "商务车");
        type(add, R.id.edt_carLicsen, "京A12345");
        click(add, R.id.ll_carColor);
        // Choice 1 of the colour picker is 黑色, which is both shown and stored.
        pick(1);
        assertEquals("黑色", text(add, R.id.tv_color));
        click(add, R.id.iv_icon);
        pickPhoto(add);
        waitForImage(add, R.id.iv_icon);
        click(add, R.id.tv_submit);
        waitForToast("添加成功");
        back(list, add);
        ListView rows = (ListView) list.findViewById(R.id.lsv_car_managecarr);
        waitForRows(rows, 1);
        assertTrue(texts(row(rows, 0)).contains("京A12345"));
        assertEquals("黑色", last("cars", "id").str("carColor"));
        assertTrue(last("cars", "id").str("carImg").startsWith("files/"));
    }

    /** K8: a vehicle's detail shows it; an edit is saved; removing it closes the detail. */
    @Test
    public void editAndRemoveCar() throws Exception {
        car("商务车", "京A12345");
        CarManager2Activity list = start(CarManager2Activity.class);
        ListView rows = (ListView) list.findViewById(R.id.lsv_car_managecarr);
        waitForRows(rows, 1);
        rows.performItemClick(null, 0, 0);
        Activity detail = next(list);
        waitForText(detail, R.id.tv_carLicsen, "京A12345");
        // A newly registered car reads as 空闲.
        assertEquals("空闲", text(detail, R.id.tv_carState));
        click(detail, R.id.tv_edit);
        Activity edit = next(detail);
        assertEquals("商务车", text(edit, R.id.edt_carName));
        type(edit, R.id.tv_instruct, "每周保养");
        click(edit, R.id.tv_submit);
        waitForToast("修改成功");
        back(detail, edit);
        waitForText(detail, R.id.tv_carNote, "每周保养");
        click(detail, R.id.tv_delete);
        waitForToast("删除成功");
        // Removing the car finishes the detail screen and empties the cars table.
        assertTrue(detail.isFinishing());
        assertEquals(0, table("cars", "id").all().size());
    }

    /** K9: a template needs two approvers; it is listed with them, and a long press deletes it. */
    @Test
    public void approvalTemplates() throws Exception {
        CarApprovalTemplateActivity list = start(CarApprovalTemplateActivity.class);
        click(list, R.id.iv_add);
        Activity add = next(list);
        type(add, R.id.edt_templateName, "部门用车");
        android.widget.GridView people = (android.widget.GridView) add.findViewById(R.id.grv_pic);
        people.performItemClick(null, 0, 0);
        // Request code 100 carries the chosen colleagues; with only staff the save must fail.
        answer(add, 100, chosen(staffId));
        click(add, R.id.tv_save);
        waitForToast("模板审批人数量至少2人");
        people.performItemClick(null, 1, 1);
        // The answer again lists every chosen colleague, now staff and boss.
        answer(add, 100, chosen(staffId, bossId));
        click(add, R.id.tv_save);
        waitForToast("添加成功");
        back(list, add);
        ExpandableListView groups = (ExpandableListView) list.findViewById(R.id.expand_lsv);
        waitForRows(groups, 1);
        assertTrue(texts(groups.getExpandableListAdapter().getGroupView(0, false, null, groups)).contains("部门用车"));
        groups.getOnItemLongClickListener().onItemLongClick(groups, null, 0, 0);
        // The long press leads to a screen whose OK result carries data "readAll", which confirms
        // the deletion.
        answer(list, Activity.RESULT_OK, new Intent().putExtra("data", "readAll"));
        waitForToast("删除成功");
        assertEquals(0, table("carTemplates", "templateId").all().size());
    }

    /** K10: the statistics page counts the finished use; the search relaunches it; the ranking page lists the driver in that range. */
    @Test
    public void travelStatistics() throws Exception {
        drive(approvedRequest(car("商务车", "京A12345")), "1000", "1120");
        TravelstatisticsActivity stats = start(TravelstatisticsActivity.class);
        // The statistics are a WebView page served by the stub server, fetched directly so its
        // table can be read.
        String url = shadowOf((WebView) stats.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url.startsWith(server.base()));
        String page = get(url);
        // One use of 1120 − 1000 = 120 km for the boss.
        assertTrue(page, page.contains("<td>" + BOSS + "</td><td>1</td><td>120</td>"));
        click(stats, R.id.tv_search);
        Activity search = next(stats);
        // Filtering from the first day of NEXT_YEAR leaves the boss with 0 uses and 0 km.
        type(search, R.id.tv_dateStart, NEXT_YEAR + "-01-01");
        click(search, R.id.tv_save);
        back(stats, search);
        // Saving the search opens a new statistics screen, so the filtered page is read from that
        // activity.
        Activity again = next(stats);
        String filtered = get(shadowOf((WebView) again.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(filtered.contains("<td>" + BOSS + "</td><td>0</td><td>0</td>"));
        click(again, R.id.tv_sort);
        Activity rank = next(again);
        assertEquals(QualifyingActivity.class, rank.getClass());
        // The ranking keeps the filtered range: rank 1 is the boss with 0 uses and 0 km.
        assertTrue(get(shadowOf((WebView) rank.findViewById(R.id.webview)).getLastLoadedUrl()).contains("<td>1</td><td>" + BOSS + "</td><td>0</td><td>0</td>"));
    }

    /** The approver chain of a template runs in order; only the approver whose turn it is may act; a refusal ends it. */
    @Test
    public void approvalChainRules() throws Exception {
        // Template approvers are semicolon-separated, staff first then boss.
        call("api/car/template/add", "title", "两级审批", "approval", staffId + ";" + bossId + ";");
        String template = last("carTemplates", "templateId").str("templateId");
        call("api/car/apply/add", "templateId", template, "carId", car("商务车", "京A12345"), "carUse", "其他");
        String no = last("carApplies", "approveNo").str("approveNo");
        // The boss is second in the chain, so he may not act while staff has not decided.
        assertEquals("该申请不需要您审批", call("api/car/approval/approval", "approvalNo", no, "result", "1").getString("msg"));
        assertEquals(0, call("api/car/approval/app/list").getJSONArray("data").length());
        // Pick-up is refused while the request is not approved.
        assertEquals("申请未通过或已过期，不能用车", call("api/car/apply/carUse", "approvalNo", no, "type", "0", "mileage", "1").getString("msg"));
        as(STAFF);
        // Staff is not the request's owner, so the cancel reports the request as not found.
        assertEquals("申请不存在", call("api/car/apply/cancel", "approvalNo", no).getString("msg"));
        call("api/car/approval/approval", "approvalNo", no, "result", "1");
        // Staff's agreement leaves result 0 because the boss still has to decide.
        assertEquals(0, last("carApplies", "approveNo").num("result"));
        as(BOSS);
        assertEquals(1, messagesTo(bossId, 10).size());
        call("api/car/approval/approval", "approvalNo", no, "result", "-1", "reason", "车辆已预约");
        // The boss's refusal sets result -1 and ends the chain.
        assertEquals(-1, last("carApplies", "approveNo").num("result"));
        // A request without a templateId is refused.
        assertEquals("请选择审批人", call("api/car/apply/add", "carId", last("cars", "id").str("id"), "carUse", "其他").getString("msg"));
    }

    /** A car in use can't be removed; an approved request whose end has passed unused reads as expired and can't be picked up. */
    @Test
    public void carInUseAndExpiry() throws Exception {
        String carId = car("商务车", "京A12345");
        String no = approvedRequest(carId);
        call("api/car/apply/carUse", "approvalNo", no, "type", "0", "mileage", "10");
        // After pick-up without a return the car counts as in use, so it cannot be removed and
        // reads carStatus "1".
        assertEquals("车辆使用中，不能删除", call("api/car/message/remove", "id", carId).getString("msg"));
        assertEquals("1", call("api/car/message/details", "id", carId).getJSONArray("data").getJSONObject(0).getJSONObject("car").getString("carStatus"));
        String old = approvedRequest(carId);
        // The second approved request's end is moved into the past directly in the table, without
        // using it.
        table("carApplies", "approveNo").get(old).put("endDate", "2001-01-01 10:00");
        assertEquals(1, call("api/car/apply/list", "result", "2").getJSONArray("data").getJSONObject(0).getJSONArray("list").length());
        // That expired request can no longer be cancelled.
        assertEquals("当前状态不能取消", call("api/car/apply/cancel", "approvalNo", old).getString("msg"));
    }

    /** A colleague found by the statistics' person search is the one picked. */
    @Test
    public void pickSearchedStatisticsUser() throws Exception {
        Activity users = start(CarStatisticQueryUserActivity.class);
        ListView rows = (ListView) users.findViewById(R.id.listView);
        waitForList(rows);
        type(users, R.id.edt_search, STAFF);
        rows.performItemClick(null, 0, 0);
        // The picked colleague is stored as the first entry of the app-wide person list, state
        // shared beyond this screen.
        assertEquals(staffId, MyApp.getInstance().getPersonList().get(0).getUserId());
    }
}
