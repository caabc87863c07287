/*
 * Describes one selectable membership option: id, title, price, description, a background string
 * and a selection flag. Only the flag is likely to be changed after loading, through setChoose.
 */
package com.alvatix.yaerread.bean;

public class RechargeImgBean {
    private  int id;
    private  String vipTitle;
    /**
     * A double, so an amount such as 0.1 is binary-approximated, and summing or comparing prices
     * can show rounding.
     */
    private double vipPrice;
    private String vipDescribe;
    /**
     * Spelled vipBackgroud, and its accessors use that same spelling, so any name-based mapping
     * must match it exactly.
     */
    private String vipBackgroud;
    /**
     * Defaults to false. The accessors are isChoose() and setChoose(), so JavaBeans introspection
     * sees a property named choose rather than isChoose.
     */
    private  boolean isChoose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getVipDescribe() {
        return vipDescribe;
    }

    public void setVipDescribe(String vipDescribe) {
        this.vipDescribe = vipDescribe;
    }

    public String getVipBackgroud() {
        return vipBackgroud;
    }

    public void setVipBackgroud(String vipBackgroud) {
        this.vipBackgroud = vipBackgroud;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
