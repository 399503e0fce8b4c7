/*
 * A single test checks the cost-per-person statistics screen. It builds approved and open claims
 * for two people, reads each person's totals and switches the ranking to approved money. It then
 * applies the person filter through the colleague picker.
 */
package com.example.oaoffice.expense;

import android.app.Activity;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.activity.costStatistics.CostStatisticsActivity;
import com.example.oaoffice.userCenter.bean.Person;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CostStatisticsTest extends ExpenseTest {

    /** J9: each person's total, approved and open amounts; the status popup ranks by approved money; the filter needs a person and keeps only theirs. */
    @Test
    public void costPerPerson() throws Exception {
        // BOSS files a 100 claim and STAFF approves it (result 1), so 王经理 has 100 approved.
        decide(STAFF, claim("北京出差", staffId, "", 100), 1, "");
        // This 50 claim is left open, giving 王经理 a total of 150.
        claim("办公采购", staffId, "", 50);
        as(STAFF);
        // STAFF files 300 with BOSS as approver; the app is then signed in as BOSS again before
        // the screen opens.
        claim("客户招待", bossId, "", 300);
        as(BOSS);
        CostStatisticsActivity statistics = start(CostStatisticsActivity.class);
        ListView rows = (ListView) statistics.findViewById(R.id.lsv_content);
        waitForTitles(rows, "李明", "王经理");
        // Row 1 is 王经理: total 150 = approved 100 + open 50.
        assertEquals("[王经理, 总款项, ￥150.00, 已审批, ￥100.00, 未审批, ￥50.00]", texts(row(rows, 1)).toString());
        click(statistics, R.id.ll_status);
        ListView choices = (ListView) popup().findViewById(R.id.dialog_pop_ls);
        // Choice 1 is 已审批, and ranking by approved money puts 王经理 (100) above 李明 (0 of 300).
        choices.performItemClick(null, 1, 1);
        waitForTitles(rows, "王经理", "李明");
        assertEquals("已审批", text(statistics, R.id.tv_Amount));
        click(statistics, R.id.tv_filter);
        Activity filter = next(statistics);
        click(filter, R.id.tv_save);
        // Saving the filter with no person picked is refused.
        waitForToast("输入选择客户跟进人");
        click(filter, R.id.tv_name);
        Activity people = next(filter);
        ListView colleagues = (ListView) people.findViewById(R.id.listView);
        waitForList(colleagues);
        // The colleague list is searched for STAFF's user id rather than clicked at a fixed
        // position.
        for (int i = 0; i < colleagues.getAdapter().getCount(); i++) {
            if (staffId.equals(((Person) colleagues.getAdapter().getItem(i)).getUserId())) {
                row(colleagues, i).findViewById(R.id.rl_item).performClick();
            }
        }
        answer(filter, people);
        click(filter, R.id.tv_save);
        answer(statistics, filter);
        waitForTitles(rows, "李明");
    }
}
