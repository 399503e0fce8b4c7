/*
 * Models the list reply: a return code, a message and one Data row per request with its ID,
 * requester, title, logo, int Result and creation date. None of these classes implement
 * Serializable.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * Approval/GetCustomApprovalList reply: approval requests (Result -1 refused, 0 waiting,
 * 1 agreed).
 */
public class ApprovalListBean {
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
        private String NumberID;
        private String UserName;
        private String Title;
        private String Logo;
        /**
         * An int compared against the codes -1, 0 and 1; the default of 0 reads as waiting when
         * nothing sets it.
         */
        private int Result;
        private String CreateDate;

        public String getNumberID() {
            return NumberID;
        }

        public String getUserName() {
            return UserName;
        }

        public String getTitle() {
            return Title;
        }

        public String getLogo() {
            return Logo;
        }

        public int getResult() {
            return Result;
        }

        public String getCreateDate() {
            return CreateDate;
        }
    }
}
