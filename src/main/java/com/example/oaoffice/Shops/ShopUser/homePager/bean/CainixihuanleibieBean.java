/*
 * Holds seven values for one CainixihuanleibieBean record in private fields. Each field has its
 * own getter and setter, with no checks, conversion or derived values. No constructor is declared,
 * so the implicit no-arg one leaves the ints at 0 and the Strings at null until the setters run.
 * HomeBean keeps a list of these.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

public class CainixihuanleibieBean {

    private int ID;
    private String UserID;
    private int CategorieID;
    private int BrowseCount;
    private String CategorieName;
    private String CategorieDescription;
    private String ImagePath;

    public int getID() {
        return ID;
    }

    /**
     * The parameter iD differs in case from the field ID, so the bare assignment writes the field;
     * if it is renamed to match, add this. or the field will not change.
     */
    public void setID(int iD) {
        ID = iD;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public int getCategorieID() {
        return CategorieID;
    }

    public void setCategorieID(int categorieID) {
        CategorieID = categorieID;
    }

    public int getBrowseCount() {
        return BrowseCount;
    }

    public void setBrowseCount(int browseCount) {
        BrowseCount = browseCount;
    }

    public String getCategorieName() {
        return CategorieName;
    }

    public void setCategorieName(String categorieName) {
        CategorieName = categorieName;
    }

    public String getCategorieDescription() {
        return CategorieDescription;
    }

    public void setCategorieDescription(String categorieDescription) {
        CategorieDescription = categorieDescription;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }
}
