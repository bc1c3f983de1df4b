/*
 * Typed reads and writes on one SharedPreferences file, opened afresh from App.getContext() on
 * every call. When a value was stored under another type, the typed getters read the raw entry
 * through getAll and convert it. saveObject and readObject work as a pair: an object is
 * Java-serialized, Base64-encoded without line breaks and kept as a string, and reading reverses
 * each step, returning null on any failure.
 */
package com.mivatec.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.mivatec.base.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用唯一的 SharedPreferences 文件（通过 App.getContext() 打开）。
 * 对象用 Java 序列化后以 Base64 字符串存在同一个文件里。
 */
public class PreferenceHelper {

    private static final String TAG = "PreferenceHelper";
    /** 偏好文件名 */
    public static final String PREFS_NAME = "mivatec_prefs";

    private PreferenceHelper() {
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        try {
            // Asking for a string where another type is stored throws ClassCastException. The raw
            // value is then turned into text, so a stored int 5 reads as "5".
            return prefs().getString(key, defValue);
        } catch (ClassCastException e) {
            // 该 key 存的不是字符串
            Object value = prefs().getAll().get(key);
            return value == null ? defValue : String.valueOf(value);
        }
    }

    /**
     * value 为 null 时等同于删除该 key
     */
    public static void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after this call sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            Object value = prefs().getAll().get(key);
            // A non-boolean stored value counts as true only if its text is "true" in any letter
            // case; "yes" or 1 read as false.
            return value == null ? defValue : Boolean.parseBoolean(String.valueOf(value));
        }
    }

    /**
     * 取整数；如果该 key 以字符串保存（如 "uid"），则按十进制解析，无法解析时返回默认值
     */
    public static int getInt(String key, int defValue) {
        try {
            return prefs().getInt(key, defValue);
        } catch (ClassCastException e) {
            Object value = prefs().getAll().get(key);
            if (value == null) {
                return defValue;
            }
            try {
                // The text is trimmed and then parsed: " 42 " gives 42, "abc" gives the default,
                // and a stored long beyond the int range also falls back to the default.
                return Integer.parseInt(String.valueOf(value).trim());
            } catch (NumberFormatException ne) {
                return defValue;
            }
        }
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * 字节化对象后保存。对象（及其成员）不可序列化时不保存，并删除该 key 下的旧值。
     *
     * @param context 未使用，可为 null（始终使用应用 Context）
     */
    public static void saveObject(Context context, String key, Object object) {
        if (object == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            // NO_WRAP keeps the text on one line and must match the flag used in readObject.
            putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            LogHelper.e(TAG, "saveObject " + key + " failed: " + e);
            remove(key);
        }
    }

    /**
     * 读取 saveObject 保存的对象；不存在或无法读取时返回 null
     *
     * @param context 未使用，可为 null（始终使用应用 Context）
     */
    public static Object readObject(Context context, String key) {
        String data = getString(key, null);
        if (data == null || data.length() == 0) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            // Bad Base64, or a class that no longer matches the stored bytes, throws here; the
            // exception is caught and the caller gets null.
            ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            return ois.readObject();
        } catch (Exception e) {
            LogHelper.e(TAG, "readObject " + key + " failed: " + e);
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
