/*
 * Wraps the cart: a list of blocks whose data lists hold ShopCarItem groups, each grouping goods
 * lines under a Supid, next to the return code and message.
 */
package com.example.oaoffice.Shops.ShopUser.shopCar.bean;

import java.util.List;

public class ShopCarBean {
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
        private List<ShopCarItem> data;

        public List<ShopCarItem> getData() {
            return data;
        }
    }
}
