/*
 * Holds one to-do item from a server reply: returnCode and msg at the top, and under data the
 * item's NumberID, Title, Content and RemindDate, all kept as strings.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;

/**
 * The to-do detail reply (OAUser/GetRemindInfo); passed on to the edit screen.
 */
public class TodoDetailsBean implements Serializable {
    private String returnCode;
    private String msg;
    private Data data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * This class must be Serializable too, because serializing the outer bean writes this object
     * as its data field, and a non-serializable one would throw NotSerializableException.
     */
    public static class Data implements Serializable {
        private String NumberID;
        private String Title;
        private String Content;
        private String RemindDate;

        public String getNumberID() {
            return NumberID;
        }

        public String getTitle() {
            return Title;
        }

        public String getContent() {
            return Content;
        }

        public String getRemindDate() {
            return RemindDate;
        }
    }
}
