/*
 * Process-wide singleton that serves configuration strings from an in-memory map and reads the
 * host app's version code through PackageManager. It copies MySDKApp.appContext when first
 * created, and getVersionID needs that context to be non-null. The map is filled only by
 * getDefaultCustomKey, which the constructor calls once.
 */
package com.pay.com.pengsdk.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pay.com.pengsdk.sdk.MySDKApp;

import java.util.HashMap;

/**
 *
 * 描述：配置管理类
 *
 */
public class ConfigerHelper {


    public static final String VERSION_ID_KEY = "VERSION_ID_KEY";
    public static final String UID_KEY = "UID_KEY";

    private HashMap<String, String> mConfStrList;

    private static ConfigerHelper mInstance;

    private Context appContext;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ConfigerHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ConfigerHelper();
        }

        return mInstance;
    }

    private ConfigerHelper() {
        appContext = MySDKApp.appContext;
        mConfStrList = new HashMap<String, String>();
        getDefaultCustomKey();

    }

    /**
     * 根据key 获取对应值
     *
     * @param key
     * @return
     */
    public String getKeyValue(String key) {
        String val = mConfStrList.get(key);

        // A missing key yields an empty string, never null.
        return val == null ? "" : val;
    }

    public String getVersionID() {
        String versionID = null;
        try {
            PackageManager packageManager = appContext.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    appContext.getPackageName(), 0);
            String versionName = packInfo.versionName;
            int versionCode = packInfo.versionCode;
            // Only the version code is returned, as text: code 12 gives "12". If the package is
            // not found, the result is null.
            versionID = "" + versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionID;
    }

    /**
     * 默认获取的东西
     */
    public void getDefaultCustomKey() {

    }

}
