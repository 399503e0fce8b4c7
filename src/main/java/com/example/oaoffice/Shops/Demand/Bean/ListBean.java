/*
 * Holds one mutable row of company and customer details (CompanyID, CustomerImage, CustomerName,
 * customerID, SupID) together with toubiaoStatus and toubiaoTime. It implements Serializable,
 * which MyDemandBean's DataBean needs: serializing its List of these rows requires each element to
 * be Serializable.
 */
package com.example.oaoffice.Shops.Demand.Bean;

import java.io.Serializable;

public class ListBean implements Serializable {

    private String CompanyID;
    private String CustomerImage;
    private String CustomerName;
    /**
     * An unset toubiaoStatus reads as 0, and toubiaoTime is a raw String that is never parsed.
     */
    private int toubiaoStatus;
    private String toubiaoTime;
    /**
     * The field is lower-case customerID, beside capitalized CompanyID. The accessors are
     * getCustomerID and getCompanyID either way.
     */
    private String customerID;
    private int SupID;

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
    }

    public String getCustomerImage() {
        return CustomerImage;
    }

    public void setCustomerImage(String CustomerImage) {
        this.CustomerImage = CustomerImage;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }




    public int getToubiaoStatus() {
        return toubiaoStatus;
    }

    public void setToubiaoStatus(int toubiaoStatus) {
        this.toubiaoStatus = toubiaoStatus;
    }

    public String getToubiaoTime() {
        return toubiaoTime;
    }

    public void setToubiaoTime(String toubiaoTime) {
        this.toubiaoTime = toubiaoTime;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public int getSupID() {
        return SupID;
    }

    public void setSupID(int supID) {
        SupID = supID;
    }





}
