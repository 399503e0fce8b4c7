/*
 * Checks the statistics screens, which are web pages: each screen's WebView must load a chart URL
 * on the test server, and page() fetches that HTML to read the counts in its table cells. The path
 * runs from the 任务 tab's 统计 through the colleague filter to the personal chart and its monthly
 * graph. A second test checks the colleague picker on its own.
 */
package com.example.oaoffice.task;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.task.activity.GraphWebViewActivity;
import com.example.oaoffice.task.activity.SelStatisticActivity;
import com.example.oaoffice.task.activity.StatisticWebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskStatisticsTest extends TaskTest {

    private String page(Activity screen) throws Exception {
        // The id here is webView, not the approval screens' webview.
        String url = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.base() + "chart/"));
        return get(url);
    }

    /** T8: 统计 shows the company's task counts by state; 筛选 for one colleague shows theirs, and 曲线图 their months. */
    @Test
    public void taskStatistics() throws Exception {
        publish("季度报表", staffId);
        // One open task for STAFF and one cancelled task for BOSS give the company one 未开始 and one
        // 已取消.
        call("Task/CancelTask", "TaskNo", publish("旧方案", bossId));
        MainActivity main = openTasks(BOSS);
        click(main, R.id.tv_statistical);
        StatisticWebViewActivity chart = (StatisticWebViewActivity) next(main);
        assertEquals("任务统计", text(chart, R.id.tv_title));
        String company = page(chart);
        assertTrue(company, company.contains("<td>未开始</td><td>1</td>") && company.contains("<td>已取消</td><td>1</td>"));

        click(chart, R.id.tv_statistical);
        Activity filter = next(chart);
        click(filter, R.id.tv_type);
        // pickColleagues works on the picker that the tv_type tap has just started.
        pickColleagues(filter, staffId);
        assertEquals(STAFF, text(filter, R.id.tv_type));
        click(filter, R.id.tv_save);
        StatisticWebViewActivity personal = (StatisticWebViewActivity) next(filter);
        String mine = page(personal);
        // STAFF's counts leave out the task that only BOSS executed, so 已取消 reads 0.
        assertTrue(mine, mine.contains("<td>未开始</td><td>1</td>") && mine.contains("<td>已取消</td><td>0</td>"));
        click(personal, R.id.tv_graph);
        GraphWebViewActivity graph = (GraphWebViewActivity) next(personal);
        assertTrue(page(graph).contains("<td>1</td><td>0</td>"));
    }

    /** 筛选's picker: a colleague tapped in the list the search box narrowed is the one chosen. */
    @Test
    public void pickSearchedColleague() throws Exception {
        as(BOSS);
        SelStatisticActivity filter = start(SelStatisticActivity.class);
        click(filter, R.id.tv_type);
        Activity picker = next(filter);
        ListView list = (ListView) picker.findViewById(R.id.listView);
        // The list must have loaded before typing, so the search narrows rows that are already
        // there.
        waitForList(list);
        ((EditText) picker.findViewById(R.id.edt_search)).setText(STAFF);
        // pick() matches rows by Person userId, so it finds STAFF in the narrowed adapter wherever
        // the row sits.
        pick(list, staffId);
        click(picker, R.id.Submit);
        answer(filter, picker);
        assertEquals(STAFF, text(filter, R.id.tv_type));
    }
}
