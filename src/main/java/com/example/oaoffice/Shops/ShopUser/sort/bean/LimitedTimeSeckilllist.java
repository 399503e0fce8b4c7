/*
 * Plain holder for one record, used as the element type of the list of the same name in
 * GoodsPropertyBean.DataBean, where each method only stores or returns one field. Unlike the bean
 * classes around it, it is a top-level class, so it can be built with a plain new and no enclosing
 * instance.
 */
package com.example.oaoffice.Shops.ShopUser.sort.bean;

public class LimitedTimeSeckilllist {

    private String CreateDate;
    /**
     * EndTime and CreateDate are kept as strings; nothing here parses them or compares EndTime
     * with the current time, so any time comparison has to parse the text first.
     */
    private String EndTime;
    private int GoodsID;
    private String GoodsPorperty;
    private int ID;
    /**
     * IsShow is an int, not a boolean, and is not restricted to 0 or 1.
     */
    private int IsShow;
    /**
     * PreCount and SaleCount are separate ints; nothing here subtracts one from the other or keeps
     * SaleCount at or below PreCount.
     */
    private int PreCount;
    private String ReservedField;
    private int SaleCount;
    private int SeckillID;
    /**
     * SeckillPrice is a double, so decimal prices carry the usual binary rounding, and totals may
     * need rounding before comparison.
     */
    private double SeckillPrice;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(int GoodsID) {
        this.GoodsID = GoodsID;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int IsShow) {
        this.IsShow = IsShow;
    }

    public double getSeckillPrice() {
        return SeckillPrice;
    }

    public void setSeckillPrice(double seckillPrice) {
        SeckillPrice = seckillPrice;
    }

    public int getPreCount() {
        return PreCount;
    }

    public void setPreCount(int preCount) {
        PreCount = preCount;
    }

    public int getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(int saleCount) {
        SaleCount = saleCount;
    }

    public int getSeckillID() {
        return SeckillID;
    }

    public void setSeckillID(int seckillID) {
        SeckillID = seckillID;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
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

    public String getGoodsPorperty() {
        return GoodsPorperty;
    }

    public void setGoodsPorperty(String goodsPorperty) {
        GoodsPorperty = goodsPorperty;
    }

}
