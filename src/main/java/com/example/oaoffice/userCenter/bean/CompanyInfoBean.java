/*
 * Holds the status code, the message and the company profile. Both this reply and its nested
 * profile are Serializable, and all fields are primitives or Strings, so the whole reply can be
 * serialized. Fields have getters only.
 */
package com.example.oaoffice.userCenter.bean;

import java.io.Serializable;

/**
 * The company profile of Company/GetCompanyInfo.
 */
public class CompanyInfoBean implements Serializable {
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

    public static class Data implements Serializable {
        private String CompanyID;
        private String CompanyName;
        private String Logo;
        /**
         * Creation date as an unparsed string.
         */
        private String CreateDate;
        /**
         * The three counts are ints and read 0 when not filled.
         */
        private int EmployeesSum;
        private int DeptSum;
        private int PosSum;
        /**
         * Both permission flags read false when not filled.
         */
        private boolean AllowJoin;
        private boolean AllowInvite;
        private String CompanyType;
        /**
         * The phone number and location are plain strings with no format check.
         */
        private String CompanyTel;
        private String Location;

        public String getCompanyID() {
            return CompanyID;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getLogo() {
            return Logo;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public int getEmployeesSum() {
            return EmployeesSum;
        }

        public int getDeptSum() {
            return DeptSum;
        }

        public int getPosSum() {
            return PosSum;
        }

        public boolean isAllowJoin() {
            return AllowJoin;
        }

        public boolean isAllowInvite() {
            return AllowInvite;
        }

        public String getCompanyType() {
            return CompanyType;
        }

        public String getCompanyTel() {
            return CompanyTel;
        }

        public String getLocation() {
            return Location;
        }
    }
}
