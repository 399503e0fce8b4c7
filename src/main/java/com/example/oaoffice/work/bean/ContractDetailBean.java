/*
 * Models the contract detail reply: a return code, a message and a list of DataBean rows, each a
 * full contract. A contract carries its parties, dates, amount, signers, notes and attachment.
 * Every field is a String, including TotalAmount and the dates, so any arithmetic or date
 * comparison needs parsing first. The row is Serializable for passing between screens; the reply
 * is not.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One contract's details (the reply holds it as the only list item).
 */
public class ContractDetailBean {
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

    public static class DataBean implements Serializable {
        private String ContractID;
        private String Title;
        private String CustomerName;
        private String CustomerDirector;
        /**
         * BeginDate and EndDate compare only as text, which follows date order only when both use
         * the same fixed-width format.
         */
        private String BeginDate;
        private String EndDate;
        /**
         * A String, not a number; for example "12000.50" must be parsed before it can be summed or
         * compared.
         */
        private String TotalAmount;
        private String CustomerSign;
        private String MySign;
        private String SignDate;
        private String Instructions;
        private String Remark;
        /**
         * Attachment and AttachmentPath are separate strings, and nothing here builds one from the
         * other.
         */
        private String Attachment;
        private String AttachmentPath;

        public String getContractID() {
            return ContractID;
        }

        public String getTitle() {
            return Title;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public String getCustomerDirector() {
            return CustomerDirector;
        }

        public String getBeginDate() {
            return BeginDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public String getTotalAmount() {
            return TotalAmount;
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
