/*
 * Copies the application context into the static fields read by the SDK screens and image loading,
 * then sets up the toast and image-loader helpers; appContext stays null until init has run.
 */
package com.mivatec.activity;

import android.app.Application;
import android.content.Context;

import com.mivatec.http.ImageWorker;
import com.pay.com.pengsdk.sdk.MySDKApp;
import com.pay.com.pengsdk.sdk.util.ToastHelper;

/**
 * Application-wide state of the pengsdk screens. The app's one Application (com.mivatec.base.App)
 * calls init once at start-up.
 */
public class MyApplication {

    public static Context appContext;

    public static void init(Application application) {
        // The application context is stored rather than the Application itself, so the reference
        // outlives any single activity.
        appContext = application.getApplicationContext();
        MySDKApp.appContext = appContext;
        ToastHelper.init(application);
        ImageWorker.initImageLoader(appContext);
    }
}
