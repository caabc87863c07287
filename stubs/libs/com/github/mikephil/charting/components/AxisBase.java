// Stand-in for the MPAndroidChart library (a renderer): only the members this app calls, keeping what they are given; nothing is drawn.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class AxisBase {
    private Typeface typeface;
    private float textSize;

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
