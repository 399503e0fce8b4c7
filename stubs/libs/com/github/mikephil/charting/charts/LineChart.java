// Stand-in for MPAndroidChart (not served by Maven Central): draws each data set as a plain polyline with point circles and values, the axes' labels, grid, legend and description; a touch picks the nearest entry for the marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground = true;
    private float minX, maxX, minY, maxY, left, top, right, bottom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** The plain chart is not dragged or zoomed: these keep the callers' settings out of the drawing. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    private float screenX(float x) {
        return left + (x - minX) / (maxX - minX) * (right - left);
    }

    private float screenY(float y) {
        return bottom - (y - minY) / (maxY - minY) * (bottom - top);
    }

    /**
     * Always five labels at equal quarters of one shared range for both axes, while MPAndroidChart
     * picks rounded intervals and gives each side axis its own range.
     */
    private String[] yLabels(YAxis axis) {
        String[] labels = new String[5];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = axis.getValueFormatter().getFormattedValue(minY + i * (maxY - minY) / 4, axis);
        }
        return labels;
    }

    private float widest(String[] labels, YAxis axis) {
        if (!axis.isEnabled()) {
            return 0;
        }
        paint.setTextSize(dp(axis.getTextSize()));
        float width = 0;
        for (String label : labels) {
            width = Math.max(width, paint.measureText(label));
        }
        return width + dp(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<String> legendLabels = new ArrayList<String>();
        List<Integer> legendColors = new ArrayList<Integer>();
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                legendLabels.add(set.getLabel());
                legendColors.add(set.getColor(0));
            }
        }
        float legendTop = drawLegend(canvas, legendLabels, legendColors);
        drawDescription(canvas, legendTop);
        if (drawNoData(canvas)) {
            return;
        }
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (xAxis.getAxisMinimum() != null) {
            minX = xAxis.getAxisMinimum();
        }
        if (axisLeft.getAxisMinimum() != null) {
            minY = axisLeft.getAxisMinimum();
        }
        // The range is the exact data extent, widened to at least one unit (all y at 5 gives 5 to
        // 6), and only the minimums of the x axis and left axis are applied; MPAndroidChart adds
        // space around the data and honours axis maximums too.
        maxX = Math.max(maxX, minX + 1);
        maxY = Math.max(maxY, minY + 1);

        String[] leftLabels = yLabels(axisLeft);
        String[] rightLabels = yLabels(axisRight);
        paint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelHeight = xAxis.isEnabled() ? paint.getTextSize() + dp(4) : 0;
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        left = extraOffsets[0] + dp(8) + widest(leftLabels, axisLeft);
        right = getWidth() - extraOffsets[2] - dp(16) - widest(rightLabels, axisRight);
        top = extraOffsets[1] + dp(20) + (xOnTop ? xLabelHeight : 0);
        bottom = legendTop - dp(16) - (xOnTop ? 0 : xLabelHeight);
        if (right <= left || bottom <= top) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        drawYAxis(canvas, axisLeft, leftLabels, left - dp(3), Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, rightLabels, right + dp(3), Paint.Align.LEFT);
        drawXAxis(canvas, xOnTop);

        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getValues().size(); i++) {
                Entry e = set.getValues().get(i);
                if (i == 0) {
                    path.moveTo(screenX(e.getX()), screenY(e.getY()));
                } else {
                    path.lineTo(screenX(e.getX()), screenY(e.getY()));
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(set.getValueTextSize()));
            for (Entry e : set.getValues()) {
                float x = screenX(e.getX());
                float y = screenY(e.getY());
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                paint.setColor(set.getValueTextColor());
                canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY(), e, data.getDataSets().indexOf(set)),
                        x, y - dp(set.getCircleRadius()) - dp(3), paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }

        // Only the marker shows a highlight here; MPAndroidChart also draws the data set's
        // highlight lines through the point.
        if (marker != null && highlighted != null) {
            for (Highlight h : highlighted) {
                Entry e = entryFor(h);
                if (e != null) {
                    marker.refreshContent(e, h);
                    marker.draw(canvas, screenX(e.getX()), screenY(e.getY()));
                }
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, String[] labels, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setStrokeWidth(dp(0.5f));
        paint.setTextAlign(align);
        for (int i = 0; i < labels.length; i++) {
            float y = bottom - i * (bottom - top) / 4;
            paint.setColor(axis.getGridColor());
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(labels[i], x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawXAxis(Canvas canvas, boolean onTop) {
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setTextSize(dp(xAxis.getTextSize()));
        float baseline = onTop ? top - dp(4) : bottom + dp(4) + paint.getTextSize();
        paint.setStrokeWidth(dp(0.5f));
        paint.setTextAlign(Paint.Align.CENTER);
        // Labels and grid lines fall only on whole x values, thinned by a step that fits the
        // widest label; MPAndroidChart computes its own intervals, fractional ones included.
        int first = (int) Math.ceil(minX);
        int last = (int) Math.floor(maxX);
        float widest = 0;
        for (int x = first; x <= last; x++) {
            widest = Math.max(widest, paint.measureText(xAxis.getValueFormatter().getFormattedValue(x, xAxis)));
        }
        int step = Math.max(1, (int) Math.ceil((widest + dp(4)) * (last - first + 1) / (right - left)));
        for (int x = first; x <= last; x += step) {
            String label = xAxis.getValueFormatter().getFormattedValue(x, xAxis);
            float sx = screenX(x);
            paint.setColor(xAxis.getGridColor());
            canvas.drawLine(sx, top, sx, bottom, paint);
            float half = paint.measureText(label) / 2;
            float lx = xAxis.isAvoidFirstLastClippingEnabled() ? Math.max(half, Math.min(sx, getWidth() - half)) : sx;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label, lx, baseline, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private Entry entryFor(Highlight h) {
        if (h.getDataSetIndex() >= data.getDataSets().size()) {
            return null;
        }
        for (Entry e : data.getDataSets().get(h.getDataSetIndex()).getValues()) {
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getEntryCount() == 0 || right <= left) {
            return super.onTouchEvent(event);
        }
        // A press or a move picks the nearest point of any set with no distance limit, and
        // pressing it again keeps it highlighted, while in MPAndroidChart a second tap on a
        // highlighted value clears it.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            Highlight nearest = null;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < data.getDataSets().size(); i++) {
                for (Entry e : data.getDataSets().get(i).getValues()) {
                    float dx = screenX(e.getX()) - event.getX();
                    float dy = screenY(e.getY()) - event.getY();
                    if (dx * dx + dy * dy < best) {
                        best = dx * dx + dy * dy;
                        nearest = new Highlight(e.getX(), e.getY(), i);
                    }
                }
            }
            highlightValues(new Highlight[]{nearest});
        }
        return true;
    }
}
