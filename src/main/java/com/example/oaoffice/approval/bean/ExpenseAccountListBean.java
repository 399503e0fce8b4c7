/*
 * Holds the status code, the message and a list of claim summaries. Each summary has an id, a
 * title, the claimant, a result code, the total and the creation date. The same row type serves
 * whichever State the list was requested for.
 */
package com.example.oaoffice.approval.bean;

import java.util.List;

/**
 * Cost/GetCostApprovalList reply: expense claims, mine (State 0), waiting for me (State 1) or for
 * the finance review (State 2).
 */
public class ExpenseAccountListBean {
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
        private String CostID;
        private String Title;
        private String UserName;
        /**
         * Result is an int code; its meanings are not defined here.
         */
        private int Result;
        /**
         * Total kept as a double.
         */
        private double TotalMoney;
        /**
         * Creation date as an unparsed string.
         */
        private String CreateDate;

        public String getCostID() {
            return CostID;
        }

        public String getTitle() {
            return Title;
        }

        public String getUserName() {
            return UserName;
        }

        public int getResult() {
            return Result;
        }

        public double getTotalMoney() {
            return TotalMoney;
        }

        public String getCreateDate() {
            return CreateDate;
        }
    }
}
