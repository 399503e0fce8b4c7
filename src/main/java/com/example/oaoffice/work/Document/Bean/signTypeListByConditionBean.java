package com.example.oaoffice.work.Document.Bean;

import java.util.List;

/**
 * The receive filing folders; each row also keeps whether its edit controls show.
 */
public class signTypeListByConditionBean {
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

        public static class ListBean {
            private int id;
            private String folderName;
            private String intro;
            private String createUserName;
            private String createDate;
            private boolean show;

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

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }
        }
    }
}
