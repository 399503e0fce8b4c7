// Stand-in for MPAndroidChart (not served by Maven Central): easing names; the plain charts draw at once, without animation.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInOutQuad
    }
}
