/*
 * Describes a supplier profile response: a return code and message at the top, then a list of
 * blocks that each carry a list of supplier records with contact channels, a description, a
 * business scope and service figures. Every field is private with only a getter, so values arrive
 * from outside this class, and unset ones stay null for text, 0 for the int and 0.0 for the
 * doubles.
 */
package com.example.oaoffice.Shops.Demand.Bean;

import java.util.List;

public class SupplierMessageBean {
    private String returnCode;
    private String msg;
    /**
     * Reaching a supplier record takes two list levels, returnData and then getData() on a block;
     * either may be null.
     */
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
            private String SupName;
            private String SupImage;
            private String Contact;
            private String Email;
            private String Address;
            private String QQ;
            private String WeChat;
            private String Network;
            private String Description;
            private String MainBusinessScope;
            /**
             * The count and rates are primitives, so a missing value reads as 0 or 0.0 and cannot
             * be told apart from a real zero.
             */
            private int ServiceCount;
            private double ServiceGoodRate;
            private double GoodRate;

            public String getSupName() {
                return SupName;
            }

            public String getSupImage() {
                return SupImage;
            }

            public String getContact() {
                return Contact;
            }

            public String getEmail() {
                return Email;
            }

            public String getAddress() {
                return Address;
            }

            public String getQQ() {
                return QQ;
            }

            public String getWeChat() {
                return WeChat;
            }

            public String getNetwork() {
                return Network;
            }

            public String getDescription() {
                return Description;
            }

            public String getMainBusinessScope() {
                return MainBusinessScope;
            }

            public int getServiceCount() {
                return ServiceCount;
            }

            public double getServiceGoodRate() {
                return ServiceGoodRate;
            }

            public double getGoodRate() {
                return GoodRate;
            }
        }
    }
}
