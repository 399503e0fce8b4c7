/*
 * Models a reply made of a return code, a message and a list of templates, each with a title, an
 * ID and a logo. Fields have getters but no setters, so values come only from whatever fills the
 * object.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * Approval/GetCustomTemplateList reply: the approval form templates a request can start from.
 */
public class AddCustomApprovaListBean {
    private String returnCode;
    private String msg;
    private List<Data> data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One template row; NumberID is held as text, not as a number.
     */
    public static class Data {
        private String Title;
        private String NumberID;
        private String Logo;

        public String getTitle() {
            return Title;
        }

        public String getNumberID() {
            return NumberID;
        }

        public String getLogo() {
            return Logo;
        }
    }
}
