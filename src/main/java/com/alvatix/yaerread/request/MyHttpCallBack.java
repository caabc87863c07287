/*
 * Receives the outcome of a MyHttpUtils request: the raw body on success or a message on failure,
 * then onFinish for cleanup.
 */
package com.alvatix.yaerread.request;

import org.json.JSONException;

public interface MyHttpCallBack{
    void onFailure(String e);
    void onResponse(String result) throws JSONException;
    void onFinish();
}
