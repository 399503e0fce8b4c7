/*
 * Reply envelope of returnCode, msg and a returnData list. Each entry of returnData wraps its own
 * data list of AdderssItem, so callers go through two list levels to reach addresses. A missing
 * key leaves that level null.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.bean;

import java.util.List;

public class AddressBean {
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
        private List<AdderssItem> data;

        public List<AdderssItem> getData() {
            return data;
        }
    }
}
