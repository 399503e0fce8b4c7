/*
 * Holds one flat, mutable record that puts demand values (title, amount, times, images),
 * toubiaoStatus and toubiaoTime, and supplier values (names, image, scope, ratings, contact,
 * address) into a single object. Each method only reads or writes one field. No constructor is
 * declared, so a new instance starts with 0, 0.0 or null in every field until the setters run.
 * Unlike ListBean and MyDemandBean in the same package, this class does not implement
 * Serializable.
 */
package com.example.oaoffice.Shops.Demand.Bean;

/**
 * A member class of DemandReleaseDetailBean.ReturnDataBean.DataBean has this same simple name.
 * Inside DataBean that member class shadows this one, so DataBean's lists hold the smaller nested
 * type, not this class.
 */
public class DemandReleaseCustomerBean {

    /**
     * ID and SupID are ints, while UserID, CompanyID and CustomerID are Strings. An unset int id
     * reads as 0, which looks the same as a real id of 0.
     */
    private int ID;
    private String UserID;
    private int SupID;
    private String CompanyID;
    /**
     * Status and Type read as 0 when never set, so 0 cannot be told apart from an unset value.
     * Nothing here limits their range.
     */
    private int Status;
    private String DemandTitle;
    private int Type;
    /**
     * This is a binary double, so sums can drift: 0.1 + 0.2 gives 0.30000000000000004. Round the
     * value before showing or comparing amounts.
     */
    private double ProvideAmount;
    private String Position;
    /**
     * StartTime, EndTime, CreateDate and toubiaoTime are plain Strings and are never parsed or
     * checked. Comparing them with compareTo orders them by characters, so "9" sorts after "10".
     */
    private String StartTime;
    private String EndTime;
    private String DemandDescribe;
    /**
     * This is one String, not a list, and nothing in this class splits it.
     */
    private String ImagePaths;
    private String CreateDate;
    private String ReservedField;
    private String SupName;
    private String SupImage;
    /**
     * Lower-case names such as toubiaoStatus sit beside capitalized ones. Anything that maps
     * fields by name depends on each exact spelling.
     */
    private int toubiaoStatus;
    private String toubiaoTime;
    private String MainBusinessScope;
    private String Description;

    /**
     * The ReservedField accessors sit among the field declarations. Member order in a Java class
     * does not change behavior.
     */
    public String getReservedField() {
        return ReservedField;
    }

    public void setReservedField(String reservedField) {
        ReservedField = reservedField;
    }

    private int ServiceCount;
    /**
     * Stored as given. Nothing here derives it from ServiceCount or any other value.
     */
    private double ServiceGoodRate;
    private String Address;
    private String Contact;
    private String CustomerID;
    /**
     * This field is separate from SupName: setting one leaves the other unchanged. Code that reads
     * a supplier name must pick whichever field its data source filled.
     */
    private String SupplierName;


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public int getSupID() {
        return SupID;
    }

    public void setSupID(int SupID) {
        this.SupID = SupID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }


    public String getDemandTitle() {
        return DemandTitle;
    }

    public void setDemandTitle(String DemandTitle) {
        this.DemandTitle = DemandTitle;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public double getProvideAmount() {
        return ProvideAmount;
    }

    public void setProvideAmount(double ProvideAmount) {
        this.ProvideAmount = ProvideAmount;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getDemandDescribe() {
        return DemandDescribe;
    }

    public void setDemandDescribe(String DemandDescribe) {
        this.DemandDescribe = DemandDescribe;
    }

    public String getImagePaths() {
        return ImagePaths;
    }

    public void setImagePaths(String ImagePaths) {
        this.ImagePaths = ImagePaths;
    }


    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public int getToubiaoStatus() {
        return toubiaoStatus;
    }

    public void setToubiaoStatus(int toubiaoStatus) {
        this.toubiaoStatus = toubiaoStatus;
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

    public String getToubiaoTime() {
        return toubiaoTime;
    }

    public void setToubiaoTime(String toubiaoTime) {
        this.toubiaoTime = toubiaoTime;
    }

    public String getMainBusinessScope() {
        return MainBusinessScope;
    }

    public void setMainBusinessScope(String mainBusinessScope) {
        MainBusinessScope = mainBusinessScope;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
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

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    /**
     * The field is spelled bID, but its accessors are getBID and setBID. Code that matches by
     * field name sees bID, while code that matches by accessor name sees BID.
     */
    private int bID;
    public int getBID() {
        return bID;
    }

    public void setBID(int bID) {
        this.bID = bID;

    }
}
