/*
 * Models one cart group: a supplier name and Supid, a company ID, a leave message, an expense
 * name, an express price, an order total and a selection flag, with a list of DatasBean lines.
 * Nearly every field has a setter, so callers can change the cart in place. Nothing here keeps the
 * group's prices in step with its lines; each holds whatever was last set.
 */
package com.example.oaoffice.Shops.ShopUser.shopCar.bean;

import java.util.List;

public class ShopCarItem {
    private String Supname;
    private String Supid;
    private String CompanyID;
    private String LeaveMessage;
    private String ExpenseName;
    private double ExpressPrice;
    /**
     * Stored, not derived: for lines of 2 x 10.0 and 1 x 5.5 a caller would set 25.5 here, and
     * changing a line's Count leaves this value untouched until it is set again.
     */
    private double OrderTotalPrice;
    /**
     * Group selection is independent of each line's select flag; setting one does not change the
     * other, so selecting all lines means looping over Datas.
     */
    private boolean select;
    /**
     * setDatas stores the given list reference, so later changes made through either reference
     * show in both.
     */
    private List<DatasBean> Datas;

    public String getSupname() {
        return Supname;
    }

    public void setSupname(String supname) {
        this.Supname = supname;
    }

    public String getSupid() {
        return Supid;
    }

    public void setSupid(String supid) {
        this.Supid = supid;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        this.CompanyID = companyID;
    }

    public String getLeaveMessage() {
        return LeaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.LeaveMessage = leaveMessage;
    }

    public String getExpenseName() {
        return ExpenseName;
    }

    public void setExpenseName(String expenseName) {
        this.ExpenseName = expenseName;
    }

    public double getExpressPrice() {
        return ExpressPrice;
    }

    public void setExpressPrice(double expressPrice) {
        this.ExpressPrice = expressPrice;
    }

    public double getOrderTotalPrice() {
        return OrderTotalPrice;
    }

    public void setOrderTotalPrice(double orderTotalPrice) {
        this.OrderTotalPrice = orderTotalPrice;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<DatasBean> getDatas() {
        return Datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.Datas = datas;
    }

    /**
     * One cart line: goods identity, count, property text, several prices, weight and expense, the
     * Lst-prefixed date, price and property, and select and edit flags that default to false.
     */
    public static class DatasBean {
        /**
         * ID has a getter but no setter, so none of this class's methods can change it, unlike
         * GoodsID, which setGoodsID can replace.
         */
        private int ID;
        private int GoodsID;
        private String GoodsName;
        private String GoodsNo;
        /**
         * An int; setCount accepts any value, including 0 or negatives, because no bound is
         * checked here.
         */
        private int Count;
        private String Property;
        private double Price;
        private double ProPrice;
        /**
         * Each price is an independent double; no setter recomputes one from another, so setting
         * PresentPrice leaves ProPrice and LstPrice as they were.
         */
        private double PresentPrice;
        private String Type;
        /**
         * SupID is an int on the line, while the group keeps Supid as a String; comparing them
         * needs a conversion, e.g. Integer.toString(12) to match "12".
         */
        private int SupID;
        private String CompanyID;
        private int FreeShipping;
        private String ImagePath;
        /**
         * Weight and Expense are doubles defaulting to 0.0; a weighted total, e.g. Count 3 times
         * Weight 1.5 giving 4.5, is left to the caller.
         */
        private double Weight;
        private String GoodsContent;
        private double Expense;
        private String LstDate;
        private double LstPrice;
        private String LstProperty;
        private boolean select;
        private boolean edit;

        public int getID() {
            return ID;
        }

        public int getGoodsID() {
            return GoodsID;
        }

        public void setGoodsID(int goodsID) {
            this.GoodsID = goodsID;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String goodsName) {
            this.GoodsName = goodsName;
        }

        public String getGoodsNo() {
            return GoodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.GoodsNo = goodsNo;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            this.Count = count;
        }

        public String getProperty() {
            return Property;
        }

        public void setProperty(String property) {
            this.Property = property;
        }

        public void setPrice(double price) {
            this.Price = price;
        }

        public double getProPrice() {
            return ProPrice;
        }

        public void setProPrice(double proPrice) {
            this.ProPrice = proPrice;
        }

        public double getPresentPrice() {
            return PresentPrice;
        }

        public void setPresentPrice(double presentPrice) {
            this.PresentPrice = presentPrice;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            this.Type = type;
        }

        public int getSupID() {
            return SupID;
        }

        public void setSupID(int supID) {
            this.SupID = supID;
        }

        public String getCompanyID() {
            return CompanyID;
        }

        public void setCompanyID(String companyID) {
            this.CompanyID = companyID;
        }

        public int getFreeShipping() {
            return FreeShipping;
        }

        public void setFreeShipping(int freeShipping) {
            this.FreeShipping = freeShipping;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public void setImagePath(String imagePath) {
            this.ImagePath = imagePath;
        }

        public double getWeight() {
            return Weight;
        }

        public void setWeight(double weight) {
            this.Weight = weight;
        }

        public String getGoodsContent() {
            return GoodsContent;
        }

        public void setGoodsContent(String goodsContent) {
            this.GoodsContent = goodsContent;
        }

        public double getExpense() {
            return Expense;
        }

        public void setExpense(double expense) {
            this.Expense = expense;
        }

        public String getLstDate() {
            return LstDate;
        }

        public void setLstDate(String lstDate) {
            this.LstDate = lstDate;
        }

        public double getLstPrice() {
            return LstPrice;
        }

        public void setLstPrice(double lstPrice) {
            this.LstPrice = lstPrice;
        }

        public String getLstProperty() {
            return LstProperty;
        }

        public void setLstProperty(String lstProperty) {
            this.LstProperty = lstProperty;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isEdit() {
            return edit;
        }

        public void setEdit(boolean edit) {
            this.edit = edit;
        }
    }
}
