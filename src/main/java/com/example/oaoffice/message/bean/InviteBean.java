/*
 * Wraps a list reply of invitation records: returnCode and msg describe the reply, and data holds
 * one Data per invitation. InviteDetailsAdapter casts list elements to InviteBean.Data and reads
 * the title, content, message title, creation date, Result and approver name to build each row.
 * Data is an inner, non-static class, so each instance carries a reference to an enclosing
 * InviteBean. Serializing a Data therefore also serializes that outer object, which is why both
 * classes implement Serializable.
 */
package com.example.oaoffice.message.bean;

import java.io.Serializable;
import java.util.List;

public class InviteBean implements Serializable{

    /**
     * ApproverUserName : 申请人姓名
     * CreateUserID : 消息创建人
     * UserName : 被申请人姓名
     * Title : 标题
     * Content : string
     * MsgTitle : 消息标题
     * CompanyID : 公司ID
     * Phone : 联系电话
     * JoinName : 加入名称
     * ApplyUserID : 被申请人ID
     * CreateDate : 消息创建时间
     * ApproverUserID : 申请人ID
     * InvitationID : 邀请id
     * ApproverDate : 申请审批时间
     * IsRead : 0
     * MsgType : 0
     * TaskNo : 0
     * MsgState : 0
     * ID : 0
     * InvitationType : 邀请类型
     * Result : 审批结果(-1:拒绝,0:未审批,1:未加入，2已加入)
     */

    private String returnCode;
    private String msg;
    /**
     * Null until set; callers that pass it to an adapter must handle null and empty lists
     * themselves.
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
     * Prints the list through each Data's own toString, so large lists give long output.
     */
    @Override
    public String toString() {
        return "InviteBean{" +
                "returnCode='" + returnCode + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Inner rather than static, so creating one needs an enclosing InviteBean instance.
     */
    public class Data implements Serializable {

        /**
         * Placed in front of the status suffix by InviteDetailsAdapter when Result is not 0.
         */
        private String ApproverUserName;
        private String CreateUserID;
        private String UserName;
        private String Title;
        private String Content;
        private String MsgTitle;
        private String CompanyID;
        private String Phone;
        private String JoinName;
        private String ApplyUserID;
        /**
         * Shown verbatim by InviteDetailsAdapter, without the formatting NewsDetailAdapter applies
         * to message dates.
         */
        private String CreateDate;
        private String ApproverUserID;
        private String InvitationID;
        private String ApproverDate;
        /**
         * Kept as an int flag, not a boolean, and reached through isRead and setRead rather than
         * get/set names.
         */
        private int IsRead;
        private int MsgType;
        private int TaskNo;
        private int MsgState;
        private int ID;
        private int InvitationType;
        /**
         * Per the field notes above, -1 is refused, 0 is not yet approved, 1 is not joined and 2
         * is joined. InviteDetailsAdapter shows 1 and 2 the same way, and shows the buttons only
         * for 0.
         */
        private int Result;

        public String getApproverUserName() {
            return ApproverUserName;
        }

        public void setApproverUserName(String ApproverUserName) {
            this.ApproverUserName = ApproverUserName;
        }

        public String getCreateUserID() {
            return CreateUserID;
        }

        public void setCreateUserID(String CreateUserID) {
            this.CreateUserID = CreateUserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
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

        public String getMsgTitle() {
            return MsgTitle;
        }

        public void setMsgTitle(String MsgTitle) {
            this.MsgTitle = MsgTitle;
        }

        public String getCompanyID() {
            return CompanyID;
        }

        public void setCompanyID(String CompanyID) {
            this.CompanyID = CompanyID;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getJoinName() {
            return JoinName;
        }

        public void setJoinName(String JoinName) {
            this.JoinName = JoinName;
        }

        public String getApplyUserID() {
            return ApplyUserID;
        }

        public void setApplyUserID(String ApplyUserID) {
            this.ApplyUserID = ApplyUserID;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getApproverUserID() {
            return ApproverUserID;
        }

        public void setApproverUserID(String ApproverUserID) {
            this.ApproverUserID = ApproverUserID;
        }

        public String getInvitationID() {
            return InvitationID;
        }

        public void setInvitationID(String InvitationID) {
            this.InvitationID = InvitationID;
        }

        public String getApproverDate() {
            return ApproverDate;
        }

        public void setApproverDate(String ApproverDate) {
            this.ApproverDate = ApproverDate;
        }

        /**
         * Returns the raw int despite the boolean-style name, so callers must compare it to a
         * number.
         */
        public int isRead() {
            return IsRead;
        }

        public void setRead(int read) {
            IsRead = read;
        }

        public int getMsgType() {
            return MsgType;
        }

        public void setMsgType(int MsgType) {
            this.MsgType = MsgType;
        }

        public int getTaskNo() {
            return TaskNo;
        }

        public void setTaskNo(int TaskNo) {
            this.TaskNo = TaskNo;
        }

        public int getMsgState() {
            return MsgState;
        }

        public void setMsgState(int MsgState) {
            this.MsgState = MsgState;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getInvitationType() {
            return InvitationType;
        }

        public void setInvitationType(int InvitationType) {
            this.InvitationType = InvitationType;
        }

        /**
         * Drives InviteDetailsAdapter's choice between the buttons and the status label.
         */
        public int getResult() {
            return Result;
        }

        public void setResult(int Result) {
            this.Result = Result;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "ApproverUserName='" + ApproverUserName + '\'' +
                    ", CreateUserID='" + CreateUserID + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Content='" + Content + '\'' +
                    ", MsgTitle='" + MsgTitle + '\'' +
                    ", CompanyID='" + CompanyID + '\'' +
                    ", Phone='" + Phone + '\'' +
                    ", JoinName='" + JoinName + '\'' +
                    ", ApplyUserID='" + ApplyUserID + '\'' +
                    ", CreateDate='" + CreateDate + '\'' +
                    ", ApproverUserID='" + ApproverUserID + '\'' +
                    ", InvitationID='" + InvitationID + '\'' +
                    ", ApproverDate='" + ApproverDate + '\'' +
                    ", IsRead=" + IsRead +
                    ", MsgType=" + MsgType +
                    ", TaskNo=" + TaskNo +
                    ", MsgState=" + MsgState +
                    ", ID=" + ID +
                    ", InvitationType=" + InvitationType +
                    ", Result=" + Result +
                    '}';
        }
    }
}
