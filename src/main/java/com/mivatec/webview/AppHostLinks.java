/*
 * Decides where a link opens. A URL whose host exactly equals the app host loads in the given
 * WebView; anything else is sent out as an ACTION_VIEW intent.
 */
package com.mivatec.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * 本应用H5页面的域名规则: 只有该域名的页面在WebView中加载并拿到cookie和JS接口, 其他链接交给系统
 */
final class AppHostLinks {

    private AppHostLinks() {
    }

    static boolean isAppPage(String appHost, String url) {
        // The match is exact and case-sensitive, so a subdomain of appHost does not count. A URL
        // with no host yields null and is treated as external. appHost must not be null.
        return appHost.equals(Uri.parse(url).getHost());
    }

    /** Loads a page of appHost in view; any other link goes to the system, ignored when no app opens it. */
    static void open(Activity activity, WebView view, String appHost, String url) {
        if (isAppPage(appHost, url)) {
            view.loadUrl(url);
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
