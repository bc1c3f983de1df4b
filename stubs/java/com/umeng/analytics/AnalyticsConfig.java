/*
 * Stand-in for Umeng analytics' AnalyticsConfig (com.umeng.analytics): only the member the app
 * calls. The stand-in sends nothing, so the setting is only kept.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    private static boolean sEncrypt;

    public static void enableEncrypt(boolean encrypt) {
        sEncrypt = encrypt;
    }
}
