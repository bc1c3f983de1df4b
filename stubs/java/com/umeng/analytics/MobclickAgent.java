/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), an outside statistics
 * service: only the members the app calls. Events and page views go to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /**
     * Nothing is fetched here; the library downloads its online parameters at this point, which
     * this stub only logs.
     */
    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "updateOnlineConfig");
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "onPageEnd " + page);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }
}
