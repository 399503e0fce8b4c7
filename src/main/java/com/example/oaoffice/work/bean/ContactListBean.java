/*
 * Models a contact reply: a return code, a message and Data rows. Each row is one contact with its
 * own ID, the owning CustomerID, name, department, position, phone, email and remark. Rows are
 * Serializable, so a contact can be passed to another screen; the reply is not.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A customer's contact persons.
 */
public class ContactListBean {
    private String returnCode;
    private String msg;
    private List<Data> data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String ID;
        /**
         * CustomerID ties the contact to its customer, while ID is the contact's own key.
         */
        private String CustomerID;
        private String Contact;
        private String DeptName;
        private String PositionName;
        private String Phone;
        private String Email;
        private String Remark;

        public String getID() {
            return ID;
        }

        public String getCustomerID() {
            return CustomerID;
        }

        public String getContact() {
            return Contact;
        }

        public String getDeptName() {
            return DeptName;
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

        public String getRemark() {
            return Remark;
        }
    }
}
