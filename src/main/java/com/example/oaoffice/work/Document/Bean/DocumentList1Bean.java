/*
 * Holds a list response: code and message wrap a DataBean that carries countInfo, ye and a list of
 * ListBean records. Each record describes one file entry with its sign state, forward state,
 * sender, receiver, attachment and image path. All classes are plain mutable getter/setter
 * holders. The envelope itself does not implement Serializable, while DataBean and ListBean do.
 */
package com.example.oaoffice.work.Document.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Fields never set keep Java defaults: code 0, message and data null, so getData needs a null
 * check before nested access.
 */
public class DocumentList1Bean {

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
     * A non-static inner class: each DataBean holds an implicit reference to the DocumentList1Bean
     * that created it, and creating one directly requires an outer instance.
     */
    public class DataBean implements Serializable {

        /**
         * countInfo and ye are plain stored ints with no derived value; both read 0 until set.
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
         * Returns the stored list reference, not a copy, so edits through it change this bean; it
         * is null when no list was assigned.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Also an inner class, so each ListBean refers back to the DataBean that created it.
         */
        public class ListBean implements Serializable {

            private int id;
            private String signName;
            /**
             * officialid and id are ints that read 0 when unset, which cannot be told apart from a
             * real 0.
             */
            private int officialid;
            private String signDate;
            /**
             * receiveFileSite is an int here, while forwardFileSite stays a String; the other list
             * beans in this package declare receiveFileSite as a String, so the field's type
             * differs between them.
             */
            private int receiveFileSite;
            private String forwardUserId;
            /**
             * signStatus is an int code whereas forwardStatus is a String, so signStatus compares
             * with == and forwardStatus needs equals.
             */
            private int signStatus;
            private String fileTitle;
            private String affix;
            private String detail;
            private String sendUserName;
            private String forwardStatus;
            private String receiveUserId;

            private String headImgPath; //用户头像url
            private String forwardDate;
            private String forwardFileSite;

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

            public String getHeadImgPath() {
                return headImgPath;
            }

            public void setHeadImgPath(String headImgPath) {
                this.headImgPath = headImgPath;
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

            /**
             * Like every setter here, it stores the value as given with no trimming or validation.
             */
            public void setSendUserName(String sendUserName) {
                this.sendUserName = sendUserName;
            }
        }
    }
}
