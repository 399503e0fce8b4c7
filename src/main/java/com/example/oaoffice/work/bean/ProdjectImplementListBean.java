/*
 * Wraps a project's implementation records: a String code, a message and a list of DataBean rows.
 * Each row names the phase, date and people, the work done, an int progress, the customer's
 * evaluation, a summary, any issue, and when and how it was solved. Only the row type is
 * Serializable, not the wrapper.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A project's implementation records.
 */
public class ProdjectImplementListBean {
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
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * removing fields changes it, and older serialized rows then fail to read with
     * InvalidClassException. Any new field must be Serializable too, or writing fails with
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String ProdjectPhase;
        private String ImplementDate;
        private String ImplementPeople;
        private String ImplementContent;
        private int ImplementProgress;
        private String CustomerEvaluation;
        private String ImplementSummary;
        private String ImplementIssue;
        private String ProblemSolveDate;
        private String ProblemSolve;

        public String getProdjectPhase() {
            return ProdjectPhase;
        }

        public String getImplementDate() {
            return ImplementDate;
        }

        public String getImplementPeople() {
            return ImplementPeople;
        }

        public String getImplementContent() {
            return ImplementContent;
        }

        public int getImplementProgress() {
            return ImplementProgress;
        }

        public String getCustomerEvaluation() {
            return CustomerEvaluation;
        }

        public String getImplementSummary() {
            return ImplementSummary;
        }

        public String getImplementIssue() {
            return ImplementIssue;
        }

        public String getProblemSolveDate() {
            return ProblemSolveDate;
        }

        public String getProblemSolve() {
            return ProblemSolve;
        }
    }
}
