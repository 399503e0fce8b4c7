/*
 * Holds a list response: code and message wrap a DataBean that holds countInfo, ye and a list of
 * ListBean records. Each record carries one file entry's sign, forward, sender, receiver,
 * attachment and head-image fields. All classes are passive getter/setter holders. DataBean and
 * ListBean implement Serializable while the outer MyListBean does not.
 */
package com.example.oaoffice.work.Document.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Anything not set stays at its default: code 0, message and data null, so getData may return
 * null.
 */
public class MyListBean {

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
     * A non-static inner class; each DataBean keeps an implicit link to the MyListBean that
     * created it and needs an outer instance to be constructed.
     */
    public class DataBean implements Serializable {

        /**
         * Plain stored ints, not computed here, and 0 until set.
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
         * The stored list is returned directly, so callers that modify it modify this bean; it is
         * null when never assigned.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Inner class as well, so each ListBean references its enclosing DataBean.
         */
        public class ListBean implements Serializable {

            private int id;
            private String signName;
            /**
             * id and officialid default to 0, which looks the same as a real 0 id.
             */
            private int officialid;
            private String signDate;
            /**
             * A String here, the same as in DocumentList2Bean and ReceiveListBean, but
             * DocumentList1Bean holds this field as an int.
             */
            private String receiveFileSite;
            /**
             * An int code, whereas forwardStatus is a String: compare the first with == and the
             * second with equals.
             */
            private int signStatus;
            private String fileTitle;
            private String affix;
            private String detail;
            private String sendUserName;

            /**
             * Kept exactly as given; nothing in this class prefixes or checks the path.
             */
            private String headImgPath;

            private String forwardUserId;

            private String forwardStatus;

            private String receiveUserId;

            private String forwardFileSite;

            private String forwardDate;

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

            public String getHeadImgPath() {
                return headImgPath;
            }

            public void setHeadImgPath(String headImgPath) {
                this.headImgPath = headImgPath;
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
             * Like the other setters, it assigns the argument directly with no checks.
             */
            public void setSendUserName(String sendUserName) {
                this.sendUserName = sendUserName;
            }
        }
    }
}
