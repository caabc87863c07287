/*
 * Groups a code, param and price string with a list of DeviceNoBean entries. Each entry pairs a
 * bookcase number with a list of device address strings.
 */
package com.alvatix.yaerread.bean;

import java.util.List;

public class BorrowRechargeBean {
    private String code;
    private String param;
    private String price;
    private List<DeviceNoBean> deviceNo;

    /**
     * Static nested, so entries can be created without an enclosing BorrowRechargeBean.
     */
    public static class DeviceNoBean {
        private String bookcaseNo;
        private List<String> deviceAddress;

        public String getBookcaseNo() {
            return bookcaseNo;
        }

        public void setBookcaseNo(String bookcaseNo) {
            this.bookcaseNo = bookcaseNo;
        }

    }
}
