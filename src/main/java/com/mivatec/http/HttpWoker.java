/*
 * Static wrappers that send GET and POST requests through one shared loopj AsyncHttpClient and
 * return the RequestHandle for cancelling. Each method wraps the caller's Callback in an
 * HttpRequestCallBack. The ParamEntity variants first let URLBuilderFactory turn the entity into a
 * URL and a parameter map, with false for GET and true for POST. POST sends the parameters
 * form-encoded as UTF-8.
 */
package com.mivatec.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.pay.com.pengsdk.sdk.http.MapParamsConverter;
import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.http.impl.HttpRequestCallBack;
import com.mivatec.activity.MyApplication;
import com.mivatec.http.builder.URLBuilder;
import com.mivatec.http.builder.URLBuilderFactory;

import java.util.Map;

public class HttpWoker {

	/**
	 * Public and static, so every request in the app shares this client's configuration, such as
	 * timeouts, headers and cookies, and a change made here affects all of them.
	 */
	public static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	
	/** 请求的数据类型 */
	private static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";
	
	/**
	 * The URL is sent as given, with no parameters added.
	 */
	public static RequestHandle get(Callback callback,String url) {
		HttpRequestCallBack mCallback = new HttpRequestCallBack(callback);
		RequestHandle mRequestHandle = mAsyncHttpClient.get(url,mCallback);

		return mRequestHandle;
	}

	public static RequestHandle get(ParamEntity param, Callback callback) {
		URLBuilder mURLBuilder =  URLBuilderFactory.build(param,false);
		String action = mURLBuilder.getUrl();
		RequestParams mRequestParams = MapParamsConverter.map2Params(mURLBuilder.getParams(),true);
		HttpRequestCallBack mCallback = new HttpRequestCallBack(callback);
		
		RequestHandle mRequestHandle = mAsyncHttpClient.get(action, mRequestParams,mCallback);
		
		return mRequestHandle;
	}

	public static RequestHandle post(ParamEntity param, Callback callback) {
		URLBuilder mURLBuilder =  URLBuilderFactory.build(param,true);
		String action = mURLBuilder.getUrl();

		// Both POST paths end in the map-based post below, so conversion and content type are set
		// in one place.
		return post(action,mURLBuilder.getParams(),callback);
	}
	
	public static RequestHandle post(String action, Map<String,Object> params, Callback callback) {
		RequestParams mRequestParams = MapParamsConverter.map2Params(params,true); 

		HttpRequestCallBack mCallback = new HttpRequestCallBack(callback);
		
		// Passing the application context lets loopj group these requests by context for
		// cancelRequests. The null stands for no extra headers, and CONTENT_TYPE marks the body as
		// URL-encoded form data.
		RequestHandle mRequestHandle = mAsyncHttpClient.post(MyApplication.appContext, action, null, mRequestParams, CONTENT_TYPE, mCallback);
		
		return mRequestHandle;
	}
	
}
