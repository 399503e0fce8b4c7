/*
 * Holds the company-wide payroll settings: returnCode and msg, then data with six doubles for the
 * charge standard, deduction, accumulation fund, insurance, other and work days.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;

/**
 * The company payroll parameters (Company/GetWageParameters).
 */
public class WageParamter implements Serializable {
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

    /**
     * This class must be Serializable like the outer class, which serializes it as its data field.
     * WorkDays is a double like the money values, so a fractional count is not cut off.
     */
    public static class Data implements Serializable {
        private double ChargeStandard;
        private double Deduction;
        private double AccumulationFund;
        private double Insurance;
        private double Other;
        private double WorkDays;

        public double getChargeStandard() {
            return ChargeStandard;
        }

        public double getDeduction() {
            return Deduction;
        }

        public double getAccumulationFund() {
            return AccumulationFund;
        }

        public double getInsurance() {
            return Insurance;
        }

        public double getOther() {
            return Other;
        }

        public double getWorkDays() {
            return WorkDays;
        }
    }
}
