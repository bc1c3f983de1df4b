/*
 * Shares one static Context across the SDK; it stays null until something assigns it.
 */
package com.pay.com.pengsdk.sdk;

import android.content.Context;

/**
 * Application context for the SDK helpers; filled by the app's start-up (MyApplication.init).
 */
public class MySDKApp {

    public static Context appContext;
}
