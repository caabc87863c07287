/*
 * Outcome listener for HYAlipayUtil: success on status 9000, otherwise failure.
 */
package com.alvatix.yaerread.alipay;

public interface  HYAlipayUtilCallBack {
    void paySuccess();
    void payFailure();
}
