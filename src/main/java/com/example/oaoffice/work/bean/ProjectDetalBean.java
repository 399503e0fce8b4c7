/*
 * Holds a project header reply: a String code, a message and a list of DataBean rows with title,
 * customer name, and total and received amounts as Strings.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * A project's header figures, read from its contract (the only list item).
 */
public class ProjectDetalBean {
    private String returnCode;
    private String msg;
    /**
     * Null until filled and possibly empty, so guard before reading the first element.
     */
    private List<DataBean> data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String Title;
        private String CustomerName;
        private String TotalAmount;
        private String ReceivedMoney;

        public String getTitle() {
            return Title;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public String getTotalAmount() {
            return TotalAmount;
        }

        public String getReceivedMoney() {
            return ReceivedMoney;
        }
    }
}
