/*
 * Base for requestors that produce a URL and lazily build a request body map.
 */
package com.mivatec.http.requestor;

import com.mivatec.http.param.NetworkParam;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRequestor {
    public abstract String getURL();
    private Map<String, Object> mRequestEnity;
    public Map<String, Object> getReuquestEnity() {
        return mRequestEnity;
    }
	public void addRequestEnity(String key , String value) {
        if(mRequestEnity == null){
            mRequestEnity = new HashMap<String, Object>();
        }
        mRequestEnity.put(key, value);
        // The common parameters are merged after each put, so a key matching merchantCode, version
        // or encryptType is overwritten by the common value.
        mRequestEnity.putAll(NetworkParam.getNetworkParamMap());
	}
}
