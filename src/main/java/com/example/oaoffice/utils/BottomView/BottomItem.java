package com.example.oaoffice.utils.BottomView;

/** One tab of MyBottomNavigation: its icon when checked, its icon when not, and its text. */
public class BottomItem {
    private final int checkedIcon;
    private final int uncheckedIcon;
    private final String text;

    public BottomItem(int checkedIcon, int uncheckedIcon, String text) {
        this.checkedIcon = checkedIcon;
        this.uncheckedIcon = uncheckedIcon;
        this.text = text;
    }

    public int getCheckedIcon() {
        return checkedIcon;
    }

    public int getUncheckedIcon() {
        return uncheckedIcon;
    }

    public String getText() {
        return text;
    }
}
