/*
 * Carries a name, a pinyin form of it and a flag, all set together through the single
 * three-argument constructor and exposed by getters, setters and a readable toString.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

import java.io.Serializable;

public class CitysBean implements Serializable {
    private String name;
    private String pinYinName;
    /**
     * The false initializer never survives, because the only constructor assigns this field from
     * its argument.
     */
    private boolean isPinYin = false;


    public CitysBean(String name, String pinYinName, boolean isPinYin) {
        this.name = name;
        this.pinYinName = pinYinName;
        this.isPinYin = isPinYin;
    }


    public boolean isPinYin() {
        return isPinYin;
    }

    public void setIsPinYin(boolean isPinYin) {
        this.isPinYin = isPinYin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinYinName() {
        return pinYinName;
    }

    public void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, e.g. a null name gives
        // CitysBean{name='null', ...}.
        return new StringBuffer("CitysBean{")
                .append("name='").append(name).append('\'')
                .append(", pinYinName='").append(pinYinName).append('\'')
                .append(", isPinYin=").append(isPinYin)
                .append('}').toString();
    }
}
