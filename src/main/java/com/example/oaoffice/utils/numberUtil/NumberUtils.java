/*
 * Turns doubles into decimal strings in three ways and checks whether a string is a plain unsigned
 * number.
 */
package com.example.oaoffice.utils.numberUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class NumberUtils {

    public static String getScale(double value, int scale) {
        // Rounds the shortest decimal form, so 2.675 gives "2.68".
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String getSysScale(double value, int scale) {
        return String.format(Locale.US, "%." + scale + "f", value);
    }

    public static String numberFormat(double value, int maxScale) {
        // Trailing zeros drop: 2.50 with scale 2 gives "2.5".
        DecimalFormat format = new DecimalFormat("0");
        format.setMaximumFractionDigits(maxScale);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String numberFormat1(double value) {
        return numberFormat(value, 1);
    }

    public static boolean isNumeric(String str) {
        // "12.5" matches; "-1", ".5" and "1." do not.
        return str.matches("\\d+(\\.\\d+)?");
    }
}
