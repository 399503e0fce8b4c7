/*
 * Holds a public width and height in pixels and prints both through toString; only the width has a
 * getter.
 */
package com.example.oaoffice.utils;

/**
 * A width and height in pixels.
 */
public class Dimension {
    public int mWidth;
    public int mHeight;

    public int getmWidth() {
        return mWidth;
    }

    @Override
    public String toString() {
        return "Dimension{mWidth=" + mWidth + ", mHeight=" + mHeight + "}";
    }
}
