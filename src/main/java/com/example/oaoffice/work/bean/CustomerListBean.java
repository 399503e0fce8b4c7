/*
 * Holds the customer-list reply, a list of short customer records read through getters. No field
 * is assigned within either class.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The customer list reply.
 */
public class CustomerListBean {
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
     * Serializable, unlike the reply wrapper, so a single customer record can be serialized on its
     * own.
     */
    public static class Data implements Serializable {
        /**
         * ID and CustomerID are separate fields, and nothing here ties one to the other.
         */
        private String ID;
        private String CustomerID;
        private String CustomerName;
        private String Phone;
        private String Logo;
        private String CustomerDirector;
        private String MyDirectorName;

        public String getID() {
            return ID;
        }

        public String getCustomerID() {
            return CustomerID;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public String getPhone() {
            return Phone;
        }

        public String getLogo() {
            return Logo;
        }

        public String getCustomerDirector() {
            return CustomerDirector;
        }

        public String getMyDirectorName() {
            return MyDirectorName;
        }
    }
}
