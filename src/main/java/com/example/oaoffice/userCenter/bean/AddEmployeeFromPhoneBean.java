/*
 * Holds the status code, the message and the contact rows, each a name, a phone number and an int
 * State.
 */
package com.example.oaoffice.userCenter.bean;

import java.util.List;

/**
 * The phone contacts with their state in the company, of JZDUser/CompanyAddressBook1.
 */
public class AddEmployeeFromPhoneBean {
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
        private String Name;
        private String Phone;
        /**
         * State is an int code whose values are not defined in this class.
         */
        private int State;

        public String getName() {
            return Name;
        }

        public String getPhone() {
            return Phone;
        }

        public int getState() {
            return State;
        }
    }
}
