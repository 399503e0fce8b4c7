/*
 * Carries the car-request reply as a status code, a message and a list of DataBean wrappers, each
 * holding its ListBean rows.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * My car requests reply (api/car/apply/list).
 */
public class NeedCarsBean {
    /**
     * An int here, unlike the String codes of most other replies in this package.
     */
    private int returnCode;
    private String msg;
    private List<DataBean> data;

    public int getReturnCode() {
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
    }
}
