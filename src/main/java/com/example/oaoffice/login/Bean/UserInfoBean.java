/*
 * Holds the log-in reply: status code, message and a list of user rows. Unlike the other replies
 * here it has setters for all three, so it can be built or changed in code. Each row carries
 * identity, company, token, role, contact details, balance and points. Only the sign-in flag can
 * be changed after creation.
 */
package com.example.oaoffice.login.Bean;

import java.util.List;

/**
 * The log-in reply: the user with the company they are signed in to.
 */
public class UserInfoBean {
    private String returnCode;
    private String msg;
    /**
     * A list even though a log-in names one user; readers take the rows they need.
     */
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
        // Prints data through the rows' own toString, which shows only UserID, CompanyID and
        // UserName.
        return "UserInfoBean{returnCode='" + returnCode + "', msg='" + msg + "', data=" + data + "}";
    }

    public static class Data {
        private String UserID;
        private String CompanyID;
        /**
         * The key is lowercase token, unlike the capitalised names of the other fields.
         */
        private String token;
        private int RoleID;
        private String UserName;
        private String Nickname;
        private String Phone;
        private String Email;
        private String HeadImgPath;
        private String ExpirationDescription;
        /**
         * SupID and RoleID are ints, while UserID and CompanyID are strings.
         */
        private int SupID;
        /**
         * Balance is a double and Integral an int.
         */
        private double Balance;
        private int Integral;
        /**
         * The only field of a row with a setter, so callers can change the flag locally after a
         * change without reloading the user.
         */
        private boolean IfSignInSet;

        public String getUserID() {
            return UserID;
        }

        public String getCompanyID() {
            return CompanyID;
        }

        public String getToken() {
            return token;
        }

        public int getRoleID() {
            return RoleID;
        }

        public String getUserName() {
            return UserName;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getPhone() {
            return Phone;
        }

        public String getEmail() {
            return Email;
        }

        public String getHeadImgPath() {
            return HeadImgPath;
        }

        public String getExpirationDescription() {
            return ExpirationDescription;
        }

        public int getSupID() {
            return SupID;
        }

        public double getBalance() {
            return Balance;
        }

        public int getIntegral() {
            return Integral;
        }

        public boolean isIfSignInSet() {
            return IfSignInSet;
        }

        public void setIfSignInSet(boolean ifSignInSet) {
            IfSignInSet = ifSignInSet;
        }

        @Override
        public String toString() {
            // The token, phone, email and balance are left out of this text.
            return "Data{UserID='" + UserID + "', CompanyID='" + CompanyID + "', UserName='" + UserName + "'}";
        }
    }
}
