/*
 * Carries one entry's int ids plus its image path and type as text, with a toString that formats
 * all four for logs.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

import java.io.Serializable;

//轮播
public class ShufflingBean implements Serializable {

    private int id;
    private int CategoryID;
    private String Imgpath;
    private String Type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

    public String getImgpath() {
        return Imgpath;
    }

    public void setImgpath(String imgpath) {
        Imgpath = imgpath;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    @Override
    public String toString() {
        // The output is labelled Type0, not the class name. With id 3, CategoryID 7, Imgpath null
        // and Type "1" it yields Type0{id=3, CategoryID=7, Imgpath='null', Type='1'}.
        return "Type0{" +
                "id=" + id +
                ", CategoryID=" + CategoryID +
                ", Imgpath='" + Imgpath + '\'' +
                ", Type='" + Type + '\'' +
                '}';
    }
}
