package com.mivatec.http;

import android.os.Message;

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
