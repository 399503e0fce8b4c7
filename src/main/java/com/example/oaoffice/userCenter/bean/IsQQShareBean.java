package com.example.oaoffice.userCenter.bean;

import java.util.List;

/**
 * The invitation link of Company/AddEmployees for a WeChat or QQ share.
 */
public class IsQQShareBean {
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
        private String Path;

        public String getPath() {
            return Path;
        }
    }
}
