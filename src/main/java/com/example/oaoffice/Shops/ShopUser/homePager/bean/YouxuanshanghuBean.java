/*
 * Holds one shop's profile, contact details and sales figures under the same field names as
 * ShopBean, with two differences: it has none of ShopBean's three service rating counts, and its
 * ExpressName is a String, not an int. Every member is a private field with a plain getter and
 * setter, and no value is checked or derived from another. Copying between the two beans therefore
 * has to convert ExpressName and skip the service counts.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

/**
 * Not Serializable and has no toString, so printing an instance shows only the class name and hash
 * code.
 */
public class YouxuanshanghuBean {

    /**
     * Until their setters run, ints read 0, doubles read 0.0 and Strings read null, so a missing
     * value looks the same as a real 0.
     */
    private int ID;

    private String CompanyID;
    private String SupName;
    private String SupImage;
    private int CategorieID;
    private String MainBusinessScope;
    private int Status;
    private String MainImage;
    private String DesImages;
    /**
     * The semicolon on the next line ends this declaration; splitting it across lines is legal and
     * still declares one int field.
     */
    private int PreferredCustomers
            ;
    private int IsShow;
    private String Description;
    private String Contact;
    private String Email;
    private String QQ;
    private String WeChat;
    private String Network;
    private String Address;
    /**
     * A String here but an int in ShopBean. Integer.parseInt throws NumberFormatException when
     * this text is not a whole number, and String.valueOf turns ShopBean's default 0 into "0".
     */
    private String ExpressName;
    private String Province;
    private String City;
    private String JoinTime;
    private int ServiceCount;
    /**
     * Stored exactly as set and never recomputed from ServiceCount.
     */
    private double ServiceGoodRate;
    private int SaleNum;
    /**
     * Not derived from GoodCount and CommnetCount: with GoodCount 9 and CommnetCount 10 it stays
     * at whatever was last passed to setGoodRate.
     */
    private double GoodRate;
    private String ReservedField;
    private int GoodCount;
    private int BadCount;
    private int GeneralCount;
    /**
     * Not summed from GoodCount, BadCount and GeneralCount; it changes only through
     * setCommnetCount.
     */
    private int CommnetCount;

    public int getID() {
        return ID;
    }

    /**
     * this.ID is needed because the parameter hides the field of the same name.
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
     * Uses this.QQ for the same reason: the parameter name matches the field.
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

    public String getExpressName() {
        return ExpressName;
    }

    /**
     * Accepts any text, including null or empty, with no check.
     */
    public void setExpressName(String expressName) {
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

    /**
     * Any double is stored as given, including values outside a 0 to 1 or 0 to 100 range.
     */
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

    /**
     * Any int, even a negative one, is stored without comparison to the three counts.
     */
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
