/*
 * Reply whose data is a single bill rather than a list. Both the reply and its Data are
 * Serializable, so either can be passed whole in an Intent or Bundle. Unfilled fields keep null or
 * 0.
 */
package com.example.oaoffice.approval.bean;

import java.io.Serializable;

/**
 * Company/GetLaundry reply: one bill (Status 0 income, 1 expense).
 */
public class BillDetailBean implements Serializable {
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
     * Must be Serializable too, because serializing the outer bean writes every field it reaches.
     */
    public static class Data implements Serializable {
        private String NumberID;
        private String CreateDate;
        /**
         * A double, so amounts are approximate; round before showing or adding bills.
         */
        private double Moneys;
        private String SubjectsName;
        private String SubjectsID;
        private String Remark;
        private int Status;

        public String getNumberID() {
            return NumberID;
        }

        /**
         * Kept as the server's string; nothing here parses it.
         */
        public String getCreateDate() {
            return CreateDate;
        }

        public double getMoneys() {
            return Moneys;
        }

        public String getSubjectsName() {
            return SubjectsName;
        }

        public String getSubjectsID() {
            return SubjectsID;
        }

        public String getRemark() {
            return Remark;
        }

        public int getStatus() {
            return Status;
        }
    }
}
