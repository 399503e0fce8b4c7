/*
 * Lists the employees of a pay reply: returnCode and msg, then data as rows that hold a user's
 * name, department name, head image path and user id, each a string.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The employees whose pay can be set (Company/GetUserWageParametersList).
 */
public class WageUserListBean {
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

    /**
     * UserID is a string like the other fields, so ids compare as text, not as numbers.
     */
    public static class DataBean {
        private String UserName;
        private String DeptName;
        private String HeadImgPath;
        private String UserID;

        public String getUserName() {
            return UserName;
        }

        public String getDeptName() {
            return DeptName;
        }

        public String getHeadImgPath() {
            return HeadImgPath;
        }

        public String getUserID() {
            return UserID;
        }
    }
}
