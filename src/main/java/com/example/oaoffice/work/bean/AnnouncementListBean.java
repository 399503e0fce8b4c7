/*
 * Models the list reply: a return code, a message and one Data row per announcement with its ID,
 * author name, avatar path, title and creation date. Unlike the detail bean, neither this class
 * nor its rows implement Serializable, so they cannot go into an Intent as Serializable extras.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The announcement list reply (JZDUser/GetAnnouncementList).
 */
public class AnnouncementListBean {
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
        /**
         * Kept as a String, so the ID is passed along as text rather than as a number.
         */
        private String NumberID;
        private String UserName;
        private String HeadImgPath;
        private String Title;
        private String CreateDate;

        public String getNumberID() {
            return NumberID;
        }

        public String getUserName() {
            return UserName;
        }

        public String getHeadImgPath() {
            return HeadImgPath;
        }

        public String getTitle() {
            return Title;
        }

        public String getCreateDate() {
            return CreateDate;
        }
    }
}
