/*
 * Wraps a payment statistics reply: a code, a message and a Data object holding three double
 * totals plus a list of PaymentListBean contract rows.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * Payment totals with one page of contracts.
 */
public class PaymentStatisticsListBean {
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
        private double TotalAmount;
        private double ReceivedMoney;
        private double ArrearsMoney;
        /**
         * A field named List beside the type java.util.List compiles because Java keeps field
         * names and type names in separate namespaces.
         */
        private List<PaymentListBean> List;

        public double getTotalAmount() {
            return TotalAmount;
        }

        public double getReceivedMoney() {
            return ReceivedMoney;
        }

        public double getArrearsMoney() {
            return ArrearsMoney;
        }

        public List<PaymentListBean> getList() {
            return List;
        }
    }
}
