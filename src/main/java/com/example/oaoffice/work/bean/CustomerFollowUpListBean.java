/*
 * Holds a reply listing a customer's follow-up records. Each record is read only through getters,
 * and its fields stay null unless filled from outside the class.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * A customer's follow-up records.
 */
public class CustomerFollowUpListBean {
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
        private String ID;
        private String Remark;
        private String FollowUpDate;
        private String Location;
        /**
         * IfRemind is a string, not a boolean, so callers must compare its text. RemindTime is
         * likewise unparsed.
         */
        private String IfRemind;
        private String RemindTime;
        /**
         * FollowUpPath and LocationImg are stored as plain strings, and nothing here resolves or
         * checks them.
         */
        private String FollowUpPath;
        private String LocationImg;

        public String getID() {
            return ID;
        }

        public String getRemark() {
            return Remark;
        }

        public String getFollowUpDate() {
            return FollowUpDate;
        }

        public String getLocation() {
            return Location;
        }

        public String getIfRemind() {
            return IfRemind;
        }

        public String getRemindTime() {
            return RemindTime;
        }

        public String getFollowUpPath() {
            return FollowUpPath;
        }

        public String getLocationImg() {
            return LocationImg;
        }
    }
}
