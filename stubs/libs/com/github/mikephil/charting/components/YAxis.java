// Stand-in for the MPAndroidChart library (a renderer): only the members this app calls; nothing is drawn or kept.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /**
     * Ignored here; the library clamps the count to 2 to 25.
     */
    public void setLabelCount(int count, boolean force) {
    }

    public void setAxisMinimum(float min) {
    }

    public void setAxisMaximum(float max) {
    }

    public void setDrawLabels(boolean enabled) {
    }
}
