/*
 * Carries tender entries: each record has an int ID, a demand title, a supplier name, an address,
 * an offered amount and a status code, nested under a return code, a message and a list of blocks.
 */
package com.example.oaoffice.Shops.Demand.Bean;

import java.util.List;

public class TenderBean {
    private String returnCode;
    private String msg;
    private List<ReturnDataBean> returnData;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<ReturnDataBean> getReturnData() {
        return returnData;
    }

    public static class ReturnDataBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int ID;
            private String DemandTitle;
            private String SupName;
            private String Address;
            /**
             * Held as a double, so sums of amounts can show binary rounding; 0.0 is also what an
             * absent value reads as.
             */
            private double ProvideAmount;
            /**
             * An int code whose values are not defined here; 0 is both a possible code and the
             * default.
             */
            private int ToubiaoStatus;

            public int getID() {
                return ID;
            }

            public String getDemandTitle() {
                return DemandTitle;
            }

            public String getSupName() {
                return SupName;
            }

            public String getAddress() {
                return Address;
            }

            public double getProvideAmount() {
                return ProvideAmount;
            }

            public int getToubiaoStatus() {
                return ToubiaoStatus;
            }
        }
    }
}
