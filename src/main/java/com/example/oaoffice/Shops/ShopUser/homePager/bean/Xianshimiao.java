/*
 * Holds one record made of goods and seckill ids, three separate int status fields, three prices,
 * two counts and three time values kept as text. Each field has a plain getter and setter. Nothing
 * links the prices, counts or statuses, so a caller that changes one must update any related field
 * itself.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so a stored instance only deserializes against
 * the same field layout.
 */
public class Xianshimiao implements Serializable {
    /**
     * CStatus, Status and GoodsStatus are three independent ints; setting one leaves the others at
     * their old values, or 0 if never set.
     */
    private int CStatus;//商品状态
    private int ID;//	秒杀ID
    private int GoodsID;//货物ID
    private int IsShow;//是否显示
    /**
     * SeckillPrice, PresentPrice and OriginalPrice are unrelated doubles, and no discount or order
     * between them is computed or enforced. For example, PresentPrice 80.0 with OriginalPrice
     * 100.0 and SeckillPrice 0.0 is accepted as is.
     */
    private double SeckillPrice;//秒杀价格
    /**
     * PreCount and SaleCount are independent ints, and no setter compares them.
     */
    private int PreCount;//预定数量
    private int SaleCount;//销售数量
    /**
     * Stored apart from the ID field, and nothing here keeps the two equal.
     */
    private int SeckillID;//	秒杀Id
    /**
     * EndTime, CreateTime and Time are plain text that is never parsed, so any ordering or expiry
     * check has to parse them first.
     */
    private String EndTime;//结束时间
    private String CreateTime;//创建时间
    private String Time;//时间
    private String SeckillType;// 秒杀货物/服务类型
    private String GoodsName;//商品名称
    private String GoodsDescription;//商品详单描述
    private double PresentPrice;//现价
    private double OriginalPrice;//原价
    private String ImagePath;//图片路径
    private int Status;//秒杀状态
    private int ColorID;//颜色ID
    /**
     * A String rather than a boolean, so any text is accepted and a caller must compare it against
     * the exact value it expects.
     */
    private String TimeLimitOrNot;//是否时间限制
    private int GoodsStatus;//商品状态

    public int getGoodsStatus() {
        return GoodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        GoodsStatus = goodsStatus;
    }

    public int getCStatus() {
        return CStatus;
    }

    /**
     * The parameter is named cStatus, which differs in case from the field CStatus, so no this.
     * prefix is needed.
     */
    public void setCStatus(int cStatus) {
        CStatus = cStatus;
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
        GoodsID = goodsID;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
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

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getSeckillType() {
        return SeckillType;
    }

    public void setSeckillType(String seckillType) {
        SeckillType = seckillType;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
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

    public double getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        OriginalPrice = originalPrice;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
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
}
