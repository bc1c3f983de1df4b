/*
 * A lazily created singleton that reports screen width and height in pixels from
 * MyApplication.appContext, which must be set before first use. Metrics are read on every call
 * instead of being cached.
 */
package com.mivatec.utils;

import android.util.DisplayMetrics;

import com.mivatec.activity.MyApplication;

/**
 * The screen's size in pixels.
 */
public class DisplayManager {

    private static DisplayManager sInstance;

    public static synchronized DisplayManager instance() {
        if (sInstance == null) {
            sInstance = new DisplayManager();
        }
        return sInstance;
    }

    private DisplayMetrics metrics() {
        return MyApplication.appContext.getResources().getDisplayMetrics();
    }

    public int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public int getDisplayHeight() {
        return metrics().heightPixels;
    }
}
