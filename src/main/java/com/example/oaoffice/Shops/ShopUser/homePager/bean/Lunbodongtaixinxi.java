/*
 * Holds six values for one Lunbodongtaixinxi entry, each in a private field with a plain getter
 * and setter and no checks. With no constructor, the ints start at 0 and the Strings at null.
 * HomeBean keeps a list of these.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

public class Lunbodongtaixinxi {

    private int ID;
    /**
     * ProductID is an int, so an unset value reads as 0 and cannot be told apart from an id set to
     * 0.
     */
    private int ProductID;
    private int Status;
    private String DMessageContent;
    private String CreateDate;
    private String ReservedField;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int ProductID) {
        this.ProductID = ProductID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getDMessageContent() {
        return DMessageContent;
    }

    public void setDMessageContent(String DMessageContent) {
        this.DMessageContent = DMessageContent;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getReservedField() {
        return ReservedField;
    }

    public void setReservedField(String ReservedField) {
        this.ReservedField = ReservedField;
    }
}
