/*
 * Holds a response made of a return code, a message text and a list of data blocks, each of which
 * wraps a list of message entries. Every field is private and has only a getter, so nothing in
 * these classes sets them; until they are filled by reflection they keep Java defaults, null for
 * each String and List.
 */
package com.example.oaoffice.Home;

import java.util.List;

/**
 * The latest message feed of api/userMsg/list.
 */
public class TopMsgBean {
    private String returnCode;
    private String msg;
    /**
     * May be null or empty; a reader reaches entries through getData(), then getList() on each
     * block, and must check both levels.
     */
    private List<DataBean> data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String taskNo;
            private String msgType;
            private String msgState;
            private String title;
            private String msgTitle;
            private String content;
            /**
             * Kept as text; nothing here parses it into a date.
             */
            private String createDate;

            public String getId() {
                return id;
            }

            public String getTaskNo() {
                return taskNo;
            }

            public String getMsgType() {
                return msgType;
            }

            public String getMsgState() {
                return msgState;
            }

            public String getTitle() {
                return title;
            }

            public String getMsgTitle() {
                return msgTitle;
            }

            public String getContent() {
                return content;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
