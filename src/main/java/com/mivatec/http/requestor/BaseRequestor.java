/*
 * Adds helpers that expose the shared network parameters as a query string or an insertion-ordered
 * map.
 */
package com.mivatec.http.requestor;

import com.mivatec.http.param.NetworkParam;

import java.util.LinkedHashMap;

public abstract class BaseRequestor extends AbstractRequestor {

    public final String getCommParam(){
        // Wraps getNetworkParam, which yields an empty string.
        StringBuffer commParam = new StringBuffer();
        commParam.append(NetworkParam.getNetworkParam());
        return commParam.toString();
        
    }

    /**
     * 公共请求参数Map封装
     */
    public final LinkedHashMap<String, String> getCommonParamMap() {
       // A fresh copy, so callers can add entries without touching the shared defaults.
       LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.putAll(NetworkParam.getNetworkParamMap());
        return map;
    }
}
