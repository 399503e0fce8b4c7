/*
 * Wraps one reply: a return code and a message as text, plus a list of nested Data records. Each
 * record holds one order's buyer, number, state, time, type, name, problem, description and
 * address, all as Strings. No field is parsed or checked. toString nests each record's own
 * toString so the whole reply can be logged as one line.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

import java.util.List;

//未接受的订单的JavaBean类
public class UnAccpetBean {

    private String returnCode;
    private String msg;
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Concatenating the list calls its toString, which calls Data.toString for each element. A
        // null list prints data=null and an empty one prints data=[].
        return "UnAccpetBean{" +
                "returnCode='" + returnCode + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing UnAccpetBean and has to
     * be created as outer.new Data() rather than new Data() from outside.
     */
    public class Data {
        private String BuyerID;
        private String OrderNo;
        /**
         * State and time are kept as text, and no setter parses or restricts them.
         */
        private String OrderState;
        private String OrderTime;
        private String KorderType;
        private String Name;

        public String getBuyerID() {
            return BuyerID;
        }

        public void setBuyerID(String buyerID) {
            BuyerID = buyerID;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String orderNo) {
            OrderNo = orderNo;
        }

        public String getOrderState() {
            return OrderState;
        }

        public void setOrderState(String orderState) {
            OrderState = orderState;
        }

        public String getOrderTime() {
            return OrderTime;
        }

        public void setOrderTime(String orderTime) {
            OrderTime = orderTime;
        }

        public String getKorderType() {
            return KorderType;
        }

        public void setKorderType(String korderType) {
            KorderType = korderType;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getProblem() {
            return Problem;
        }

        public void setProblem(String problem) {
            Problem = problem;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        /**
         * Declared after the methods that use them; Java resolves fields across the whole class,
         * so their position changes nothing.
         */
        private String Problem;
        private String Description;
        /**
         * The only lowercase field in Data, which is why its setter needs this.address: the
         * parameter has the same name and hides the field.
         */
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        @Override
        public String toString() {
            // Lists all nine fields in declaration order, each in quotes, so unset fields appear
            // as 'null'.
            return "Data{" +
                    "BuyerID='" + BuyerID + '\'' +
                    ", OrderNo='" + OrderNo + '\'' +
                    ", OrderState='" + OrderState + '\'' +
                    ", OrderTime='" + OrderTime + '\'' +
                    ", KorderType='" + KorderType + '\'' +
                    ", Name='" + Name + '\'' +
                    ", Problem='" + Problem + '\'' +
                    ", Description='" + Description + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }
    }

}
