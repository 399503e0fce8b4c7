/*
 * Keeps strokes as Paths in sheet coordinates. Each touch is divided by the current scale, and
 * onDraw multiplies by the same scale, so strokes stay under the finger at any zoom. A first
 * finger down starts a path and moves extend it. A second finger removes the stroke in progress,
 * so a pinch leaves no mark. Meanwhile the scale detector changes the zoom within the config's
 * range. Until setConfig is called, touches are refused and nothing is drawn.
 */
package com.example.oaoffice.utils.view.drawableview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A white sheet of the configured size to draw strokes on with one finger; two fingers zoom within
 * the configured range. clear() wipes the strokes.
 */
public class DrawableView extends View {
    private final List<Path> paths = new ArrayList<>();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boundsPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Null until setConfig; onTouchEvent and onDraw return early while it is.
     */
    private DrawableViewConfig config;
    private float scale = 1;
    private Path current;

    public DrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        boundsPaint.setStyle(Paint.Style.STROKE);
        boundsPaint.setColor(Color.GRAY);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to the config's zoom range, e.g. scale 1.5 times factor 1.5 is 2.25,
                // which becomes 2 if the maximum is 2. This runs only after the config check in
                // onTouchEvent.
                scale = Math.max(config.getMinZoom(), Math.min(config.getMaxZoom(), scale * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    public void setConfig(DrawableViewConfig config) {
        this.config = config;
        strokePaint.setColor(config.getStrokeColor());
        strokePaint.setStrokeWidth(config.getStrokeWidth());
        // Each new config starts at its minimum zoom.
        scale = config.getMinZoom();
        invalidate();
    }

    public void clear() {
        paths.clear();
        current = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (config == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // Maps screen pixels to sheet units, e.g. x 300 at scale 1.5 becomes 200.
        float x = event.getX() / scale;
        float y = event.getY() / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                // Added on touch down so the stroke shows while it is being drawn.
                paths.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Dropping the stroke in progress and clearing current means moves during the
                // pinch draw nothing until a new first finger down.
                paths.remove(current);
                current = null;
                break;
        }
        // Redraws after every accepted event, for both drawing and zooming.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (config == null) {
            return;
        }
        // save and restore keep the scale and clip from reaching later drawing.
        canvas.save();
        canvas.scale(scale, scale);
        // Strokes beyond the sheet are kept but clipped, and the white fill below covers only the
        // sheet.
        canvas.clipRect(0, 0, config.getCanvasWidth(), config.getCanvasHeight());
        canvas.drawColor(Color.WHITE);
        for (Path path : paths) {
            canvas.drawPath(path, strokePaint);
        }
        if (config.isShowCanvasBounds()) {
            canvas.drawRect(0, 0, config.getCanvasWidth(), config.getCanvasHeight(), boundsPaint);
        }
        canvas.restore();
    }
}
