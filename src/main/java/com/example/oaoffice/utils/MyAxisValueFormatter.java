/*
 * Formats chart axis values through one static helper, which other code can also call directly.
 */
package com.example.oaoffice.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/** Value-axis labels as grouped amounts, e.g. 12,345.5. */
public class MyAxisValueFormatter implements IAxisValueFormatter {

    public static String format(float value) {
        // The pattern groups thousands and keeps at least one integer digit and at most two
        // decimals, dropping trailing zeros: 1234.5 gives 1,234.5 and 0.456 gives 0.46.
        return new DecimalFormat("#,##0.##").format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format(value);
    }
}
