/*
 * Holds a reply with one Data object carrying two money totals.
 */
package com.example.oaoffice.work.bean;

/**
 * The sales totals shown on the customer-management home.
 */
public class CustomerMoneyBean {
    private String returnCode;
    private String msg;
    private Data data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Primitive doubles, so absent totals read as 0.0. A binary double also cannot hold every
         * decimal amount exactly.
         */
        private double TotalAmount;
        private double ReceivedMoney;

        public double getTotalAmount() {
            return TotalAmount;
        }

        public double getReceivedMoney() {
            return ReceivedMoney;
        }
    }
}
