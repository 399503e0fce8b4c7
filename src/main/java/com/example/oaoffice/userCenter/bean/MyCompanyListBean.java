/*
 * Holds one reply: returnCode and msg give its outcome, and data lists the companies, each a Data
 * with an id, a name, an image path and an int Status. Only getters are given.
 */
package com.example.oaoffice.userCenter.bean;

import java.util.List;

/**
 * The user's companies, of Company/GetAllCompanyList.
 */
public class MyCompanyListBean {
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
     * Unlike the department entry, this Data isn't Serializable, so it can't be passed whole as a
     * Serializable value.
     */
    public static class Data {
        private String CompanyID;
        private String CompanyName;
        private String ImgPath;
        /**
         * Status is kept as a raw int and isn't interpreted here.
         */
        private int Status;

        public String getCompanyID() {
            return CompanyID;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getImgPath() {
            return ImgPath;
        }

        public int getStatus() {
            return Status;
        }
    }
}
