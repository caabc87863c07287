/*
 * Shows a short toast through the application context rather than the passed one.
 */
package com.alvatix.yaerread.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    public static void makeText(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
