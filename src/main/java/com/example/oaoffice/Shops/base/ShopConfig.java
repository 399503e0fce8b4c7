/*
 * A single constant, computed once through RequestManager.rewriteUrl when the class is first
 * initialized.
 */
package com.example.oaoffice.Shops.base;

import com.example.oaoffice.utils.netUtils.RequestManager;

public class ShopConfig {

    //商城图片地址
    public static final String P_URI = RequestManager.rewriteUrl("http://api.shop.example/");
}
