/*
 * Fills a request from a param object: each non-null field value becomes a parameter, in the order
 * of the field map, and the URL is the annotation's host joined to its path. The common parameters
 * come from getCommonParams, which subclasses replace; they are either added to the parameter map
 * or appended to the URL as an encoded query. getUrl and getParams only hold values after parse
 * has run.
 */
package com.mivatec.http.builder;

import android.net.Uri;

import com.mivatec.http.param.NetworkParam;
import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL = Path.host + Path.url; params = the non-null field values. The common parameters
 * (NetworkParam) go among the params, or into the URL's query when useNetWorkparam is false.
 */
public class DefaultURLBuilder implements URLBuilder {

    private String mUrl;
    /**
     * Insertion order is kept: fields first, then any common parameters, which overwrite a field
     * of the same name.
     */
    private final Map<String, Object> mParams = new LinkedHashMap<String, Object>();

    protected HashMap<String, String> getCommonParams() {
        return NetworkParam.getNetworkParamMap();
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void parse(Path path, Map<String, Field> map, ParamEntity data, boolean useNetWorkparam)
            throws IllegalAccessException {
        for (Map.Entry<String, Field> entry : map.entrySet()) {
            Object value = entry.getValue().get(data);
            // Null fields are left out entirely instead of being sent as empty values.
            if (value != null) {
                mParams.put(entry.getKey(), value);
            }
        }
        StringBuilder url = new StringBuilder(path.host()).append(path.url());
        HashMap<String, String> common = getCommonParams();
        if (useNetWorkparam) {
            mParams.putAll(common);
        } else {
            for (Map.Entry<String, String> entry : common.entrySet()) {
                // Trace: host plus path list.html has no ?, so the first pair gets ?; later pairs
                // get & because the URL then contains ? and ends with a value. A path like
                // list.html?x=1 gets & before its first pair.
                char last = url.length() == 0 ? '?' : url.charAt(url.length() - 1);
                if (url.indexOf("?") < 0) {
                    url.append('?');
                } else if (last != '?' && last != '&') {
                    url.append('&');
                }
                // Keys and values are percent-encoded, and a null value is sent as an empty
                // string.
                url.append(Uri.encode(entry.getKey())).append('=')
                        .append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
            }
        }
        mUrl = url.toString();
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }
}
