/*
 * A selectable choice with a name, a time string and a selection flag; unlike MoreTypeBean, the
 * name can be replaced after construction through setName, while the time stays as constructed.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

public class TimeLimitTypeBean {
    private String Name;
    private String Time;
    private boolean select;

    public TimeLimitTypeBean(String name, String time, boolean select) {
        this.Name = name;
        this.Time = time;
        this.select = select;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getTime() {
        return Time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
