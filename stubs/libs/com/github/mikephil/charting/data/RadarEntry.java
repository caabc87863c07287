// Stand-in for the MPAndroidChart library (a renderer): only the members this app calls; nothing is drawn or kept.
package com.github.mikephil.charting.data;

public class RadarEntry {
    public RadarEntry(float value) {
    }
}
