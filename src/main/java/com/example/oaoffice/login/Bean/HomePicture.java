/*
 * Splash picture reply: an int code plus one nested url string.
 */
package com.example.oaoffice.login.Bean;

/**
 * The splash image reply of api/homepagepictrue.
 */
public class HomePicture {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
