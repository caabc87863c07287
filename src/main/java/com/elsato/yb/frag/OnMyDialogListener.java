/*
 * Callback reporting which dialog was clicked and whether the positive choice was taken.
 */
package com.elsato.yb.frag;

public interface OnMyDialogListener {
    void onDialogClick(String dialog,boolean isPositive);
}
