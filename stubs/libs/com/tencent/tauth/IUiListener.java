// Stand-in for the QQ SDK (a sign-in/share service): QQ is never installed here, so sharing reports an error.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
