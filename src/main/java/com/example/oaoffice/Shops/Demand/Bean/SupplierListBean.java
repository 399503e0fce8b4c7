/*
 * Holds one supplier record as a flat set of fields: names and images, contact details, location,
 * category, status flags, and counters and rates for goods and service feedback. Each method
 * stores or returns one field, and nothing validates, derives or links values. For example,
 * GoodRate is not computed from GoodCount, BadCount and GeneralCount. The class implements
 * Serializable and has no nested classes, so Java serialization writes just this object and its
 * field values.
 */
package com.example.oaoffice.Shops.Demand.Bean;

import java.io.Serializable;

/**
 * This top-level class is distinct from the inner SupplierListBean inside MyServiceBean's
 * DataBean. Inside that DataBean the simple name means the inner class, so this one must be named
 * in full there.
 */
public class SupplierListBean implements Serializable {

    private String Contact;
    /**
     * Int counters start at 0 when unset, which looks the same as a real count of zero.
     */
    private int BadServiceCount;
    private int CategorieID;
    private String MainBusinessScope;
    private int Status;
    /**
     * IsShow and PreferredCustomers are ints, not booleans, so any integer is stored and returned
     * unchanged.
     */
    private int IsShow;
    private int PreferredCustomers;
    private String Description;
    private String Email;
    /**
     * Kept as a String, so the text given is stored exactly, including any leading zeros.
     */
    private String QQ;
    private int CommnetCount;
    private String WeChat;
    private String Network;
    private String Address;
    /**
     * Stored as an int: setExpressName takes and getExpressName returns int values only.
     */
    private int ExpressName;
    private String Province;
    /**
     * Kept as a String, so no date parsing or format check happens here.
     */
    private String JoinTime;
    /**
     * ServiceGoodRate and GoodRate are independent doubles, each 0.0 until set.
     */
    private double ServiceGoodRate;
    private int BadCount;
    private double GoodRate;
    private int GoodCount;
    private int GeneralCount;
    private String CompanyID;
    private int GoodServiceCount;
    /**
     * ID is an int here while CompanyID is a String, and the two are separate fields.
     */
    private int ID;
    private int GeneralServiceCount;
    private int SaleNum;
    private String SupImage;
    private String ReservedField;
    private String SupName;
    private String City;
    private int ServiceCount;
    private String MainImage;
    /**
     * A single String that is never split or parsed in this class.
     */
    private String DesImages;

    public String getExpADD() {
        return ExpADD;
    }

    public void setExpADD(String expADD) {
        ExpADD = expADD;
    }

    /**
     * Declared after its accessors, which Java allows. With no initializer it starts as null.
     */
    private String ExpADD;

    public String getCategoriedName() {
        return CategoriedName;
    }

    public void setCategoriedName(String categoriedName) {
        CategoriedName = categoriedName;
    }

    /**
     * Placed like ExpADD, after its accessors. If unset, it reads as null.
     */
    private String CategoriedName;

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
     * The parameter shares the field's name, so this. is needed for the value to reach the field.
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
