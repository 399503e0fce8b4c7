/*
 * Read-only holder of one claim line: a cost type, a date range kept as strings, an amount, a
 * remark and two image paths.
 */
package com.example.oaoffice.approval.bean;

import java.io.Serializable;

/**
 * One consumption line of an expense claim as the server returns it.
 */
public class DataBean implements Serializable {
    /**
     * Serializable so that a claim detail holding a list of these lines can itself be serialized.
     */
    private String LogoPath;
    private String CostType;
    /**
     * Dates are plain strings with no parsing here, so any format check falls to the reader.
     */
    private String BeginDate;
    private String EndDate;
    private double DetailMoney;
    private String Remark;
    private String ImgPath;

    public String getLogoPath() {
        return LogoPath;
    }

    public String getCostType() {
        return CostType;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public double getDetailMoney() {
        return DetailMoney;
    }

    public String getRemark() {
        return Remark;
    }

    public String getImgPath() {
        return ImgPath;
    }
}
