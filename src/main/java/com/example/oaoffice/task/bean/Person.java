/*
 * Holds one selectable person: user id, display name, optional pinyin name, position, avatar,
 * phone, a selection flag and an isPinYin flag. The five constructors fill different subsets, and
 * fields they skip stay null or false. The two constructors that take isPinYin set only the name,
 * the optional pinyin name and that flag. The two longer constructors set profile data and
 * selection but never isPinYin. The class is Serializable, and every field is a String or a
 * boolean.
 */
package com.example.oaoffice.task.bean;

import java.io.Serializable;

public class Person implements Serializable{

    private String userId;
    private String name;
    private String pinYinName;
    private String posName;
    private String headImage;
    private String telephone;
    private boolean isSelect;
    /**
     * False unless one of the two flag-taking constructors or setIsPinYin sets it.
     */
    private boolean isPinYin = false;

    /**
     * Sets only the name, leaving every other string null and both flags false.
     */
    public Person(String name){
        this.name = name;
    }

    /**
     * Fills everything except isPinYin. Note the order: name, pinyin name, position, avatar, user
     * id, phone, selection.
     */
    public Person(String name, String pinYinName, String posName, String headImage,
                  String userId, String telephone, boolean isSelect) {
        this.name = name;
        this.pinYinName = pinYinName;
        this.posName = posName;
        this.headImage = headImage;
        this.userId = userId;
        this.telephone = telephone;
        this.isSelect = isSelect;
    }

    /**
     * Same as the constructor above but without a pinyin name, so pinYinName stays null.
     */
    public Person(String name, String posName, String headImage, String userId,
                  String telephone, boolean isSelect) {
        this.name = name;
        this.posName = posName;
        this.headImage = headImage;
        this.userId = userId;
        this.telephone = telephone;
        this.isSelect = isSelect;
    }

    /**
     * Sets name, pinyin name and the flag, and leaves position, avatar, user id and phone null.
     */
    public Person(String name, String pinYinName, boolean isPinYin) {
        this.name = name;
        this.isPinYin = isPinYin;
        this.pinYinName = pinYinName;
    }

    /**
     * Leaves pinYinName null as well as the profile fields.
     */
    public Person(String name, boolean isPinYin) {
        this.name = name;
        this.isPinYin = isPinYin;
    }

    public boolean isPinYin() {
        return isPinYin;
    }

    /**
     * The setter names are setIsPinYin and setIsSelect, not setPinYin and setSelect, which matters
     * to any tool that matches property names.
     */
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


    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public String toString() {
        // Includes both flags, and null fields print as the text null.
        return "Person{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", pinYinName='" + pinYinName + '\'' +
                ", posName='" + posName + '\'' +
                ", headImage='" + headImage + '\'' +
                ", telephone='" + telephone + '\'' +
                ", isSelect=" + isSelect +
                ", isPinYin=" + isPinYin +
                '}';
    }
}
