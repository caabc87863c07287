package com.alvatix.yaerread.bean;

import java.util.List;

/**
 * Books read per category; totalNum 0 means none.
 */
public class CategoryRatioBean {
    private int totalNum;
    private List<ListBean> list;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
