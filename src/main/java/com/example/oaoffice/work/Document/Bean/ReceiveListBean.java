/*
 * Holds a list response: code and message wrap a DataBean with countInfo, ye and a list of
 * ListBean records. Each record holds one file entry's sign and forward states, sender, receiver,
 * attachment, detail and head-image path. Every class only stores values through getters and
 * setters. DataBean and ListBean implement Serializable; the outer ReceiveListBean does not.
 */
package com.example.oaoffice.work.Document.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Unset fields keep Java defaults, code 0 and message and data null, so a null check on getData
 * comes before any nested read.
 */
public class ReceiveListBean {

    private int code;
    private String message;
    private DataBean data;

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
     * Being a non-static inner class, DataBean holds a hidden reference to its ReceiveListBean,
     * and building one requires an outer instance.
     */
    public class DataBean implements Serializable {

        /**
         * Stored ints with no logic attached; both read 0 until a setter runs.
         */
        private int countInfo;
        private int ye;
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

        /**
         * Gives out the list field itself, not a copy, so edits through it change this bean; null
         * if no list was set.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Also an inner class, so every ListBean refers back to its DataBean.
         */
        public class ListBean implements Serializable {

            private int id;
            private String signName;
            /**
             * officialid and id read 0 when unset, which matches a real 0 value.
             */
            private int officialid;
            private String signDate;
            /**
             * A String, as in DocumentList2Bean and MyListBean; DocumentList1Bean holds
             * receiveFileSite as an int instead.
             */
            private String receiveFileSite;
            /**
             * signStatus is an int while forwardStatus is a String, so they compare with == and
             * equals respectively.
             */
            private int signStatus;
            private String fileTitle;
            private String affix;
            private String detail;
            private String sendUserName;

            private String forwardDate;
            private String forwardUserId;
            private String forwardStatus;
            private String forwardFileSite;
            private String receiveUserId;
            private String headImgPath;

            public String getForwardFileSite() {
                return forwardFileSite;
            }

            public void setForwardFileSite(String forwardFileSite) {
                this.forwardFileSite = forwardFileSite;
            }

            public String getReceiveUserId() {
                return receiveUserId;
            }

            public void setReceiveUserId(String receiveUserId) {
                this.receiveUserId = receiveUserId;
            }

            public String getHeadImgPath() {
                return headImgPath;
            }

            public void setHeadImgPath(String headImgPath) {
                this.headImgPath = headImgPath;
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

            public String getForwardStatus() {
                return forwardStatus;
            }

            public void setForwardStatus(String forwardStatus) {
                this.forwardStatus = forwardStatus;
            }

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

            public String getReceiveFileSite() {
                return receiveFileSite;
            }

            public void setReceiveFileSite(String receiveFileSite) {
                this.receiveFileSite = receiveFileSite;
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

            public String getAffix() {
                return affix;
            }

            public void setAffix(String affix) {
                this.affix = affix;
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

            /**
             * Assigns the argument as given, like every setter in this file, with no validation.
             */
            public void setSendUserName(String sendUserName) {
                this.sendUserName = sendUserName;
            }
        }
    }
}
