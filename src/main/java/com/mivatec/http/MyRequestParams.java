package com.mivatec.http;

import com.loopj.android.http.RequestParams;

/**
 * Request parameters of GKHttpInterface's calls.
 */
public class MyRequestParams extends RequestParams {
}
