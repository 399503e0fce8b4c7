/*
 * Holds a list of sale entries, each naming a user, the goods, a creation date as text and a
 * head-image path, wrapped in a return code, a message and two list levels.
 */
package com.example.oaoffice.Shops.Demand.Bean;

import java.util.List;

public class SupplierSalerecordBean {
    private String returnCode;
    private String msg;
    /**
     * Reached through returnData, then getData() on each block; the records carry only Strings, so
     * any absent value reads as null.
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
            private String UserName;
            private String GoodsName;
            private String CreateDate;
            private String HeadImage;

            public String getUserName() {
                return UserName;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public String getHeadImage() {
                return HeadImage;
            }
        }
    }
}
