/*
 * Checks that the customer-management hub adds up one company's contract amounts and payments and
 * shows their ratio with two decimals.
 */
package com.example.oaoffice.customer;

import com.example.oaoffice.R;
import com.example.oaoffice.work.activity.customerManager.CustomerManagerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SalesOverviewTest extends CustomerTest {

    /** J1: the hub shows the company's contract total, the amount received and the share received. */
    @Test
    public void hubShowsTargetReceivedAndPercentage() throws Exception {
        String id = customer("星辰贸易");
        contract(id, "HT-1", "官网建设", "8000", "2024-03-01");
        pay(id, "HT-1", "2000");
        CustomerManagerActivity hub = start(CustomerManagerActivity.class);
        // The figures load asynchronously, so the test waits on the percentage first; 2000
        // received of 8000 gives 25.00%.
        waitForText(hub.findViewById(R.id.tv_percentage), "25.00%");
        assertEquals("￥8000.00", text(hub, R.id.tv_target));
        assertEquals("￥2000.00", text(hub, R.id.tv_finish));
    }
}
