/*
 * Holds one month of chart data: a YearMonth label plus total, approved and unapproved amounts,
 * all doubles except the label.
 */
package com.example.oaoffice.work.bean;

/**
 * One month of the expense chart.
 */
public class ShufflingChartList {
    private String YearMonth;
    private double TotalAmount;
    private double ApprovalMoney;
    private double NoApprovalMoney;

    public String getYearMonth() {
        return YearMonth;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public double getApprovalMoney() {
        return ApprovalMoney;
    }

    public double getNoApprovalMoney() {
        return NoApprovalMoney;
    }
}
