/*
 * Models a category reply: a return code, a message and Data rows with ID, CategoryID, name and an
 * int NextCount. Each row is Serializable, so a single category can be passed to another screen;
 * the reply itself is not.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The product categories under one parent.
 */
public class CategoryListBean {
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

    public static class Data implements Serializable {
        /**
         * ID and CategoryID are separate string fields, and neither is derived from the other
         * here.
         */
        private String ID;
        private String CategoryID;
        private String CategoryName;
        private int NextCount;

        public String getID() {
            return ID;
        }

        public String getCategoryID() {
            return CategoryID;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public int getNextCount() {
            return NextCount;
        }
    }
}
