/*
 * Wraps the attendance rules reply: a String code, a message and a list of DataBean rule rows.
 * Each row has an int id and type, two begin-and-end time pairs, and a location given as latitude,
 * longitude and address with a scope. It also holds a sign-in cycle, a list of CustomSignBean
 * entries and a remark.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The attendance rules reply (OAUser/GetListSignInSet).
 */
public class SignInSetInfoBean {
    private String returnCode;
    private String msg;
    private List<DataBean> data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int ID;
        /**
         * An int type with no names for its values here; unset reads 0.
         */
        private int Type;
        /**
         * The two time windows are BeginDate1/EndDate1 and BeginDate2/EndDate2, all Strings.
         */
        private String BeginDate1;
        private String EndDate1;
        private String BeginDate2;
        private String EndDate2;
        /**
         * Coordinates and Scope are Strings; parse them before any distance math.
         */
        private String Latitude;
        private String Longitude;
        private String Address;
        private String Scope;
        private String SignInCycle;
        private List<CustomSignBean> CustomSignList;
        private String Remark;

        public int getID() {
            return ID;
        }

        public int getType() {
            return Type;
        }

        public String getBeginDate1() {
            return BeginDate1;
        }

        public String getEndDate1() {
            return EndDate1;
        }

        public String getBeginDate2() {
            return BeginDate2;
        }

        public String getEndDate2() {
            return EndDate2;
        }

        public String getLatitude() {
            return Latitude;
        }

        public String getLongitude() {
            return Longitude;
        }

        public String getAddress() {
            return Address;
        }

        public String getScope() {
            return Scope;
        }

        public String getSignInCycle() {
            return SignInCycle;
        }

        public List<CustomSignBean> getCustomSignList() {
            return CustomSignList;
        }

        public String getRemark() {
            return Remark;
        }
    }
}
