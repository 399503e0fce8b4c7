/*
 * One address record with its ID, Type, consignee, contact and location parts. There are no
 * setters or constructor, so values arrive only by reflection (as a JSON parser such as Gson fills
 * them). Fields left unfilled keep Java defaults: null for strings, 0 for ints.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.bean;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so adding or renaming a field changes the computed ID and
 * older serialized copies no longer read back.
 */
public class AdderssItem implements Serializable {
    private int ID;
    private int Type;
    private String Consignee;
    private String Contact;
    private String Address;
    private String Province;
    private String City;
    private String DetailedAddress;

    public int getID() {
        return ID;
    }

    public int getType() {
        return Type;
    }

    public String getConsignee() {
        return Consignee;
    }

    public String getContact() {
        return Contact;
    }

    public String getAddress() {
        return Address;
    }

    public String getProvince() {
        return Province;
    }

    public String getCity() {
        return City;
    }

    public String getDetailedAddress() {
        return DetailedAddress;
    }
}
