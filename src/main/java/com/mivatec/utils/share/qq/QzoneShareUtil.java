/*
 * Shares a link with a title, summary and image to QQ chats or to Qzone through the Tencent SDK. A
 * lazily created singleton builds the Tencent instance once, with the first activity, while every
 * getInstantce call replaces the stored activity that later share calls pass to the SDK. share2QQ
 * and share2Qzone fill a Bundle with the same keys, differing only in whether the image is a
 * single URL or a one-item list. Each then sends it on a new thread whose listener only logs the
 * outcome.
 */
package com.mivatec.utils.share.qq;

import android.app.Activity;
import android.os.Bundle;

import com.mivatec.utils.LogHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class QzoneShareUtil {

    private static QzoneShareUtil instance = null;

    private Activity context;

    /**
     * Assigned in initTencent, which getInstantce calls only when it first creates the singleton.
     */
    public Tencent mTencent;


    private QzoneShareUtil(Activity context) {
        this.context = context;
    }

    /**
     * The Tencent instance is created only once, together with the singleton. Each call hands it
     * the activity that shares now, so no earlier, finished activity is used or kept.
     */
    public static QzoneShareUtil getInstantce(Activity context) {
        if (instance == null) {
            synchronized (QzoneShareUtil.class) {
                if (instance == null) {
                    instance = new QzoneShareUtil(context);
                    instance.initTencent();

                }
            }
        }
        instance.context = context;
        return instance;
    }

    public void initTencent(){
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    public void share2Qzone(String title,String summary,String targetUrl,String imgUrl){
        final Bundle params = new Bundle();
        // 1 表示图文分享
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl );

        // Qzone reads imageUrl as a list of strings; here it always holds exactly the one given
        // URL, even when that URL is null.
        ArrayList<String> selectedPicPaths = new ArrayList<>();
        selectedPicPaths.add(imgUrl);
        params.putStringArrayList("imageUrl", selectedPicPaths);

        doShareToQzone(params);

    }

    public void share2QQ(String title,String summary,String targetUrl,String imgUrl){
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);// 标题
        params.putString("summary", summary);// 摘要
        params.putString("targetUrl",  targetUrl); // 内容地址
        // For QQ chats imageUrl is a plain string, unlike the list used for Qzone.
        params.putString("imageUrl", imgUrl);// 图片地址
        doShareToQQ(params);
    }

    /**
     * 分享到QQ
     *
     * @param params 分享参数
     */
    private void doShareToQQ(final Bundle params) {
        // The SDK call is made from a fresh background thread each time, and the listener reports
        // nothing back, so callers learn nothing of success or failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(context, params, new IUiListener() {

                    @Override
                    public void onCancel() {
                        LogHelper.i("QzoneShareUtil", "取消分享");
                    }

                    @Override
                    public void onError(UiError e) {
                        LogHelper.i("QzoneShareUtil", "分享失败" + e.errorCode + "  " + e.errorMessage);
                    }

                    @Override
                    public void onComplete(Object response) {
                        // The cast assumes the SDK delivers a JSONObject; any other response type
                        // would throw here.
                        LogHelper.i("QzoneShareUtil", "分享成功" + ((JSONObject) response).toString());
                    }
                });
            }
        }).start();
    }


    /**
     * 分享到QQ空间
     *
     * @param params 分享参数
     */
    private void doShareToQzone( final Bundle params) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                mTencent.shareToQzone(context, params, new IUiListener() {

                    @Override
                    public void onCancel() {
                        LogHelper.i("QzoneShareUtil", "取消分享");
                    }

                    @Override
                    public void onError(UiError e) {
                        LogHelper.i("QzoneShareUtil", "分享失败" + e.errorCode + "  " + e.errorMessage);
                    }

                    @Override
                    public void onComplete(Object response) {
                        LogHelper.i("QzoneShareUtil", "分享成功" + ((JSONObject) response).toString());
                    }
                });
            }
        }).start();
    }


}
