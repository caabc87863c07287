package com.alvatix.yaerread.bean;

import java.util.List;

/**
 * Books read per category; totalNum 0 means none.
 */
public class CategoryRatioBean {
    /**
     * Use it as a divisor only when nonzero. For example, num 3 of totalNum 12 gives 25%.
     */
    private int totalNum;
    private List<ListBean> list;

    public int getTotalNum() {
        return totalNum;
    }

    public List<ListBean> getList() {
        return list;
    }
}
