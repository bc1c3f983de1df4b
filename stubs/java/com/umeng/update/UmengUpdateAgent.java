/*
 * Stand-in for Umeng's update agent (com.umeng.update), an outside update-check service: only
 * the members the app calls. There is no update service here, so a check finds no new version.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    private static boolean sUpdateOnlyWifi = true;

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
        sUpdateOnlyWifi = updateOnlyWifi;
    }

    public static void update(Context context) {
        Log.d("UmengUpdateAgent", "update check (only on Wi-Fi: " + sUpdateOnlyWifi + "): no new version");
    }
}
