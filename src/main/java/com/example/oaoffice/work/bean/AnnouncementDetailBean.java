/*
 * Models the detail reply: a return code and message around a Data object that holds the
 * announcement and its list of BrowseList viewer rows. Every class in this chain implements
 * Serializable, including the nested ones. Putting the outer object in an Intent serializes
 * everything it holds, and any non-serializable member would make that fail.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The announcement detail reply (JZDUser/GetAnnouncement): the announcement and who viewed it;
 * passed on to the picture viewer.
 */
public class AnnouncementDetailBean implements Serializable {
    private String returnCode;
    private String msg;
    private Data data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private Announcement announcement;
        /**
         * Each item is a BrowseList, which is Serializable too, so the whole list travels with the
         * bean.
         */
        private List<BrowseList> browselist;

        public Announcement getAnnouncement() {
            return announcement;
        }

        public List<BrowseList> getBrowselist() {
            return browselist;
        }

        public static class Announcement implements Serializable {
            private String Title;
            private String UserName;
            private String CreateDate;
            /**
             * Content, like CreateDate and ImgPath, is a plain string with no parsing or splitting
             * here.
             */
            private String Content;
            private String ImgPath;

            public String getTitle() {
                return Title;
            }

            public String getUserName() {
                return UserName;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public String getContent() {
                return Content;
            }

            public String getImgPath() {
                return ImgPath;
            }
        }
    }
}
