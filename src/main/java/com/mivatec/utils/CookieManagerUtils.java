/*
 * Writes one cookie for a URL into the WebView cookie store and persists it at once. It uses flush
 * on Lollipop and later, and CookieSyncManager before that.
 */
package com.mivatec.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * WebView Cookie 工具
 */
public class CookieManagerUtils {

    private CookieManagerUtils() {
    }

    /**
     * 为 url 设置一条 Cookie（形如 "name=value;"），并立即同步
     */
    public static void setCookies(Context context, String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are switched on first so that the store keeps the one set next.
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
        }
    }
}
