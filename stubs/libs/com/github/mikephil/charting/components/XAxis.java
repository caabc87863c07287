// Stand-in for the MPAndroidChart library (a renderer): only the members this app calls, keeping what they are given (read back through the library's getters); nothing is drawn.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends AxisBase {
    private float yOffset;
    private float xOffset;
    private IAxisValueFormatter valueFormatter;
    private int textColor;

    public void setYOffset(float offset) {
        yOffset = offset;
    }

    public void setXOffset(float offset) {
        xOffset = offset;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
