/*
 * Stores one category record: ids and type as ints, and name, description, icon path, creation
 * date and a reserved value as text, each behind a plain getter and setter.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so adding or renaming a field breaks deserialization of
 * earlier stored instances.
 */
public class YijifenleiBean implements Serializable {

    /**
     * Only stored and returned; nothing else in the class reads it.
     */
    private String ReservedField;
    /**
     * Text, not a date type; its format is never checked.
     */
    private String CreateDate;
    private String ImagePath;//图标
    private String CategorieDescription;//描述
    private int ID;//分类Id
    /**
     * Only stored and returned here; it reads 0 until setPID runs.
     */
    private int PID;
    private int Type;//分类类型
    private String CategorieName;//分类名称

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCategorieName() {
        return CategorieName;
    }

    public void setCategorieName(String categorieName) {
        CategorieName = categorieName;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getPID() {
        return PID;
    }

    /**
     * this.PID is required because the parameter hides the field of the same name.
     */
    public void setPID(int PID) {
        this.PID = PID;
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

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getReservedField() {
        return ReservedField;
    }

    public void setReservedField(String reservedField) {
        ReservedField = reservedField;
    }


}
