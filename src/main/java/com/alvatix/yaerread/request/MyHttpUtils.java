/*
 * Sends POST requests and single-file uploads to RequestApi.BaseUrl through OkHttpUtils and turns
 * each outcome into MyHttpCallBack calls. post() reads the JSON "code" field. Code 0 passes the
 * raw body to onResponse. Code 1001 clears the saved token, opens LoginActivity and finishes the
 * calling activity. Any other code sends "msg" to onFailure. RequestImg passes any body straight
 * to onResponse. Every path in both methods ends with onFinish, so callers put their cleanup
 * there.
 */
package com.alvatix.yaerread.request;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.alvatix.yaerread.activity.login.LoginActivity;
import com.alvatix.yaerread.utils.MySharedPreference;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MyHttpUtils {
    public static final String Tag = "MyHttpUtils";

    //post请求
    public static void post(final Activity activity, String relRequestUrl, Map<String, String> mapParams, final MyHttpCallBack myHttpCallBack) {
        // 只记录参数名，避免token、密码等写入日志
        final String paramNames = new Gson().toJson(mapParams == null ? null : mapParams.keySet());
        Log.d(Tag, paramNames);
        Log.d(Tag, RequestApi.BaseUrl + relRequestUrl);
        OkHttpUtils.post()
                .url(RequestApi.BaseUrl + relRequestUrl)
                .params(mapParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport errors report the exception text, then still run onFinish.
                        myHttpCallBack.onFailure(e.toString());
                        myHttpCallBack.onFinish();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.d(Tag, response);
                            JSONObject jsonObject = new JSONObject(response);
                            // A body without an integer "code" throws here, and the catch below
                            // turns that into onFailure.
                            int code = jsonObject.getInt("code");
                            switch (code) {
                                case 0:
                                    // Exceptions thrown by the caller's onResponse are also caught
                                    // below, so the caller's onFailure can run after its own
                                    // onResponse.
                                    myHttpCallBack.onResponse(response);
                                    break;
                                case 1001:
                                    //token过期
                                    MySharedPreference.save("token", "", activity);
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    // CLEAR_TOP removes activities above an existing LoginActivity
                                    // in its task. NEW_TASK lets the start proceed as a new task
                                    // if needed.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    activity.startActivity(intent);
                                    // The calling activity is closed so the user cannot go back to
                                    // a screen needing the expired token.
                                    activity.finish();
                                    break;
                                default:
                                    // If "msg" is missing, the JSONException is caught and its
                                    // text is reported instead.
                                    myHttpCallBack.onFailure(jsonObject.getString("msg"));
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            myHttpCallBack.onFailure(e.toString());
                        }
                        // Runs after every branch, including 1001 and caught exceptions.
                        myHttpCallBack.onFinish();
                    }
                });

    }


    //Post请求上传图片
    public static void RequestImg(String relRequestUrl, String filePath, final MyHttpCallBack myHttpCallBack) {


        File imgFile = new File(filePath);
         // The file goes in the multipart field "file" with the fixed name "te.jpg", whatever the
         // path's own name.
         OkHttpUtils.post()
                .url(RequestApi.BaseUrl + relRequestUrl)
                .addFile("file", "te.jpg", imgFile)
                .build()
                .execute(new StringCallback() {
                    //和上面回调的一样分析
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        myHttpCallBack.onFailure(e.toString());
                        myHttpCallBack.onFinish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.d(Tag, response);
                            // No "code" check here, so the caller must read success or error codes
                            // from the body itself.
                            myHttpCallBack.onResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            myHttpCallBack.onFailure(e.toString());
                        }
                        myHttpCallBack.onFinish();
                    }
                });
    }
}
