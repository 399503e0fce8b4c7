/*
 * Holds a name plus one of three optional values: a path, a selection flag or an int picture id.
 * Which one is set depends on the constructor called; the other two keep null, false or 0 until a
 * setter changes them.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

public class GridTypeBean {

    private String Name;
    private int PicId;
    private String Path;
    private boolean select;

    public GridTypeBean(String name, String path) {
        Name = name;
        Path = path;
    }

    public GridTypeBean(String name, boolean select) {
        Name = name;
        this.select = select;
    }

    /**
     * Overloads are picked by the second argument's static type: new GridTypeBean("a", 5) lands
     * here, while a null second argument can only match the String constructor.
     */
    public GridTypeBean(String name, int picId) {
        Name = name;
        PicId = picId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getPicId() {
        return PicId;
    }

    public void setPicId(int picId) {
        PicId = picId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }
}
