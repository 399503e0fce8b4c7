/*
 * Holds one category entry with an id, a parent id (Pid), a name, an image path and BZ, filled
 * either through the five-argument constructor or the setters. BZ and Img are also public fields;
 * BZ has accessors, while Img has none and starts as null, so code that draws it must check for
 * null first.
 */
package com.example.oaoffice.Shops.ShopUser.sort.bean;

import android.graphics.drawable.Drawable;

public class RightSortBean {
    private int id;
    private String CategoryName;
    private String ImgPath;
    private int Pid;
    public int BZ;
    public Drawable Img=null;


    public RightSortBean() {
        super();
    }

    public RightSortBean(int id, String categoryName, String imgPath, int pid, int BZ) {
        this.id = id;
        CategoryName = categoryName;
        ImgPath = imgPath;
        Pid = pid;
        this.BZ=BZ;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public void setImgPath(String imgPath) {
        ImgPath = imgPath;
    }

    public int getPid() {
        return Pid;
    }

    public void setPid(int pid) {
        Pid = pid;
    }

    public int getBZ() {
        return BZ;
    }

    public void setBZ(int BZ) {
        this.BZ = BZ;
    }
}
