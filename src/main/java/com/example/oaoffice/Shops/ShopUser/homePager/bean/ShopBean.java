/*
 * Holds one shop's profile, contact details and sales and rating figures as private fields, each
 * reached through a matching getter and setter with no other logic. Setters store whatever value
 * they get without checks. No field is derived from another, so a caller that changes a count must
 * also set the matching rate or total itself. Until a setter runs, int fields read 0, double
 * fields read 0.0 and String fields read null, so an unset value cannot be told apart from a real
 * 0.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

/**
 * Does not implement Serializable, unlike several beans beside it, so writing an instance through
 * Java object serialization throws NotSerializableException. It also has no toString, so logging
 * an instance shows only the class name and hash code.
 */
public class ShopBean {

    private String Province;//省份
    private String ReservedField;//保留字段
    private int PreferredCustomers;
    /**
     * Kept as raw text; the class neither parses it nor checks its format.
     */
    private String JoinTime;//入驻时间
    private int ID;//主键id
    private String City;//城市
    private int ServiceCount;//服务数
    /**
     * Stored apart from GoodServiceCount and ServiceCount. For example, raising GoodServiceCount
     * from 8 to 9 leaves this rate at whatever value was last passed to setServiceGoodRate.
     */
    private double ServiceGoodRate;//服务好评率
    private int SaleNum;//销售量
    /**
     * Not recomputed from GoodCount or CommnetCount; with GoodCount 9 and CommnetCount 10 it still
     * reads 0.0 until setGoodRate is called.
     */
    private double GoodRate;//好评率
    private int GoodServiceCount;//服务好评数
    private int BadServiceCount;//服务差评数
    private int GoodCount;//好评数
    private int BadCount;//差评数
    private int GeneralServiceCount;//服务中评数
    private int GeneralCount;//中评数
    /**
     * Not kept equal to the sum of the three counts. With GoodCount 5, GeneralCount 2 and BadCount
     * 1 set, this still reads 0 until setCommnetCount(8) is called.
     */
    private int CommnetCount;//评论总数
    private String SupName;//店铺名称
    private String SupImage;//店铺图标
    private int CategorieID;//分类
    private String MainBusinessScope;//主营业务范围
    private int Status;//状态
    private String MainImage;//主图
    private String DesImages;//描述图
    /**
     * An int rather than a boolean, so any number is accepted; nothing in this class reads it.
     */
    private int IsShow;//是否显示
    private String Description;//描述
    private String Contact;//联系人
    private String Email;//邮箱
    private String QQ;//QQ
    private String WeChat;//微信
    private String Network;//网址
    private String Address;//地址
    /**
     * Declared int here, while YouxuanshanghuBean declares its ExpressName as String, so moving
     * the value between the two needs String.valueOf or Integer.parseInt.
     */
    private int ExpressName;//快递公司
    /**
     * Kept as a String, unlike the int ID field, so the two cannot be compared without converting
     * one of them.
     */
    private String CompanyID;//企业Id

    public int getGoodServiceCount() {
        return GoodServiceCount;
    }

    public void setGoodServiceCount(int goodServiceCount) {
        GoodServiceCount = goodServiceCount;
    }

    public int getBadServiceCount() {
        return BadServiceCount;
    }

    public void setBadServiceCount(int badServiceCount) {
        BadServiceCount = badServiceCount;
    }

    public int getGeneralServiceCount() {
        return GeneralServiceCount;
    }

    public void setGeneralServiceCount(int generalServiceCount) {
        GeneralServiceCount = generalServiceCount;
    }

    public int getID() {
        return ID;
    }

    /**
     * Needs this.ID because the parameter has the same name as the field and hides it; most other
     * setters avoid this with a lowercase parameter name.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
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

    public int getCategorieID() {
        return CategorieID;
    }

    public void setCategorieID(int categorieID) {
        CategorieID = categorieID;
    }

    public String getMainBusinessScope() {
        return MainBusinessScope;
    }

    public void setMainBusinessScope(String mainBusinessScope) {
        MainBusinessScope = mainBusinessScope;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMainImage() {
        return MainImage;
    }

    public void setMainImage(String mainImage) {
        MainImage = mainImage;
    }

    public String getDesImages() {
        return DesImages;
    }

    public void setDesImages(String desImages) {
        DesImages = desImages;
    }

    public int getPreferredCustomers() {
        return PreferredCustomers;
    }

    public void setPreferredCustomers(int preferredCustomers) {
        PreferredCustomers = preferredCustomers;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getQQ() {
        return QQ;
    }

    /**
     * Same case as setID: the parameter name hides the field, so the field must be reached through
     * this.
     */
    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getWeChat() {
        return WeChat;
    }

    public void setWeChat(String weChat) {
        WeChat = weChat;
    }

    public String getNetwork() {
        return Network;
    }

    public void setNetwork(String network) {
        Network = network;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getExpressName() {
        return ExpressName;
    }

    public void setExpressName(int expressName) {
        ExpressName = expressName;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getJoinTime() {
        return JoinTime;
    }

    public void setJoinTime(String joinTime) {
        JoinTime = joinTime;
    }

    public int getServiceCount() {
        return ServiceCount;
    }

    public void setServiceCount(int serviceCount) {
        ServiceCount = serviceCount;
    }

    public double getServiceGoodRate() {
        return ServiceGoodRate;
    }

    public void setServiceGoodRate(double serviceGoodRate) {
        ServiceGoodRate = serviceGoodRate;
    }

    public int getSaleNum() {
        return SaleNum;
    }

    public void setSaleNum(int saleNum) {
        SaleNum = saleNum;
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

    public String getReservedField() {
        return ReservedField;
    }

    public void setReservedField(String reservedField) {
        ReservedField = reservedField;
    }
}
