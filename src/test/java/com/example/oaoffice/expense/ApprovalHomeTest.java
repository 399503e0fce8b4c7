/*
 * Checks the expense approval home reached from the main screen. It covers the monthly line charts
 * built from claims, the pay prompt for an unpaid company, and the subject statistics web page.
 * Claims are seeded with ExpenseTest's claim and decide helpers. Charts are found by walking the
 * view tree for a LineChart whose first data set carries a given label.
 */
package com.example.oaoffice.expense;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.oaoffice.R;
import com.example.oaoffice.approval.activity.NewApprovalActivity;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.work.activity.PayActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApprovalHomeTest extends ExpenseTest {

    /** J0: from the main screen, behind the purchase check, 费用审批 opens the home whose charts show 7 months of claims. */
    @Test
    public void sixMonthCharts() throws Exception {
        // This month gets one decided claim of 100 and one undecided claim of 50.
        decide(STAFF, claim("北京出差", staffId, "", 100), 1, "");
        claim("办公采购", staffId, "", 50);
        final Activity hub = openHub();
        // The chart has no data until it loads, so the test polls until the 已审批 chart appears.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return chart(hub.findViewById(R.id.rl_viewPager), "已审批") != null;
            }
        });
        LineChart approved = chart(hub.findViewById(R.id.rl_viewPager), "已审批");
        List<Entry> months = approved.getData().getDataSets().get(0).getValues();
        // There are 7 monthly points. Index 6 is the current month, formatted as yyyy-MM, and
        // holds the decided 100.
        assertEquals(7, months.size());
        assertEquals(100f, months.get(6).getY(), 0.01);
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), approved.getXAxis().getValueFormatter().getFormattedValue(6, null));
        List<Entry> totals = chart(hub.findViewById(R.id.rl_viewPager), "总款项").getData().getDataSets().get(0).getValues();
        // 总款项 counts both claims, 100 + 50 = 150 in the current month, and 0 at index 0, six
        // months back.
        assertEquals(150f, totals.get(6).getY(), 0.01);
        assertEquals(0f, totals.get(0).getY(), 0.01);
    }

    /** The purchase check: while the company has not paid, a tile opens the pay prompt instead of its screen. */
    @Test
    public void unpaidCompanyIsAskedToPay() throws Exception {
        Activity hub = start(NewApprovalActivity.class);
        click(hub, R.id.ll_item1);
        // No screen starts; the pay dialog shows instead, and its confirm button opens
        // PayActivity.
        assertNull(shadowOf(hub).getNextStartedActivity());
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(pay.isShowing());
        pay.findViewById(R.id.tv_sure).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /** J10: 费用统计 opens the subject statistics page, which sums the company's claims per subject. */
    @Test
    public void subjectStatisticsPage() throws Exception {
        decide(STAFF, claim("北京出差", staffId, "", 100), 1, "");
        claim("办公采购", staffId, "", 50);
        Activity hub = openHub();
        click(hub, R.id.ll_item7);
        Activity web = next(hub);
        assertEquals("科目统计", text(web, R.id.tv_title));
        // The loaded URL is passed through RequestManager.rewriteUrl before the test fetches it.
        String page = get(RequestManager.rewriteUrl(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl()));
        // The 差旅费 row must read 100.00 followed by 50.00.
        assertTrue(page, page.contains("<td>差旅费</td><td>100.00</td><td>50.00</td>"));
    }

    /** The line chart under the view whose data set has the label, or null. */
    private static LineChart chart(View view, String label) {
        // Depth-first search over the view tree. A chart matches only if it has data and its first
        // data set bears the label, so charts still without data are skipped and the caller gets
        // null.
        if (view instanceof LineChart && ((LineChart) view).getData() != null
                && ((LineChart) view).getData().getDataSets().get(0).getLabel().equals(label)) {
            return (LineChart) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LineChart found = chart(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
