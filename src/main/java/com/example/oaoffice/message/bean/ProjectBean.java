/*
 * Mutable, Serializable holder for a contract's id, customer id, name, logo and customer name. All
 * five fields are Strings, so Java serialization needs no further work.
 */
package com.example.oaoffice.message.bean;

import java.io.Serializable;

/**
 * The contract a project screen shows, handed on between screens.
 */
public class ProjectBean implements Serializable {
    private String contractId;
    private String customerId;
    private String name;
    private String logo;
    /**
     * Stored in an all-lowercase field.
     */
    private String customername;

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * The getter is getCustomerName and the setter setCustomername. Bean tools that pair accessors
     * by name see two separate properties, so call these methods directly.
     */
    public String getCustomerName() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }
}
