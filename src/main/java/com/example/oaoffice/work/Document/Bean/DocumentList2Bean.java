/*
 * Holds a list response in the same shape as the other list beans here: code and message wrap a
 * DataBean with countInfo, ye and a list of ListBean file records. Each record carries sign,
 * forward, sender, receiver, attachment and head-image data. Every class only stores values
 * through getters and setters. DataBean and ListBean implement Serializable; the outer
 * DocumentList2Bean does not.
 */
package com.example.oaoffice.work.Document.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Unset fields keep Java defaults: code 0, message and data null, so callers check getData before
 * reading the list.
 */
public class DocumentList2Bean {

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
     * A non-static inner class, so every DataBean carries a hidden reference to its
     * DocumentList2Bean and can only be built from an outer instance.
     */
    public class DataBean implements Serializable {

        /**
         * Both are stored ints with nothing computed from them here; each reads 0 until set.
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
         * Hands back the field itself rather than a copy, so changes to the returned list show up
         * in this bean; null if never set.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Inner class again, tying each ListBean to the DataBean instance that created it.
         */
        public class ListBean implements Serializable {

            private int id;
            private String signName;
            /**
             * Unset, id and officialid both read 0, the same as a genuine 0 value.
             */
            private int officialid;
            private String signDate;
            /**
             * receiveFileSite is a String here, unlike the int field of the same name in
             * DocumentList1Bean, so moving values between the two needs a conversion.
             */
            private String receiveFileSite;
            /**
             * signStatus is an int while forwardStatus is a String; the int compares with ==, the
             * String needs equals.
             */
            private int signStatus;
            private String fileTitle;
            private String affix;
            private String detail;
            private String sendUserName;

            private String headImgPath;
            private String forwardFileSite;
            private String receiveUserId;
            private String forwardDate;
            private String forwardStatus;
            private String forwardUserId;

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
                // Stores whatever it is given; no validation or trimming happens in any setter of
                // this class.
                this.forwardFileSite = forwardFileSite;
            }
        }
    }
}
