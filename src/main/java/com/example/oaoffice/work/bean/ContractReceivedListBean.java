/*
 * Holds a reply listing received payments. Each record is read through getters, and no field is
 * assigned within the class.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The payments received on a contract.
 */
public class ContractReceivedListBean {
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
        private String ID;
        /**
         * The amount is text and must be parsed before it is summed. PayType is an int code that
         * reads as 0 when absent.
         */
        private String ReceivedMoney;
        private int PayType;
        private String PayDate;

        public String getID() {
            return ID;
        }

        public String getReceivedMoney() {
            return ReceivedMoney;
        }

        public int getPayType() {
            return PayType;
        }

        public String getPayDate() {
            return PayDate;
        }
    }
}
