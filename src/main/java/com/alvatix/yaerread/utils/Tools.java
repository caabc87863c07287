/*
 * Static helpers shared by the app's screens. Session state lives in the preference store: the
 * token decides whether a user counts as signed in, and "userVerifyStatus" decides whether they
 * count as verified. getUserInfo rewrites these and the other profile keys from the server's
 * response. The class also sends WeChat pay requests, resolves and re-encodes picked images, and
 * checks input and device state.
 */
package com.alvatix.yaerread.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.alvatix.yaerread.activity.login.AuthenticationActivity;
import com.alvatix.yaerread.activity.login.LoginActivity;
import com.alvatix.yaerread.bean.InfoBean;
import com.alvatix.yaerread.common.MyDialog;
import com.alvatix.yaerread.common.MyDialogOnClick;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
    private static final String TAG = "Tools";

    public static String getToken(Context context) {
        // A missing token reads as "", and every caller here treats "" as signed out.
        return MySharedPreference.get("token", "", context);
    }

    public static boolean isAuthentication(Context context) {
        // Only the stored string "1" counts as verified. A missing key reads as "" and gives
        // false. getUserInfo writes the status as text, so a status of 1 is saved as "1".
        return "1".equals(MySharedPreference.get("userVerifyStatus", "", context));
    }

    public static void isVerification(Activity activity) {
        // The target screen depends on the token alone: no token opens LoginActivity, and any
        // token opens AuthenticationActivity without checking the verification status.
        Class<?> next = getToken(activity).equals("") ? LoginActivity.class : AuthenticationActivity.class;
        activity.startActivity(new Intent(activity, next));
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives 0 when the package info can't be found, which is lower than any real version
            // code it would be compared with.
            return 0;
        }
    }

    public static void UpdataVersiom(final Activity activity, final String url) {
        new MyDialog(activity, 0, "版本更新", "发现新版本，是否立即更新？", "立即更新", "以后再说", null, new MyDialogOnClick() {
            @Override
            public void sureOnClick(View v) {
                // Confirming opens the download URL with ACTION_VIEW, leaving it to whichever app
                // handles that URL. The cancel callback below does nothing more.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }

            @Override
            public void cancelOnClick(View v) {

            }
        }).show();
    }

    /**
     * Refreshes the saved profile (same keys as after login); does nothing without a token.
     */
    public static void getUserInfo(final Activity activity) {
        String token = getToken(activity);
        if (token.equals("")) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // The request sends only the saved token. On failure the error is only logged and the
        // saved profile keeps its old values.
        MyHttpUtils.post(activity, "/app/user/getInfo", params, new MyHttpCallBack() {
            @Override
            public void onFailure(String e) {
                Log.e(TAG, "getUserInfo: " + e);
            }

            @Override
            public void onResponse(String result) throws JSONException {
                // The "data" field is read as a string and mapped onto InfoBean by Gson. If "data"
                // is missing, a JSONException leaves onResponse before any key is saved.
                InfoBean bean = new Gson().fromJson(new JSONObject(result).getString("data"), InfoBean.class);
                Context context = activity.getApplicationContext();
                MySharedPreference.save("loginName", bean.getLoginName(), context);
                MySharedPreference.save("headImage", bean.getUserHeadimage(), context);
                // The preference store holds only strings, so numeric fields are saved with + "".
                // For example, a sex of 2 becomes "2".
                MySharedPreference.save("userSex", bean.getUserSex() + "", context);
                MySharedPreference.save("userNickname", bean.getUserNickname(), context);
                MySharedPreference.save("userBirthday", bean.getUserBirthday(), context);
                MySharedPreference.save("userVerifyStatus", bean.getUserVerifyStatus() + "", context);
                MySharedPreference.save("userVipStatus", bean.getUserVipStatus() + "", context);
                MySharedPreference.save("userVipEndDate", bean.getUserVipEndDate() + "", context);
                MySharedPreference.save("userVipId", bean.getUserVipId() + "", context);
                MySharedPreference.save("isPay", bean.getIsPay() + "", context);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * param: the server's JSON with appid, partnerid, prepayid, package, noncestr, timestamp, sign.
     */
    public static void app_wxpay(String param, Activity activity) {
        try {
            // If any of the seven keys is missing, getString throws. The catch below then shows a
            // toast and nothing is sent to WeChat.
            JSONObject json = new JSONObject(param);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            // The API object uses the appid from the server's JSON. When WeChat isn't installed, a
            // toast is shown and the request is never registered or sent.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
            if (!api.isWXAppInstalled()) {
                MyToast.makeText(activity, "您尚未安装微信");
                return;
            }
            // The app id is registered before the request is sent.
            api.registerApp(req.appId);
            api.sendReq(req);
        } catch (JSONException e) {
            Log.e(TAG, "app_wxpay: " + e);
            MyToast.makeText(activity, "支付参数错误");
        }
    }

    /**
     * Re-encodes src as JPEG into dest (src may equal dest) at the given quality.
     * Returns dest, or src when it cannot be decoded or written.
     */
    public static String compressImage(String src, String dest, int quality) {
        // The whole image is decoded into memory before dest is opened, so when dest equals src
        // the file is truncated only after its pixels have been read. A missing or non-image file
        // decodes to null, and src is returned unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return src;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            // Quality uses Bitmap.compress's 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return dest;
        } catch (IOException e) {
            Log.e(TAG, "compressImage: " + e);
            return src;
        } finally {
            // Runs on both the success and failure paths. It frees the bitmap's pixels and closes
            // the stream, and a failure to close is only printed.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * file: → its path; content: → the MediaStore DATA column, or, when there is none, a copy of the
     * content in the cache directory.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            // A null Uri gives null.
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file: Uri already carries the path.
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            // The query asks only for the DATA column. Any exception, such as a provider without
            // that column, is logged and leaves path null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "getImageAbsolutePath: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A path is used only when it exists and can be read. Otherwise the content is copied
        // through the ContentResolver.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // The copy is named after the current time in milliseconds and always ends in ".jpg",
        // whatever the content type.
        File copy = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            // Copies the content in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            Log.e(TAG, "getImageAbsolutePath: " + e);
            // If the copy fails, the path from the query is returned, which may be null or an
            // unreadable path.
            return path;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static int getScreenWidth(Context context) {
        // The value comes from the current resources' display metrics, in pixels, so it reflects
        // the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True when the text holds an emoji (pictographs, symbols and dingbats, variation selector).
     */
    public static boolean isEmoji(String text) {
        // The loop steps by code point, so a character outside the BMP (two chars) is tested
        // whole. For "a😀": 'a' is 0x61 and fails the test, then U+1F600 falls in 0x1F000–0x1FAFF
        // and the method returns true.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Accepts the pictograph block 0x1F000–0x1FAFF, misc symbols and dingbats
            // 0x2600–0x27BF, and the emoji variation selector FE0F.
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    public static boolean isMobile(String mobile) {
        // matches() tests the whole string, so it needs exactly 11 digits starting with 1.
        // "13900000001" passes, while "1390000000" (10 digits) and "23900000001" fail.
        return mobile.matches("^1\\d{10}$");
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String setPhone(String phone) {
        // Keeps the first three characters and everything from index 7 on, so "13900000001"
        // becomes "139****0001". A string shorter than 7 characters throws
        // StringIndexOutOfBoundsException.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
