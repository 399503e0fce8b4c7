// Stand-in for MPAndroidChart (not served by Maven Central): draws the pie plainly: slices proportional to their values, the hole with its centre text, slice values and labels, legend and description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** The plain pie is not turned by touch. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        entryLabelTextSize = sizeDp;
    }

    /**
     * Drawing is all this stub does: it has no touch handling, so slices can't be turned or
     * highlighted by touch as they can in MPAndroidChart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<String> legendLabels = new ArrayList<String>();
        List<Integer> legendColors = new ArrayList<Integer>();
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set != null) {
            for (int i = 0; i < set.getValues().size(); i++) {
                legendLabels.add(set.getValues().get(i).getLabel());
                legendColors.add(set.getColor(i));
            }
        }
        float legendTop = drawLegend(canvas, legendLabels, legendColors);
        drawDescription(canvas, legendTop);
        if (drawNoData(canvas)) {
            return;
        }
        float left = extraOffsets[0] + dp(4);
        float top = extraOffsets[1] + dp(4);
        float right = getWidth() - extraOffsets[2] - dp(4);
        float bottom = legendTop - dp(4);
        float radius = Math.min(right - left, bottom - top) / 2;
        if (radius <= 0) {
            return;
        }
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        float sum = 0;
        for (PieEntry e : set.getValues()) {
            sum += Math.abs(e.getValue());
        }
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
        float angle = rotationAngle;
        float[] mids = new float[set.getValues().size()];
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mids.length; i++) {
            float sweep = sum == 0 ? 0 : Math.abs(set.getValues().get(i).getValue()) / sum * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + (sweep > gap ? gap / 2 : 0), sweep > gap ? sweep - gap : sweep, true, paint);
            mids[i] = angle + sweep / 2;
            angle += sweep;
        }

        float inner = 0;
        if (drawHole) {
            // The transparent circle is drawn whenever the hole is on, whereas MPAndroidChart
            // draws it only when its radius exceeds the hole's and its alpha is above zero.
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100, paint);
            // The hole is painted over full wedges, so a transparent hole colour shows the slices
            // through it, whereas MPAndroidChart cuts the hole out of the slices.
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100, paint);
            inner = radius * transparentCircleRadius / 100;
            if (drawCenterText) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(dp(12));
                paint.setTextAlign(Paint.Align.CENTER);
                String[] lines = centerText.toString().split("\n");
                float lineHeight = paint.getFontSpacing();
                float y = cy - lineHeight * (lines.length - 1) / 2 - (paint.ascent() + paint.descent()) / 2;
                for (String line : lines) {
                    canvas.drawText(line, cx, y, paint);
                    y += lineHeight;
                }
            }
        }

        paint.setTextAlign(Paint.Align.CENTER);
        float textRadius = (radius + inner) / 2;
        // Every slice gets its value and label text, since neither the chart nor its data set here
        // has a switch to hide them, as MPAndroidChart has.
        for (int i = 0; i < mids.length; i++) {
            PieEntry e = set.getValues().get(i);
            float x = cx + (float) (textRadius * Math.cos(Math.toRadians(mids[i])));
            float y = cy + (float) (textRadius * Math.sin(Math.toRadians(mids[i])));
            float value = usePercentValues && sum != 0 ? Math.abs(e.getValue()) / sum * 100 : e.getValue();
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(dp(set.getValueTextSize()));
            canvas.drawText(set.getValueFormatter().getFormattedValue(value, e, 0), x, y, paint);
            if (e.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(e.getLabel(), x, y + paint.getFontSpacing(), paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
