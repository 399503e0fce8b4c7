/*
 * Holds the status code, the message and the seals on offer, each a name and a Type string.
 */
package com.example.oaoffice.approval.bean;

import java.util.List;

/**
 * Approval/GetSealList reply: the company seals the user may choose from.
 */
public class SealListBean {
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
        private String SealName;
        /**
         * Type is a string, not an enum, so compare it by value with equals.
         */
        private String Type;

        public String getSealName() {
            return SealName;
        }

        public String getType() {
            return Type;
        }
    }
}
