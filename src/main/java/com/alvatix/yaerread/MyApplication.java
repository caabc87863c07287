package com.alvatix.yaerread;

import android.app.Application;
import android.os.Handler;

/**
 * Holds the handler MainActivity registers on each resume; MineFragment sends share requests to it
 * (what 1 = QQ, 2 = WeChat).
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * Null until setHandler runs; callers must check before sending.
     */
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity is created, so getInstance() is non-null for the rest of the
        // process.
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }
}
