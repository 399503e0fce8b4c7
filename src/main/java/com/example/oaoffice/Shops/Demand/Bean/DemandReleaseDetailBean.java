/*
 * Models a nested data tree. At the top are returnCode and msg plus a list of ReturnDataBean
 * blocks. Each block carries count, totalCount, version and a list of DataBean entries, and each
 * DataBean groups three lists: demand rows, tender rows and supplier rows. Every nested class is a
 * non-static inner class, so each instance holds a hidden reference to its enclosing instance, and
 * code outside must create one as outer.new Inner(). Each method reads or writes one field.
 * Nothing here checks returnCode, list sizes, or links between rows such as
 * TenderlistBean.DemandID and a demand row's ID. Unlike MyDemandBean, none of these classes
 * implements Serializable.
 */
package com.example.oaoffice.Shops.Demand.Bean;

import java.util.List;

/**
 * No constructor is declared, so returnCode, msg and returnData start as null. Callers must handle
 * a null getReturnData() before iterating.
 */
public class DemandReleaseDetailBean {

    /**
     * This is a String, not a number, so any check against it is a string comparison: "0" and "00"
     * are different values.
     */
    private String returnCode;
    private String msg;
    /**
     * The getter returns this same list and the setter stores the caller's list. Changes made
     * through either reference show up in both.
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
     * A fresh block has count and totalCount at 0 and version and data at null until the setters
     * run.
     */
    public class ReturnDataBean {

        /**
         * count and totalCount are set independently. Nothing compares either of them with
         * data.size().
         */
        private int count;
        private int totalCount;
        /**
         * Kept as a String and never parsed or compared in this class.
         */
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
         * Declares its own DemandReleaseCustomerBean, TenderlistBean and SupplierBean. Within
         * DataBean these member names shadow any top-level class with the same name, so the three
         * lists use the nested types.
         */
        public class DataBean {

            /**
             * The element type here is DataBean.DemandReleaseCustomerBean, not the top-level class
             * of the same name. Elements therefore lack SupName, SupImage, toubiaoStatus, bID and
             * the other fields that only the top-level class has, and moving data between the two
             * types needs a field-by-field copy.
             */
            private List<DemandReleaseCustomerBean> DemandReleaseCustomer;
            /**
             * Tender rows sit in a list separate from the demand rows, and nothing groups them. To
             * match a tender to its demand, compare TenderlistBean.getDemandID() with
             * DemandReleaseCustomerBean.getID() by hand.
             */
            private List<TenderlistBean> Tenderlist;
            /**
             * Supplier rows are also kept apart. They relate to the other rows only through shared
             * values such as ID and SupID, and this class never checks those values.
             */
            private List<SupplierBean> Supplier;

            /**
             * Returns the stored list itself, or null if none was set, so check it before looping.
             */
            public List<DemandReleaseCustomerBean> getDemandReleaseCustomer() {
                return DemandReleaseCustomer;
            }

            public void setDemandReleaseCustomer(List<DemandReleaseCustomerBean> DemandReleaseCustomer) {
                this.DemandReleaseCustomer = DemandReleaseCustomer;
            }

            public List<TenderlistBean> getTenderlist() {
                return Tenderlist;
            }

            public void setTenderlist(List<TenderlistBean> Tenderlist) {
                this.Tenderlist = Tenderlist;
            }

            public List<SupplierBean> getSupplier() {
                return Supplier;
            }

            public void setSupplier(List<SupplierBean> Supplier) {
                this.Supplier = Supplier;
            }

            /**
             * Holds fifteen fields, and each one also exists, with the same name and type, in the
             * top-level DemandReleaseCustomerBean.
             */
            public class DemandReleaseCustomerBean {

                /**
                 * ID and SupID read as 0 when unset, while UserID and CompanyID read as null.
                 */
                private int ID;
                private String UserID;
                private int SupID;
                private String CompanyID;
                /**
                 * Status and Type are raw ints with no range check, and an unset value reads as 0.
                 */
                private int Status;
                private String DemandTitle;
                private int Type;
                /**
                 * A binary double, so 0.1 + 0.2 gives 0.30000000000000004. Round the value before
                 * display or equality tests.
                 */
                private double ProvideAmount;
                private String Position;
                /**
                 * StartTime, EndTime and CreateDate are unparsed Strings. Ordering them with
                 * compareTo goes by characters, so "9" comes after "10".
                 */
                private String StartTime;
                private String EndTime;
                private String DemandDescribe;
                /**
                 * A single String that nothing in this class splits.
                 */
                private String ImagePaths;
                private String CreateDate;
                private String ReservedField;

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

                public String getReservedField() {
                    return ReservedField;
                }

                public void setReservedField(String ReservedField) {
                    this.ReservedField = ReservedField;
                }
            }

            /**
             * Eight fields per tender row. The row links to a demand only through the value of
             * DemandID and holds no reference to a demand object.
             */
            public class TenderlistBean {

                private int ID;
                /**
                 * Reads as 0 when unset, so a row with DemandID 0 cannot be told apart from one
                 * whose DemandID was never filled.
                 */
                private int DemandID;
                private String UserID;
                private int SupID;
                private String CompanyID;
                private String CreateDate;
                /**
                 * A raw int with no range check, read as 0 when unset.
                 */
                private int Status;
                /**
                 * Stored and returned as is. No method here reads it for anything else.
                 */
                private String ReservedField;

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public int getDemandID() {
                    return DemandID;
                }

                public void setDemandID(int DemandID) {
                    this.DemandID = DemandID;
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

                public String getCreateDate() {
                    return CreateDate;
                }

                public void setCreateDate(String CreateDate) {
                    this.CreateDate = CreateDate;
                }

                public int getStatus() {
                    return Status;
                }

                public void setStatus(int Status) {
                    this.Status = Status;
                }

                public String getReservedField() {
                    return ReservedField;
                }

                public void setReservedField(String ReservedField) {
                    this.ReservedField = ReservedField;
                }
            }

            /**
             * The widest record in this file, with 37 fields covering contact details, location,
             * images, ratings and counts. None of its methods compute anything, so every value
             * stays as it was set.
             */
            public class SupplierBean {

                private int ID;
                private String CompanyID;
                private String SupName;
                private String SupImage;
                /**
                 * CategorieID is an int and CategoriedName is a String. Nothing here looks one up
                 * from the other, so each must be set on its own.
                 */
                private int CategorieID;
                private String MainBusinessScope;
                private int Status;
                /**
                 * MainImage, SupImage, imageurl and DesImages are four independent Strings.
                 * DesImages is one String that is not split here.
                 */
                private String MainImage;
                private String DesImages;
                private int PreferredCustomers;
                /**
                 * IsShow and PreferredCustomers are ints, not booleans. Any zero or non-zero test
                 * is left to callers, and an unset value reads as 0.
                 */
                private int IsShow;
                private String Description;
                private String Contact;
                private String Email;
                private String QQ;
                private String WeChat;
                private String Network;
                private String Address;
                /**
                 * Typed int, unlike the String fields around it, so an unset value reads as 0
                 * rather than null.
                 */
                private int ExpressName;
                private String Province;
                private String City;
                /**
                 * A plain String with no parsing, so ordering by it is character order.
                 */
                private String JoinTime;
                private int ServiceCount;
                /**
                 * ServiceGoodRate and GoodRate are stored as given. For example, setting GoodCount
                 * to 3 and BadCount to 1 leaves GoodRate at whatever it was last set to, because
                 * no method derives one value from the others.
                 */
                private double ServiceGoodRate;
                private int SaleNum;
                private double GoodRate;
                /**
                 * GoodCount, BadCount, GeneralCount and CommnetCount are four separate counts.
                 * Nothing ties CommnetCount to the sum of the other three.
                 */
                private int GoodCount;
                private int BadCount;
                private int GeneralCount;
                private int CommnetCount;
                private String ReservedField;
                private String imageurl;
                /**
                 * These service counts are kept apart from GoodCount, BadCount, GeneralCount and
                 * ServiceCount. None of them is summed or checked here.
                 */
                private int GoodServiceCount;
                private int BadServiceCount;
                private int GeneralServiceCount;
                 private String CategoriedName;
                 private String ExpADD;

                public String getExpADD() {
                    return ExpADD;
                }

                public void setExpADD(String expADD) {
                    ExpADD = expADD;
                }

                public String getCategoriedName() {
                    return CategoriedName;
                }

                public void setCategoriedName(String categoriedName) {
                    CategoriedName = categoriedName;
                }

                /**
                 * The accessor name follows the field's lower-case spelling, giving getImageurl
                 * rather than getImageUrl. Callers must use this exact name.
                 */
                public String getImageurl() {
                    return imageurl;
                }

                public void setImageurl(String imageurl) {
                    this.imageurl = imageurl;
                }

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

                public void setCompanyID(String CompanyID) {
                    this.CompanyID = CompanyID;
                }

                public String getSupName() {
                    return SupName;
                }

                public void setSupName(String SupName) {
                    this.SupName = SupName;
                }

                public String getSupImage() {
                    return SupImage;
                }

                public void setSupImage(String SupImage) {
                    this.SupImage = SupImage;
                }

                public int getCategorieID() {
                    return CategorieID;
                }

                public void setCategorieID(int CategorieID) {
                    this.CategorieID = CategorieID;
                }

                public String getMainBusinessScope() {
                    return MainBusinessScope;
                }

                public void setMainBusinessScope(String MainBusinessScope) {
                    this.MainBusinessScope = MainBusinessScope;
                }

                public int getStatus() {
                    return Status;
                }

                public void setStatus(int Status) {
                    this.Status = Status;
                }

                public String getMainImage() {
                    return MainImage;
                }

                public void setMainImage(String MainImage) {
                    this.MainImage = MainImage;
                }

                public String getDesImages() {
                    return DesImages;
                }

                public void setDesImages(String DesImages) {
                    this.DesImages = DesImages;
                }

                public int getPreferredCustomers() {
                    return PreferredCustomers;
                }

                public void setPreferredCustomers(int PreferredCustomers) {
                    this.PreferredCustomers = PreferredCustomers;
                }

                public int getIsShow() {
                    return IsShow;
                }

                public void setIsShow(int IsShow) {
                    this.IsShow = IsShow;
                }

                public String getDescription() {
                    return Description;
                }

                public void setDescription(String Description) {
                    this.Description = Description;
                }

                public String getContact() {
                    return Contact;
                }

                public void setContact(String Contact) {
                    this.Contact = Contact;
                }

                public String getEmail() {
                    return Email;
                }

                public void setEmail(String Email) {
                    this.Email = Email;
                }

                public String getQQ() {
                    return QQ;
                }

                public void setQQ(String QQ) {
                    this.QQ = QQ;
                }

                public String getWeChat() {
                    return WeChat;
                }

                public void setWeChat(String WeChat) {
                    this.WeChat = WeChat;
                }

                public String getNetwork() {
                    return Network;
                }

                public void setNetwork(String Network) {
                    this.Network = Network;
                }

                public String getAddress() {
                    return Address;
                }

                public void setAddress(String Address) {
                    this.Address = Address;
                }

                public int getExpressName() {
                    return ExpressName;
                }

                public void setExpressName(int ExpressName) {
                    this.ExpressName = ExpressName;
                }

                public String getProvince() {
                    return Province;
                }

                public void setProvince(String Province) {
                    this.Province = Province;
                }

                public String getCity() {
                    return City;
                }

                public void setCity(String City) {
                    this.City = City;
                }

                public String getJoinTime() {
                    return JoinTime;
                }

                public void setJoinTime(String JoinTime) {
                    this.JoinTime = JoinTime;
                }

                public int getServiceCount() {
                    return ServiceCount;
                }

                public void setServiceCount(int ServiceCount) {
                    this.ServiceCount = ServiceCount;
                }

                public double getServiceGoodRate() {
                    return ServiceGoodRate;
                }

                public void setServiceGoodRate(double ServiceGoodRate) {
                    this.ServiceGoodRate = ServiceGoodRate;
                }

                public int getSaleNum() {
                    return SaleNum;
                }

                public void setSaleNum(int SaleNum) {
                    this.SaleNum = SaleNum;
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

                public String getReservedField() {
                    return ReservedField;
                }

                public void setReservedField(String ReservedField) {
                    this.ReservedField = ReservedField;
                }
            }
        }
    }
}
