/*
 * Holds a nested, serializable tree. At the top are returnCode, msg and a list of ReturnDataBean
 * blocks, each with count, totalCount, version and a list of DataBean entries. Each DataBean
 * carries an ID, DamandTitle and Money, one SupplierListBean, and a List of the package's ListBean
 * rows. The nested classes are non-static inner classes, so every instance holds a hidden
 * reference to its enclosing instance and must be created as outer.new Inner(). Java serialization
 * writes that hidden reference too, so serializing a DataBean also writes its ReturnDataBean and
 * the MyDemandBean above it.
 */
package com.example.oaoffice.Shops.Demand.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so any change to a class's fields
 * changes its computed identifier. The nested types ReturnDataBean, DataBean and SupplierListBean
 * all implement Serializable.
 */
public class MyDemandBean implements Serializable {


    /**
     * A String, so checks against it are string comparisons. Nothing in this class interprets it.
     */
    private String returnCode;
    private String msg;
    /**
     * Null until set. The getter returns this same list and the setter keeps the caller's list, so
     * a change made through either reference is seen by both.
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

    public class ReturnDataBean implements Serializable {

        /**
         * count and totalCount are set independently. Nothing checks them against data.size().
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

        public class DataBean implements Serializable {

            private int ID;
            /**
             * Spelled DamandTitle, while SupplierListBean uses DemandTitle. These are two separate
             * fields, reached through getDamandTitle and getDemandTitle respectively.
             */
            private String DamandTitle;
            /**
             * A binary double, so decimal amounts are approximate: 0.1 + 0.2 gives
             * 0.30000000000000004.
             */
            private double Money;

            /**
             * Holds one SupplierListBean object, not a collection, and is null until set.
             */
            private SupplierListBean SupplierList;
            /**
             * The field is named List and its type is java.util.List. Java keeps type names and
             * variable names apart, so List<ListBean> still means java.util.List. ListBean here is
             * the top-level class of this package, because no nested ListBean is declared.
             */
            private List<ListBean> List;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getDamandTitle() {
                return DamandTitle;
            }

            public void setDamandTitle(String DamandTitle) {
                this.DamandTitle = DamandTitle;
            }

            public double getMoney() {
                return Money;
            }

            public void setMoney(double Money) {
                this.Money = Money;
            }

            public SupplierListBean getSupplierList() {
                return SupplierList;
            }

            public void setSupplierList(SupplierListBean SupplierList) {
                this.SupplierList = SupplierList;
            }

            public List<ListBean> getList() {
                return List;
            }

            public void setList(List<ListBean> List) {
                this.List = List;
            }

            /**
             * Carries demand values (DemandTitle, ProvideAmount, times, images) together with
             * supplier values (SupName, SupImage, ServiceGoodRate, CategorieName) in one object.
             * Unlike the top-level DemandReleaseCustomerBean, it has no ID or CompanyID field.
             */
            public class SupplierListBean implements Serializable{

                private String UserID;
                private int SupID;
                /**
                 * Status and Type are raw ints with no range check, and an unset value reads as 0.
                 */
                private int Status;
                private String DemandTitle;
                private int Type;
                /**
                 * Independent of DataBean's Money: setting one does not change the other.
                 */
                private double ProvideAmount;
                private String Position;
                /**
                 * StartTime, EndTime and CreateDate are unparsed Strings, so comparing them with
                 * compareTo goes by characters.
                 */
                private String StartTime;
                private String EndTime;
                private String DemandDescribe;
                /**
                 * A single String that is not split here.
                 */
                private String ImagePaths;
                private String CreateDate;
                private String ReservedField;
                private String SupName;
                private String SupImage;
                /**
                 * Stored as given. Nothing here computes it.
                 */
                private double ServiceGoodRate;
                private String CategorieName;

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

                public double getServiceGoodRate() {
                    return ServiceGoodRate;
                }

                public void setServiceGoodRate(double ServiceGoodRate) {
                    this.ServiceGoodRate = ServiceGoodRate;
                }

                public String getCategorieName() {
                    return CategorieName;
                }

                public void setCategorieName(String CategorieName) {
                    this.CategorieName = CategorieName;
                }
            }
        }
    }
}
