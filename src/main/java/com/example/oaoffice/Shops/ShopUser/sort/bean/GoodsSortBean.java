/*
 * Holds the same outer shape as GoodsPropertyBean: returnCode and msg beside a list of
 * ReturnDataBean with count, totalCount, version and a data list. Here, though, each DataBean is
 * one flat record of goods fields plus category and supplier fields such as CategorieName,
 * SupName, CompanyID and Address. Every method only stores or returns one field, with no checks or
 * computation. ReturnDataBean and DataBean are non-static inner classes, so a DataBean needs a
 * ReturnDataBean instance, which in turn needs a GoodsSortBean instance.
 */
package com.example.oaoffice.Shops.ShopUser.sort.bean;

import java.util.List;

/**
 * Shares no type with GoodsPropertyBean. Its nested ReturnDataBean and DataBean are separate
 * classes with the same simple names, so code that uses both has to qualify them, as in
 * GoodsSortBean.ReturnDataBean.
 */
public class GoodsSortBean {

    private String returnCode;
    private String msg;
    /**
     * Entries are reached as getReturnData().get(i).getData().get(j). Each list is null until its
     * setter stores one, and getters return the stored list, not a copy.
     */
    private List<ReturnDataBean> returnData;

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

    public List<ReturnDataBean> getReturnData() {
        return returnData;
    }

    public void setReturnData(List<ReturnDataBean> returnData) {
        this.returnData = returnData;
    }

    public class ReturnDataBean {

        /**
         * count and totalCount are kept apart from data and are never compared with data.size().
         */
        private int count;
        private int totalCount;
        private String version;
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Many fields match GoodsPropertyBean's GoodsImageslistBean, but neither class extends the
         * other, so moving a record between them means copying field by field. This one adds
         * Address, the Categorie and Sup names, CompanyID and PID, and has no ImagePath, ColorID
         * or TimeLimitOrNot.
         */
        public class DataBean {

            private String Address;
            private String CreateDate;
            private String ReservedField;
            private String GoodsName;
            private String GoodsWeb;
            private String GoodsDescription;

            /**
             * The price and weight fields are doubles that default to 0.0; OriginalPrice and
             * PresentPrice are stored side by side, and nothing here computes a difference between
             * them.
             */
            private double Expense;
            private double GoodRate;
            private double Weight;
            private double OriginalPrice;
            private double PresentPrice;
            private String CategorieName;
            private String CategorieDescription;
            private String SupName;
            /**
             * CompanyID is a String while ID, CategorieID, SupID and PID are ints, so it can be
             * null and has to be compared with equals.
             */
            private String CompanyID;

            private int ID;
            private int CategorieID;
            private int Type;
            private int Status;
            private int SupID;

            /**
             * These counters are ints defaulting to 0. ReturnGoods and FreeShipping are ints
             * rather than booleans, stored as given without range checks.
             */
            private int Count;
            private int SaleCount;
            private int ReturnGoods;
            private int FreeShipping;

            private int PID;
            /**
             * GoodCount, BadCount, GeneralCount and CommnetCount are independent; nothing checks
             * that the first three add up to CommnetCount.
             */
            private int GoodCount;
            private int BadCount;
            private int GeneralCount;
            private int CommnetCount;
            /**
             * cType is read and written through getCType and setCType, whose names differ in case
             * from the field.
             */
            private int cType;

            public String getCategorieName() {
                return CategorieName;
            }

            public void setCategorieName(String categorieName) {
                CategorieName = categorieName;
            }

            public int getCType() {
                return cType;
            }

            public void setCType(int cType) {
                this.cType = cType;
            }

            public int getPID() {
                return PID;
            }

            public void setPID(int PID) {
                this.PID = PID;
            }

            public String getCategorieDescription() {
                return CategorieDescription;
            }

            public void setCategorieDescription(String categorieDescription) {
                CategorieDescription = categorieDescription;
            }

            public String getSupName() {
                return SupName;
            }

            public void setSupName(String supName) {
                SupName = supName;
            }

            public String getCompanyID() {
                return CompanyID;
            }

            public void setCompanyID(String companyID) {
                CompanyID = companyID;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String address) {
                Address = address;
            }

            public String getGoodsWeb() {
                return GoodsWeb;
            }

            public void setGoodsWeb(String goodsWeb) {
                GoodsWeb = goodsWeb;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            public void setGoodsName(String goodsName) {
                GoodsName = goodsName;
            }

            public int getCategorieID() {
                return CategorieID;
            }

            public void setCategorieID(int categorieID) {
                CategorieID = categorieID;
            }

            public int getType() {
                return Type;
            }

            public void setType(int type) {
                Type = type;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int status) {
                Status = status;
            }

            public int getSupID() {
                return SupID;
            }

            public void setSupID(int supID) {
                SupID = supID;
            }

            public String getGoodsDescription() {
                return GoodsDescription;
            }

            public void setGoodsDescription(String goodsDescription) {
                GoodsDescription = goodsDescription;
            }

            public double getPresentPrice() {
                return PresentPrice;
            }

            public void setPresentPrice(double presentPrice) {
                PresentPrice = presentPrice;
            }

            public double getWeight() {
                return Weight;
            }

            public void setWeight(double weight) {
                Weight = weight;
            }

            public double getOriginalPrice() {
                return OriginalPrice;
            }

            public void setOriginalPrice(double originalPrice) {
                OriginalPrice = originalPrice;
            }

            public int getCount() {
                return Count;
            }

            public void setCount(int count) {
                Count = count;
            }

            public int getSaleCount() {
                return SaleCount;
            }

            public void setSaleCount(int saleCount) {
                SaleCount = saleCount;
            }

            public int getFreeShipping() {
                return FreeShipping;
            }

            public void setFreeShipping(int freeShipping) {
                FreeShipping = freeShipping;
            }

            public int getReturnGoods() {
                return ReturnGoods;
            }

            public void setReturnGoods(int returnGoods) {
                ReturnGoods = returnGoods;
            }

            public double getExpense() {
                return Expense;
            }

            public void setExpense(double expense) {
                Expense = expense;
            }

            public double getGoodRate() {
                return GoodRate;
            }

            public void setGoodRate(double goodRate) {
                GoodRate = goodRate;
            }

            public int getGoodCount() {
                return GoodCount;
            }

            public void setGoodCount(int goodCount) {
                GoodCount = goodCount;
            }

            public int getBadCount() {
                return BadCount;
            }

            public void setBadCount(int badCount) {
                BadCount = badCount;
            }

            public int getGeneralCount() {
                return GeneralCount;
            }

            public void setGeneralCount(int generalCount) {
                GeneralCount = generalCount;
            }

            public int getCommnetCount() {
                return CommnetCount;
            }

            public void setCommnetCount(int commnetCount) {
                CommnetCount = commnetCount;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public void setCreateDate(String createDate) {
                CreateDate = createDate;
            }

            public String getReservedField() {
                return ReservedField;
            }

            public void setReservedField(String reservedField) {
                ReservedField = reservedField;
            }
        }
    }
}
