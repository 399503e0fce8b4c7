/*
 * Maps one page of a mail box: a code, a message and data wrapping rows with id, title, sender,
 * date, a result text and an avatar path. Each row is Serializable, so a single mail row can be
 * passed to another screen as an extra.
 */
package com.example.oaoffice.work.Email.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a mail box; each row also keeps whether its delete control shows.
 */
public class EmailsBean {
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

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private int id;
            private String title;
            private String userName;
            private String createDate;
            private String result;
            private String headimgpath;
            /**
             * show is the one writable field, toggled after parsing. It starts false, so delete
             * controls are hidden until set.
             */
            private boolean show;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUserName() {
                return userName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getResult() {
                return result;
            }

            public String getHeadimgpath() {
                return headimgpath;
            }

            public boolean isShow() {
                return show;
            }

            /**
             * Changes only this row object; the adapter has to be refreshed to show the change.
             */
            public void setShow(boolean show) {
                this.show = show;
            }
        }
    }
}
