// Stand-in for the MPAndroidChart library (a renderer): only the members this app calls; nothing is drawn or kept.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
