/*
 * Models one approval request: a return code and message around Data. Data holds the requester,
 * title, department, an int Result, the form as three arrays, and the approvers. Each approver is
 * an ApprovalUserBean row with its own result, seal and signature images, date and reason. Nothing
 * here checks that the three form arrays have the same length, so a reader indexing them together
 * must allow for a shorter one.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * Approval/GetCustomApprovalInfo reply: one approval request with its form (Texts, Controls and
 * Value are parallel arrays) and its approvers.
 */
public class ApprovalDetailBean {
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

    public static class Data {
        private String HeadImgPath;
        private String UserName;
        private String Title;
        private String NumberID;
        private String DeptName;
        /**
         * An int, so it holds 0 until something sets it.
         */
        private int Result;
        /**
         * For example, index 2 of Texts, Controls and Value together describes the third row of
         * the form.
         */
        private String[] Texts;
        private String[] Controls;
        private String[] Value;
        /**
         * Approvers, kept in the order the reply lists them.
         */
        private List<ApprovalUserBean> ApprovalUser;

        public String getHeadImgPath() {
            return HeadImgPath;
        }

        public String getUserName() {
            return UserName;
        }

        public String getTitle() {
            return Title;
        }

        public String getNumberID() {
            return NumberID;
        }

        public String getDeptName() {
            return DeptName;
        }

        public int getResult() {
            return Result;
        }

        public String[] getTexts() {
            return Texts;
        }

        public String[] getControls() {
            return Controls;
        }

        public String[] getValue() {
            return Value;
        }

        public List<ApprovalUserBean> getApprovalUser() {
            return ApprovalUser;
        }
    }

    /**
     * Inside this file the name ApprovalUserBean means this nested class, not the class of the
     * same simple name in the approval.bean package that ApprovalUser extends.
     */
    public static class ApprovalUserBean {
        private String UserName;
        /**
         * Each approver's own result, separate from the request-wide Result held in Data.
         */
        private int Result;
        /**
         * SealImg and SignImg are image references held as strings; nothing here loads or checks
         * them.
         */
        private String SealImg;
        private String SignImg;
        private String CreateDate;
        private String Reason;

        public String getUserName() {
            return UserName;
        }

        public int getResult() {
            return Result;
        }

        public String getSealImg() {
            return SealImg;
        }

        public String getSignImg() {
            return SignImg;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public String getReason() {
            return Reason;
        }
    }
}
