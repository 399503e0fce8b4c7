/*
 * Wraps a list of blocks whose data lists hold YijifenleiBean entries, beside the return code and
 * message; callers go through returnData, then getData(), and may meet null at either level.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

import java.util.List;

public class AllCategorieBean {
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
        private List<YijifenleiBean> data;

        public List<YijifenleiBean> getData() {
            return data;
        }
    }
}
