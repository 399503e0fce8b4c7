/*
 * Holds eight values for one Lunbotu item in private fields, each with a plain getter and setter
 * and no checks or derived values. Without a constructor, the ints start at 0 and the Strings at
 * null. HomeBean stores these as a list of lists.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

public class Lunbotu {

    private int ID;
    private int GorCID;
    private int Type;
    /**
     * ImagePath is kept exactly as given; nothing here adds a base path to it or checks it.
     */
    private String ImagePath;
    private int Status;
    private int ColorID;
    /**
     * CreateDate stays a raw String and is never parsed here.
     */
    private String CreateDate;
    private String ReservedField;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getGorCID() {
        return GorCID;
    }

    public void setGorCID(int GorCID) {
        this.GorCID = GorCID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getColorID() {
        return ColorID;
    }

    public void setColorID(int ColorID) {
        this.ColorID = ColorID;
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
