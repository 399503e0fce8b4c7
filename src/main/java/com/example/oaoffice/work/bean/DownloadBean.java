/*
 * Holds a reply whose status fields are named code and message rather than returnCode and msg, as
 * in the sibling replies. It also carries one Data object holding a download URL string.
 */
package com.example.oaoffice.work.bean;

/**
 * The download address of a stored file.
 */
public class DownloadBean {
    private String code;
    private String message;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
