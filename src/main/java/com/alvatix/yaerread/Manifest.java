/*
 * Holds the app's two custom permission names as string constants for use in code.
 */
package com.alvatix.yaerread;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE="com.alvatix.yaerread.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE="com.alvatix.yaerread.permission.MIPUSH_RECEIVE";
    }
 }
