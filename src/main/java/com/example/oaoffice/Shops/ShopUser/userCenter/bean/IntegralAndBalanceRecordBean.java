/*
 * Reply envelope for money records, each with an amount, Type, Status, remark and creation time as
 * sent. It has the same two list levels as the other shop replies: returnData entries, and inside
 * each a data list of DataBean. Fields are only filled by parsing and keep null or 0 when absent.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.bean;

import java.util.List;

public class IntegralAndBalanceRecordBean {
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
             * A double, so decimal amounts are approximate; round before showing or summing
             * records.
             */
            private double Money;
            private int Type;
            private int Status;
            private String Remarks;
            /**
             * Kept as the server's string; nothing here parses it into a date.
             */
            private String CreateDate;

            public double getMoney() {
                return Money;
            }

            public int getType() {
                return Type;
            }

            public int getStatus() {
                return Status;
            }

            public String getRemarks() {
                return Remarks;
            }

            public String getCreateDate() {
                return CreateDate;
            }
        }
    }
}
