/*
 * Reply envelope carrying order numbers. returnData entries each wrap a data list whose items hold
 * a single KCOrderno string, so callers walk both list levels to reach it.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.bean;

import java.util.List;

public class ShopOrderNoBean {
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
             * This name must stay exactly KCOrderno, since name-matching parsing ties it to the
             * JSON key.
             */
            private String KCOrderno;

            public String getKCOrderno() {
                return KCOrderno;
            }
        }
    }
}
