/*
 * Deletes the app's cache contents, the entries of the map_share_preference file and all WebView
 * cookies. deleteChildren walks a directory depth first and deletes each child after its own
 * contents, so directories are already empty when removed; the top directory itself is kept. A
 * null Context or a missing directory is a no-op.
 */
package com.mivatec.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import java.io.File;

/**
 * 清除本应用的缓存数据
 */
public class DataCleanManager {

    private static final String TAG = "DataCleanManager";

    private DataCleanManager() {
    }

    /**
     * 清除内部缓存（/data/data/包名/cache 下的内容）
     */
    public static void cleanInternalCache(Context context) {
        if (context == null) {
            return;
        }
        deleteChildren(context.getCacheDir());
    }

    /**
     * 清除缓存的登录数据：内部缓存、外部缓存和网页 Cookie（H5 页面的 _w_tk_* 登录 Cookie）。
     * 旧版页面（HomeActivity 起）的登录数据（微信资料、商户号）存于 map_share_preference，在此清空；
     * 其余 SharedPreferences 中的登录字段由调用方逐个删除，数据库和文件不在此删除。
     */
    public static void cleanApplicationData(Context context) {
        if (context == null) {
            return;
        }
        cleanInternalCache(context);
        deleteChildren(context.getExternalCacheDir());
        // commit writes synchronously, so the preference file is already empty when this method
        // returns.
        context.getSharedPreferences("map_share_preference", Context.MODE_PRIVATE).edit().clear().commit();
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later the removal runs asynchronously; the callback is null
                // because no result is awaited.
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
            } else {
                cookieManager.removeAllCookie();
            }
        } catch (RuntimeException e) {
            // 没有 WebView 实现时无 Cookie 可清
            LogHelper.e(TAG, "clean cookies failed: " + e);
        }
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error, which leaves this directory untouched.
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            if (!child.delete()) {
                LogHelper.e(TAG, "cannot delete " + child);
            }
        }
    }
}
