/*
 * Holds an image record with Id, parent id Pid, ImgPath and a type string, set and read through
 * plain accessors. Implementing Serializable lets instances be put in Intent extras or Bundles,
 * and toString prints all four fields for logging, with the two strings in quotes.
 */
package com.example.oaoffice.Shops.ShopUser.sort.bean;

import java.io.Serializable;

public class ShufflingBean implements Serializable {

    private int Id;
    private int Pid;
    private String ImgPath;

    private String type;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getPid() {
        return Pid;
    }

    public void setPid(int pid) {
        Pid = pid;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public void setImgPath(String imgPath) {
        ImgPath = imgPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ShufflingBean{" +
                "Id=" + Id +
                ", Pid=" + Pid +
                ", ImgPath='" + ImgPath + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
