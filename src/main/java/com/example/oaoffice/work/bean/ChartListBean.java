/*
 * Models a sales summary reply. Data carries overall TotalAmount, ReceivedMoney and ArrearsMoney,
 * plus a list of monthly rows with the same three amounts under a YearMonth label. Nothing here
 * checks that the monthly rows add up to the totals, or that arrears equal total minus received.
 * All values are taken as given.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * Sales totals with one row per month.
 */
public class ChartListBean {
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
         * Amounts are doubles, so sums carry binary rounding; for example 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double TotalAmount;
        private double ReceivedMoney;
        private double ArrearsMoney;
        /**
         * A field named List still compiles, because Java keeps type names and field names apart,
         * so java.util.List stays usable as the type here.
         */
        private List<ListBean> List;

        public double getTotalAmount() {
            return TotalAmount;
        }

        public double getReceivedMoney() {
            return ReceivedMoney;
        }

        public double getArrearsMoney() {
            return ArrearsMoney;
        }

        public List<ListBean> getList() {
            return List;
        }

        public static class ListBean {
            /**
             * The month label is a plain string; its format is not fixed here.
             */
            private String YearMonth;
            private double TotalAmount;
            private double ReceivedMoney;
            private double ArrearsMoney;

            public String getYearMonth() {
                return YearMonth;
            }

            public double getTotalAmount() {
                return TotalAmount;
            }

            public double getReceivedMoney() {
                return ReceivedMoney;
            }

            public double getArrearsMoney() {
                return ArrearsMoney;
            }
        }
    }
}
