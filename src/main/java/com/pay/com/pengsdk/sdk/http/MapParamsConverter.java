/*
 * Copies a map's entries into loopj RequestParams, turning each non-null value into text and
 * treating null values as the caller chooses.
 */
package com.pay.com.pengsdk.sdk.http;

import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * Turns a parameter map into loopj RequestParams; every value is sent as its text.
 */
public class MapParamsConverter {

    /**
     * @param skipNull leave out the keys whose value is null (otherwise they are sent empty)
     */
    public static RequestParams map2Params(Map<String, Object> map, boolean skipNull) {
        RequestParams params = new RequestParams();
        // A null map gives empty params rather than an exception.
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                if (value == null) {
                    if (!skipNull) {
                        params.put(entry.getKey(), "");
                    }
                } else {
                    // String.valueOf uses toString, so an Integer 5 is sent as "5" and a Boolean
                    // as "true" or "false"; entries are added in the map's iteration order.
                    params.put(entry.getKey(), String.valueOf(value));
                }
            }
        }
        return params;
    }
}
