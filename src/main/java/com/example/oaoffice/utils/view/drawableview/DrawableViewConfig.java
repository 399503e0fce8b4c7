/*
 * Holds drawing settings as plain mutable fields, each with a getter and setter and no checks, so
 * whatever a caller sets is stored as given. Until a setter runs, every field keeps Java's
 * default: 0 for the colour, width, zoom and canvas sizes, and false for the bounds flag.
 */
package com.example.oaoffice.utils.view.drawableview;

/**
 * How a DrawableView draws: stroke colour and width, the canvas size, the zoom range and whether the
 * canvas edge is outlined.
 */
public class DrawableViewConfig {
    private int strokeColor;
    private float strokeWidth;
    /**
     * minZoom and maxZoom are set independently. Nothing keeps minZoom at or below maxZoom, and
     * nothing rejects zero or negative values.
     */
    private float minZoom;
    private float maxZoom;
    private boolean showCanvasBounds;
    /**
     * The canvas size is in whole units (int), while the stroke width and zoom values are floats.
     */
    private int canvasWidth;
    private int canvasHeight;

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public boolean isShowCanvasBounds() {
        return showCanvasBounds;
    }

    public void setShowCanvasBounds(boolean showCanvasBounds) {
        this.showCanvasBounds = showCanvasBounds;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }
}
