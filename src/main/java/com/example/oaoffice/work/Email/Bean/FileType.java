/*
 * A plain mutable holder built by the picker code through its setters rather than parsed from a
 * reply. Every field can be set and read back without checks.
 */
package com.example.oaoffice.work.Email.Bean;

import android.graphics.Bitmap;

/**
 * A local file or folder in the file picker: its path, name, icon, kind (1 file, 2 folder) and pick.
 */
public class FileType {
    private String filePath;
    private String name;
    /**
     * Each item holds its own icon Bitmap, so a long listing keeps all of those icons in memory
     * while the items live.
     */
    private Bitmap bitmap;
    /**
     * The kind is a bare int with no check, so values other than 1 and 2 are stored as given.
     */
    private int type;
    private boolean select;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
