/*
 * Read-only pair of a category name and its count.
 */
package com.alvatix.yaerread.bean;

/**
 * One category of CategoryRatioBean.
 */
public class ListBean {
    private String name;
    private int num;

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
