// Stand-in for the MPAndroidChart library (a renderer): only the members this app calls, keeping what they are given; nothing is drawn.
package com.github.mikephil.charting.interfaces.datasets;

public interface IRadarDataSet {
}
