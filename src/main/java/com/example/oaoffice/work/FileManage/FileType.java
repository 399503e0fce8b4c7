/*
 * Holds a drawable resource id and a display name for a file type entry; getters and setters read
 * and replace both values.
 */
package com.example.oaoffice.work.FileManage;

import android.support.annotation.DrawableRes;

public class FileType {
    private int Image;
    private String name;

    public FileType(@DrawableRes int image, String name) {
        Image = image;
        this.name = name;
    }
    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
