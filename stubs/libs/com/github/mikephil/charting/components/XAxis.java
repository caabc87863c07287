// Stand-in for the MPAndroidChart library (a renderer): only the members this app calls; nothing is drawn or kept.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends AxisBase {
    public void setYOffset(float offset) {
    }

    public void setXOffset(float offset) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
    }

    public void setTextColor(int color) {
    }
}
