/*
 * Holds one car request record, read only through getters. It implements Serializable, so a single
 * record can be serialized by itself.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;

/**
 * One car request in the request and approval lists.
 */
public class ListBean implements Serializable {
    private String approveNo;
    /**
     * result and status are primitive int codes. Absent values read as 0, and nothing here
     * restricts their range.
     */
    private int result;
    private int status;
    private String carLicense;
    private String createDate;
    private String startAddress;
    private String stopAddress;
    private String applyUserName;

    public String getApproveNo() {
        return approveNo;
    }

    public int getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public String getCarLicense() {
        return carLicense;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStopAddress() {
        return stopAddress;
    }

    public String getApplyUserName() {
        return applyUserName;
    }
}
