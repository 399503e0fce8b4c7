/*
 * Holds returnCode, msg and a list of Data, each describing one user: id, head image path,
 * nickname, user name, phone, sex, position, department, QQ, WeChat and email. All are strings and
 * can only be read through getters.
 */
package com.example.oaoffice.userCenter.bean;

import java.util.List;

/**
 * A user's card, of JZDUser/GetUserInfo (OAUser/GetUserInfo).
 */
public class UserInfoBean {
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

    public static class Data {
        /**
         * UserID is a String, unlike the int ids of the department and position entries.
         */
        private String UserID;
        private String HeadImgPath;
        /**
         * Nickname and UserName are separate fields, and nothing here derives one from the other.
         */
        private String Nickname;
        private String UserName;
        private String Phone;
        /**
         * Sex is a String, so whatever value comes in is kept as it is, with no check here.
         */
        private String Sex;
        private String PosName;
        private String DeptName;
        private String QQ;
        private String Wechat;
        private String Email;

        public String getUserID() {
            return UserID;
        }

        public String getHeadImgPath() {
            return HeadImgPath;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getUserName() {
            return UserName;
        }

        public String getPhone() {
            return Phone;
        }

        public String getSex() {
            return Sex;
        }

        public String getPosName() {
            return PosName;
        }

        public String getDeptName() {
            return DeptName;
        }

        public String getQQ() {
            return QQ;
        }

        public String getWechat() {
            return Wechat;
        }

        public String getEmail() {
            return Email;
        }
    }
}
