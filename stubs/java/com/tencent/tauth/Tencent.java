// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.Tencent), which is not served.
// A share is handed to the QQ app the way the SDK does it: a VIEW intent on a mqqapi:// address
// carrying the share's fields. When no app takes that intent (QQ not installed) the listener gets
// onError; once the intent is handed over it gets onComplete with {"ret":0}. The calls may come
// from any thread; the work and the callbacks run on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "to_fri", params.getString("imageUrl"), params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        ArrayList<String> images = params.getStringArrayList("imageUrl");
        share(activity, "to_qzone", images == null || images.isEmpty() ? null : images.get(0), params, listener);
    }

    private void share(final Activity activity, String target, String imageUrl, Bundle params,
                       final IUiListener listener) {
        Uri.Builder uri = new Uri.Builder().scheme("mqqapi").authority("share").appendPath(target)
                .appendQueryParameter("app_id", appId);
        for (String key : new String[]{"title", "summary", "targetUrl"}) {
            if (!TextUtils.isEmpty(params.getString(key))) {
                uri.appendQueryParameter(key, params.getString(key));
            }
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            uri.appendQueryParameter("imageUrl", imageUrl);
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.putExtras(params);
        final boolean valid = !TextUtils.isEmpty(params.getString("title"))
                && !TextUtils.isEmpty(params.getString("targetUrl"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    listener.onError(new UiError(-6, "title and targetUrl are required"));
                } else if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    listener.onError(new UiError(-4, "QQ is not installed"));
                } else {
                    activity.startActivity(intent);
                    JSONObject response = new JSONObject();
                    try {
                        response.put("ret", 0);
                    } catch (JSONException e) {
                        // cannot happen for a plain int
                    }
                    // onComplete comes as soon as QQ is started, before anything is shared; the
                    // SDK reports the outcome only after QQ returns, through the activity result
                    // the app passes back to Tencent.
                    listener.onComplete(response);
                }
            }
        });
    }
}
