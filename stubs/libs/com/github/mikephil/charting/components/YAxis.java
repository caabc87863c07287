// Stand-in for the MPAndroidChart library (a renderer): only the members this app calls, keeping what they are given (read back through the library's getters); nothing is drawn.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private int labelCount;
    private boolean forceLabels;
    private float axisMinimum;
    private float axisMaximum;
    private boolean drawLabels = true;

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }
}
