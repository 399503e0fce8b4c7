/*
 * Holds one customer's profile reply. Unlike the list replies, its data is a single Data object
 * rather than a list, so callers read getData() and then the getters on that object, which is null
 * if nothing filled it. No field is assigned within either class. Every profile and money value is
 * therefore null unless it is filled from outside.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;

/**
 * One customer's profile with its contract money totals.
 */
public class CustomerDetailBean {
    private String returnCode;
    private String msg;
    private Data data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Serializable, so the profile can be serialized without its reply wrapper. The JVM derives
     * the serialVersionUID from the field layout because none is declared.
     */
    public static class Data implements Serializable {
        private String CustomerID;
        private String CustomerName;
        private String Logo;
        private String CustomerDirector;
        private String PositionName;
        private String Phone;
        private String Email;
        private String Address;
        private String Fax;
        private String Url;
        /**
         * Status, Level, CompanyType and Size are strings, so no range or set of values is
         * enforced on them.
         */
        private String Status;
        private String Level;
        private String CompanyType;
        private String Size;
        private String Remark;
        private String QQ;
        private String WeChat;
        private String MyDirectorName;
        /**
         * The three money values are strings, and the class does not derive ArrearsMoney from the
         * other two; each is stored as given. A caller must parse them before comparing or adding
         * them.
         */
        private String TotalAmount;
        private String ReceivedMoney;
        private String ArrearsMoney;

        public String getCustomerID() {
            return CustomerID;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public String getLogo() {
            return Logo;
        }

        public String getCustomerDirector() {
            return CustomerDirector;
        }

        public String getPositionName() {
            return PositionName;
        }

        public String getPhone() {
            return Phone;
        }

        public String getEmail() {
            return Email;
        }

        public String getAddress() {
            return Address;
        }

        public String getFax() {
            return Fax;
        }

        public String getUrl() {
            return Url;
        }

        public String getStatus() {
            return Status;
        }

        public String getLevel() {
            return Level;
        }

        public String getCompanyType() {
            return CompanyType;
        }

        public String getSize() {
            return Size;
        }

        public String getRemark() {
            return Remark;
        }

        public String getQQ() {
            return QQ;
        }

        public String getWeChat() {
            return WeChat;
        }

        public String getMyDirectorName() {
            return MyDirectorName;
        }

        public String getTotalAmount() {
            return TotalAmount;
        }

        public String getReceivedMoney() {
            return ReceivedMoney;
        }

        public String getArrearsMoney() {
            return ArrearsMoney;
        }
    }
}
