/*
 * Callback receiving a task's string result once it has finished.
 */
package com.elsato.yb.async;

public interface AsyncTaskCallBack {
    void onPostExecute(String result);
}
