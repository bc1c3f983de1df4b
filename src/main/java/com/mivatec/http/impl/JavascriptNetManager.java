/*
 * Static entry points that send HTTP requests through HttpWoker. The GET variant folds the sign
 * and URL parameters into the URL via JsHttpGetRequestor, while the POST variant leaves the URL
 * unchanged and sends the signed parameter map from JsHttpPostRequestor as the body.
 */
package com.mivatec.http.impl;

import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.mivatec.http.HttpWoker;
import com.mivatec.http.requestor.JsHttpGetRequestor;
import com.mivatec.http.requestor.JsHttpPostRequestor;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;

public class JavascriptNetManager {
	/**
	 * Sends the URL as given, with no sign or added parameters.
	 */
	public static RequestHandle getUrlResult(String url,
			Callback listener) {
		RequestHandle RequestHandle = HttpWoker
				.get(listener, url);
		return RequestHandle;
	}
	
	public static RequestHandle jsAosGetRequest(
			Callback listener, String url,
			Map<String, String> signParams, ArrayList<String> encrypParams,
			ArrayList<NameValuePair> urlParams) {
		// The setters must run before getURL, which reads the sign and URL parameters.
		JsHttpGetRequestor requestor = new JsHttpGetRequestor();
		requestor.setUrl(url);
		requestor.setEncrypParams(encrypParams);
		requestor.setSignParams(signParams);
		requestor.setUrlParams(urlParams);
		String requestUrl = requestor.getURL();
		RequestHandle RequestHandle = HttpWoker
				.get(listener, requestUrl);
		return RequestHandle;
	}

	public static RequestHandle jsAosPostRequest(Callback listener,
			String url, Map<String, String> signParams,
			ArrayList<String> encrypParams, ArrayList<NameValuePair> urlParams) {
		JsHttpPostRequestor requestor = new JsHttpPostRequestor();
		requestor.setUrl(url);
		requestor.setEncrypParams(encrypParams);
		requestor.setSignParams(signParams);
		requestor.setUrlParams(urlParams);
		// For POST this is the unchanged URL; the parameters travel in the request map.
		String requestUrl = requestor.getURL();
		RequestHandle RequestHandle = HttpWoker.post(requestUrl,
				requestor.getReuquestEnity(), listener);
		return RequestHandle;
	}
}
