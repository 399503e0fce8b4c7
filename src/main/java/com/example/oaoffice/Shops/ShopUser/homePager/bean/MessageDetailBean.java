/*
 * Carries message detail entries, each with a title, content text, a goods name, an int status and
 * a creation date, under a return code, a message and two list levels.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

import java.util.List;

public class MessageDetailBean {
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
            private String Title;
            private String MessageContent;
            private String GoodsName;
            /**
             * An int status whose values are not defined here; as a primitive it reads 0 when
             * absent.
             */
            private int OStatus;
            /**
             * Kept as a String; this class does no date parsing or time-zone handling.
             */
            private String CreateDate;

            public String getTitle() {
                return Title;
            }

            public String getMessageContent() {
                return MessageContent;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            public int getOStatus() {
                return OStatus;
            }

            public String getCreateDate() {
                return CreateDate;
            }
        }
    }
}
