/*
 * A thin static front for android.util.Log at debug, info and error levels that turns every
 * message into a string first.
 */
package com.mivatec.utils;

import android.util.Log;

/**
 * android.util.Log 的封装，msg 为 null 时输出 "null"
 */
public class LogHelper {

    private LogHelper() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
