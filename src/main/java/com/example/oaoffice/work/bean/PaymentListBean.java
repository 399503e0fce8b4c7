/*
 * Describes one contract in the payment statistics: customer and title, a numeric ContractState,
 * begin and end dates, the signers and directors on each side, and the total and received amounts.
 * The amounts are Strings, unlike the double totals in PaymentStatisticsListBean.Data. They are
 * also the only fields that can be changed after filling, through their setters.
 */
package com.example.oaoffice.work.bean;

/**
 * One contract row of the payment statistics.
 */
public class PaymentListBean {
    private String CustomerName;
    private String ContractID;
    private String Title;
    /**
     * The only int field; it reads 0 when never set.
     */
    private int ContractState;
    private String BeginDate;
    private String EndDate;
    private String CustomerSign;
    private String CustomerDirector;
    private String MySign;
    private String MyDirectorName;
    private String TotalAmount;
    private String ReceivedMoney;

    public String getCustomerName() {
        return CustomerName;
    }

    public String getContractID() {
        return ContractID;
    }

    public String getTitle() {
        return Title;
    }

    public int getContractState() {
        return ContractState;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getCustomerSign() {
        return CustomerSign;
    }

    public String getCustomerDirector() {
        return CustomerDirector;
    }

    public String getMySign() {
        return MySign;
    }

    public String getMyDirectorName() {
        return MyDirectorName;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    /**
     * Replaces the stored text as given, with no format check.
     */
    public void setTotalAmount(String TotalAmount) {
        this.TotalAmount = TotalAmount;
    }

    public String getReceivedMoney() {
        return ReceivedMoney;
    }

    public void setReceivedMoney(String ReceivedMoney) {
        this.ReceivedMoney = ReceivedMoney;
    }
}
