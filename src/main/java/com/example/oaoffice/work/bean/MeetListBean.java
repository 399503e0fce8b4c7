/*
 * Holds a meeting list reply: a list of wrappers, each holding a list of short meeting entries
 * reached through getData() and then getList(). Every field is read through getters and stays null
 * unless it is filled from outside the class.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * A meeting list reply (api/meeting/app/myList, api/meeting/app/partList).
 */
public class MeetListBean {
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
         * Inside DataBean this nested ListBean shadows the package's top-level ListBean.
         */
        public static class ListBean {
            private String id;
            private String title;
            private String address;
            /**
             * The dates are plain strings with no order check.
             */
            private String beginDate;
            private String endDate;
            private String userName;
            /**
             * status is text here, unlike the int status of the top-level ListBean.
             */
            private String status;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAddress() {
                return address;
            }

            public String getBeginDate() {
                return beginDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getUserName() {
                return userName;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
