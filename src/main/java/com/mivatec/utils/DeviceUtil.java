/*
 * Looks up a device id with a fallback: ANDROID_ID first, then a UUID kept in PreferenceHelper
 * under device_uuid.
 */
package com.mivatec.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceUtil {

    /** 无 ANDROID_ID 时生成的标识保存在偏好中 */
    private static final String KEY_DEVICE_ID = "device_uuid";
    /** 部分旧设备共用的错误 ANDROID_ID */
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    private DeviceUtil() {
    }

    /**
     * 稳定的设备 id，不会返回 null：优先 ANDROID_ID，否则为首次生成并保存的 UUID
     */
    public static synchronized String getDeviceId(Context context) {
        String id = null;
        // A null Context skips ANDROID_ID and goes straight to the stored UUID.
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (!TextUtils.isEmpty(id) && !BAD_ANDROID_ID.equals(id)) {
            return id;
        }
        id = PreferenceHelper.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            // The 36-character UUID loses its four dashes, leaving 32 hex characters. The method
            // is synchronized so that two first-time callers cannot each create and save a
            // different id.
            id = UUID.randomUUID().toString().replace("-", "");
            PreferenceHelper.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }
}
