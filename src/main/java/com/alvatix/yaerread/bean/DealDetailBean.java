/*
 * Read-only page of gold-log entries; total counts rows across every page, so a caller can tell
 * whether more pages remain.
 */
package com.alvatix.yaerread.bean;

import java.util.List;

/**
 * One page of the gold log: total rows and this page's entries.
 */
public class DealDetailBean {
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Separate from the top-level ListBean; each entry carries a title, a gold amount as a double,
     * and a timestamp.
     */
    public static class ListBean {
        private String logTitle;
        private double gold;
        private long createTime;

        public String getLogTitle() {
            return logTitle;
        }

        public double getGold() {
            return gold;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
