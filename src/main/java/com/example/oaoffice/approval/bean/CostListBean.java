/*
 * Holds the status code, the message and one row per person, each row a name with three amounts.
 * Fields are private with getters only, so they are set by reflection-based deserialization or
 * keep their defaults.
 */
package com.example.oaoffice.approval.bean;

import java.util.List;

/**
 * Cost/GetCostStatisticsList reply: per person, the total claimed and how much of it is approved.
 */
public class CostListBean {
    private String returnCode;
    private String msg;
    private List<Data> data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Stays null unless a list was filled in, so check before iterating.
     */
    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String UserName;
        /**
         * Nothing here checks that ApprovalMoney and NoApprovalMoney add up to TotalAmount; the
         * amounts are exposed as received.
         */
        private double TotalAmount;
        private double ApprovalMoney;
        private double NoApprovalMoney;

        public String getUserName() {
            return UserName;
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
}
