// Stand-in for the QQ SDK (a sign-in/share service): QQ is never installed here, so sharing reports an error.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
