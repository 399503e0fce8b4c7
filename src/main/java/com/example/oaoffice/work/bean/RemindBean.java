/*
 * Wraps the reminder reply: a String code, a message and DataBean rows, each with one time value
 * kept as a String.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The meeting reminder reply (api/meeting/remind): minutes before a meeting.
 */
public class RemindBean {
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
         * Text, so parse it to a number before using it as minutes.
         */
        private String time;

        public String getTime() {
            return time;
        }
    }
}
