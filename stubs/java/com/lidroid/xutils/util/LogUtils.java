/*
 * Stand-in for xUtils' LogUtils (com.lidroid.xutils.util): only the member the app calls.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    /**
     * This always logs under the fixed tag LogUtils, whereas xUtils builds the tag from the
     * calling class and method and can switch verbose logging off.
     */
    public static void v(String msg) {
        Log.v("LogUtils", msg);
    }
}
