package com.mivatec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;

import com.mivatec.base.App;
import com.mivatec.user.WechatSignCenter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Helpers of the pengsdk screens.
 */
public class Utility {

    /**
     * The part of str before the first separator, or all of str when it holds none.
     */
    public static String subString(String str, String separator) {
        if (str == null) {
            return null;
        }
        int index = str.indexOf(separator);
        return index < 0 ? str : str.substring(0, index);
    }

    /**
     * The bitmap as PNG bytes.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static class Strings {

        public static boolean isEmptyString(String str) {
            return str == null || str.length() == 0;
        }

        /**
         * True when the text holds a Chinese character.
         */
        public static boolean isChinese(String str) {
            if (str == null) {
                return false;
            }
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (c >= '\u4e00' && c <= '\u9fff') {
                    return true;
                }
            }
            return false;
        }
    }

    public static class Densitys {

        public static int dip2px(Context context, float dip) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                    context.getResources().getDisplayMetrics()));
        }
    }

    public static class Wechat {

        private static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";

        /**
         * Asks WeChat for sign-in (SendAuth, scope snsapi_userinfo). WXEntryActivity hands WeChat's
         * code to App's listener, here WechatSignCenter, which completes the sign-in.
         */
        public static void requestWechatSign(Context context) {
            App.getInstance().listener = new WechatSignCenter();
            String appId = PreferenceHelper.getString("appid", "");
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "sign" + System.currentTimeMillis();
            api.sendReq(req);
        }

        /**
         * WeChat's profile (sns/userinfo) of the user the access token was issued for.
         */
        public static String generateRequestUserInforUrl(String accessToken, String openId) {
            return String.format(USER_INFO_URL, accessToken, openId);
        }

        /**
         * WeChat takes a thumbnail of at most 32 KB.
         */
        private static final int THUMB_MAX_BYTES = 32 * 1024;
        private static final int THUMB_SIZE = 150;

        /**
         * Shares a web page to a WeChat chat, or to Moments when isCircle. params: "url", "title",
         * "description" and "thumb" (image bytes). The app id is the one the start-up stored.
         */
        public static void share2Wechat(Context context, boolean isCircle, Bundle params) {
            if (params == null) {
                return;
            }
            String appId = PreferenceHelper.getString("appid", "");
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = params.getString("url");
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = params.getString("title");
            msg.description = params.getString("description");
            msg.thumbData = thumbData(params.getByteArray("thumb"));

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }

        private static byte[] thumbData(byte[] image) {
            if (image == null || image.length <= THUMB_MAX_BYTES) {
                return image;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            if (bitmap == null) {
                return null;
            }
            float scale = (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return out.toByteArray();
        }
    }
}
