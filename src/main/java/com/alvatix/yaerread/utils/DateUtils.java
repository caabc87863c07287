/*
 * Formats epoch milliseconds with the caller's pattern, creating a new SimpleDateFormat under
 * Locale.CHINA on each call.
 */
package com.alvatix.yaerread.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getDateToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
