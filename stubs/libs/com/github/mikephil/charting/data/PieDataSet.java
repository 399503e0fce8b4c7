// Stand-in for MPAndroidChart (not served by Maven Central): a pie's slices with the gap between them.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float spaceDp) {
        sliceSpace = spaceDp;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** The plain pie has no selected slice to push out. */
    public void setSelectionShift(float shiftDp) {
    }
}
