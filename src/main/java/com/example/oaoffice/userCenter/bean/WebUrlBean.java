/*
 * Holds returnCode, msg and a list of DataBean, each with one URL string. Nothing here checks that
 * the URL is well formed.
 */
package com.example.oaoffice.userCenter.bean;

import java.util.List;

/**
 * The address of a server web page, of JZDUser/URLInfo.
 */
public class WebUrlBean {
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
        private String URL;

        public String getURL() {
            return URL;
        }
    }
}
