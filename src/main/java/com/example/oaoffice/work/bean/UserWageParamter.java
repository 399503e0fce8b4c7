/*
 * Reads one employee's pay reply: returnCode and msg, then data with BasicSalary, MeritPay and
 * Other as doubles, which read 0.0 until they are set.
 */
package com.example.oaoffice.work.bean;

/**
 * One employee's pay (Company/GetUserWageParameters).
 */
public class UserWageParamter {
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
        private double BasicSalary;
        private double MeritPay;
        private double Other;

        public double getBasicSalary() {
            return BasicSalary;
        }

        public double getMeritPay() {
            return MeritPay;
        }

        public double getOther() {
            return Other;
        }
    }
}
