/*
 * Wraps one product's details: a String code, a message and a Data object with id, name, a double
 * price, size, category id and name, unit, remark and a product path.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;

/**
 * One product's details.
 */
public class ProductDetailBean {
    private String returnCode;
    private String msg;
    private Data data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Serializable without a serialVersionUID, so any field change alters the derived id and
     * breaks reading older serialized copies.
     */
    public static class Data implements Serializable {
        private String ID;
        private String ProductName;
        /**
         * Price is a double, so sums of many prices can show binary rounding error.
         */
        private double Price;
        private String Size;
        private String CategoryID;
        private String CategoryName;
        private String Unit;
        private String Remark;
        private String ProductPath;

        public String getID() {
            return ID;
        }

        public String getProductName() {
            return ProductName;
        }

        public double getPrice() {
            return Price;
        }

        public String getSize() {
            return Size;
        }

        public String getCategoryID() {
            return CategoryID;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public String getUnit() {
            return Unit;
        }

        public String getRemark() {
            return Remark;
        }

        public String getProductPath() {
            return ProductPath;
        }
    }
}
