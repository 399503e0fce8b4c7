/*
 * Holds a reply whose data list carries usage and mileage totals, both read through getters.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The car-use totals reply (api/car/statistics/myUse).
 */
public class MyCarUseBean {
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

    public static class DataBean {
        /**
         * Both counts are strings and must be parsed before any arithmetic.
         */
        private String useCount;
        private String mileageCount;

        public String getUseCount() {
            return useCount;
        }

        public String getMileageCount() {
            return mileageCount;
        }
    }
}
