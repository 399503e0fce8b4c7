package com.example.oaoffice.task.bean;

/**
 * One entry of a sort/filter popup: its label and whether it is the chosen one.
 */
public class SortBean {
    private String name;
    private boolean isSelect;

    public SortBean(String name, boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
