// Stand-in for the MPAndroidChart library (a renderer): only the members this app calls, keeping what they are given (read back through the library's getters); nothing is drawn.
package com.github.mikephil.charting.data;

public class RadarEntry {
    private final float value;

    public RadarEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
