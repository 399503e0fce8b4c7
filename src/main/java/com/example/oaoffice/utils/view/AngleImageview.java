/*
 * Before ImageView draws, the canvas is clipped to a rounded rectangle the size of the view, so
 * the image corners are cut.
 */
package com.example.oaoffice.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners (5dp).
 */
public class AngleImageview extends ImageView {
    private final Path path = new Path();
    private final float radius;

    public AngleImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 5dp is turned into pixels, e.g. 10px at density 2.0.
        radius = 5 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused and reset on each draw, and is rebuilt from the current size so
        // resizing is followed.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
