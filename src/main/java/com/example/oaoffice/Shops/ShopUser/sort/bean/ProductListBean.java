/*
 * Holds returnCode, msg and a flat list of Data product records. There is no intermediate
 * ReturnDataBean level as in GoodsSortBean, so entries are reached as getData().get(i). Every
 * accessor only stores or returns one field. Both classes implement Serializable, and toString on
 * the outer class prints the data list through Data.toString for each record.
 */
package com.example.oaoffice.Shops.ShopUser.sort.bean;

import java.io.Serializable;
import java.util.List;

public class ProductListBean implements Serializable {
    private String returnCode;
    private String msg;
    /**
     * null until setData is called; getData returns the stored list itself, so edits to it change
     * this bean.
     */
    private List<Data> data;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The label printed is FaultBean rather than the class name. For example, returnCode "1",
        // msg "ok" and no data give FaultBean{returnCode='1', msg='ok', data=null}, so text
        // searches for ProductListBean will not match this output.
        return "FaultBean{" +
                "returnCode='" + returnCode + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Non-static inner class: a Data must be created as productListBean.new Data(), and
     * serializing it also writes that enclosing ProductListBean through its hidden reference.
     */
    public class Data implements Serializable {

        private int id;
        private int Count;
        private int SaleCount;
        /**
         * TotalCommentCount is stored apart from Comment1Count, Comment2Count and Comment3Count;
         * nothing checks the sum, so counts of 5, 2 and 1 beside a total of 10 are kept as given.
         */
        private int TotalCommentCount;
        private int SupID;
        private int Comment1Count;
        private int Comment2Count;
        private int Comment3Count;
        private int CategoryId;
        private int ProType;
        /**
         * Price and Weight are doubles defaulting to 0.0, so an unset price reads as 0.0 rather
         * than null.
         */
        private double Price;
        private double Weight;
        private String ProductName;
        private String Description;
        private String LogoImgPath;
        /**
         * bz is an int whose accessors are getBz and setBz.
         */
        private int bz;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public int getSaleCount() {
            return SaleCount;
        }

        public void setSaleCount(int SaleCount) {
            this.SaleCount = SaleCount;
        }

        public int getTotalCommentCount() {
            return TotalCommentCount;
        }

        public void setTotalCommentCount(int TotalCommentCount) {
            this.TotalCommentCount = TotalCommentCount;
        }

        public int getSupID() {
            return SupID;
        }

        public void setSupID(int SupID) {
            this.SupID = SupID;
        }

        public int getComment1Count() {
            return Comment1Count;
        }

        public void setComment1Count(int Comment1Count) {
            this.Comment1Count = Comment1Count;
        }

        public int getComment2Count() {
            return Comment2Count;
        }

        public void setComment2Count(int Comment2Count) {
            this.Comment2Count = Comment2Count;
        }

        public int getComment3Count() {
            return Comment3Count;
        }

        public void setComment3Count(int Comment3Count) {
            this.Comment3Count = Comment3Count;
        }

        public int getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(int CategoryId) {
            this.CategoryId = CategoryId;
        }

        public int getProType() {
            return ProType;
        }

        public void setProType(int ProType) {
            this.ProType = ProType;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public double getWeight() {
            return Weight;
        }

        public void setWeight(double Weight) {
            this.Weight = Weight;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getLogoImgPath() {
            return LogoImgPath;
        }

        public void setLogoImgPath(String LogoImgPath) {
            this.LogoImgPath = LogoImgPath;
        }

        public int getBz() {
            return bz;
        }

        public void setBz(int bz) {
            this.bz = bz;
        }

        @Override
        public String toString() {
            // Every field is printed, and strings are wrapped in quotes, showing as 'null' when
            // unset. bz is quoted as well even though it is an int, so bz 1 prints as bz='1' while
            // Count 1 prints as Count=1.
            return "Data{" +
                    "id=" + id +
                    ", Count=" + Count +
                    ", SaleCount=" + SaleCount +
                    ", TotalCommentCount=" + TotalCommentCount +
                    ", SupID=" + SupID +
                    ", Comment1Count=" + Comment1Count +
                    ", Comment2Count=" + Comment2Count +
                    ", Comment3Count=" + Comment3Count +
                    ", CategoryId=" + CategoryId +
                    ", ProType=" + ProType +
                    ", Price=" + Price +
                    ", Weight=" + Weight +
                    ", ProductName='" + ProductName + '\'' +
                    ", Description='" + Description + '\'' +
                    ", LogoImgPath='" + LogoImgPath + '\'' +
                    ", bz='" + bz + '\'' +
                    '}';
        }
    }
}
