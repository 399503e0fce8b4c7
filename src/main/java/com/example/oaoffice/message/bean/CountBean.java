/*
 * Holds one message category: the icon path, the background image path, the label text, the unread
 * count and the type. The adapters append ImgPath and ImgBgPath to a base URL for Picasso, show
 * Remark as the label, and show Count as a badge. It is Serializable, so an instance can be passed
 * whole.
 */
package com.example.oaoffice.message.bean;

import java.io.Serializable;

public class CountBean implements Serializable {

    /**
     * ImgPath : string
     * ImgBgPath : string
     * Remark : string
     * Count : 0
     * MsgType : 0
     */

    private String ImgPath;
    /**
     * Appended to the base URL by NewsDetailAdapter for each row's background image.
     */
    private String ImgBgPath;
    private String Remark;
    /**
     * NewsTypeAdapter shows this as a badge only when it is greater than zero.
     */
    private int Count;
    private int MsgType;

    public String getImgBgPath() {
        return ImgBgPath;
    }

    public void setImgBgPath(String ImgBgPath) {
        this.ImgBgPath = ImgBgPath;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public void setImgPath(String ImgPath) {
        this.ImgPath = ImgPath;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int MsgType) {
        this.MsgType = MsgType;
    }

    @Override
    public String toString() {
        // Lists every field for logging, with strings quoted and ints bare.
        return "CountBean{" +
                "ImgPath='" + ImgPath + '\'' +
                ", ImgBgPath='" + ImgBgPath + '\'' +
                ", Remark='" + Remark + '\'' +
                ", Count=" + Count +
                ", MsgType=" + MsgType +
                '}';
    }
}
