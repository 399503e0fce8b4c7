/*
 * Holds a parsed task-detail response: a return code, a message and one Data object with the
 * task's status, company and task ids, title, content, planned date strings and a list of invited
 * users. Everything is plain storage with no validation, and unlike the list response, data here
 * is one object, not a list.
 */
package com.example.oaoffice.task.bean;

import java.io.Serializable;
import java.util.List;

public class TaskTotalDetailBean implements Serializable {

    private String returnCode;
    private String msg;
    /**
     * Null until set; callers must check it before reading any task field.
     */
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MyCompanyListBean{" +
                "returnCode='" + returnCode + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so each instance holds a reference to the enclosing bean, and
     * serializing it writes that bean as well.
     */
    public class   Data implements Serializable {

        private int Status;
        private String CompanyID;
        private String TaskNo;
        private String Title;
        private String Content;
        private String PlanBeginDate;
        private String PlanEndDate;
        /**
         * Spelled in lower case, unlike the other fields, so under exact name matching it reads a
         * key named inviteusers. InviteusersBean must be Serializable too, or Java serialization
         * of this Data throws NotSerializableException.
         */
        private List<InviteusersBean> inviteusers;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getCompanyID() {
            return CompanyID;
        }

        public void setCompanyID(String companyID) {
            CompanyID = companyID;
        }

        public String getTaskNo() {
            return TaskNo;
        }

        public void setTaskNo(String taskNo) {
            TaskNo = taskNo;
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

        public List<InviteusersBean> getInviteusers() {
            return inviteusers;
        }

        public void setInviteusers(List<InviteusersBean> inviteusers) {
            this.inviteusers = inviteusers;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "Status=" + Status +
                    ", CompanyID='" + CompanyID + '\'' +
                    ", TaskNo='" + TaskNo + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Content='" + Content + '\'' +
                    ", PlanBeginDate='" + PlanBeginDate + '\'' +
                    ", PlanEndDate='" + PlanEndDate + '\'' +
                    ", inviteusers=" + inviteusers +
                    '}';
        }
    }
}
