/*
 * Starts an Alipay payment from an activity and reports the outcome through a callback.
 * NewhYAlipay first checks that the Alipay app package is installed. If it is missing, it posts a
 * -2 message. Otherwise NewAlipay runs the SDK's blocking payV2 call on a new thread, which posts
 * the result map as a what=1 message to mHandler. The handler runs on the looper of the thread
 * that built this object. It shows a toast for -2 or -1, and for 1 calls paySuccess or payFailure
 * on the callback stored by the last NewhYAlipay call.
 */
package com.alvatix.yaerread.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class HYAlipayUtil {
    /**
     * Serves as the Context for the package lookup and the toasts, and as the host activity passed
     * to PayTask.
     */
    private Activity activity;
    public HYAlipayUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when the package manager resolves the name. A null or empty name returns
     * false without a lookup, and a NameNotFoundException also yields false.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Overwritten on each NewhYAlipay call and read only when a what=1 message is handled, so the
     * most recent caller gets the result.
     */
    private HYAlipayUtilCallBack callback;
    /**
     * The callback is stored before the branch so the handler can reach it later. When the app is
     * absent, only the toast follows, and neither callback method is called.
     */
    public void NewhYAlipay(String paydata, HYAlipayUtilCallBack callback) {
        this.callback=callback;
        if(!checkApkExist(activity,"com.eg.android.AlipayGphone")){
            Message msg = new Message();
            msg.what = -2;
            mHandler.sendMessage(msg);
        }else {
            NewAlipay(paydata);
        }
    }

    /**
     * The runnable is only built here and started after the try block, so the caller returns at
     * once while payV2 blocks on the new thread.
     */
    public void NewAlipay(final String paydata) {
        Runnable payRunnable = null;
        try {
            payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(paydata, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -1;
            mHandler.sendMessage(msg);
        }
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Only what=1 messages carry an obj; for -2 and -1 the map handed to PayResult is
            // null.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            switch (msg.what) {
                case -2: {
                    Toast.makeText(activity, "您尚未安装支付宝！！", Toast.LENGTH_SHORT).show();
                    break;
                }
                case -1: {
                    Toast.makeText(activity, "交易状态获取失败！！", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 1: {
                    /// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultStatus = payResult.getResultStatus();
                    System.out.println(">>支付宝返回状态：>>>"+resultStatus);
                    System.out.println(">>支付宝返回状态：>>>"+payResult);
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        callback.paySuccess();
                    } else {
                        callback.payFailure();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
