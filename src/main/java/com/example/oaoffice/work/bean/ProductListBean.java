/*
 * Holds the product list reply as a String code, a message and Data rows. Besides the received
 * fields, each row carries num and isSel. Their setters let callers change them after filling, so
 * the rows double as per-item selection state.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The product list; each row also keeps the user's pick and quantity.
 */
public class ProductListBean {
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
     * Swaps in a whole new list; anything still holding the old list keeps pointing at the old row
     * objects.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String ID;
        private String ProductID;
        private String ProductName;
        private double Price;
        private String Size;
        private String ProductPath;
        /**
         * num starts at 0 and isSel at false until a setter or the filler changes them.
         */
        private int num;
        private boolean isSel;

        public String getID() {
            return ID;
        }

        public String getProductID() {
            return ProductID;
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

        public String getProductPath() {
            return ProductPath;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public boolean isSel() {
            return isSel;
        }

        public void setIsSel(boolean isSel) {
            this.isSel = isSel;
        }
    }
}
