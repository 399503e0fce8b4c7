/*
 * Holds a decoded server reply: an int code, a message string and a DataBean payload. The DataBean
 * carries an int countInfo, an int ye and a list of ListBean records that describe documents with
 * their sign and forward fields. Every member is a plain field with a getter and setter and no
 * other logic, so values stay exactly as they were set. Any field never set stays null for object
 * types and 0 for ints.
 */
package com.example.oaoffice.work.Document.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class does not implement Serializable, unlike its two nested classes.
 */
public class SignRecodeBean {

    /**
     * Status code of the reply, kept as set; nothing in this class checks or interprets it.
     */
    private int code;
    /**
     * Null until setData is called or a decoder fills it, so a caller reading getData().getList()
     * must expect null at either step.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing SignRecodeBean and can only
     * be created through one, in the form outer.new DataBean().
     */
    public class DataBean implements Serializable {

        private int countInfo;
        private int ye;
        /**
         * List of records; it stays null unless set, and the getter returns the stored reference
         * itself.
         */
        private List<ListBean> list;

        public int getCountInfo() {
            return countInfo;
        }

        public void setCountInfo(int countInfo) {
            this.countInfo = countInfo;
        }

        public int getYe() {
            return ye;
        }

        public void setYe(int ye) {
            this.ye = ye;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Also a non-static inner class, so each record is tied to a DataBean instance, which is
         * in turn tied to a SignRecodeBean.
         */
        public class ListBean implements Serializable {

            private String detail;
            private String fileTitle;
            /**
             * Dates such as forwardDate and signDate are kept as raw strings, with no parsing or
             * format check here.
             */
            private String forwardDate;
            private String forwardFileSite;
            /**
             * id and officialid are ints, while the user ids receiveUserId and forwardUserId are
             * held as strings.
             */
            private int id;
            private int officialid;
            /**
             * receiveFileSite is an int but forwardFileSite is a String, so the two cannot be
             * compared without converting one of them.
             */
            private int receiveFileSite;
            private String headImgPath;
            private String receiveUserId;
            private String affix;
            private String sendUserName;
            private String signDate;
            private String signName;
            private String forwardUserId;
            /**
             * signStatus is an int while forwardStatus is a String, so any code comparing the two
             * must convert one side.
             */
            private int signStatus;
            private String forwardStatus;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSignName() {
                return signName;
            }

            public void setSignName(String signName) {
                this.signName = signName;
            }

            public int getOfficialid() {
                return officialid;
            }

            public void setOfficialid(int officialid) {
                this.officialid = officialid;
            }

            public String getSignDate() {
                return signDate;
            }

            public void setSignDate(String signDate) {
                this.signDate = signDate;
            }

            public int getReceiveFileSite() {
                return receiveFileSite;
            }

            public void setReceiveFileSite(int receiveFileSite) {
                this.receiveFileSite = receiveFileSite;
            }

            public String getHeadImgPath() {
                return headImgPath;
            }

            public void setHeadImgPath(String headImgPath) {
                this.headImgPath = headImgPath;
            }

            public String getReceiveUserId() {
                return receiveUserId;
            }

            public void setReceiveUserId(String receiveUserId) {
                this.receiveUserId = receiveUserId;
            }

            public String getForwardDate() {
                return forwardDate;
            }

            public void setForwardDate(String forwardDate) {
                this.forwardDate = forwardDate;
            }

            public String getForwardUserId() {
                return forwardUserId;
            }

            public void setForwardUserId(String forwardUserId) {
                this.forwardUserId = forwardUserId;
            }

            public String getAffix() {
                return affix;
            }

            public void setAffix(String affix) {
                this.affix = affix;
            }

            public String getForwardStatus() {
                return forwardStatus;
            }

            public void setForwardStatus(String forwardStatus) {
                this.forwardStatus = forwardStatus;
            }

            public int getSignStatus() {
                return signStatus;
            }

            public void setSignStatus(int signStatus) {
                this.signStatus = signStatus;
            }

            public String getFileTitle() {
                return fileTitle;
            }

            public void setFileTitle(String fileTitle) {
                this.fileTitle = fileTitle;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getSendUserName() {
                return sendUserName;
            }

            public void setSendUserName(String sendUserName) {
                this.sendUserName = sendUserName;
            }

            public String getForwardFileSite() {
                return forwardFileSite;
            }

            public void setForwardFileSite(String forwardFileSite) {
                this.forwardFileSite = forwardFileSite;
            }
        }
    }
}
