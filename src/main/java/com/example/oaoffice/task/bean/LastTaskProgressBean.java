/*
 * Holds the status code, the message and the progress rows.
 */
package com.example.oaoffice.task.bean;

import java.util.List;

/**
 * Task/GetTaskLastProgress reply: the executor's latest reported percentage.
 */
public class LastTaskProgressBean {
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
         * The percentage is a string, so numeric use needs parsing.
         */
        private String Percentage;

        public String getPercentage() {
            return Percentage;
        }
    }
}
