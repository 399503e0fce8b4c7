/*
 * Wraps a response that carries a string return code, a message and a list of per-user records.
 * Each record holds an id, company and task numbers, the user, free-text content, an image path
 * string, a creation date string and a percentage. Both levels implement Serializable. Data is a
 * non-static inner class, so each record holds a reference to its enclosing bean and is serialized
 * together with it.
 */
package com.example.oaoffice.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 完成情况详情
 */

public class ExecutionRecordsBean implements Serializable {

    @Override
    public String toString() {
        return "MyCompanyListBean{" +
                "returnCode='" + returnCode + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Kept as a String here, unlike the int codes in the Entity_* wrappers, so it has to be
     * compared with equals and not with numeric checks.
     */
    private String returnCode;
    private String msg;
    /**
     * Null until setData is called, and the getter returns the same list object.
     */
    private List<Data> data;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * As an inner class, a Data instance can only be created through an existing outer bean
     * (outer.new Data()), and serializing one record also writes the outer bean and its whole
     * list.
     */
    public class Data implements Serializable {

        @Override
        public String toString() {
            return "Data{" +
                    "ID=" + ID +
                    ", CompanyID='" + CompanyID + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", TaskNo='" + TaskNo + '\'' +
                    ", UserID='" + UserID + '\'' +
                    ", ImgPaths='" + ImgPaths + '\'' +
                    ", Content='" + Content + '\'' +
                    ", CreateDate='" + CreateDate + '\'' +
                    ", Percentage=" + Percentage +
                    '}';
        }

        private int ID;
        private String CompanyID;
        private String UserName;
        private String TaskNo;
        private String UserID;
        /**
         * All image paths are kept in one String, and nothing here splits it.
         */
        private String ImgPaths;
        private String Content;
        /**
         * Kept as raw text, and nothing here parses it.
         */
        private String CreateDate;
        /**
         * A double, so fractional values such as 62.5 are kept exactly as received.
         */
        private double Percentage;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCompanyID() {
            return CompanyID;
        }

        public void setCompanyID(String CompanyID) {
            this.CompanyID = CompanyID;
        }

        public String getTaskNo() {
            return TaskNo;
        }

        public void setTaskNo(String TaskNo) {
            this.TaskNo = TaskNo;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getImgPaths() {
            return ImgPaths;
        }

        public void setImgPaths(String ImgPaths) {
            this.ImgPaths = ImgPaths;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public double getPercentage() {
            return Percentage;
        }

        public void setPercentage(double Percentage) {
            this.Percentage = Percentage;
        }
    }
}
