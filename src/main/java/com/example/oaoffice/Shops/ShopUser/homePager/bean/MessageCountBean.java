/*
 * Reports two message counters, DealCount and SystemCount, inside the usual return code, message
 * and list-of-blocks envelope.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

import java.util.List;

public class MessageCountBean {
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
            /**
             * Both are int primitives, so an absent count reads as 0, the same as a real zero; the
             * getters return them unchanged.
             */
            private int DealCount;
            private int SystemCount;

            public int getDealCount() {
                return DealCount;
            }

            public int getSystemCount() {
                return SystemCount;
            }
        }
    }
}
