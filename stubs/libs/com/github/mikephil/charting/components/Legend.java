// Stand-in for the MPAndroidChart library (a renderer): only the members this app calls, keeping what they are given; nothing is drawn.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class Legend {
    private LegendVerticalAlignment verticalAlignment;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation;
    private boolean drawInside;
    private Typeface typeface;
    private float xEntrySpace;
    private float yEntrySpace;
    private int textColor;

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        verticalAlignment = value;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        horizontalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        orientation = value;
    }

    public void setDrawInside(boolean value) {
        drawInside = value;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public enum LegendVerticalAlignment {
        TOP
    }

    public enum LegendHorizontalAlignment {
        CENTER
    }

    public enum LegendOrientation {
        HORIZONTAL
    }
}
