package com.alvatix.yaerread.utils;

/**
 * Result of a permission request: true when every permission asked for was granted.
 */
public interface RequestPer {
    /**
     * This is a boxed Boolean, so unboxing a null value throws NullPointerException.
     */
    void isPermission(Boolean granted);
}
