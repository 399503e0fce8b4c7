/*
 * Holds a work-log list reply: a list of wrappers, each holding a list of short log entries
 * reached through getData() and then getList(). Every field stays null unless it is filled from
 * outside the class.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * A work-log list reply (api/jobLog/app/myList, api/jobLog/app/checkList).
 */
public class LogListBean {
    private String returnCode;
    private String msg;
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

        /**
         * Inside DataBean this nested ListBean shadows the package's top-level ListBean of the
         * same name.
         */
        public static class ListBean {
            private String id;
            private String title;
            private String userName;
            /**
             * type is plain text rather than an enum, so any value is stored.
             */
            private String type;
            private String timePeriod;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUserName() {
                return userName;
            }

            public String getType() {
                return type;
            }

            public String getTimePeriod() {
                return timePeriod;
            }
        }
    }
}
