/*
 * Tests the news list and the salary screens against the stub server, as BOSS unless a test
 * switches. Readers check what the screens show. The salary tests also fetch the payroll page's
 * URL themselves and compare its HTML table, so the totals are checked without rendering the
 * WebView. Direct call and post requests set up data or test server rules that the screens do not
 * reach, such as a colleague trying to set pay.
 */
package com.example.oaoffice.attendance;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.task.activity.StatisticWebViewActivity;
import com.example.oaoffice.work.activity.newsManager.NewsDetailsActivity;
import com.example.oaoffice.work.activity.newsManager.NewsManagementActivity;
import com.example.oaoffice.work.activity.salary.BaseSalaryParamActivity;
import com.example.oaoffice.work.activity.salary.SalaryParamActivity;
import com.example.oaoffice.work.activity.salary.UserSalaryParamActivity;

import org.junit.Test;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsSalaryTest extends AttendanceTest {

    /** E1: the company's news, searched by title; a row opens the article. */
    @Test
    public void readNews() throws Exception {
        // The content is HTML, and detail checks only test that its text is contained, not the
        // markup.
        call("api/news/add", "title", "新品发布会圆满结束", "content", "<p>感谢各位同事。<a href=\"http://example.com\">回顾</a></p>");
        call("api/news/add", "title", "季度表彰", "content", "<p>名单如下。</p>");
        // Each added news item sends the colleague one message, so two items give two.
        assertEquals(2, messagesTo(staffId, 15).size());
        final NewsManagementActivity news = (NewsManagementActivity) openTile(NEWS);
        final ListView list = (ListView) news.findViewById(R.id.listView);
        waitForRows(list, 2);
        ((EditText) news.findViewById(R.id.edt_search)).setText("发");
        ((EditText) news.findViewById(R.id.edt_search)).setText("发布会");
        // Both setText calls fire the search; waiting for every reply makes the count below
        // reflect the last one.
        waitForReplies();
        assertEquals(1, list.getAdapter().getCount());
        // The row starts with the title and then the publisher's name.
        assertTrue(rowTexts(list).get(0).startsWith("新品发布会圆满结束 王总"));
        list.performItemClick(null, 0, 0);
        NewsDetailsActivity detail = (NewsDetailsActivity) next(news);
        waitForText(detail, R.id.title, "新品发布会圆满结束");
        assertTrue(text(detail, R.id.content).contains("感谢各位同事。"));
    }

    /** F1 and F2: the payroll page, then the company parameters changed from 工资参数 → 编辑. */
    @Test
    public void payrollAndParameters() throws Exception {
        StatisticWebViewActivity web = (StatisticWebViewActivity) openTile(SALARY);
        assertEquals("工资", text(web, R.id.tv_title));
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The WebView is pointed at the stub server's chart page. get(url) below reads the same
        // page, so the table can be matched as text.
        assertTrue(url, url.startsWith(server.base() + "chart/mydd-wei.html?"));
        assertTrue(get(url).contains("<td>小林</td>"));
        click(web, R.id.tv_statistical);
        SalaryParamActivity params = (SalaryParamActivity) next(web);
        // No company parameters are set yet, so the first value shows as zero in money form.
        waitForText(params, R.id.tv_text1, "￥0.00");
        click(params, R.id.tv_edit);
        UserSalaryParamActivity edit = (UserSalaryParamActivity) next(params);
        click(edit, R.id.ll_item4);
        Activity input = next(edit);
        type(input, R.id.edt_content, "300");
        click(input, R.id.tv_sure);
        back(edit, input);
        waitForToast("数据更改成功");
        // The edit screen shows the value as typed, 300, while the parameters screen formats it as
        // ￥300.00.
        assertEquals("300", text(edit, R.id.tv_item4));
        click(edit, R.id.my_back);
        back(params, edit);
        waitForText(params, R.id.tv_text4, "￥300.00");
        // Pay is set for 小林 by a direct post with BOSS's token rather than through the screens.
        post("Company/UserWageParametersUpdate", "token", me().getToken(), "sUserID", staffId, "BasicSalary", "5000",
                "MeritPay", "800", "Other", "0");
        // The row's last figure, 5500.00, equals 5000 + 800 + 0 − 300, so the 300 set on the
        // fourth company parameter is taken off the total.
        assertTrue(get(url).contains("<td>小林</td><td>5000.00</td><td>800.00</td><td>0.00</td><td>0.00</td><td>300.00</td><td>5500.00</td>"));
    }

    /** F3: an employee's pay set from the list; a value that is no number is refused; only the creator may set pay. */
    @Test
    public void employeePay() throws Exception {
        StatisticWebViewActivity web = (StatisticWebViewActivity) openTile(SALARY);
        click(web, R.id.tv_statistical);
        SalaryParamActivity params = (SalaryParamActivity) next(web);
        ListView staff = (ListView) params.findViewById(R.id.listView);
        // The list is searched by name with rowWith, so the test does not depend on row order.
        waitForRows(staff, 4);
        row(staff, rowWith(staff, "小林")).findViewById(R.id.rl_item).performClick();
        BaseSalaryParamActivity pay = (BaseSalaryParamActivity) next(params);
        // The title is the employee's name followed by 工资参数.
        assertEquals("小林工资参数", text(pay, R.id.tv_title));
        waitForText(pay, R.id.tv_item1, "0.00");
        click(pay, R.id.ll_item1);
        Activity input = next(pay);
        type(input, R.id.edt_content, "6000");
        click(input, R.id.tv_sure);
        back(pay, input);
        // The field shows the typed 6000, not a formatted 6000.00.
        waitForText(pay, R.id.tv_item1, "6000");
        click(pay, R.id.ll_item3);
        input = next(pay);
        type(input, R.id.edt_content, "全勤奖");
        click(input, R.id.tv_sure);
        // A non-numeric value is refused with a toast.
        waitForToast("请输入数字");
        Db.Rec wage = rows("userWageParameters", "ID").get(0);
        // Only the accepted value reached the table.
        assertEquals(6000.0, wage.dec("BasicSalary"), 0);
        as(STAFF);
        // A colleague's direct request is refused by the server with this message.
        assertEquals("只有管理员可以设置员工工资", call("Company/UserWageParametersUpdate", "sUserID", staffId,
                "BasicSalary", "9000", "MeritPay", "0", "Other", "0").getString("msg"));
    }
}
