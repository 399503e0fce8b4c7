/*
 * Holds a parsed task-list response: a return code, a message and a list of task rows, each row a
 * Data object with the task's ids, status codes, head count, percentage, text, creator and date
 * strings. Every member is a plain getter or setter with no checks, so any value, null included,
 * is stored as given. Both classes are Serializable, so an instance can go through Java
 * serialization.
 */
package com.example.oaoffice.task.bean;

import java.io.Serializable;
import java.util.List;

public class TaskListBean implements Serializable {

    private String returnCode;
    private String msg;
    /**
     * Null until set, and getData returns this same list reference, so a caller that changes the
     * list changes this bean.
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

    @Override
    public String toString() {
        // Prints data through List.toString, which calls each Data.toString in turn; a null field
        // prints as the text null.
        return "MyCompanyListBean{" +
                "returnCode='" + returnCode + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * As a non-static inner class, each Data keeps a reference to its enclosing TaskListBean, so
     * serializing a Data also writes that bean; the outer class has to stay Serializable for this
     * to work.
     */
    public class   Data implements Serializable {

        /**
         * Field names keep their capital letters because Gson, with its default naming, matches
         * JSON keys to field names exactly; renaming ID to id would stop a key spelled ID from
         * filling it.
         */
        private int ID;
        private int TaskStatus;
        private int Status;
        private int PeopleCount;
        /**
         * Kept as a double, so a fractional value such as 37.5 survives without rounding.
         */
        private double TotalPercentage;
        private String ImgPaths;
        private String CompanyID;
        private String CompanyName;
        private String Title;
        private String Content;
        private String TaskNo;
        private String CreateUserID;
        private String CreateUserName;
        private String HeadImgPath;
        /**
         * The three date fields hold raw strings; nothing here parses or checks their format, so
         * sorting or comparing them needs parsing first.
         */
        private String CreateDate;
        private String PlanBeginDate;
        private String PlanEndDate;

        public int getTaskStatus() {
            return TaskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            TaskStatus = taskStatus;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public int getPeopleCount() {
            return PeopleCount;
        }

        public void setPeopleCount(int peopleCount) {
            PeopleCount = peopleCount;
        }

        public double getTotalPercentage() {
            return TotalPercentage;
        }

        public void setTotalPercentage(double totalPercentage) {
            TotalPercentage = totalPercentage;
        }

        public String getImgPaths() {
            return ImgPaths;
        }

        public void setImgPaths(String imgPaths) {
            ImgPaths = imgPaths;
        }

        public String getCompanyID() {
            return CompanyID;
        }

        public void setCompanyID(String companyID) {
            CompanyID = companyID;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getTaskNo() {
            return TaskNo;
        }

        public void setTaskNo(String taskNo) {
            TaskNo = taskNo;
        }

        public String getCreateUserID() {
            return CreateUserID;
        }

        public void setCreateUserID(String createUserID) {
            CreateUserID = createUserID;
        }

        public String getCreateUserName() {
            return CreateUserName;
        }

        public void setCreateUserName(String createUserName) {
            CreateUserName = createUserName;
        }

        public String getHeadImgPath() {
            return HeadImgPath;
        }

        public void setHeadImgPath(String headImgPath) {
            HeadImgPath = headImgPath;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        public String getPlanBeginDate() {
            return PlanBeginDate;
        }

        public void setPlanBeginDate(String planBeginDate) {
            PlanBeginDate = planBeginDate;
        }

        public String getPlanEndDate() {
            return PlanEndDate;
        }

        public void setPlanEndDate(String planEndDate) {
            PlanEndDate = planEndDate;
        }


        @Override
        public String toString() {
            // String fields are wrapped in single quotes, so a null one shows as 'null' and an
            // empty one as ''.
            return "Data{" +
                    "ID=" + ID +
                    ", TaskStatus=" + TaskStatus +
                    ", Status=" + Status +
                    ", PeopleCount=" + PeopleCount +
                    ", TotalPercentage=" + TotalPercentage +
                    ", ImgPaths='" + ImgPaths + '\'' +
                    ", CompanyID='" + CompanyID + '\'' +
                    ", CompanyName='" + CompanyName + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Content='" + Content + '\'' +
                    ", TaskNo='" + TaskNo + '\'' +
                    ", CreateUserID='" + CreateUserID + '\'' +
                    ", CreateUserName='" + CreateUserName + '\'' +
                    ", HeadImgPath='" + HeadImgPath + '\'' +
                    ", CreateDate='" + CreateDate + '\'' +
                    ", PlanBeginDate='" + PlanBeginDate + '\'' +
                    ", PlanEndDate='" + PlanEndDate + '\'' +
                    '}';
        }
    }
}
