/*
 * Adapts the loopj response handler to the app's Callback: success bodies are passed straight
 * through, and failures get a message that falls back from the body to the exception's text.
 */
package com.pay.com.pengsdk.sdk.http.impl;

import com.mivatec.http.MyAsyncHttpResponseHandler;

/**
 * loopj handler that hands the response body, as text, to a Callback: onSuccess for a 2xx reply,
 * onFailure with the HTTP status (0 when no reply came) and the body or the error message. The
 * answer is kept until delivered (MyAsyncHttpResponseHandler).
 */
public class HttpRequestCallBack extends MyAsyncHttpResponseHandler {

    private final Callback<String> mCallback;

    @SuppressWarnings("unchecked")
    public HttpRequestCallBack(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        // With no callback, the response is dropped without notice.
        if (mCallback != null) {
            mCallback.onSuccess(content);
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error, String content) {
        if (mCallback != null) {
            String message = content;
            // The body wins when there is one; a timeout with no body sends error.getMessage()
            // instead, and if both are null the message is null.
            if (message == null && error != null) {
                message = error.getMessage();
            }
            mCallback.onFailure(error, statusCode, message);
        }
    }
}
