/*
 * Maps one page of a folder's document list: a numeric code, a message and data holding the rows.
 * Each ListBean is read-only and carries the document id, title, sender, send date, a sign status
 * and the sender's avatar path.
 */
package com.example.oaoffice.work.Document.Bean;

import java.util.List;

/**
 * One page of the documents filed in a folder.
 */
public class DocumentListBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        /**
         * Returns null, not an empty list, when the reply has no list, so callers must check
         * before iterating.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int officialId;
            private String fileTitle;
            private String sendUserName;
            private String sendDate;
            /**
             * The status is kept as the raw int from the reply; nothing here maps it to named
             * states.
             */
            private int signStatus;
            /**
             * The avatar path is kept exactly as sent; nothing here prefixes a host or checks it.
             */
            private String sendHeadimgPath;

            public int getOfficialId() {
                return officialId;
            }

            public String getFileTitle() {
                return fileTitle;
            }

            public String getSendUserName() {
                return sendUserName;
            }

            public String getSendDate() {
                return sendDate;
            }

            public int getSignStatus() {
                return signStatus;
            }

            public String getSendHeadimgPath() {
                return sendHeadimgPath;
            }
        }
    }
}
