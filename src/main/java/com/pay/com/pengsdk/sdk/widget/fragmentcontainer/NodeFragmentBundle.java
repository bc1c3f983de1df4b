/*
 * Wraps a HashMap of untyped values with typed getters that fall back, rather than fail, when a
 * key is missing or holds another type.
 */
package com.pay.com.pengsdk.sdk.widget.fragmentcontainer;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Key-value arguments and results passed between pages. It travels in Intents when a page opens
 * in a new activity, so the values put in must be Serializable then.
 */
public class NodeFragmentBundle implements Serializable {

    /**
     * One map serves all types, so putting an existing key replaces the old value whatever its
     * type was.
     */
    private final HashMap<String, Object> mValues = new HashMap<String, Object>();

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        // Any stored object comes back through toString, so putInt("n", 3) followed by
        // getString("n") gives "3".
        return value == null ? null : value.toString();
    }

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public int getInt(String key) {
        Object value = mValues.get(key);
        // A missing key and a non-Integer value both give 0, so a stored 0 cannot be told apart
        // from an absent key.
        return value instanceof Integer ? (Integer) value : 0;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = mValues.get(key);
        // Booleans go in through putObject, and any other stored type returns the default.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void putObject(String key, Object value) {
        mValues.put(key, value);
    }

    public Object getObject(String key) {
        return mValues.get(key);
    }
}
