/*
 * Declares two click callbacks, confirm and cancel, each receiving the clicked View.
 */
package com.alvatix.yaerread.common;

import android.view.View;

public interface MyDialogOnClick {
    void sureOnClick(View v);

    void cancelOnClick(View v);
}
