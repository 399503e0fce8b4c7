// Stand-in for MPAndroidChart (not served by Maven Central): ready-made colour lists (plain colours of our own choosing).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /**
     * Unlike MPAndroidChart, whose templates hold other colours, these five lists are the stub's
     * own; only getHoloBlue matches the library.
     */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(87, 175, 255), Color.rgb(255, 152, 0), Color.rgb(102, 187, 106), Color.rgb(171, 71, 188), Color.rgb(239, 83, 80)};
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(38, 166, 154), Color.rgb(92, 107, 192), Color.rgb(141, 110, 99), Color.rgb(120, 144, 156), Color.rgb(255, 202, 40)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(144, 202, 249), Color.rgb(255, 204, 128), Color.rgb(165, 214, 167), Color.rgb(206, 147, 216), Color.rgb(239, 154, 154)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(236, 64, 122), Color.rgb(255, 167, 38), Color.rgb(212, 225, 87), Color.rgb(41, 182, 246), Color.rgb(126, 87, 194)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(198, 40, 40), Color.rgb(46, 125, 50), Color.rgb(21, 101, 192), Color.rgb(249, 168, 37), Color.rgb(106, 27, 154)};

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
