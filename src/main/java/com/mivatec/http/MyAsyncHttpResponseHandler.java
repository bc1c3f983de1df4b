package com.mivatec.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Base handler that subclasses override through the status-code overloads.
 */
public class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

  @Override
  public void onFailure(int statusCode, Throwable error, String content) {
    // The status code is dropped when this forwards to the two-argument overload.
    super.onFailure(error, content);
  }

  @Override
  @Deprecated
  public void onFailure(Throwable error, String content) {
    super.onFailure(error, content);
  }

  @Override
  @Deprecated
  public void onFailure(Throwable error) {
    super.onFailure(error);
  }

  @Override
  public void onSuccess(int statusCode, String content) {
    super.onSuccess(statusCode, content);
  }

  @Override
  @Deprecated
  public void onSuccess(String content) {
    super.onSuccess(content);
  }
  
}
