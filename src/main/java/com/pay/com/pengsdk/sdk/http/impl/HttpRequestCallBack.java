package com.pay.com.pengsdk.sdk.http.impl;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * loopj handler that hands the response body, as text, to a Callback: onSuccess for a 2xx reply,
 * onFailure with the HTTP status (0 when no reply came) and the body or the error message.
 */
public class HttpRequestCallBack extends AsyncHttpResponseHandler {

    private final Callback<String> mCallback;

    @SuppressWarnings("unchecked")
    public HttpRequestCallBack(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        if (mCallback != null) {
            mCallback.onSuccess(content);
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error, String content) {
        if (mCallback != null) {
            String message = content;
            if (message == null && error != null) {
                message = error.getMessage();
            }
            mCallback.onFailure(error, statusCode, message);
        }
    }

    /**
     * loopj 1.4.4's handler holds this object only weakly, so a garbage collection before the main
     * thread took the message lost the answer (fixed upstream in 1.4.5): the posted runnable holds it
     * until it has run.
     */
    @Override
    protected void sendMessage(final Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    handleMessage(msg);
                }
            });
        }
    }
}
