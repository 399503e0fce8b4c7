/*
 * Holds a reply listing the product lines of a contract, read only through getters. No field is
 * assigned within the class, so unfilled values stay null or 0.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The products on a contract.
 */
public class ContractProductListBean {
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
        private String ID;
        private String ProductName;
        private String Size;
        private String Unit;
        /**
         * Number and Price are primitives, so a missing value reads as 0 and 0.0, and a line with
         * no price looks the same as a free one.
         */
        private int Number;
        private double Price;
        private String ProductPath;

        public String getID() {
            return ID;
        }

        public String getProductName() {
            return ProductName;
        }

        public String getSize() {
            return Size;
        }

        public String getUnit() {
            return Unit;
        }

        public int getNumber() {
            return Number;
        }

        public double getPrice() {
            return Price;
        }

        public String getProductPath() {
            return ProductPath;
        }
    }
}
