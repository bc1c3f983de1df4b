/*
 * Reports whether the active network is a connected Wi-Fi link.
 */
package com.mivatec.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetConnectUtil {

    private NetConnectUtil() {
    }

    /**
     * 当前是否通过 WIFI 连网
     */
    public static boolean isWifiConnect(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo returns null when there is no network. A connected mobile link also
        // yields false, because only TYPE_WIFI counts.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
