/*
 * Forwards device-id requests to DeviceUtil, so both classes return the same value.
 */
package com.mivatec.utils;

import android.content.Context;

/**
 * Device facts for the pengsdk requests.
 */
public class DeviceManager {

    /**
     * This device's stable id (the one DeviceUtil keeps).
     */
    public static String getDeviceId(Context context) {
        return DeviceUtil.getDeviceId(context);
    }
}
