/*
 * Wraps a list reply of message records: returnCode and msg describe the reply, and data holds one
 * Data per message. NewsDetailAdapter casts list elements to MessageListBean.Data and reads title,
 * content, message title, the creation date (formatted) and MsgState, where -1 marks the related
 * data as deleted. Data is a non-static inner class, so each instance holds a reference to its
 * enclosing MessageListBean. That outer object is serialized along with it.
 */
package com.example.oaoffice.message.bean;

import java.io.Serializable;
import java.util.List;

public class MessageListBean implements Serializable {


    /**
     * returnCode : SUCCESS
     * msg : 查询成功
     * data : Object
     */

    private String returnCode;
    private String msg;
    /**
     * Null until set; an empty or null list leaves the message adapter with nothing to show.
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
        return "MyCompanyListBean{" +
                "returnCode='" + returnCode + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * ID : 1
     * MsgType : 0
     * MsgState : 0
     * IsRead : 0
     * ImgPath : string
     * UserID : string
     * Title : string
     * Content : string
     * TaskNo : string
     * CreateUserID : string
     * CreateDate : 2017-02-09T15:13:11.701Z
     * MsgTitle : string
     */

    public class Data implements Serializable {
        /**
         * Field names match the keys in the sample reply above, one per key.
         */
        private int ID;
        private int MsgType;
        /**
         * A value of -1 makes NewsDetailAdapter hide the detail arrow and show the deleted-data
         * text; any other value shows the arrow.
         */
        private int MsgState;
        /**
         * Written by both setRead and setIsRead, which do the same thing, and read through isRead
         * as an int.
         */
        private int IsRead;
        private String ImgPath;
        private String UserID;
        private String Title;
        private String Content;
        /**
         * A String here, while the invitation records hold TaskNo as an int.
         */
        private String TaskNo;
        private String CreateUserID;
        /**
         * Passed to TimeFormat.GetYMDHm for display, so it must be in a form that method accepts.
         */
        private String CreateDate;
        private String MsgTitle;

        public int getMsgState() {
            return MsgState;
        }

        public void setMsgState(int msgState) {
            MsgState = msgState;
        }

        public void setRead(int read) {
            IsRead = read;
        }

        public String getMsgTitle() {
            return MsgTitle;
        }

        public void setMsgTitle(String msgTitle) {
            MsgTitle = msgTitle;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getMsgType() {
            return MsgType;
        }

        public void setMsgType(int MsgType) {
            this.MsgType = MsgType;
        }

        /**
         * Returns the raw int flag, not a boolean, despite the name.
         */
        public int isRead() {
            return IsRead;
        }

        public void setIsRead(int IsRead) {
            this.IsRead = IsRead;
        }

        public String getImgPath() {
            return ImgPath;
        }

        public void setImgPath(String ImgPath) {
            this.ImgPath = ImgPath;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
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

        public String getTaskNo() {
            return TaskNo;
        }

        public void setTaskNo(String TaskNo) {
            this.TaskNo = TaskNo;
        }

        public String getCreateUserID() {
            return CreateUserID;
        }

        public void setCreateUserID(String CreateUserID) {
            this.CreateUserID = CreateUserID;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        @Override
        public String toString() {
            // Prints every field, with strings quoted and ints bare.
            return "Data{" +
                    "ID=" + ID +
                    ", MsgType=" + MsgType +
                    ", MsgState=" + MsgState +
                    ", IsRead=" + IsRead +
                    ", ImgPath='" + ImgPath + '\'' +
                    ", UserID='" + UserID + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Content='" + Content + '\'' +
                    ", TaskNo='" + TaskNo + '\'' +
                    ", CreateUserID='" + CreateUserID + '\'' +
                    ", CreateDate='" + CreateDate + '\'' +
                    ", MsgTitle='" + MsgTitle + '\'' +
                    '}';
        }
    }
}
