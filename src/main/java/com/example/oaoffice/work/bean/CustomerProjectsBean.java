/*
 * Holds one page of project records, each read through getters, with all fields left at null or 0
 * unless filled from outside.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * One page of the project list.
 */
public class CustomerProjectsBean {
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
     * Unlike ContractListBean.DataBean, this item is not Serializable.
     */
    public static class DataBean {
        private String ContractID;
        private String CustomerID;
        private String Title;
        private String CustomerLogo;
        private String CustomerName;
        /**
         * Progress is a primitive int with no bounds check, and a missing value reads as 0.
         */
        private int Progress;

        public String getContractID() {
            return ContractID;
        }

        public String getCustomerID() {
            return CustomerID;
        }

        public String getTitle() {
            return Title;
        }

        public String getCustomerLogo() {
            return CustomerLogo;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public int getProgress() {
            return Progress;
        }
    }
}
