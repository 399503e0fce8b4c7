/*
 * Holds a response with the same return code, message and ReturnDataBean list shape. Each DataBean
 * is a flat record of goods, price, rating, supplier, company, category and contact fields. All
 * three classes implement Serializable, and the two nested ones are inner classes, so serializing
 * a DataBean also writes its ReturnDataBean and ServiceBean. Each method stores or returns one
 * field; the one overlap is cType, which two accessor pairs both reach.
 */
package com.example.oaoffice.Shops.Demand.Bean;

import java.io.Serializable;
import java.util.List;

public class ServiceBean implements Serializable {

    /**
     * A String code, so comparisons need equals. It reads as null until set.
     */
    private String returnCode;
    private String msg;
    /**
     * getReturnData returns this same list object, so a caller that edits that list edits this
     * bean's data.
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

    /**
     * An inner class, created with an outer instance as in serviceBean.new ReturnDataBean(). That
     * outer instance is kept and is serialized along with it.
     */
    public class ReturnDataBean implements Serializable {

        /**
         * Plain ints that start at 0, and nothing here checks them against the size of data.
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
         * An inner class of ReturnDataBean. Its hidden outer reference makes Java serialization
         * write the ReturnDataBean and, through that, the ServiceBean.
         */
        public class DataBean implements Serializable {

            private int ID;
            private String GoodsName;
            private int CategorieID;
            private int Type;
            private int Status;
            /**
             * SupID is an int while CompanyID below is a String, and this class keeps no link
             * between them.
             */
            private int SupID;
            private String GoodsDescription;
            private double PresentPrice;
            private double Weight;
            private double OriginalPrice;
            private int Count;
            private int SaleCount;
            private int FreeShipping;
            private int ReturnGoods;
            private double Expense;
            private double GoodRate;
            private int GoodCount;
            private int BadCount;
            private int GeneralCount;
            private int CommnetCount;
            private String CreateDate;
            private String ReservedField;
            private String SupName;
            /**
             * ServiceGoodRate and GoodRate are separate doubles. Neither is computed from the
             * GoodCount, BadCount or GeneralCount fields.
             */
            private double ServiceGoodRate;
            /**
             * Stored as a String, not a boolean, so any text given is kept, and an unset value is
             * null.
             */
            private String TimeLimitOrNot;
            private String CompanyID;
            private String Address;
            private String SupImage;
            private String CategorieDescription;
            private String CategorieName;
            private int PID;
            /**
             * This one field backs both getcType/setcType and getCType/setCType. For example,
             * setCType(2) followed by getcType() returns 2. JavaBeans introspection sees these as
             * two properties, cType and CType, over the same field.
             */
            private int cType;
            private String Contact;

            public String getContact() {
                return Contact;
            }

            public void setContact(String contact) {
                Contact = contact;
            }

            /**
             * The lowercase-c accessor pair. It reads and writes the same field as
             * getCType/setCType below.
             */
            public int getcType() {
                return cType;
            }

            public void setcType(int cType) {
                this.cType = cType;
            }

            public String getCategorieName() {
                return CategorieName;
            }

            public void setCategorieName(String categorieName) {
                CategorieName = categorieName;
            }

            /**
             * The second accessor pair for cType. Removing either pair changes which property
             * names introspection finds, while the stored value stays shared.
             */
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

            public String getSupImage() {
                return SupImage;
            }

            public void setSupImage(String supImage) {
                SupImage = supImage;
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

            public double getServiceGoodRate() {
                return ServiceGoodRate;
            }

            public void setServiceGoodRate(double serviceGoodRate) {
                ServiceGoodRate = serviceGoodRate;
            }

            public String getTimeLimitOrNot() {
                return TimeLimitOrNot;
            }

            public void setTimeLimitOrNot(String timeLimitOrNot) {
                TimeLimitOrNot = timeLimitOrNot;
            }

            /**
             * These accessors come before the GoodsWeb field's declaration, which Java allows for
             * class members.
             */
            public String getGoodsWeb() {
                return GoodsWeb;
            }

            public void setGoodsWeb(String goodsWeb) {
                GoodsWeb = goodsWeb;
            }

            /**
             * Declared after its accessors. With no initializer it starts as null, just like the
             * fields at the top of the class.
             */
            private String GoodsWeb;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            /**
             * The parameter shares the field's name, so this. is what makes the assignment reach
             * the field instead of the parameter.
             */
            public void setGoodsName(String GoodsName) {
                this.GoodsName = GoodsName;
            }

            public int getCategorieID() {
                return CategorieID;
            }

            public void setCategorieID(int CategorieID) {
                this.CategorieID = CategorieID;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public int getSupID() {
                return SupID;
            }

            public void setSupID(int SupID) {
                this.SupID = SupID;
            }

            public String getGoodsDescription() {
                return GoodsDescription;
            }

            public void setGoodsDescription(String GoodsDescription) {
                this.GoodsDescription = GoodsDescription;
            }

            public double getPresentPrice() {
                return PresentPrice;
            }

            public void setPresentPrice(double PresentPrice) {
                this.PresentPrice = PresentPrice;
            }

            public double getWeight() {
                return Weight;
            }

            public void setWeight(double Weight) {
                this.Weight = Weight;
            }

            public double getOriginalPrice() {
                return OriginalPrice;
            }

            public void setOriginalPrice(double OriginalPrice) {
                this.OriginalPrice = OriginalPrice;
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

            public int getFreeShipping() {
                return FreeShipping;
            }

            public void setFreeShipping(int FreeShipping) {
                this.FreeShipping = FreeShipping;
            }

            public int getReturnGoods() {
                return ReturnGoods;
            }

            public void setReturnGoods(int ReturnGoods) {
                this.ReturnGoods = ReturnGoods;
            }

            public double getExpense() {
                return Expense;
            }

            public void setExpense(double Expense) {
                this.Expense = Expense;
            }

            /**
             * Returns whatever setGoodRate last stored, or 0.0 if it was never called. No rate is
             * calculated here.
             */
            public double getGoodRate() {
                return GoodRate;
            }

            public void setGoodRate(double GoodRate) {
                this.GoodRate = GoodRate;
            }

            public int getGoodCount() {
                return GoodCount;
            }

            public void setGoodCount(int GoodCount) {
                this.GoodCount = GoodCount;
            }

            public int getBadCount() {
                return BadCount;
            }

            public void setBadCount(int BadCount) {
                this.BadCount = BadCount;
            }

            public int getGeneralCount() {
                return GeneralCount;
            }

            public void setGeneralCount(int GeneralCount) {
                this.GeneralCount = GeneralCount;
            }

            public int getCommnetCount() {
                return CommnetCount;
            }

            public void setCommnetCount(int CommnetCount) {
                this.CommnetCount = CommnetCount;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }

            public String getReservedField() {
                return ReservedField;
            }

            public void setReservedField(String ReservedField) {
                this.ReservedField = ReservedField;
            }
        }
    }
}
