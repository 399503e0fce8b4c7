// Stand-in for MPAndroidChart (not served by Maven Central): a view keeping its data, description, legend and marker; subclasses draw the data plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected T data;
    protected MarkerView marker;
    protected Highlight[] highlighted;
    protected boolean touchEnabled = true;
    protected final float[] extraOffsets = new float[4];
    private Description description = new Description();
    private final Legend legend = new Legend();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = dp(left);
        extraOffsets[1] = dp(top);
        extraOffsets[2] = dp(right);
        extraOffsets[3] = dp(bottom);
    }

    /** The plain charts neither fling nor animate: these keep the callers' settings out of the drawing. */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /**
     * This setting is ignored here, while in MPAndroidChart false stops a tap from highlighting;
     * the line chart below highlights on any press whenever touch is enabled.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /** Draws the legend in a row at the bottom and returns its top edge. */
    protected float drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        float bottom = getHeight() - extraOffsets[3] - dp(4);
        if (!legend.isEnabled() || labels.isEmpty()) {
            return bottom;
        }
        paint.setTextSize(dp(legend.getTextSize()));
        float form = dp(legend.getFormSize());
        float rowHeight = Math.max(form, paint.getTextSize());
        float top = bottom - rowHeight;
        float x = extraOffsets[0] + dp(4);
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            if (legend.getForm() == Legend.LegendForm.LINE) {
                paint.setStrokeWidth(dp(3));
                canvas.drawLine(x, top + rowHeight / 2, x + form, top + rowHeight / 2, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, top + (rowHeight - form) / 2, x + form, top + (rowHeight + form) / 2, paint);
            }
            x += form + dp(4);
            String label = labels.get(i) == null ? "" : labels.get(i);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label, x, top + rowHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
            x += paint.measureText(label) + dp(legend.getXEntrySpace());
        }
        return top - dp(4);
    }

    /** Draws the description right-aligned just above {@code bottom}. */
    protected void drawDescription(Canvas canvas, float bottom) {
        if (!description.isEnabled() || description.getText() == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(dp(description.getTextSize()));
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - extraOffsets[2] - dp(4), bottom - paint.descent(), paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    protected boolean drawNoData(Canvas canvas) {
        if (data != null && data.getEntryCount() > 0) {
            return false;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(dp(12));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        return true;
    }
}
