/*
 * Parses JSON text with fastjson into a Map or a typed object. Parse errors are logged and
 * swallowed, so callers only need to check for an empty Map or for null.
 */
package com.mivatec.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON 工具（fastjson）
 */
public class JSONUtils {

    private static final String TAG = "JSONUtils";

    private JSONUtils() {
    }

    /**
     * JSON 对象文本转 Map；空串、非对象（如数组）或无法解析时返回空 Map
     */
    public static Map<String, Object> json2Map(String json) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            Object parsed = JSON.parse(json);
            // JSON.parse gives a JSONObject only for object text. The text [1,2] yields a
            // JSONArray and so an empty map, while {"a":1} yields a map holding a=1.
            if (parsed instanceof JSONObject) {
                map.putAll((JSONObject) parsed);
            }
        } catch (RuntimeException e) {
            LogHelper.e(TAG, "json2Map failed: " + e);
        }
        return map;
    }

    /**
     * JSON 文本转对象；json 为空或无法解析时返回 null
     */
    public static <T> T readJSONToObject(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            LogHelper.e(TAG, "readJSONToObject " + cls.getSimpleName() + " failed: " + e);
            return null;
        }
    }
}
