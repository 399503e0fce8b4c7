// Stand-in for MPAndroidChart (not served by Maven Central): an axis: its lowest value, label formatter and grid colour.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    private static final IAxisValueFormatter DEFAULT_FORMATTER = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return new DecimalFormat("#,##0.##").format(value);
        }
    };

    private IAxisValueFormatter valueFormatter;
    private Float axisMinimum;
    private int gridColor = 0xffdddddd;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /**
     * Null until setAxisMinimum is called, unlike MPAndroidChart, whose float getter gives the
     * computed lowest value.
     */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : DEFAULT_FORMATTER;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }
}
