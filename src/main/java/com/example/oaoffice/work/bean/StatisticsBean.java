/*
 * Wraps the meeting counts reply: a String code, a message and DataBean rows with partCount and
 * startCount.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The meeting counts reply (api/meeting/statistics).
 */
public class StatisticsBean {
    private String returnCode;
    private String msg;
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
        /**
         * Counts are Strings; Integer.parseInt throws NumberFormatException on null or non-numeric
         * text.
         */
        private String partCount;
        private String startCount;

        public String getPartCount() {
            return partCount;
        }

        public String getStartCount() {
            return startCount;
        }
    }
}
