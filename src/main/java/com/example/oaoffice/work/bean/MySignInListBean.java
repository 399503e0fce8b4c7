/*
 * Holds a reply whose data is one DataBean, which in turn wraps a list of MySignInBean punches.
 * The punches therefore sit at getData().getData().
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * A page of a user's punches (OAUser/GetSignInUserList).
 */
public class MySignInListBean {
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
        /**
         * Null if nothing filled it, so callers check both levels.
         */
        private List<MySignInBean> data;

        public List<MySignInBean> getData() {
            return data;
        }
    }
}
