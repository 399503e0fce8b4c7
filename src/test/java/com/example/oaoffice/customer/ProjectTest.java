/*
 * Covers project management: the project list with paging, keyword and customer filter, creating a
 * project, and the project screen with its header amounts and its implementation, contract and
 * payment tabs. Projects are contracts seeded through the base class. The header figures come from
 * the contract total minus the payments, so tests that check them add a contract and payments
 * first. The list's filter lives in static fields on a nested class, which are reset before each
 * test. Results between screens are often handed back by hand, using the request intent and a
 * result code.
 */
package com.example.oaoffice.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.example.oaoffice.R;
import com.example.oaoffice.message.bean.ProjectBean;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.work.activity.customerManager.AddContractReceivedActivity;
import com.example.oaoffice.work.activity.customerManager.ContractCustomerSelActivity;
import com.example.oaoffice.work.activity.customerManager.EditContractActivity;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.AddProExcProgressActivity;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.AddProjectManagementActivity;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.ProExcProgressActivity;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.ProjectDetailActivity;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.ProjectFollowerActivity;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.ProjectManagementActivity;
import com.example.oaoffice.work.activity.customerManager.fragment.ContractDetailFragment;
import com.example.oaoffice.work.activity.customerManager.fragment.ContractPaymentFragment;
import com.example.oaoffice.work.activity.customerManager.fragment.ProjectActualizeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectTest extends CustomerTest {

    /** The list's filter is static: a fresh start of the app begins without one. */
    @Before
    public void noFilter() {
        // Static fields survive from one test to the next in the same JVM. Without this reset, a
        // keyword, customer or page index left by one test would narrow or shift the next test's
        // list.
        ProjectManagementActivity.GetProjectList.pageindex = 1;
        ProjectManagementActivity.GetProjectList.Keyword = "";
        ProjectManagementActivity.GetProjectList.CustomerID = "";
        ProjectManagementActivity.GetProjectList.CustomerName = "";
        ProjectManagementActivity.GetProjectList.StartDate = "";
        ProjectManagementActivity.GetProjectList.EndDate = "";
    }

    /** The project screen of a contract, as a row of the project list opens it. */
    private ProjectDetailActivity project(String customerId, String number) {
        // Only the contract number and customer id pick the project; the name and logo are given
        // empty values.
        ProjectBean bean = new ProjectBean();
        bean.setContractId(number);
        bean.setCustomerId(customerId);
        bean.setName("");
        bean.setLogo("");
        return start(ProjectDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class)
                .putExtra("Project", bean));
    }

    private static void pickDate(Activity a, int id) {
        // Opens the date field, then calls pick() to settle the dialog the click opened.
        click(a, id);
        pick();
    }

    private static void pullUp(View view) {
        // Sends a down at y=400 and an up at y=100 on the same x, 50 ms apart, with no move events
        // between. This upward drag asks the refresh view for the next page.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** J14: the list pages by 10, a keyword reloads from page 1, and the filter keeps one customer's projects. */
    @Test
    public void findProjects() throws Exception {
        String a = customer("星辰贸易");
        String b = customer("海蓝物流");
        // Eleven contracts for the first customer plus one for the second make 12 projects, one
        // more than the first page of 10.
        for (int i = 1; i <= 11; i++) {
            contract(a, "HT-" + i, "星辰项目" + i, "1000", "2024-03-01");
        }
        contract(b, "HL-1", "仓储系统", "5000", "2024-04-01");
        ProjectManagementActivity projects = start(ProjectManagementActivity.class);
        ListView list = (ListView) projects.findViewById(R.id.lsv_content);
        waitForRows(list, 10);
        // The pull-up loads page 2, bringing the list to 12 rows.
        pullUp(projects.findViewById(R.id.bs_refresh));
        waitForRows(list, 12);
        ((EditText) projects.findViewById(R.id.edt_search)).setText("仓储");
        waitForRows(list, 1);
        assertTrue(texts(row(list, 0)).contains("海蓝物流"));
        ((EditText) projects.findViewById(R.id.edt_search)).setText("");
        // Clearing the keyword starts again from page 1, so only 10 rows show.
        waitForRows(list, 10);
        click(projects, R.id.vehicle_search);
        ProjectFollowerActivity filter = (ProjectFollowerActivity) next(projects);
        click(filter, R.id.tv_name);
        ContractCustomerSelActivity customers = (ContractCustomerSelActivity) next(filter);
        ListView rows = (ListView) customers.findViewById(R.id.lsv_customer);
        waitForRows(rows, 2);
        // Row 0 is the second customer, as the name check below shows, so the picker lists the
        // newest customer first.
        rows.performItemClick(null, 0, 0);
        // The picker was started for a result, and its result intent is fed back to the filter by
        // hand along with the picker's own intent.
        shadowOf(filter).receiveResult(customers.getIntent(), Activity.RESULT_OK, shadowOf(customers).getResultIntent());
        assertEquals("海蓝物流", text(filter, R.id.tv_name));
        click(filter, R.id.tv_save);
        // The filter screen's result is delivered with code 100. After it, the list keeps only the
        // second customer's one project.
        shadowOf(projects).receiveResult(filter.getIntent(), 100, null);
        waitForRows(list, 1);
        assertTrue(texts(row(list, 0)).contains("仓储系统"));
    }

    /** J15: a project needs its customer; once saved the list starts again and shows it. */
    @Test
    public void createProject() throws Exception {
        customer("星辰贸易");
        ProjectManagementActivity projects = start(ProjectManagementActivity.class);
        click(projects, R.id.task_add);
        AddProjectManagementActivity add = (AddProjectManagementActivity) next(projects);
        ((EditText) add.findViewById(R.id.project_name)).setText("智慧园区");
        ((EditText) add.findViewById(R.id.edt_projectNo)).setText("XM-001");
        click(add, R.id.tv_save);
        // A name and number alone are refused until a customer is chosen.
        waitForToast("请选择客户名称");
        click(add, R.id.custom_name);
        ContractCustomerSelActivity customers = (ContractCustomerSelActivity) next(add);
        waitForRows((ListView) customers.findViewById(R.id.lsv_customer), 1);
        ((ListView) customers.findViewById(R.id.lsv_customer)).performItemClick(null, 0, 0);
        shadowOf(add).receiveResult(customers.getIntent(), Activity.RESULT_OK, shadowOf(customers).getResultIntent());
        // The three date fields are each opened and settled before the amounts are typed.
        pickDate(add, R.id.ll_startTime);
        pickDate(add, R.id.ll_endTime);
        pickDate(add, R.id.ll_signTime);
        ((EditText) add.findViewById(R.id.edt_totalAmount)).setText("30000");
        ((EditText) add.findViewById(R.id.edt_customerSign)).setText("王经理");
        ((EditText) add.findViewById(R.id.edt_mySign)).setText("赵工");
        ((EditText) add.findViewById(R.id.edt_contractNote)).setText("园区一期");
        click(add, R.id.tv_save);
        waitForFinish(add);
        // The add screen's result is delivered by hand with code 100, as in the filter test, and
        // the list then starts again from its first page.
        shadowOf(projects).receiveResult(add.getIntent(), 100, null);
        ListView list = (ListView) projects.findViewById(R.id.lsv_content);
        waitForRows(list, 1);
        assertTrue(texts(row(list, 0)).contains("智慧园区"));
        // The contract is stored against customer 1, the only customer.
        assertEquals("1", table("contracts").get(1).str("CustomerID"));
    }

    /** J16: the project header computes the arrears; the tabs show implementation records, the contract and its payments. */
    @Test
    public void viewProject() throws Exception {
        String id = customer("星辰贸易");
        contract(id, "HT-1", "官网建设", "8000", "2024-03-01");
        pay(id, "HT-1", "2000");
        call("Customer/ProdjectImplementADD", "ContractID", "HT-1", "ProdjectPhase", "需求调研", "ImplementDate", "2024-3-5 9:30",
                "ImplementPeople", "张三", "ImplementContent", "完成需求调研", "ImplementProgress", "30");
        ProjectManagementActivity projects = start(ProjectManagementActivity.class);
        ListView list = (ListView) projects.findViewById(R.id.lsv_content);
        waitForRows(list, 1);
        // The implementation record's progress of 30 shows on the project row.
        assertTrue(texts(row(list, 0)).contains("30%"));
        list.performItemClick(null, 0, 0);
        ProjectDetailActivity detail = (ProjectDetailActivity) next(projects);
        // Arrears are the total 8000 minus the received 2000, which gives 6000. They are shown
        // with one decimal, while the received amount has two.
        waitForText(detail.findViewById(R.id.tv_arrearsMoney), "￥6000.0");
        assertEquals("￥2000.00", text(detail, R.id.tv_receivedMoney));
        ListView steps = (ListView) page(detail, ProjectActualizeFragment.class).getView().findViewById(R.id.lsv_content);
        waitForRows(steps, 1);
        row(steps, 0).findViewById(R.id.detail).performClick();
        Activity step = next(detail);
        assertEquals(ProExcProgressActivity.class, step.getClass());
        assertTrue(texts(step.getWindow().getDecorView()).contains("张三"));
        // The time, posted without zero padding, is shown padded.
        assertEquals("2024-03-05 09:30", text(step, R.id.tv_time));
        waitForText(page(detail, ContractDetailFragment.class).getView(), "HT-1");
        ListView paid = (ListView) page(detail, ContractPaymentFragment.class).getView().findViewById(R.id.lsv_content);
        waitForRows(paid, 1);
        // The pay helper posts PayType "1", which is shown as "转账".
        assertTrue(texts(row(paid, 0)).contains("转账"));
        // Another 0.06 raises the received amount to 2000.06. getContractinfo is called by hand to
        // reload the header, so the arrears become 8000 − 2000.06 = 5999.94.
        pay(id, "HT-1", "0.06");
        detail.getContractinfo("HT-1");
        waitForText(detail.findViewById(R.id.tv_arrearsMoney), "￥5999.94");
    }

    /** J16: the project screen built again (the phone turned) shows its contract's tabs as before. */
    @Test
    public void projectTurned() throws Exception {
        String id = customer("星辰贸易");
        contract(id, "HT-1", "官网建设", "8000", "2024-03-01");
        pay(id, "HT-1", "2000");
        // Builds the screen through a controller so that recreate() can tear it down and build it
        // again, as on rotation. The intent is borrowed from a project screen started the usual
        // way.
        ActivityController<ProjectDetailActivity> screen = Robolectric.buildActivity(ProjectDetailActivity.class,
                project(id, "HT-1").getIntent()).setup().recreate();
        // The payment tab of the rebuilt screen must still load the one payment.
        ListView paid = (ListView) page(screen.get(), ContractPaymentFragment.class).getView().findViewById(R.id.lsv_content);
        waitForRows(paid, 1);
    }

    /** J17: the contract tab's edit saves the fields and reloads both the tab and the header. */
    @Test
    public void editProjectContract() throws Exception {
        String id = customer("星辰贸易");
        contract(id, "HT-1", "官网建设", "8000", "2024-03-01");
        ProjectDetailActivity detail = project(id, "HT-1");
        View tab = page(detail, ContractDetailFragment.class).getView();
        // Waiting for the contract number confirms the tab has loaded before its edit button is
        // used.
        waitForText(tab, "HT-1");
        tab.findViewById(R.id.tv_edit).performClick();
        EditContractActivity edit = (EditContractActivity) next(detail);
        ((EditText) edit.findViewById(R.id.tv_totalmoney)).setText("10000");
        // With only the total changed, saving is refused until both signers are entered.
        click(edit, R.id.tv_save);
        waitForToast("请输入客户签约人");
        ((EditText) edit.findViewById(R.id.edt_mySign)).setText("赵工");
        ((EditText) edit.findViewById(R.id.edt_customerSign)).setText("王经理");
        click(edit, R.id.tv_save);
        waitForFinish(edit);
        // RESULT_OK is delivered by hand so that the detail screen reloads.
        shadowOf(detail).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        // The tab and the header use different yen glyphs, each in its own view's format, and both
        // show 10000 with two decimals.
        waitForText(tab, "¥10000.00");
        waitForText(detail.findViewById(R.id.tv_totalAmount), "￥10000.00");
        assertEquals("赵工", table("contracts").get(1).str("MySign"));
    }

    /** J20: a payment deleted after the confirmation leaves the list. */
    @Test
    public void deletePayment() throws Exception {
        String id = customer("星辰贸易");
        contract(id, "HT-1", "官网建设", "8000", "2024-03-01");
        pay(id, "HT-1", "2000");
        pay(id, "HT-1", "500");
        ProjectDetailActivity detail = project(id, "HT-1");
        ListView paid = (ListView) page(detail, ContractPaymentFragment.class).getView().findViewById(R.id.lsv_content);
        waitForRows(paid, 2);
        // Row 0 is the first payment, 2000, so 500 is the one left.
        row(paid, 0).findViewById(R.id.tv_delete).performClick();
        answer(detail, Activity.RESULT_OK, null);
        waitForRows(paid, 1);
        assertEquals(500.0, table("contractPayments").all().get(0).dec("ReceivedMoney"), 0);
    }

    /** J18: an implementation record takes phase, time, people and content; its progress cannot fall below the last one. */
    @Test
    public void logImplementationProgress() throws Exception {
        String id = customer("星辰贸易");
        contract(id, "HT-1", "官网建设", "8000", "2024-03-01");
        call("Customer/ProdjectImplementADD", "ContractID", "HT-1", "ProdjectPhase", "需求调研", "ImplementDate", "2024-3-5 9:30",
                "ImplementPeople", "张三", "ImplementContent", "完成需求调研", "ImplementProgress", "30");
        ProjectDetailActivity detail = project(id, "HT-1");
        View tab = page(detail, ProjectActualizeFragment.class).getView();
        ListView steps = (ListView) tab.findViewById(R.id.lsv_content);
        waitForRows(steps, 1);
        tab.findViewById(R.id.iv_add).performClick();
        AddProExcProgressActivity add = (AddProExcProgressActivity) next(detail);
        SeekBar progress = (SeekBar) add.findViewById(R.id.seekBar);
        // 10 is below the existing record's 30, so the bar stays at 30.
        progress.setProgress(10);
        assertEquals(30, progress.getProgress());
        click(add, R.id.tv_save);
        waitForToast("请选择项目阶段");
        click(add, R.id.tv_ProProgress);
        // pick(1) takes the second phase in the list.
        pick(1);
        assertEquals("方案设计", text(add, R.id.tv_ProProgress));
        click(add, R.id.tv_time);
        // The time field opens one dialog after another. The looper is idled so the second dialog
        // is showing before pick() settles it.
        pick();
        ShadowLooper.idleMainLooper();
        pick();
        click(add, R.id.tv_excPeople);
        // A LinkedHashMap keeps insertion order, so the saved names are joined in the order they
        // are put here. Request code 100 and the "SelectPersons" extra carry them to the add
        // screen.
        Map<String, Person> people = new LinkedHashMap<>();
        people.put("1", new Person("张三", "", "", "1", "", true));
        people.put("2", new Person("李四", "", "", "2", "", true));
        answer(add, 100, new Intent().putExtra("SelectPersons", (Serializable) people));
        ((EditText) add.findViewById(R.id.tv_ImplementContent)).setText("完成原型设计");
        progress.setProgress(60);
        click(add, R.id.tv_save);
        waitForFinish(add);
        // Record 2 is the new one; record 1 was posted at the start of the test.
        Db.Rec saved = table("projectImplementations").get(2);
        assertEquals("张三,李四", saved.str("ImplementPeople"));
        assertEquals(60, saved.num("ImplementProgress"));
        // Only the format is checked, since the picked date and time are not fixed.
        assertTrue(saved.str("ImplementDate").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        back(detail, add);
        waitForRows(steps, 2);
    }

    /** J19: a payment above the arrears is refused; a payment within them reloads the header and the list. */
    @Test
    public void recordPayment() throws Exception {
        String id = customer("星辰贸易");
        contract(id, "HT-1", "官网建设", "8000", "2024-03-01");
        pay(id, "HT-1", "2000");
        ProjectDetailActivity detail = project(id, "HT-1");
        // The header arrears are 8000 − 2000 = 6000 before the new payment.
        waitForText(detail.findViewById(R.id.tv_arrearsMoney), "￥6000.0");
        View tab = page(detail, ContractPaymentFragment.class).getView();
        tab.findViewById(R.id.iv_add).performClick();
        AddContractReceivedActivity add = (AddContractReceivedActivity) next(detail);
        ((EditText) add.findViewById(R.id.edt_payAmount)).setText("7000");
        click(add, R.id.tv_payType);
        // The pay-type picker opened by the click is answered through the base class helper.
        pickParam(add, "支票");
        assertEquals("支票", text(add, R.id.tv_payType));
        // 7000 exceeds the 6000 arrears, so saving is refused, with the arrears named in the
        // toast.
        click(add, R.id.tv_save);
        waitForToast("回款金额不能超过欠款6000.00元");
        ((EditText) add.findViewById(R.id.edt_payAmount)).setText("6000");
        click(add, R.id.tv_save);
        waitForFinish(add);
        // The cheque type is stored as 2 on record 2, the record after the seeded payment.
        assertEquals(2, table("contractPayments").get(2).num("PayType"));
        back(detail, add);
        // Paying the full 6000 leaves arrears of 0, and the list now holds two payments.
        waitForText(detail.findViewById(R.id.tv_arrearsMoney), "￥0.0");
        waitForRows((ListView) tab.findViewById(R.id.lsv_content), 2);
    }
}
