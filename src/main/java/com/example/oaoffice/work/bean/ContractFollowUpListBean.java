/*
 * Defines only the nested Data row for a follow-up: a remark, a date string and an int IfRemind
 * flag. The outer class has no fields of its own.
 */
package com.example.oaoffice.work.bean;

/**
 * A contract's follow-up records.
 */
public class ContractFollowUpListBean {
    public static class Data {
        private String FollowUpRemark;
        private String FollowUpDate;
        /**
         * An int, so it reads 0 until something sets it.
         */
        private int IfRemind;

        public String getFollowUpRemark() {
            return FollowUpRemark;
        }

        public String getFollowUpDate() {
            return FollowUpDate;
        }

        public int getIfRemind() {
            return IfRemind;
        }
    }
}
