package com.alvatix.yaerread.utils;

import android.content.Context;
import android.os.SystemClock;

/**
 * One last-click time for the whole app: a click within 1000 ms of the last accepted one is a
 * repeat.
 */
public class ButtonUtils {
    private static final long INTERVAL = 1000;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick(Context context) {
        long now = SystemClock.uptimeMillis();
        long diff = now - lastClickTime;
        // Repeats don't update lastClickTime, so the window is measured from the last accepted
        // click and not from the latest tap.
        if (diff >= 0 && diff < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
