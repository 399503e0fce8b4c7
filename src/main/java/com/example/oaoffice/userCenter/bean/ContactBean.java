/*
 * Holds the status code, the message and the address book rows: each has a name, position name,
 * head-image path, user id and phone number, all as strings.
 */
package com.example.oaoffice.userCenter.bean;

import java.util.List;

/**
 * The company address book of JZDUser/CompanyAddressBook.
 */
public class ContactBean {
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
        private String UserName;
        private String PosName;
        /**
         * A path, not a loaded image, so it must be resolved before display.
         */
        private String HeadImgPath;
        /**
         * The user id is a string, like UserInfoBean's UserID.
         */
        private String UserID;
        private String Phone;

        public String getUserName() {
            return UserName;
        }

        public String getPosName() {
            return PosName;
        }

        public String getHeadImgPath() {
            return HeadImgPath;
        }

        public String getUserID() {
            return UserID;
        }

        public String getPhone() {
            return Phone;
        }
    }
}
