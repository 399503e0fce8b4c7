/*
 * Holds one category record with id, parent id Pid, LV, name, image path and BZ, read and written
 * only through getters and setters because every field is private. It carries the same category
 * fields as RightSortBean plus LV, but has no Drawable and implements Serializable, so a whole
 * record can be passed in an Intent or Bundle. toString lists every field for logging, and prints
 * BZ inside quotes like the string fields.
 */
package com.example.oaoffice.Shops.ShopUser.sort.bean;

import java.io.Serializable;

public class SortRightBean implements Serializable {
    private int id;
    private int Pid;
    private int LV;
    private String CategoryName;
    private String ImgPath;
    private int BZ;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return Pid;
    }

    public void setPid(int pid) {
        Pid = pid;
    }

    public int getLV() {
        return LV;
    }

    public void setLV(int LV) {
        this.LV = LV;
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

    public int getBZ() {
        return BZ;
    }

    public void setBZ(int BZ) {
        this.BZ = BZ;
    }

    @Override
    public String toString() {
        return "SortRightBean{" +
                "id=" + id +
                ", Pid=" + Pid +
                ", LV=" + LV +
                ", CategoryName='" + CategoryName + '\'' +
                ", ImgPath='" + ImgPath + '\'' +
                ", BZ='" + BZ + '\'' +
                '}';
    }
}
