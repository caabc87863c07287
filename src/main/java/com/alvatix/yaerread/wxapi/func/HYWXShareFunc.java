/*
 * Sends a web-page link with title, description and a 120×120 thumbnail from the ShareBean to a
 * WeChat chat through the OpenSDK. If WeChat isn't installed, the user only sees a toast.
 */
package com.alvatix.yaerread.wxapi.func;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alvatix.yaerread.utils.MyToast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat through the OpenSDK.
 */
public class HYWXShareFunc {
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static void shareWX(Activity activity, ShareType shareType, ShareBean bean) {
        // The third argument asks the SDK to check WeChat's signature.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            MyToast.makeText(activity, "您尚未安装微信");
            return;
        }
        // The app is registered with WeChat before any request is sent.
        api.registerApp(WX_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = bean.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = bean.getTitle();
        msg.description = bean.getContent();
        // decodeResource gives null when the resource isn't a decodable image. The message is then
        // sent without a thumbnail.
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), bean.getImageResId());
        if (bmp != null) {
            // WeChat rejects thumbnails over 32 KB.
            msg.setThumbImage(Bitmap.createScaledBitmap(bmp, 120, 120, true));
            // The full-size source is freed once the scaled copy has been set as the thumbnail.
            bmp.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each request's transaction string distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends the page to a chat rather than to Moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
