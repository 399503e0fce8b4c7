/*
 * Holds a document-detail response as plain fields: a result code and message wrap a DataBean,
 * which carries the document itself as an OfficialBean, an int isSign value and a list of
 * IdeasBean entries. Every class is a mutable getter/setter holder with no logic. Every class also
 * implements Serializable, so the full tree can be written with Java serialization.
 */
package com.example.oaoffice.work.Document.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Fields never set keep Java defaults: code 0, message and data null, so getData needs a null
 * check before nested values are read.
 */
public class DocumentDetailBean implements Serializable {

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
     * DataBean is a non-static inner class, so each instance keeps a hidden reference to a
     * DocumentDetailBean. Serializing a DataBean writes that enclosing object too, and creating
     * one from outside needs an outer instance (outer.new DataBean()).
     */
    public class DataBean implements Serializable {

        private OfficialBean official;
        /**
         * An int, not a boolean, and it reads 0 when never set.
         */
        private int isSign;
        private List<IdeasBean> ideas;

        public OfficialBean getOfficial() {
            return official;
        }

        public void setOfficial(OfficialBean official) {
            this.official = official;
        }

        public int getIsSign() {
            return isSign;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it alter this bean;
         * it is null if no list was set.
         */
        public List<IdeasBean> getIdeas() {
            return ideas;
        }

        public void setIdeas(List<IdeasBean> ideas) {
            this.ideas = ideas;
        }

        /**
         * Like DataBean, OfficialBean and IdeasBean are inner classes, so each one holds a
         * reference to its enclosing DataBean and serializes it along with itself.
         */
        public class OfficialBean implements Serializable {

            /**
             * The only int field here; every other OfficialBean field, including the user ids and
             * signUsers, is a String and reads null until set.
             */
            private int id;
            private String sendUserId;
            private String sendUserName;
            private String sendDate;
            private String fileTitle;
            private String receiveUserId;
            private String fileSite;
            private String affix;
            private String detail;
            private String signUsers;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSendUserId() {
                return sendUserId;
            }

            public void setSendUserId(String sendUserId) {
                this.sendUserId = sendUserId;
            }

            public String getSendUserName() {
                return sendUserName;
            }

            public void setSendUserName(String sendUserName) {
                this.sendUserName = sendUserName;
            }

            public String getSendDate() {
                return sendDate;
            }

            public void setSendDate(String sendDate) {
                this.sendDate = sendDate;
            }

            public String getFileTitle() {
                return fileTitle;
            }

            public void setFileTitle(String fileTitle) {
                this.fileTitle = fileTitle;
            }

            public String getReceiveUserId() {
                return receiveUserId;
            }

            public void setReceiveUserId(String receiveUserId) {
                this.receiveUserId = receiveUserId;
            }

            public String getFileSite() {
                return fileSite;
            }

            public void setFileSite(String fileSite) {
                this.fileSite = fileSite;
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

            public String getSignUsers() {
                return signUsers;
            }

            public void setSignUsers(String signUsers) {
                this.signUsers = signUsers;
            }
        }

        public class IdeasBean implements Serializable {
            private int id;
            /**
             * officialID is an int like OfficialBean.id, while ideaUserId is a String, matching
             * the String user ids in OfficialBean.
             */
            private int officialID;
            private String officialIdea;
            private String ideaUserId;
            private String ideaUserName;
            private String ideaDate;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getOfficialID() {
                return officialID;
            }

            public void setOfficialID(int officialID) {
                this.officialID = officialID;
            }

            public String getOfficialIdea() {
                return officialIdea;
            }

            public void setOfficialIdea(String officialIdea) {
                this.officialIdea = officialIdea;
            }

            public String getIdeaUserId() {
                return ideaUserId;
            }

            public void setIdeaUserId(String ideaUserId) {
                this.ideaUserId = ideaUserId;
            }

            public String getIdeaUserName() {
                return ideaUserName;
            }

            public void setIdeaUserName(String ideaUserName) {
                this.ideaUserName = ideaUserName;
            }

            public String getIdeaDate() {
                return ideaDate;
            }

            /**
             * Stores the date string as given; no parsing or format check happens in this class.
             */
            public void setIdeaDate(String ideaDate) {
                this.ideaDate = ideaDate;
            }
        }
    }
}
