/*
 * Wraps the status code, the message and one claim detail. The detail object carries the claim's
 * header fields plus two lists, the consumption lines and the approvers. Only the detail is
 * Serializable, not this outer reply, so the detail on its own is what can be serialized.
 */
package com.example.oaoffice.approval.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Cost/GetCostApprovalInfo reply: one expense claim with its consumption lines and approver trail.
 */
public class ExpenseAccounDetailsInfoBean {
    private String returnCode;
    private String msg;
    private Data1 data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public Data1 getData() {
        return data;
    }

    /**
     * Serializable, but serialization succeeds only if every element in both lists is Serializable
     * as well; otherwise it fails with NotSerializableException.
     */
    public static class Data1 implements Serializable {
        /**
         * Result is an int state code; its meanings are not defined in this class.
         */
        private int Result;
        private String Title;
        private String CostID;
        private double TotalMoney;
        private String CostType;
        private String SubjectsName;
        private String Remark;
        /**
         * Named Data, which differs only in case from the outer field data; these are the claim's
         * lines.
         */
        private List<DataBean> Data;
        private List<ApprovalUserBean> ApprovalUser;

        public int getResult() {
            return Result;
        }

        public String getTitle() {
            return Title;
        }

        public String getCostID() {
            return CostID;
        }

        public double getTotalMoney() {
            return TotalMoney;
        }

        public String getCostType() {
            return CostType;
        }

        public String getSubjectsName() {
            return SubjectsName;
        }

        public String getRemark() {
            return Remark;
        }

        public List<DataBean> getData() {
            return Data;
        }

        public List<ApprovalUserBean> getApprovalUser() {
            return ApprovalUser;
        }
    }
}
