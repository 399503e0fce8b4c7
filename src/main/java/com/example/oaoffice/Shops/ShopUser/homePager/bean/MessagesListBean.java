/*
 * Holds a String code, a message and a list of ReturnDataBean entries. Each entry carries count,
 * totalCount, version and a list of DataBean items, so data is reached outer object first, then
 * returnData, then each entry's data. All three levels are plain holders with getters and setters,
 * no declared constructors and no logic. Both nested classes are non-static inner classes, so each
 * instance is bound to an instance of its enclosing class.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

import java.io.Serializable;
import java.util.List;

public class MessagesListBean {

    /**
     * returnCode is a String, so compare it with equals; == compares references and can be false
     * for equal text.
     */
    private String returnCode;
    private String msg;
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
     * Because this is a non-static inner class, a ReturnDataBean can only be created through a
     * MessagesListBean instance, as outer.new ReturnDataBean(), and it keeps a hidden reference to
     * that instance.
     */
    public class ReturnDataBean implements Serializable {
        private int count;
        /**
         * count and totalCount are stored independently; nothing here checks them against each
         * other or against data.size().
         */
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

        /**
         * DataBean is likewise inner to ReturnDataBean, so creating one needs an entry instance,
         * e.g. entry.new DataBean(), and each DataBean keeps a reference to that entry.
         */
        public class DataBean implements Serializable {
            private int ID;
            /**
             * UserID and UserIDs are two separate String fields with their own accessors; setting
             * one leaves the other untouched.
             */
            private String UserID;
            /**
             * RStatus and OStatus are plain ints with no enforced range, so any value passed to
             * their setters is stored.
             */
            private int RStatus;
            private int OStatus;
            private String MessageContent;
            private String OrderNo;
            private int GoodsID;
            private String GoodsNo;
            private String ImagePath;
            private String Title;
            private String GoodsContent;
            private String Property;
            /**
             * Price is a double and Count an int, and no total is derived here; a caller
             * multiplying them gets binary rounding, e.g. 0.1 * 3 gives 0.30000000000000004.
             */
            private double Price;
            private int Count;
            private String CreateDate;
            private String ReservedField;
            private String UserIDs;

            public String getMessageContent() {
                return MessageContent;
            }

            /**
             * The MessageContent, Title and UserIDs setters use lowercase parameters and assign
             * without this.; the other setters reuse the field name and need this. to reach the
             * field.
             */
            public void setMessageContent(String messageContent) {
                MessageContent = messageContent;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getUserIDs() {
                return UserIDs;
            }

            public void setUserIDs(String userIDs) {
                UserIDs = userIDs;
            }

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

            public int getRStatus() {
                return RStatus;
            }

            public void setRStatus(int RStatus) {
                this.RStatus = RStatus;
            }

            public int getOStatus() {
                return OStatus;
            }

            public void setOStatus(int OStatus) {
                this.OStatus = OStatus;
            }

            public String getOrderNo() {
                return OrderNo;
            }

            public void setOrderNo(String OrderNo) {
                this.OrderNo = OrderNo;
            }

            public int getGoodsID() {
                return GoodsID;
            }

            public void setGoodsID(int GoodsID) {
                this.GoodsID = GoodsID;
            }

            public String getGoodsNo() {
                return GoodsNo;
            }

            public void setGoodsNo(String GoodsNo) {
                this.GoodsNo = GoodsNo;
            }

            public String getImagePath() {
                return ImagePath;
            }

            public void setImagePath(String ImagePath) {
                this.ImagePath = ImagePath;
            }

            public String getGoodsContent() {
                return GoodsContent;
            }

            public void setGoodsContent(String GoodsContent) {
                this.GoodsContent = GoodsContent;
            }

            public String getProperty() {
                return Property;
            }

            public void setProperty(String Property) {
                this.Property = Property;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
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
    }
}
