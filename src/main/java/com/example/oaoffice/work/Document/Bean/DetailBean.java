/*
 * Maps a reply whose status comes as a String returnCode with msg, unlike the int code of the
 * sibling beans. The folder's details sit in data's list. Only the list item is Serializable, so
 * only a ListBean, not the whole reply, can be put into a Bundle or Intent.
 */
package com.example.oaoffice.work.Document.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * One filing folder's details (the reply holds it as the only list item).
 */
public class DetailBean {
    private String returnCode;
    private String msg;
    private DataBean data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Serializable lets one folder be passed between screens as an extra. Its String and int
         * fields serialise without extra work.
         */
        public static class ListBean implements Serializable {
            private int id;
            private String folderName;
            private String intro;
            private String createUserName;
            /**
             * The creation date is kept as a String exactly as received; nothing parses or checks
             * its format.
             */
            private String createDate;

            public int getId() {
                return id;
            }

            public String getFolderName() {
                return folderName;
            }

            public String getIntro() {
                return intro;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
