/*
 * Holds the order reply as a String status code, a message and a list of DataBean entries, each
 * giving an order number and a price.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The order Company/SubmitOrderNo opens for a payment.
 */
public class OrderNoBean {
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
        private String OrderNo;
        /**
         * Price is kept as text, so parse it before doing arithmetic.
         */
        private String Price;

        public String getOrderNo() {
            return OrderNo;
        }

        public String getPrice() {
            return Price;
        }
    }
}
