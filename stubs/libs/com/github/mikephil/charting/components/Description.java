// Stand-in for the MPAndroidChart library (a renderer): only the members this app calls, keeping what they are given; nothing is drawn.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
