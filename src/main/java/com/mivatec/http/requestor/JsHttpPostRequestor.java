/*
 * Prepares a POST: the URL passes through unchanged, and the URL parameters are copied into a map
 * that becomes the request body, with a sign entry added.
 */
package com.mivatec.http.requestor;

import com.pay.com.pengsdk.sdk.http.Sign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;

public class JsHttpPostRequestor extends BaseRequestor {

	private String url = null;
	private ArrayList<String> encrypParams;
	private Map<String, Object> urlParams = null;
	private Map<String, String> signParams = null;
	private String channel = null;

	@Override
	public String getURL() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;

	}
	
	public void setEncrypParams(ArrayList<String> encrypList) {
		this.encrypParams = encrypList;
	}
	public void setSignParams(Map<String, String> signParams) {
        this.signParams = signParams;
    }

	public void setUrlParams(ArrayList<NameValuePair> _urlParams) {
		// The map persists across calls, so repeated calls merge pairs, and a later value for a
		// name replaces an earlier one.
		if (urlParams == null) {
			urlParams = new HashMap<String, Object>();
		}
		if (_urlParams != null) {
			for (NameValuePair entry : _urlParams) {
				urlParams.put(entry.getName(), entry.getValue());
			}
		}
		
        String md5key = "YOUR_MERCHANT_MD5_KEY";
		// The sign comes from signParams, not from the body map, so setSignParams must be called
		// first; each later call recomputes and replaces it.
		if (this.urlParams != null) {
			urlParams.put("sign",Sign.getSign(signParams, md5key));
		}
	}

	@Override
	public Map<String, Object> getReuquestEnity() {
		return this.urlParams;
	}
}
