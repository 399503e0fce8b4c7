/*
 * Holds a nested tree of plain data objects. At the top are returnCode and msg strings beside a
 * list of ReturnDataBean, each with count, totalCount, version and a list of DataBean. Each
 * DataBean carries four lists: LimitedTimeSeckilllist, GoodsPropertyNumBean, GoodsImageslistBean
 * and nested PropertylistBean lists. Every method only stores or returns one field, and nothing
 * validates, copies or computes. The nested classes are non-static inner classes, so each instance
 * is created through an instance of the class around it, for example goodsPropertyBean.new
 * ReturnDataBean(), and keeps a hidden reference to that enclosing object.
 */
package com.example.oaoffice.Shops.ShopUser.sort.bean;

import java.util.List;

/**
 * Unset fields keep Java defaults: lists and strings read as null, and the int, double and boolean
 * fields in the nested classes read as 0, 0.0 or false, so a zero from a getter cannot be told
 * apart from a value that was never set.
 */
public class GoodsPropertyBean  {

    /**
     * returnCode is a String, so a caller testing it has to use equals rather than ==, which only
     * compares references.
     */
    private String returnCode;
    private String msg;
    /**
     * Entries sit two list levels down: getReturnData().get(0).getData().get(0) is the first
     * DataBean of the first ReturnDataBean, and any level may be null or empty.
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

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the returned list
     * changes this bean; it is null until setReturnData stores a list.
     */
    public List<ReturnDataBean> getReturnData() {
        return returnData;
    }

    /**
     * Keeps the reference passed in, so later changes the caller makes to that list show up
     * through getReturnData.
     */
    public void setReturnData(List<ReturnDataBean> returnData) {
        this.returnData = returnData;
    }

    /**
     * Being a non-static inner class, it cannot be built with a plain new ReturnDataBean() from
     * outside GoodsPropertyBean; it needs an enclosing GoodsPropertyBean instance.
     */
    public class ReturnDataBean {

        /**
         * count and totalCount are stored independently of data, and nothing ties them to
         * data.size(), so a count of 10 beside a three-entry data list is kept exactly as given.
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

        /**
         * Hands back the live list, so a caller that edits it alters this ReturnDataBean directly.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Holds four lists that are not linked to one another: nothing here matches their lengths
         * or indexes, so GoodsImageslist.get(1) and GoodsPropertyNum.get(1) are unrelated as far
         * as this class is concerned.
         */
        public class DataBean {
            /**
             * The field has the same name as the top-level class LimitedTimeSeckilllist. As a type
             * argument the name means the class, but inside DataBean a bare LimitedTimeSeckilllist
             * in an expression resolves to this field, because Java prefers a variable over a type
             * when both could fit.
             */
            private List<LimitedTimeSeckilllist> LimitedTimeSeckilllist;
            private List<GoodsPropertyNumBean> GoodsPropertyNum;
            private List<GoodsImageslistBean> GoodsImageslist;
            /**
             * A list of lists: the outer index picks an inner list and the inner index picks a
             * PropertylistBean in it, so getPropertylist().get(1).get(0) is the first entry of the
             * second inner list.
             */
            private List<List<PropertylistBean>> Propertylist;

            /**
             * Both the outer list and each inner list are returned as stored, so edits made
             * through them change this DataBean.
             */
            public List<List<PropertylistBean>> getPropertylist() {
                return Propertylist;
            }

            public List<LimitedTimeSeckilllist> getLimitedTimeSeckilllist() {
                return LimitedTimeSeckilllist;
            }

            /**
             * The assignment needs no "this." because the field starts with a capital letter and
             * the parameter with a lower-case one, so the names do not clash; the same pattern
             * runs through the setters below.
             */
            public void setLimitedTimeSeckilllist(List<LimitedTimeSeckilllist> limitedTimeSeckilllist) {
                LimitedTimeSeckilllist = limitedTimeSeckilllist;
            }

            public void setPropertylist(List<List<PropertylistBean>> propertylist) {
                Propertylist = propertylist;
            }

            public List<GoodsPropertyNumBean> getGoodsPropertyNum() {
                return GoodsPropertyNum;
            }

            public void setGoodsPropertyNum(List<GoodsPropertyNumBean> goodsPropertyNum) {
                GoodsPropertyNum = goodsPropertyNum;
            }

            public List<GoodsImageslistBean> getGoodsImageslist() {
                return GoodsImageslist;
            }

            public void setGoodsImageslist(List<GoodsImageslistBean> goodsImageslist) {
                GoodsImageslist = goodsImageslist;
            }

            /**
             * MoneyList and NumList are plain strings that no method here splits or parses, while
             * Money is a separate double; no relation between them is enforced in this class.
             */
            public class PropertylistBean {
                private String CreateDate;
                private String MoneyList;
                private String NumList;
                /**
                 * GoodsID, ID and Type are ints, so an entry never given them reports 0.
                 */
                private int GoodsID;
                private int ID;
                private int Type;
                private String Property;
                /**
                 * Money is a binary double, so decimal amounts are not exact: adding 0.1 and 0.2
                 * yields 0.30000000000000004, and sums of Money may need rounding before they are
                 * shown or compared.
                 */
                private double Money;
                private String ReservedField;

                public String getMoneyList() {
                    return MoneyList;
                }

                public void setMoneyList(String moneyList) {
                    MoneyList = moneyList;
                }

                public String getNumList() {
                    return NumList;
                }

                public void setNumList(String numList) {
                    NumList = numList;
                }

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public int getGoodsID() {
                    return GoodsID;
                }

                public void setGoodsID(int goodsID) {
                    this.GoodsID = goodsID;
                }

                public int getType() {
                    return Type;
                }

                public void setType(int type) {
                    Type = type;
                }

                public String getProperty() {
                    return Property;
                }

                public void setProperty(String property) {
                    Property = property;
                }

                public double getMoney() {
                    return Money;
                }

                public void setMoney(double money) {
                    Money = money;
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

            /**
             * All fields are independent and nothing derives one from another. OriginalPrice and
             * PresentPrice are never compared, and GoodCount, BadCount and GeneralCount are not
             * checked against CommnetCount.
             */
            public class GoodsImageslistBean {
                private String CreateDate;
                private String ReservedField;
                private String GoodsName;
                private String GoodsWeb;
                private String GoodsDescription;
                /**
                 * TimeLimitOrNot is a String rather than a boolean and is returned exactly as
                 * stored, with no conversion.
                 */
                private String TimeLimitOrNot;
                private double Expense;
                private double GoodRate;
                private double Weight;
                private double OriginalPrice;
                private double PresentPrice;
                /**
                 * cType is the only field here starting with a lower-case letter, and its
                 * accessors are getCType and setCType, so the accessor names and the field name
                 * differ in case.
                 */
                private int cType;
                private int ID;
                private int CategorieID;
                private int Type;
                private int Status;
                private int SupID;
                private int Count;
                private int SaleCount;
                /**
                 * ReturnGoods and FreeShipping are ints, not booleans, so any value is kept as
                 * given, not just 0 or 1.
                 */
                private int ReturnGoods;
                private int FreeShipping;
                private int ColorID;
                private int GoodCount;
                private int BadCount;
                private int GeneralCount;
                private int CommnetCount;
                private String ImagePath;


                public String getImagePath() {
                    return ImagePath;
                }

                public void setImagePath(String imagePath) {
                    ImagePath = imagePath;
                }

                public int getCType() {
                    return cType;
                }

                public void setCType(int cType) {
                    this.cType = cType;
                }

                public int getColorID() {
                    return ColorID;
                }

                public void setColorID(int colorID) {
                    ColorID = colorID;
                }

                public String getTimeLimitOrNot() {
                    return TimeLimitOrNot;
                }

                public void setTimeLimitOrNot(String timeLimitOrNot) {
                    TimeLimitOrNot = timeLimitOrNot;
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

            /**
             * Unlike the other nested classes, it carries a boolean select, which starts false in
             * every new instance and changes only through setSelect.
             */
            public class GoodsPropertyNumBean {
                private String CreateDate;
                private String ReservedField;
                private String Property;
                private int GoodsID;
                private int ID;
                /**
                 * Num is an int and Money a double, each stored separately; nothing multiplies
                 * them or checks Num against other fields.
                 */
                private int Num;
                private double Money;
                private boolean select;

                /**
                 * Uses the "is" prefix that the JavaBeans naming convention gives boolean getters,
                 * so property-based tools see a property named select.
                 */
                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public int getGoodsID() {
                    return GoodsID;
                }

                public void setGoodsID(int goodsID) {
                    this.GoodsID = goodsID;
                }

                public String getProperty() {
                    return Property;
                }

                public void setProperty(String property) {
                    Property = property;
                }

                public int getNum() {
                    return Num;
                }

                public void setNum(int num) {
                    Num = num;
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

                public double getMoney() {
                    return Money;
                }

                public void setMoney(double money) {
                    Money = money;
                }
            }
        }
    }
}
