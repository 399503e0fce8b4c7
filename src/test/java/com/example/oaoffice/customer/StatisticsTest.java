/*
 * Drives the payment-statistics, follower-statistics and sales-chart screens through Robolectric
 * against the stub server. Each test first seeds customers, contracts and payments through the
 * helpers inherited from CustomerTest. It then opens a screen and waits for the asynchronous
 * replies before it asserts. Sorting and status filters are picked through choose, which needs a
 * popup to be showing already. Filter screens hand their result back through back() or a faked
 * activity result.
 */
package com.example.oaoffice.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.userCenter.bean.Person;
import com.example.oaoffice.work.activity.customerManager.CustomerManagerActivity;
import com.example.oaoffice.work.activity.customerManager.chart.ChartActivity;
import com.example.oaoffice.work.activity.customerManager.followStatistics.FollowerStatisticsActivity;
import com.example.oaoffice.work.activity.customerManager.followStatistics.SeFollowerActivity;
import com.example.oaoffice.work.activity.customerManager.followStatistics.SelectFollowerActivity;
import com.example.oaoffice.work.activity.customerManager.paymentStatistics.PaymentStatisticsActivity;
import com.example.oaoffice.work.activity.customerManager.paymentStatistics.SelCustomerActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatisticsTest extends CustomerTest {

    /** Picks the entry of the sort popup the screen has just shown. */
    private static void choose(int position) {
        // Clicks the entry by position with no row view and id 0; the popup must already be open,
        // or popup() has nothing to search.
        ListView items = (ListView) popup().findViewById(R.id.dialog_pop_ls);
        items.performItemClick(null, position, 0);
    }

    /** J27: totals and contracts of the company; the status popup and the customer filter narrow them, an empty result shows the no-data panel. */
    @Test
    public void paymentStatistics() throws Exception {
        String a = customer("星辰贸易");
        String b = customer("海蓝物流");
        contract(a, "HT-1", "官网建设", "8000", "2024-01-10");
        contract(a, "HT-2", "年度运维", "5000", "2024-03-01");
        contract(b, "HL-1", "仓储系统", "3000", "2024-02-01");
        pay(a, "HT-1", "8000");
        pay(a, "HT-2", "1000");
        CustomerManagerActivity hub = start(CustomerManagerActivity.class);
        click(hub, R.id.ll_item3);
        PaymentStatisticsActivity stats = (PaymentStatisticsActivity) next(hub);
        ListView list = (ListView) stats.findViewById(R.id.lsv_content);
        waitForRows(list, 3);
        // Total is 8000 + 5000 + 3000 = 16000; unpaid is 16000 − 8000 − 1000 = 7000, shown here
        // with one decimal.
        assertEquals("￥16000.0", text(stats, R.id.tv_totalAmount));
        assertEquals("￥7000.0", text(stats, R.id.tv_nopayAmount));
        // HT-2, dated 2024-03-01, is the latest of the three contracts and heads the list.
        assertTrue(texts(row(list, 0)).contains("年度运维"));
        click(stats, R.id.ll_all);
        // The second status entry leaves only HT-1, the one contract paid in full (8000 of 8000).
        choose(1);
        waitForRows(list, 1);
        assertEquals("已完成", text(stats, R.id.tv_status));
        assertTrue(texts(row(list, 0)).contains("HT-1"));
        click(stats, R.id.tv_filter);
        SelCustomerActivity filter = (SelCustomerActivity) next(stats);
        // Saving with an empty name only raises a toast and keeps the filter screen open.
        click(filter, R.id.tv_save);
        waitForToast("请输入客户名称");
        ((EditText) filter.findViewById(R.id.tv_name)).setText("海蓝");
        click(filter, R.id.tv_save);
        // Hands the filter screen's result back to the statistics screen.
        back(stats, filter);
        // Only 海蓝物流's HL-1 matches the name, even though it has no payment and the completed
        // status was chosen before.
        waitForRows(list, 1);
        assertTrue(texts(row(list, 0)).contains("仓储系统"));
        click(stats, R.id.ll_all);
        // Completed status together with the 海蓝 filter matches nothing, since HL-1 is unpaid, so
        // the totals fall to ￥0.00, now shown with two decimals.
        choose(1);
        waitForVisible(stats.findViewById(R.id.ll_nodata));
        assertEquals("￥0.00", text(stats, R.id.tv_totalAmount));
    }

    /** J28: totals per follower, ranked by the popup; the filter keeps the follower picked from the address book. */
    @Test
    public void followerStatistics() throws Exception {
        // logIn below replaces the app's user info with the second account, so the current user is
        // saved here and restored on the next line.
        UserInfoBean mine = MyApp.getInstance().getUserInfoBean();
        // Logging in creates the second account on the server; its record is looked up by the
        // returned user id.
        Db.Rec other = server.account.users.get(logIn("13900000002", "123456").getData().get(0).getUserID());
        MyApp.getInstance().setUserInfoBean(mine);
        other.put("UserName", "李销售");
        // Puts the second account into the current user's company so that it shows up as a
        // follower.
        server.account.join(server.account.companies.get(me.getCompanyID()), other, 2);
        server.account.users.get(me.getUserID()).put("UserName", "王主管");
        String a = customer("星辰贸易");
        // Adds the customer directly through the route so that MyDirector names the second account
        // as its follower.
        call("Customer/CustomerADD", "CustomerName", "海蓝物流", "Phone", "1", "Status", "成交", "MyDirector", other.str("UserID"));
        contract(a, "HT-1", "官网建设", "8000", "2024-01-10");
        // HL-1 belongs to the customer with id "2", the one added above for the second account,
        // and is fully paid.
        contract("2", "HL-1", "仓储系统", "3000", "2024-02-01");
        pay("2", "HL-1", "3000");
        FollowerStatisticsActivity stats = start(FollowerStatisticsActivity.class);
        ListView list = (ListView) stats.findViewById(R.id.lsv_content);
        waitForRows(list, 2);
        // By default 王主管, whose 8000 contract is the larger, comes first.
        assertTrue(texts(row(list, 0)).contains("王主管"));
        click(stats, R.id.ll_status);
        choose(1);
        // The row count stays at 2 after re-sorting, so the check also waits for the new first
        // row.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.getAdapter().getCount() == 2 && texts(row(list, 0)).contains("李销售");
            }
        });
        click(stats, R.id.tv_filter);
        SeFollowerActivity filter = (SeFollowerActivity) next(stats);
        click(filter, R.id.tv_name);
        SelectFollowerActivity people = (SelectFollowerActivity) next(filter);
        ListView book = (ListView) people.findViewById(R.id.listView);
        waitForList(book);
        // Scans the address book for 李销售 and clicks the row's inner rl_item view, not the list
        // item itself.
        for (int i = 0; i < book.getAdapter().getCount(); i++) {
            if ("李销售".equals(((Person) book.getAdapter().getItem(i)).getName())) {
                row(book, i).findViewById(R.id.rl_item).performClick();
            }
        }
        back(filter, people);
        assertEquals("李销售", text(filter, R.id.tv_name));
        click(filter, R.id.tv_save);
        back(stats, filter);
        // Filtering by 李销售 leaves one row, his customer's fully received 3000.
        waitForRows(list, 1);
        assertTrue(texts(row(list, 0)).contains("￥3000.00"));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) stats.findViewById(R.id.bs_refresh);
        // A pull-to-refresh while offline fails, and the spinner must stop rather than keep
        // spinning.
        pullOffline(refresh);
        assertFalse(refresh.isRefreshing());
    }

    /** With no customers yet the follower list is empty and the no-data panel shows. */
    @Test
    public void followerStatisticsEmpty() {
        FollowerStatisticsActivity stats = start(FollowerStatisticsActivity.class);
        waitForVisible(stats.findViewById(R.id.ll_nodata));
    }

    /** J29: the last six months' contracts draw the pie and line charts; an inverted range is refused. */
    @Test
    public void salesCharts() throws Exception {
        String a = customer("星辰贸易");
        // Uses today's date so the contract falls inside the default range of recent months.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        contract(a, "HT-1", "官网建设", "8000", today);
        pay(a, "HT-1", "2000");
        ChartActivity chart = start(ChartActivity.class);
        PieChart pie = (PieChart) chart.findViewById(R.id.pieChart);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return pie.getData() != null;
            }
        });
        // The first pie value is the received share in percent: 2000 / 8000 = 25.
        assertEquals(25f, pie.getData().getDataSets().get(0).getValues().get(0).getY(), 0.01f);
        LineChart totals = (LineChart) chart.findViewById(R.id.lineChart1);
        // The line holds 7 monthly points; the current month is the last, index 6, carrying the
        // 8000 contract.
        assertEquals(7, totals.getData().getDataSets().get(0).getValues().size());
        assertEquals(8000f, totals.getData().getDataSets().get(0).getValues().get(6).getY(), 0.01f);
        assertEquals(View.GONE, chart.findViewById(R.id.ll_nodata).getVisibility());
        click(chart, R.id.tv_query);
        SeFollowerActivity query = (SeFollowerActivity) next(chart);
        // Fakes the query screen's result instead of filling in its form; a begin month after the
        // end month is refused with a toast.
        shadowOf(chart).receiveResult(query.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("name", "").putExtra("begin", "2024-05-01").putExtra("end", "2024-02-01"));
        waitForToast("开始月份不能晚于结束月份");
        shadowOf(chart).receiveResult(query.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("name", "").putExtra("begin", "2020-01-01").putExtra("end", "2020-03-31"));
        // No contracts fall in January to March 2020, so the no-data panel shows and the label
        // keeps the chosen range.
        waitForVisible(chart.findViewById(R.id.ll_nodata));
        assertEquals("2020-01至2020-03", text(chart, R.id.tv_date));
        contract(a, "HT-2", "旧系统", "3000", "2020-02-01");
        click(chart, R.id.tv_reLoad);
        waitForVisible(chart.findViewById(R.id.ll_chart));
        // After reload the chosen range of January to March 2020 gives 3 monthly points.
        assertEquals(3, totals.getData().getDataSets().get(0).getValues().size());
    }
}
