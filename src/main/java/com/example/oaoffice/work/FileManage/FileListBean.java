/*
 * Maps one page of a folder listing. Unlike the int codes elsewhere, code is a String here. Each
 * ListBean row holds the server's id, name, type, date and size, plus a path and a selected flag
 * that have setters and so can be changed after parsing.
 */
package com.example.oaoffice.work.FileManage;

import java.util.List;

/**
 * One page of a folder's files and sub-folders; each row also keeps its pick and download address.
 */
public class FileListBean {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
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
            private String id;
            private String name;
            /**
             * The file type is a String as sent; telling a folder from a file depends on comparing
             * this text.
             */
            private String fileType;
            private String createDate;
            /**
             * The size is a long, so values past the int range (2,147,483,647) still fit.
             */
            private long fileSize;
            private String path;
            private boolean selected;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getFileType() {
                return fileType;
            }

            public String getCreateDate() {
                return createDate;
            }

            public long getFileSize() {
                return fileSize;
            }

            public String getPath() {
                return path;
            }

            /**
             * path can be overwritten after parsing, for example with a full download address
             * built from the parsed fields.
             */
            public void setPath(String path) {
                this.path = path;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * selected starts false and holds this row's pick state; changing it does not refresh
             * any list.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
