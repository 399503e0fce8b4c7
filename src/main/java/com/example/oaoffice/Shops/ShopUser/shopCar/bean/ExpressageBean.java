/*
 * Lists shipping options, each with a CompanyID, an EName and four doubles named FirstHeavy,
 * NextPrice, NextUnit and BasePrice, inside the usual return code and message envelope.
 */
package com.example.oaoffice.Shops.ShopUser.shopCar.bean;

import java.util.List;

public class ExpressageBean {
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
            private String CompanyID;
            /**
             * No method here combines the four price figures; any fee computed from them is worked
             * out by the caller.
             */
            private String EName;
            /**
             * These doubles read 0.0 when absent, so anyone dividing by NextUnit has to guard
             * against 0.
             */
            private double FirstHeavy;
            private double NextPrice;
            private double NextUnit;
            private double BasePrice;

            public String getCompanyID() {
                return CompanyID;
            }

            public String getEName() {
                return EName;
            }

            public double getFirstHeavy() {
                return FirstHeavy;
            }

            public double getNextPrice() {
                return NextPrice;
            }

            public double getNextUnit() {
                return NextUnit;
            }

            public double getBasePrice() {
                return BasePrice;
            }
        }
    }
}
