/*
 * Maps a server reply with a numeric code, a message and a data wrapper around the list of
 * folders. There are no setters or constructors, so the fields hold whatever a deserialiser writes
 * into them and stay at their defaults otherwise.
 */
package com.example.oaoffice.work.Document.Bean;

import java.util.List;

/**
 * The filing folders a user can pick.
 */
public class CircularizeTypeListBean {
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
         * Returns the field as it is; no empty list is put in its place when the reply lacks one.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String folderName;

            public int getId() {
                return id;
            }

            public String getFolderName() {
                return folderName;
            }
        }
    }
}
