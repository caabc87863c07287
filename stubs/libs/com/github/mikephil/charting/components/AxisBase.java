// Stand-in for the MPAndroidChart library (a renderer): only the members this app calls; nothing is drawn or kept.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class AxisBase {
    public void setTypeface(Typeface typeface) {
    }

    public void setTextSize(float size) {
    }
}
