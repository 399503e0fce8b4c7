/*
 * Holds returnCode, msg and a list of Data, each holding one Fname string. There are no setters,
 * so the values stay as they were read.
 */
package com.example.oaoffice.userCenter.bean;

import java.util.List;

/**
 * The stored file name of an uploaded image, of Public/UploadImage.
 */
public class UpImageBean {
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

    public static class Data {
        private String Fname;

        public String getFname() {
            return Fname;
        }
    }
}
