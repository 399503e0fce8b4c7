package com.example.oaoffice.work.bean;

/**
 * One tile of a grid menu: its picture (a drawable id) and its label.
 */
public class WorkEntity {
    private int img;
    private String text;

    public WorkEntity(int img, String text) {
        this.img = img;
        this.text = text;
    }

    public int getImg() {
        return img;
    }

    public String getText() {
        return text;
    }
}
