/*
 * Models a page of field-work trips. A String status code and a message come with a list of
 * DataBean wrappers. Each wrapper holds ListBean rows with the trip's id, its creator's id and
 * name, a place with extra detail, and start and end dates. Every value, ids and dates included,
 * is kept as a String.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * A page of field-work trips (api/outWork/app/list).
 */
public class OutWorkListBean {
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

        public static class ListBean {
            private String id;
            private String createUserId;
            private String createUserName;
            private String address;
            private String addressDetail;
            /**
             * Start and end are plain text with no parsing or order check here, so callers
             * comparing them must parse them first.
             */
            private String startDate;
            private String endDate;

            public String getId() {
                return id;
            }

            public String getCreateUserId() {
                return createUserId;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public String getAddress() {
                return address;
            }

            public String getAddressDetail() {
                return addressDetail;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }
        }
    }
}
