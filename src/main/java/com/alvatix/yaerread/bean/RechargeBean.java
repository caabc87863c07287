/*
 * Read-only top-up option except for isChoose, whose setter lets a list mark the chosen option;
 * priceNum is text, not a number.
 */
package com.alvatix.yaerread.bean;

/**
 * A top-up option; isChoose is view state.
 */
public class RechargeBean {
    private int id;
    private String title;
    private String priceNum;
    private boolean isChoose;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPriceNum() {
        return priceNum;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
