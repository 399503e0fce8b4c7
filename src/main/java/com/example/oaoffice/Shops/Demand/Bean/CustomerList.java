/*
 * Holds one customer's image path, name, ids, hezuoStatus and faburiqi as plain fields with
 * getters and setters. It implements Serializable so instances can be written with Java
 * serialization.
 */
package com.example.oaoffice.Shops.Demand.Bean;

import java.io.Serializable;

public class CustomerList implements Serializable {
    /**
     * ServiceAdapter sets this to "-1" on padding entries, and ServiceItemAdapter treats that
     * value as a placeholder. A freshly constructed instance has it null.
     */
    private String CustomerImage;
    private String CustomerName;
    /**
     * The int ids default to 0 when never set, as they are on the padding entries.
     */
    private int customerID;
    private int    SupID;
    private int hezuoStatus;
    private String faburiqi;

    public String getCustomerImage() {
        return CustomerImage;
    }

    public void setCustomerImage(String customerImage) {
        CustomerImage = customerImage;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public int getHezuoStatus() {
        return hezuoStatus;
    }

    public void setHezuoStatus(int hezuoStatus) {
        this.hezuoStatus = hezuoStatus;
    }

    public String getFaburiqi() {
        return faburiqi;
    }

    public void setFaburiqi(String faburiqi) {
        this.faburiqi = faburiqi;
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public int getSupID() {
        return SupID;
    }

    public void setSupID(int supID) {
        SupID = supID;
    }
}
