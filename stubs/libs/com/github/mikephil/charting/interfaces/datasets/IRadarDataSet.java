// Stand-in for the MPAndroidChart library (a renderer): only the members this app calls; nothing is drawn or kept.
package com.github.mikephil.charting.interfaces.datasets;

public interface IRadarDataSet {
}
