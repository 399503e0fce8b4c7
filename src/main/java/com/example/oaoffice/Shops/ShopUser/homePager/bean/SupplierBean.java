/*
 * Holds entries that each carry an int ID, a CategorieName string and an ImagePath string, under
 * the usual return code, message and list of blocks.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

import java.util.List;

public class SupplierBean {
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
             * A primitive, so 0 is the value when none was filled, and it cannot mark an entry as
             * missing.
             */
            private int ID;
            private String CategorieName;
            private String ImagePath;

            public int getID() {
                return ID;
            }

            public String getCategorieName() {
                return CategorieName;
            }

            public String getImagePath() {
                return ImagePath;
            }
        }
    }
}
