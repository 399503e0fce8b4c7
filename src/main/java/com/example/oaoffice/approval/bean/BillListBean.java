/*
 * Reply holding one page of bills as a data list. Each row carries only NumberID, date, subject
 * name, Status and amount. SubjectsID and Remark appear only in BillDetailBean.Data.
 */
package com.example.oaoffice.approval.bean;

import java.util.List;

/**
 * Company/GetLaundryList reply: one page of bills (Status 0 income, 1 expense).
 */
public class BillListBean {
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
     * Not Serializable, unlike BillDetailBean.Data, so a row cannot be put in an Intent as a
     * Serializable extra.
     */
    public static class Data {
        private String NumberID;
        private String CreateDate;
        private String SubjectsName;
        private int Status;
        /**
         * A double, so summing a page of bills gives an approximate total unless rounded.
         */
        private double Moneys;

        public String getNumberID() {
            return NumberID;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public String getSubjectsName() {
            return SubjectsName;
        }

        public int getStatus() {
            return Status;
        }

        public double getMoneys() {
            return Moneys;
        }
    }
}
