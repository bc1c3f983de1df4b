/*
 * Reads and writes string and boolean values in one private SharedPreferences file, keyed either
 * by raw strings or by the names of the enum constants. Single puts open their own editor and
 * commit at once. Batched string puts collect in one shared editor until commit() writes them
 * together and drops that editor. The pending editor is instance state, so only the same
 * instance's commit() writes a batch it started.
 */
package com.pay.com.pengsdk.sdk.common.io;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper. The put*Value methods store at once; putStringValuePreferences
 * gathers values until commit().
 */
public class MapSharePreference {

    /**
     * Every instance opens this same file, so a value written through one instance is read back by
     * the others.
     */
    private static final String PREFERENCE_NAME = "map_share_preference";

    /**
     * Values are stored under key.name(), so renaming a constant leaves the values stored under
     * the old name unreachable.
     */
    public enum SharePreferenceKeyEnum {
        VERIFY_INVITECODE_KEY,
        KEY_IS_FIRST_USER,
        KEY_USER_MERCHANTCODE,
        KEY_USER_WEBCHAT_OPENID,
        KEY_USER_WEBCHAT_CITY,
        KEY_USER_WEBCHAT_COUNTRY,
        KEY_USER_WEBCHAT_HEADIMGURL,
        KEY_USER_WEBCHAT_LANGUAGE,
        KEY_USER_WEBCHAT_PROVINCE,
        KEY_USER_WEBCHAT_NICK_NAME,
        KEY_USER_WEBCHAT_SEX,
        KEY_USER_WEBCHAT_UNIONID
    }

    private final SharedPreferences mPreferences;
    /**
     * The pending batch editor; null whenever nothing is waiting to be written.
     */
    private SharedPreferences.Editor mEditor;

    public MapSharePreference(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public String getStringValue(SharePreferenceKeyEnum key, String defaultValue) {
        return getStringValue(key.name(), defaultValue);
    }

    public void putStringValue(String key, String value) {
        // commit() writes synchronously and blocks the caller until the write finishes; its
        // success flag is not passed on.
        mPreferences.edit().putString(key, value).commit();
    }

    public void putStringValue(SharePreferenceKeyEnum key, String value) {
        putStringValue(key.name(), value);
    }

    public boolean getBooleanValue(SharePreferenceKeyEnum key, boolean defaultValue) {
        return mPreferences.getBoolean(key.name(), defaultValue);
    }

    public void putBooleanValue(SharePreferenceKeyEnum key, boolean value) {
        mPreferences.edit().putBoolean(key.name(), value).commit();
    }

    /**
     * Held back until commit().
     */
    public void putStringValuePreferences(SharePreferenceKeyEnum key, String value) {
        // The first batched put creates the editor, and later puts add to it until commit().
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        mEditor.putString(key.name(), value);
    }

    public boolean commit() {
        // With nothing batched, success is reported without touching storage.
        if (mEditor == null) {
            return true;
        }
        boolean result = mEditor.commit();
        // Cleared even when the write failed, so the next batch always starts with a fresh editor.
        mEditor = null;
        return result;
    }
}
