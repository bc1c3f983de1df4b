/*
 * Gathers static helpers for the pengsdk screens: string and number checks, finding the image
 * picked from the camera or gallery, uploading it as a LeanCloud AVFile, thumbnail sizes and URLs,
 * density conversion, and WeChat sign-in and sharing. Uploads go through Bitmaps.saveImage, which
 * both submitImage and TaskQueueManager call; its callback reports either the file's URL or an
 * error. The WeChat helpers read the app id from PreferenceHelper under "appid" and register it on
 * every call before sending.
 */
package com.mivatec.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.SaveCallback;
import com.mivatec.activity.MyApplication;
import com.mivatec.base.App;
import com.mivatec.image.ImageSize;
import com.mivatec.user.WechatSignCenter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Helpers of the pengsdk screens.
 */
public class Utility {

    /**
     * The part of str before the first separator, or all of str when it holds none.
     */
    public static String subString(String str, String separator) {
        // Null passes through; subString("a.b.c", ".") gives "a", and subString("abc", ".") gives
        // "abc".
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
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Same as bitmap2Bytes.
     */
    public static byte[] bitmap2Byte(Bitmap bitmap) {
        return bitmap2Bytes(bitmap);
    }

    /**
     * Stops at a broken precondition.
     */
    public static void Assert(boolean condition) {
        if (!condition) {
            // The exception is unchecked, so callers need no throws clause, and unlike the assert
            // keyword this check is never switched off.
            throw new IllegalStateException("assertion failed");
        }
    }

    /**
     * A mainland mobile number (11 digits starting with 1).
     */
    public static boolean isPhoneNumber(String phone) {
        return PhoneUtil.isMobileNum(phone);
    }

    /**
     * A non-negative amount: digits, optionally with a decimal part ("12", "12.5").
     */
    public static boolean isNumber(String str) {
        // The whole string must match: "12.5" passes, while "12.", ".5", "-1" and "" fail; null is
        // false.
        return str != null && str.matches("\\d+(\\.\\d+)?");
    }

    /**
     * Called when an image upload finishes: the image's URL, or null with the error.
     */
    public interface SaveImageCallback {
        void done(String url, AVException e);
    }

    /**
     * Uploads the image at path; the dialog cancels the upload when it is cancelled.
     *
     * @return the upload, null when the file cannot be read (the callback then gets the error)
     */
    public static AVFile submitImage(com.pay.com.pengsdk.sdk.widget.ProgressDlg progressDlg, String path,
                                     SaveImageCallback callback) {
        // A null name keeps the file's own name for the upload.
        AVFile file = Bitmaps.saveImage(MyApplication.appContext, path, callback, null);
        // With no upload there is nothing to cancel, so the dialog gets no listener; the error
        // still reaches the callback.
        if (progressDlg != null && file != null) {
            progressDlg.setNetWorkCancelListener(file);
        }
        return file;
    }

    /**
     * The picked image's path: for the camera request the path the photo was taken to, else the
     * first path the picker returned under "data", or the file behind the returned content Uri.
     */
    public static String getImagePath(int requestCode, Intent data, String picPath) {
        // The camera path is checked first because a camera result may carry no data; a null
        // intent also falls back to picPath.
        if (requestCode == Constant.OPEN_CAMERA_CODE || data == null) {
            return picPath;
        }
        // Paths returned under "data" win over the Uri; when neither is present, picPath is
        // returned.
        ArrayList<String> paths = data.getStringArrayListExtra("data");
        if (paths != null && !paths.isEmpty()) {
            return paths.get(0);
        }
        return data.getData() == null ? picPath : getRealPathFromURI(data.getData());
    }

    /**
     * The file path of a file or media Uri, or null when it has none.
     */
    public static String getRealPathFromURI(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path; any other Uri is looked up in the MediaStore DATA
        // column.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = MyApplication.appContext.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // No cursor and an empty cursor both give null; the finally block closes the cursor either
        // way.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Tells the media scanner about a newly taken photo, so the gallery shows it.
     */
    public static void sendUpDataImage(String path) {
        // A null path sends no broadcast.
        if (path != null) {
            MyApplication.appContext.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }

    public static class Bitmaps {

        /**
         * Uploads the image file at path under name (null: the file's own name); the callback gets
         * its URL on the main thread.
         *
         * @return the upload, to cancel it; null when the file cannot be read, and the callback
         * then gets the error
         */
        public static AVFile saveImage(Context context, final String path, final SaveImageCallback callback, String name) {
            // Stays null when path is null or the file cannot be opened, which leads to the error
            // branch below.
            AVFile localFile = null;
            if (path != null) {
                try {
                    localFile = AVFile.withAbsoluteLocalPath(name != null ? name : new File(path).getName(), path);
                } catch (FileNotFoundException e) {
                    localFile = null;
                }
            }
            if (localFile == null) {
                // The error is posted to the main looper rather than delivered at once, so done
                // never runs inside saveImage. TaskQueueManager's assignment of the returned file
                // therefore completes before its callback clears it. callback must not be null.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.done(null, new AVException(TaskQueueManager.ERROR_FILE_NOT_FOUND, "image not found: " + path));
                    }
                });
                return null;
            }
            final AVFile file = localFile;
            file.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    // The URL is read only on success; on failure the callback gets null together
                    // with the upload's exception.
                    callback.done(e == null ? file.getUrl() : null, e);
                }
            });
            return file;
        }
    }

    public static class Image {

        /**
         * Dims a view, e.g. an image still uploading.
         */
        public static void setViewTranslucent(View view) {
            view.setAlpha(0.5f);
        }

        public static void setViewOpaque(View view) {
            view.setAlpha(1f);
        }
    }

    public static class Size {

        /**
         * Square thumbnail: half the screen's width.
         */
        public static ImageSize generateImageSizeThumbSquare() {
            // A display 1080 pixels wide gives a 540 x 540 size; odd widths are truncated.
            int side = DisplayManager.instance().getDisplayWidth() / 2;
            return new ImageSize(side, side);
        }

        /**
         * Wide thumbnail: the screen's width, half as high.
         */
        public static ImageSize generateImageSizeThumbRectangle() {
            int width = DisplayManager.instance().getDisplayWidth();
            // A display 1080 pixels wide gives a 1080 x 540 size.
            return new ImageSize(width, width / 2);
        }
    }

    public static class Strings {

        /**
         * The URL of a scaled thumbnail of a hosted image (image service parameters in the
         * query); a local or file URL stays as it is.
         */
        public static String formatImageUrl(String url, int width, int height, int quality) {
            // Only http and https URLs get parameters; null, file paths and content Uris come back
            // unchanged.
            if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
                return url;
            }
            return url + (url.contains("?") ? "&" : "?")
                    + String.format("imageView2/1/w/%d/h/%d/q/%d", width, height, quality);
        }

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
                // Checks only the CJK Unified Ideographs block U+4E00 to U+9FFF, so Chinese
                // punctuation and extension characters do not count.
                if (c >= '\u4e00' && c <= '\u9fff') {
                    return true;
                }
            }
            return false;
        }
    }

    public static class Densitys {

        public static int dip2px(Context context, float dip) {
            // Rounds to the nearest pixel: 10 dip at density 1.5 gives 15 px, and 3 dip gives 4.5,
            // which rounds to 5.
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                    context.getResources().getDisplayMetrics()));
        }
    }

    public static class Wechat {

        /**
         * Filled with the access token first, then the openid.
         */
        private static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";

        /**
         * Asks WeChat for sign-in (SendAuth, scope snsapi_userinfo). WXEntryActivity hands WeChat's
         * code to App's listener, here WechatSignCenter, which completes the sign-in.
         */
        public static void requestWechatSign(Context context) {
            // The listener is set before the request goes out, so WeChat's reply finds it in
            // place.
            App.getInstance().listener = new WechatSignCenter();
            String appId = PreferenceHelper.getString("appid", "");
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // A time-based state makes every sign-in request distinct.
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
        /**
         * The longer side of a shrunk thumbnail, in pixels.
         */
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
            // The thumbnail is shrunk only when the given bytes exceed 32 KB.
            msg.thumbData = thumbData(params.getByteArray("thumb"));

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Time-based, so every share request gets its own transaction id.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            // The timeline (Moments) when isCircle, otherwise a chat session.
            req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }

        private static byte[] thumbData(byte[] image) {
            // Null and images at or under the limit pass through untouched.
            if (image == null || image.length <= THUMB_MAX_BYTES) {
                return image;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            // Bytes that do not decode give no thumbnail at all.
            if (bitmap == null) {
                return null;
            }
            // Scales the longer side to 150: a 600 x 400 image gets scale 0.25 and becomes 150 x
            // 100, with each side kept at least 1 px.
            float scale = (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The scaled image is re-encoded as JPEG at quality 85.
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return out.toByteArray();
        }
    }
}
