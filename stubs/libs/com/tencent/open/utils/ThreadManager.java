// Stand-in for the QQ SDK (a sign-in/share service): QQ is never installed here, so sharing reports an error.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
