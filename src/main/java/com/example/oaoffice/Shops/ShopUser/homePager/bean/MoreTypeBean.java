/*
 * A selectable option holding a name, a path and a selection flag; the name and path are fixed by
 * the constructor, while setSelect lets a caller toggle the flag afterwards.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

public class MoreTypeBean {
    private String Name;
    private String Path;
    private boolean select;

    public MoreTypeBean(String name, String path, boolean select) {
        this.Name = name;
        this.Path = path;
        this.select = select;
    }

    public String getName() {
        return Name;
    }

    public String getPath() {
        return Path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
