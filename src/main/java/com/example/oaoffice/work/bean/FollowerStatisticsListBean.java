/*
 * Holds a reply listing money totals per follower. Each entry is read through getters and assigned
 * nowhere in the class.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * Contract money totals per follower.
 */
public class FollowerStatisticsListBean {
    private String returnCode;
    private String msg;
    private List<Data> data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String MyDirectorName;
        /**
         * The three sums are primitive doubles that read as 0.0 when absent. Nothing here checks
         * how the arrears sum relates to the other two.
         */
        private double SumTotalAmount;
        private double SumReceivedMoney;
        private double SumArrearsMoney;

        public String getMyDirectorName() {
            return MyDirectorName;
        }

        public double getSumTotalAmount() {
            return SumTotalAmount;
        }

        public double getSumReceivedMoney() {
            return SumReceivedMoney;
        }

        public double getSumArrearsMoney() {
            return SumArrearsMoney;
        }
    }
}
