// Stand-in for the MPAndroidChart library (a renderer): only the members this app calls; nothing is drawn or kept.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData {
    public RadarData(List<IRadarDataSet> dataSets) {
    }

    public void setValueTypeface(Typeface typeface) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextColor(int color) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }
}
