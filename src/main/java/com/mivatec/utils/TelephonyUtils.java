/*
 * Opens the system dialer with the number filled in, using the application context when none is
 * given.
 */
package com.mivatec.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mivatec.base.App;

/**
 * 电话工具
 */
public class TelephonyUtils {

    private TelephonyUtils() {
    }

    /**
     * 打开拨号界面并填入号码（不需要拨号权限）
     */
    public static void callPhone(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Context ctx = context == null ? App.getContext() : context;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // On a device with no dialer, the call is only logged and otherwise does nothing.
            LogHelper.e("TelephonyUtils", "no dialer: " + e);
        }
    }
}
