/*
 * Holds a three-level response. The outer bean has returnCode, msg and a list of ReturnDataBean.
 * Each ReturnDataBean has count, totalCount, version and a list of DataBean, and each DataBean
 * holds one demand record. Every level is plain mutable fields with getters and setters and no
 * logic, so values come back exactly as set, and unset fields stay null or 0. Unlike
 * DemandReleaseBean, it does not implement Serializable and lacks Contact and CategorieName.
 */
package com.example.oaoffice.Shops.Demand.Bean;

import java.util.List;

public class DemandInfoDetiaBean {

    /**
     * returnCode is kept as text, so callers compare it as a String, not as a number.
     */
    private String returnCode;
    private String msg;
    /**
     * Despite the singular name, this is a list. The getter returns this same list reference, so
     * changes made through it show up in the bean.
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
     * ReturnDataBean is a non-static inner class, so each instance is tied to an enclosing
     * DemandInfoDetiaBean; code that builds one directly must write outer.new ReturnDataBean().
     */
    public class ReturnDataBean {

        /**
         * count and totalCount are separate ints, with no relation between them enforced here;
         * both are 0 until set.
         */
        private int count;
        private int totalCount;
        private String version;
        /**
         * This is null until set, and getData returns it without copying.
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
         * DataBean is also a non-static inner class, so creating one needs a ReturnDataBean
         * instance, as in returnData.new DataBean().
         */
        public class DataBean {

            private int ID;
            /**
             * UserID and CompanyID are Strings while SupID and CustomerID are ints, so the ids are
             * not interchangeable without conversion.
             */
            private String UserID;
            private int SupID;
            private String CompanyID;
            private int Status;
            private String DemandTitle;
            private int Type;
            /**
             * The amount is a double, so string concatenation prints a fractional part: 100
             * becomes "100.0".
             */
            private double ProvideAmount;
            private String Position;
            /**
             * StartTime, EndTime, CreateDate and ToubiaoTime are raw Strings; nothing here parses
             * or checks them.
             */
            private String StartTime;
            private String EndTime;
            private String DemandDescribe;
            /**
             * ImagePaths is one String, and any splitting into separate paths is left to the
             * caller.
             */
            private String ImagePaths;
            private String CreateDate;
            private String SupName;
            private String SupImage;
            private String CustomerName;
            private String CustomerImage;
            /**
             * This shares its name with TenderBean's ToubiaoStatus, which TheTenderAdapter maps
             * from 0 to 3 onto labels; here the value is only stored.
             */
            private int ToubiaoStatus;
            private String ToubiaoTime;
            private int CustomerID;
            private String ReservedField;
            /**
             * The rate is stored as a double and is 0.0 when unset; formatting is left to the
             * caller.
             */
            private double ServiceGoodRate;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getUserID() {
                return UserID;
            }

            /**
             * The parameter has the same name as the field, so this. is needed to assign the field
             * rather than the parameter. The same holds for every setter in DataBean.
             */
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
