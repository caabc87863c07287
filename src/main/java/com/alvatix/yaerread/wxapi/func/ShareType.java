/*
 * Share target passed to HYWXShareFunc.shareWX; its one constant names a WeChat share.
 */
package com.alvatix.yaerread.wxapi.func;

public enum ShareType {
    shareWechat
}
