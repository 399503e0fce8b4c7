/*
 * Carries a list reply: returnCode and msg, then data as a list of rows, each with a NumberID,
 * Title and RemindDate string.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The to-do list reply (OAUser/GetRemindList).
 */
public class TodoListBean {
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

    /**
     * These rows have no Content and, unlike the detail bean's Data, are not Serializable.
     */
    public static class Data {
        private String NumberID;
        private String Title;
        private String RemindDate;

        public String getNumberID() {
            return NumberID;
        }

        public String getTitle() {
            return Title;
        }

        public String getRemindDate() {
            return RemindDate;
        }
    }
}
