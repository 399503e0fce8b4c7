/*
 * A label with a selected flag. The name is fixed once built; only the flag changes afterwards,
 * through setSelect.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.bean;

public class TitleType {
    private String Name;
    private boolean select;

    public TitleType(String name, boolean select) {
        this.Name = name;
        this.select = select;
    }

    public String getName() {
        return Name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
