/*
 * Stores string values under a key in one private preferences file, which every method here opens
 * by the same name. A missing key reads back as the caller's default.
 */
package com.alvatix.yaerread.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in the "yaerread" preferences file.
 */
public class MySharedPreference {
    private static final String NAME = "yaerread";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, String value, Context context) {
        // apply() updates the in-memory values at once and writes them to disk in the background,
        // so a following get already sees the value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String get(String key, String defValue, Context context) {
        return sp(context).getString(key, defValue);
    }
}
