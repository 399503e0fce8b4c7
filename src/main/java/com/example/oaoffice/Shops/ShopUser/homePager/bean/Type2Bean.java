/*
 * Holds the same four values as ShufflingBean but keeps each one as a String, including id and
 * CategoryID, and toString prints all of them in quotes.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

import java.io.Serializable;

public class Type2Bean implements Serializable {

    /**
     * Text rather than int, so filling this bean from a ShufflingBean needs String.valueOf on id
     * and CategoryID.
     */
    private String id;
    private String Imgpath;//图片路径
    private String Type;//表示要跳转的页面
    private String CategoryID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    @Override
    public String toString() {
        // Every field is wrapped in single quotes, so an unset field prints as 'null', for example
        // Type2Bean{id='null', Imgpath='null', Type='null', CategoryID='null'}.
        return "Type2Bean{" +
                "id='" + id + '\'' +
                ", Imgpath='" + Imgpath + '\'' +
                ", Type='" + Type + '\'' +
                ", CategoryID='" + CategoryID + '\'' +
                '}';
    }
}
