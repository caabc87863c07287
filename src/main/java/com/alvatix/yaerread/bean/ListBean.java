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

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
