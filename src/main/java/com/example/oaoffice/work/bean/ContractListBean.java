/*
 * Holds a contract-list reply: a return code, a message and a list of contract records, each read
 * only through getters. No constructor or setter in either class assigns a field. Every value
 * therefore stays null or 0 unless it is filled from outside the class, for example reflectively.
 * Callers read getData() and then the getters of each DataBean.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A customer's contracts.
 */
public class ContractListBean {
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
     * Implements Serializable although the outer reply does not, so one contract record can be
     * serialized by itself. No serialVersionUID is declared, so the JVM derives one from the class
     * shape, and adding or renaming a field changes it.
     */
    public static class DataBean implements Serializable {
        private String ContractID;
        private String CustomerID;
        private String CustomerName;
        private String Title;
        /**
         * A primitive int, so an absent state reads as 0, the same as a real 0.
         */
        private int ContractState;
        /**
         * The amount is kept as text, so any arithmetic on it needs parsing first.
         */
        private String TotalAmount;
        private String BeginDate;
        private String EndDate;
        private String CustomerSign;
        private String MySign;
        private String SignDate;
        private String Instructions;
        private String Remark;
        private String Attachment;
        private String AttachmentPath;

        public String getContractID() {
            return ContractID;
        }

        public String getCustomerID() {
            return CustomerID;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public String getTitle() {
            return Title;
        }

        public int getContractState() {
            return ContractState;
        }

        public String getTotalAmount() {
            return TotalAmount;
        }

        public String getBeginDate() {
            return BeginDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public String getCustomerSign() {
            return CustomerSign;
        }

        public String getMySign() {
            return MySign;
        }

        public String getSignDate() {
            return SignDate;
        }

        public String getInstructions() {
            return Instructions;
        }

        public String getRemark() {
            return Remark;
        }

        public String getAttachment() {
            return Attachment;
        }

        public String getAttachmentPath() {
            return AttachmentPath;
        }
    }
}
