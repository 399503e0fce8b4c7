package com.example.oaoffice.approval.bean;

import java.io.Serializable;

/**
 * A consumption line being added to a new expense claim; ImgPath is a comma list of uploaded
 * image paths, each followed by a comma.
 */
public class ConsumptionBean implements Serializable {
    private String CostType;
    private String DetailMoney;
    private String ImgPath;
    private String BeginDate;
    private String EndDate;
    private String Remark;

    public ConsumptionBean(String CostType, String DetailMoney, String ImgPath, String BeginDate, String EndDate, String Remark) {
        this.CostType = CostType;
        this.DetailMoney = DetailMoney;
        this.ImgPath = ImgPath;
        this.BeginDate = BeginDate;
        this.EndDate = EndDate;
        this.Remark = Remark;
    }

    public String getCostType() {
        return CostType;
    }

    public String getDetailMoney() {
        return DetailMoney;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getRemark() {
        return Remark;
    }
}
