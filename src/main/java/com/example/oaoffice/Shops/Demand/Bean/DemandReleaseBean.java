/*
 * Carries the same three-level response as DemandInfoDetiaBean: returnCode, msg, and a list of
 * ReturnDataBean, each holding count, totalCount, version and a list of DataBean records. The
 * records here add two fields, Contact and CategorieName. Every level implements Serializable, so
 * a whole bean or a single record can be written with Java serialization. Nothing is validated, so
 * null and 0 defaults pass through unchanged.
 */
package com.example.oaoffice.Shops.Demand.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class must be Serializable as well as the inner classes. A serialized inner instance
 * also writes its hidden reference to the enclosing instance, so serializing one DataBean also
 * writes its ReturnDataBean and this outer bean.
 */
public class DemandReleaseBean implements Serializable{

    private String returnCode;
    private String msg;
    /**
     * The getter returns this list itself, not a copy. The list's concrete class must also be
     * serializable for the bean to serialize.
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
     * ReturnDataBean is a non-static inner class, so creating one in code needs an enclosing bean,
     * as in bean.new ReturnDataBean().
     */
    public class ReturnDataBean implements Serializable {

        /**
         * Both counts are independent ints that stay 0 until set; their relation is not checked
         * here.
         */
        private int count;
        private int totalCount;
        private String version;
        /**
         * This is null until set, and each element is a DataBean, which is also Serializable.
         */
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
         * Creating a record needs a ReturnDataBean, as in rd.new DataBean(). Serializing one
         * record therefore also writes the enclosing list level and bean, including their other
         * records.
         */
        public class DataBean implements Serializable {

            private int ID;
            /**
             * UserID and CompanyID are Strings while SupID and CustomerID are ints.
             */
            private String UserID;
            private int SupID;
            private String CompanyID;
            private int Status;
            private String DemandTitle;
            private int Type;
            /**
             * The amount is a double, so concatenating a value of 100 yields "100.0".
             */
            private double ProvideAmount;
            private String Position;
            /**
             * StartTime, EndTime, CreateDate and ToubiaoTime are raw Strings; no parsing or format
             * check happens here.
             */
            private String StartTime;
            private String EndTime;
            private String DemandDescribe;
            /**
             * This is a single String of image paths; any splitting is up to the caller.
             */
            private String ImagePaths;
            private String CreateDate;
            private String SupName;
            private String SupImage;
            private String CustomerName;
            private String CustomerImage;
            /**
             * The status is an int that defaults to 0 when absent, and this class attaches no
             * meaning to its values.
             */
            private int ToubiaoStatus;
            private String ToubiaoTime;
            private int CustomerID;
            private String ReservedField;
            /**
             * ServiceGoodRate is a double and is 0.0 when unset.
             */
            private double ServiceGoodRate;
            /**
             * Contact and CategorieName exist only in this bean, not in DemandInfoDetiaBean.
             */
            private String Contact;
            private String CategorieName;

            public String getCategorieName() {
                return CategorieName;
            }

            /**
             * The parameter differs from the field only in case, so the assignment without this.
             * still targets the field.
             */
            public void setCategorieName(String categorieName) {
                CategorieName = categorieName;
            }

            public String getContact() {
                return Contact;
            }

            public void setContact(String contact) {
                Contact = contact;
            }

            public int getID() {
                return ID;
            }

            /**
             * Here the parameter repeats the field name, so this. is required. Without it, the
             * parameter would be assigned to itself and the field would stay unchanged.
             */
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

            public String getCustomerName() {
                return CustomerName;
            }

            public void setCustomerName(String CustomerName) {
                this.CustomerName = CustomerName;
            }

            public String getCustomerImage() {
                return CustomerImage;
            }

            public void setCustomerImage(String CustomerImage) {
                this.CustomerImage = CustomerImage;
            }

            public int getToubiaoStatus() {
                return ToubiaoStatus;
            }

            public void setToubiaoStatus(int ToubiaoStatus) {
                this.ToubiaoStatus = ToubiaoStatus;
            }

            public String getToubiaoTime() {
                return ToubiaoTime;
            }

            public void setToubiaoTime(String ToubiaoTime) {
                this.ToubiaoTime = ToubiaoTime;
            }

            public int getCustomerID() {
                return CustomerID;
            }

            public void setCustomerID(int CustomerID) {
                this.CustomerID = CustomerID;
            }

            public String getReservedField() {
                return ReservedField;
            }

            public void setReservedField(String ReservedField) {
                this.ReservedField = ReservedField;
            }

            public double getServiceGoodRate() {
                return ServiceGoodRate;
            }

            public void setServiceGoodRate(double ServiceGoodRate) {
                this.ServiceGoodRate = ServiceGoodRate;
            }
        }
    }
}
