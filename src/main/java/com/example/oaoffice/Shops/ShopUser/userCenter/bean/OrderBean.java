/*
 * Reply envelope for shop orders. Each DataBean is one order with its prices, address, state and
 * creation time, and its Data1 list holds that order's goods lines. Callers go from getReturnData
 * to each entry's getData, then to each order's getData1. Only the two inner levels are
 * Serializable, so an order or a goods line can be passed in an Intent or Bundle, but the envelope
 * and ReturnDataBean cannot.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Fields are never assigned in this code, so they are filled only by reflection when the reply is
 * parsed. With a name-matching parser such as Gson, each field name must match its JSON key,
 * capitals included.
 */
public class OrderBean {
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

        /**
         * Serializing an order also writes its Data1 list, which works only because Data1Bean is
         * Serializable too and the list instance is itself serializable, as ArrayList is.
         */
        public static class DataBean implements Serializable {
            private String OrderNo;
            private String TransactionNo;
            private int SupID;
            private int Type;
            private int OrderState;
            /**
             * Money values are doubles, so amounts such as 0.1 are not exact; round when adding
             * ExpressPrice, OrderTotalPrice or line prices together.
             */
            private double ExpressPrice;
            private String ExpressName;
            private double Integral;
            private double OrderTotalPrice;
            private String Address;
            /**
             * Kept as the server's string; nothing here parses it.
             */
            private String CreateDate;
            private String GoodsNo;
            /**
             * The capitalized name Data1 is the key of the goods lines; it is null when the reply
             * has no such key.
             */
            private List<Data1Bean> Data1;

            public String getOrderNo() {
                return OrderNo;
            }

            public String getTransactionNo() {
                return TransactionNo;
            }

            public int getSupID() {
                return SupID;
            }

            public int getType() {
                return Type;
            }

            public int getOrderState() {
                return OrderState;
            }

            public double getExpressPrice() {
                return ExpressPrice;
            }

            public String getExpressName() {
                return ExpressName;
            }

            public double getIntegral() {
                return Integral;
            }

            public double getOrderTotalPrice() {
                return OrderTotalPrice;
            }

            public String getAddress() {
                return Address;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public String getGoodsNo() {
                return GoodsNo;
            }

            public List<Data1Bean> getData1() {
                return Data1;
            }

            /**
             * Neither Serializable class here declares a serialVersionUID, so changing its fields
             * changes the computed ID and breaks reading older serialized copies.
             */
            public static class Data1Bean implements Serializable {
                /**
                 * OrderNo also appears on the parent order; nothing here checks that the two
                 * agree.
                 */
                private String OrderNo;
                private int GoodsID;
                private String GoodsNo;
                private int Type;
                private int Count;
                private double Price;
                private String Property;
                private String ImagePath;
                private String GoodsContent;
                private String GoodsName;
                private String SupName;
                /**
                 * Each goods line carries its own OrderState, separate from the order's
                 * OrderState, so the two can hold different values.
                 */
                private int OrderState;

                public String getOrderNo() {
                    return OrderNo;
                }

                public int getGoodsID() {
                    return GoodsID;
                }

                public String getGoodsNo() {
                    return GoodsNo;
                }

                public int getType() {
                    return Type;
                }

                public int getCount() {
                    return Count;
                }

                public double getPrice() {
                    return Price;
                }

                public String getProperty() {
                    return Property;
                }

                public String getImagePath() {
                    return ImagePath;
                }

                public String getGoodsContent() {
                    return GoodsContent;
                }

                public String getGoodsName() {
                    return GoodsName;
                }

                public String getSupName() {
                    return SupName;
                }

                public int getOrderState() {
                    return OrderState;
                }
            }
        }
    }
}
