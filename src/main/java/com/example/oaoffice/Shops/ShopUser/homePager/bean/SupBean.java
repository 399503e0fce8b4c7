/*
 * Adds nothing to GoodSupplierTotalBean; it inherits that envelope and its getters unchanged.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

public class SupBean extends GoodSupplierTotalBean {
}
