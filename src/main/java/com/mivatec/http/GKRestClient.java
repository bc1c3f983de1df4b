/*
 * Lazily creates one shared client that resolves each path to a full URL and passes the request to
 * the shared HttpWoker async client. Results go to the handler; the methods return at once with
 * the URL they used.
 */
package com.mivatec.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends GKHttpInterface's requests. A relative path is taken from the API host; an absolute URL
 * is used as it is.
 */
public class GKRestClient {

    private static final String BASE_URL = "http://m.api.example/";

    private static GKRestClient sInstance;

    /**
     * synchronized so two threads calling at the same time cannot create two instances.
     */
    public static synchronized GKRestClient instance() {
        if (sInstance == null) {
            sInstance = new GKRestClient();
        }
        return sInstance;
    }

    /**
     * @return the URL requested
     */
    public String get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        String absoluteUrl = getAbsoluteUrl(url);
        HttpWoker.mAsyncHttpClient.get(absoluteUrl, params, handler);
        return absoluteUrl;
    }

    /**
     * @return the URL requested
     */
    public String post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        String absoluteUrl = getAbsoluteUrl(url);
        HttpWoker.mAsyncHttpClient.post(absoluteUrl, params, handler);
        return absoluteUrl;
    }

    private static String getAbsoluteUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return BASE_URL + url;
    }
}
