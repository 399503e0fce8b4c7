/*
 * Holds a response with the same three-level shape: a return code and message, then a list of
 * ReturnDataBean with counts, a version and a list of DataBean. Here each DataBean is one flat
 * record of goods, price, rating, supplier and property fields, with no nested object. Every
 * method stores or returns a single field, and nothing is derived or validated. None of the three
 * classes implements Serializable, so writing any of them with ObjectOutputStream throws
 * NotSerializableException.
 */
package com.example.oaoffice.Shops.Demand.Bean;

import java.util.List;

/**
 * Its ReturnDataBean and DataBean are distinct types from the same-named inner classes of
 * MyServiceBean and ServiceBean, so objects of one cannot be passed where the other is expected.
 */
public class SaleOrServiceBean {

    /**
     * A String code, so comparisons need equals rather than ==, and it is null until set.
     */
    private String returnCode;
    private String msg;
    /**
     * Null until setReturnData is called, so code that loops over getReturnData must handle null.
     * The getter hands back this same list object.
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
     * An inner class, so creating one needs an outer instance, as in saleOrServiceBean.new
     * ReturnDataBean(). It keeps a reference to that instance.
     */
    public class ReturnDataBean {

        /**
         * count and totalCount are stored separately. Nothing here keeps count at most totalCount
         * or equal to data.size().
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
         * An inner class of ReturnDataBean, so creating one needs a ReturnDataBean, as in
         * returnData.new DataBean().
         */
        public class DataBean {

            /**
             * Every int and double field starts at 0 or 0.0 and every String at null, so an unset
             * value looks the same as a real zero or an absent one.
             */
            private int ID;
            private String GoodsName;
            private int CategorieID;
            private int Type;
            private int Status;
            private String GoodsDescription;
            /**
             * PresentPrice, OriginalPrice and Expense are separate doubles. No relation between
             * them is enforced; for example, PresentPrice may be set above OriginalPrice.
             */
            private double PresentPrice;
            private double Weight;
            private double OriginalPrice;
            private int Count;
            private int SaleCount;
            /**
             * FreeShipping and ReturnGoods are ints, not booleans, so any integer is stored and
             * returned unchanged.
             */
            private int FreeShipping;
            private int ReturnGoods;
            private double Expense;
            /**
             * Stored as given, not computed from GoodCount, BadCount and GeneralCount. For
             * example, setting GoodCount to 8 and BadCount to 2 leaves GoodRate at 0.0 until
             * setGoodRate is called.
             */
            private double GoodRate;
            private int GoodCount;
            private int BadCount;
            private int GeneralCount;
            /**
             * The field and getCommnetCount/setCommnetCount share the same spelling, and the
             * JavaBeans property name derived from the accessors is commnetCount. Renaming the
             * accessors changes that property name.
             */
            private int CommnetCount;
            /**
             * Kept as text with no parsing, so any date format given is stored as is.
             */
            private String CreateDate;
            private String ReservedField;
            /**
             * bType and bStatus begin in lower case, but their accessors are getBType/setBType and
             * getBStatus/setBStatus. JavaBeans introspection derives the property names BType and
             * BStatus from them, which differ from the field names.
             */
            private int bType;
            private String SupName;
            private String CategorieName;
            private String Property;
            private String GoodsColor;
            private String GoodsSize;
            private String OtherProperty;
            private int bStatus;
            /**
             * propertyMoney and propertyType sit beside Property, GoodsColor, GoodsSize and
             * OtherProperty, and no link between them is enforced.
             */
            private double propertyMoney;
            private int propertyType;
            private int ColorID;
            private String Address;
            private String GoodsWeb;
            private int SupID;
            /**
             * Declared last but, with no initializer, it starts as null like the other String
             * fields. Where a field is declared has no effect here.
             */
            private String ImagePath;

            /**
             * The accessors are grouped in a different order from the fields, but each one reads
             * or writes only its own field.
             */
            public String getGoodsWeb() {
                return GoodsWeb;
            }

            /**
             * The parameter's name differs in case from the field, so the bare name GoodsWeb
             * already refers to the field and no this. is needed.
             */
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

            /**
             * The parameter has the same name as the field, so this. is what makes the assignment
             * reach the field. Without it the parameter would be assigned to itself and the field
             * would stay null.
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

            public void setSupID(int supID) {
                SupID = supID;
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

            public int getBType() {
                return bType;
            }

            public void setBType(int bType) {
                this.bType = bType;
            }

            public String getImagePath() {
                return ImagePath;
            }

            public void setImagePath(String imagePath) {
                ImagePath = imagePath;
            }

            /**
             * Returns the lowercase-named bStatus field through a capital-B accessor name. See the
             * bType field comment for the property name this pair yields.
             */
            public int getBStatus() {
                return bStatus;
            }

            public void setBStatus(int bStatus) {
                this.bStatus = bStatus;
            }

            public int getColorID() {
                return ColorID;
            }

            public void setColorID(int colorID) {
                ColorID = colorID;
            }

            public String getProperty() {
                return Property;
            }

            public void setProperty(String property) {
                Property = property;
            }

            public double getPropertyMoney() {
                return propertyMoney;
            }

            public void setPropertyMoney(double propertyMoney) {
                this.propertyMoney = propertyMoney;
            }

            public int getPropertyType() {
                return propertyType;
            }

            public void setPropertyType(int propertyType) {
                this.propertyType = propertyType;
            }

            public String getSupName() {
                return SupName;
            }

            public void setSupName(String SupName) {
                this.SupName = SupName;
            }

            public String getCategorieName() {
                return CategorieName;
            }

            public void setCategorieName(String CategorieName) {
                this.CategorieName = CategorieName;
            }

            public String getGoodsColor() {
                return GoodsColor;
            }

            public void setGoodsColor(String GoodsColor) {
                this.GoodsColor = GoodsColor;
            }

            public String getGoodsSize() {
                return GoodsSize;
            }

            public void setGoodsSize(String goodsSize) {
                GoodsSize = goodsSize;
            }

            public String getOtherProperty() {
                return OtherProperty;
            }

            public void setOtherProperty(String otherProperty) {
                OtherProperty = otherProperty;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String address) {
                Address = address;
            }
        }
    }
}
