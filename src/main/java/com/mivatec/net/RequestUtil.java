/*
 * Both public methods end in the same copy, so every caller gets a new map it may change without
 * touching the original.
 */
package com.mivatec.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数整理。把调用方的参数拷贝成新的 Map&lt;String,String&gt;：
 * null 的 Map 得到空 Map，null 的 key 被丢弃，null 的 value 变成 ""，
 * 非字符串的值（H5 传来的参数）取 String.valueOf。
 */
public class RequestUtil {

    private RequestUtil() {
    }

    /**
     * @param params   调用方参数，可为 null，也可是 H5 页面给的原始 Map
     * @param fromPage true 表示参数来自 H5 页面（jsHttpAccess），其值不一定是字符串
     */
    public static Map<String, String> getParams(Map<?, ?> params, boolean fromPage) {
        return copy(params);
    }

    /**
     * 闪屏接口的参数（uid、loginIndex、deviceType）
     */
    public static Map<String, String> getSplashParams(Map<String, String> params) {
        return copy(params);
    }

    private static Map<String, String> copy(Map<?, ?> params) {
        Map<String, String> result = new HashMap<String, String>();
        if (params == null) {
            return result;
        }
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // A null key is dropped instead of being stored under the text null, which
            // String.valueOf would produce.
            if (entry.getKey() == null) {
                continue;
            }
            Object value = entry.getValue();
            // Numbers and booleans become their text, so 5 becomes "5"; the result is a HashMap,
            // so the caller's entry order is not kept.
            result.put(String.valueOf(entry.getKey()), value == null ? "" : String.valueOf(value));
        }
        return result;
    }
}
