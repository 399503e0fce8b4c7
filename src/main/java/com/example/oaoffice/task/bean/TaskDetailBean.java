/*
 * Wraps the response for one task: a string return code, a message and a single Data object rather
 * than a list. Data holds the company and task numbers, title, content, planned begin and end
 * dates as strings, the creator's id, name and avatar path, the invited users as InviteusersBean
 * entries, and an array of image paths. Data is a non-static inner class, so it always belongs to
 * an enclosing TaskDetailBean. Serializing the wrapper writes everything, including each
 * InviteusersBean.
 */
package com.example.oaoffice.task.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 任务详情bean
 */

public class TaskDetailBean implements Serializable{


    /**
     * A String, so checks against expected codes need equals.
     */
    private String returnCode;
    private String msg;
    /**
     * A single object, not a list, and null until setData is called.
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
     * Being an inner class, a Data instance must be created through an existing TaskDetailBean,
     * and it carries a hidden reference to it that is also serialized.
     */
    public class Data implements Serializable {

        private String CompanyID;
        private String TaskNo;
        private String Title;
        private String Content;
        /**
         * Both plan dates are raw strings, and nothing here parses them or checks that the begin
         * date comes before the end date.
         */
        private String PlanBeginDate;
        private String PlanEndDate;
        private String CreateUserID;
        private String CreateUserName;
        /**
         * The creator's avatar path, separate from each invited user's HeadImgPath.
         */
        private String HeadImgPath;
        /**
         * Each entry is the per-user record that TotalDetailsAdapter casts its items to, so this
         * list can back that adapter directly.
         */
        private List<InviteusersBean> inviteusers;
        /**
         * getImgs returns this same array, so writing into the returned array changes the bean.
         */
        private String[] imgs;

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

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getPlanBeginDate() {
            return PlanBeginDate;
        }

        public void setPlanBeginDate(String PlanBeginDate) {
            this.PlanBeginDate = PlanBeginDate;
        }

        public String getPlanEndDate() {
            return PlanEndDate;
        }

        public void setPlanEndDate(String PlanEndDate) {
            this.PlanEndDate = PlanEndDate;
        }

        public String getCreateUserID() {
            return CreateUserID;
        }

        public void setCreateUserID(String CreateUserID) {
            this.CreateUserID = CreateUserID;
        }

        public String getCreateUserName() {
            return CreateUserName;
        }

        public void setCreateUserName(String CreateUserName) {
            this.CreateUserName = CreateUserName;
        }

        public String getHeadImgPath() {
            return HeadImgPath;
        }

        public void setHeadImgPath(String HeadImgPath) {
            this.HeadImgPath = HeadImgPath;
        }

        public List<InviteusersBean> getInviteusers() {
            return inviteusers;
        }

        public void setInviteusers(List<InviteusersBean> inviteusers) {
            this.inviteusers = inviteusers;
        }

        public String[] getImgs() {
            return imgs;
        }

        public void setImgs(String[] imgs) {
            this.imgs = imgs;
        }

        @Override
        public String toString() {
            // Arrays.toString prints the image paths themselves, and a null array prints as null.
            return "Data{" +
                    "CompanyID='" + CompanyID + '\'' +
                    ", TaskNo='" + TaskNo + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Content='" + Content + '\'' +
                    ", PlanBeginDate='" + PlanBeginDate + '\'' +
                    ", PlanEndDate='" + PlanEndDate + '\'' +
                    ", CreateUserID='" + CreateUserID + '\'' +
                    ", CreateUserName='" + CreateUserName + '\'' +
                    ", HeadImgPath='" + HeadImgPath + '\'' +
                    ", inviteusers=" + inviteusers +
                    ", imgs=" + Arrays.toString(imgs) +
                    '}';
        }


    }
}
