/*
 * Holds a reply listing banner images, each with a file path and a URL read through getters.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The Work tab's banner images of JZDUser/MedioInfo.
 */
public class MedioBean {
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
        private String FilePath;
        /**
         * FilePath and URL are separate strings, and nothing here derives one from the other.
         */
        private String URL;

        public String getFilePath() {
            return FilePath;
        }

        public String getURL() {
            return URL;
        }
    }
}
