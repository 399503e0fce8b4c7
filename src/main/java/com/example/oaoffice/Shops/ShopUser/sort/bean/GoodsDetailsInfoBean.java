/*
 * Holds one goods detail response in four levels: a return code and message, a list of blocks,
 * each block's data entries, and in each entry three separate lists for goods details, suppliers
 * and images. Nothing here ties a GoodsDetailBean to a SupplierBean or an image by index or ID.
 * All fields are private with only getters and keep Java defaults when unset.
 */
package com.example.oaoffice.Shops.ShopUser.sort.bean;

import java.util.List;

public class GoodsDetailsInfoBean {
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
             * Each of these three lists may be null or empty on its own; check each one before
             * taking an element such as get(0).
             */
            private List<GoodsDetailBean> GoodsDetail;
            private List<SupplierBean> Supplier;
            private List<GoodsImageBean> GoodsImage;

            public List<GoodsDetailBean> getGoodsDetail() {
                return GoodsDetail;
            }

            public List<SupplierBean> getSupplier() {
                return Supplier;
            }

            public List<GoodsImageBean> getGoodsImage() {
                return GoodsImage;
            }

            public static class GoodsDetailBean {
                private String GoodsName;
                /**
                 * OriginalPrice and PresentPrice are separate doubles; a discount, e.g. 100.0 down
                 * to 80.0, is 20.0 or 20 percent, but nothing here computes it.
                 */
                private double OriginalPrice;
                private double PresentPrice;
                private String GoodsDescription;
                /**
                 * SaleCount and Count are ints that read 0 when absent; this class does not state
                 * what either one counts.
                 */
                private int SaleCount;
                private int Count;
                private double Expense;
                private double GoodRate;
                /**
                 * FreeShipping and ReturnGoods are int flags whose values are not defined here; 0
                 * is also their default.
                 */
                private int FreeShipping;
                private int ReturnGoods;
                private String GoodsWeb;
                /**
                 * CategorieID is an int, so 0 reads both as unset and as a possible ID.
                 */
                private int CategorieID;

                public String getGoodsName() {
                    return GoodsName;
                }

                public double getOriginalPrice() {
                    return OriginalPrice;
                }

                public double getPresentPrice() {
                    return PresentPrice;
                }

                public String getGoodsDescription() {
                    return GoodsDescription;
                }

                public int getSaleCount() {
                    return SaleCount;
                }

                public int getCount() {
                    return Count;
                }

                public double getExpense() {
                    return Expense;
                }

                public double getGoodRate() {
                    return GoodRate;
                }

                public int getFreeShipping() {
                    return FreeShipping;
                }

                public int getReturnGoods() {
                    return ReturnGoods;
                }

                public String getGoodsWeb() {
                    return GoodsWeb;
                }

                public int getCategorieID() {
                    return CategorieID;
                }
            }

            /**
             * This SupplierBean is nested here and differs from the homePager SupplierBean; code
             * using both must tell the two apart by their full names.
             */
            public static class SupplierBean {
                private int ID;
                private String SupName;
                private String SupImage;

                public int getID() {
                    return ID;
                }

                public String getSupName() {
                    return SupName;
                }

                public String getSupImage() {
                    return SupImage;
                }
            }

            public static class GoodsImageBean {
                private String ImagePath;

                public String getImagePath() {
                    return ImagePath;
                }
            }
        }
    }
}
